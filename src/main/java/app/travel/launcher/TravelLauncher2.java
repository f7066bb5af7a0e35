/*
 * Opens a travel search result URL either in a custom tab with app-specific actions or through
 * launchWithoutTab. Both paths receive an intent aimed at TravelSearchResult that carries the
 * serialized engine values and the URL. In the custom tab path, the toolbar button and one menu
 * item reopen TravelSearch with the current values, another item opens FavsOverview, and a last
 * item opens a fixed web page through createLinkIntent. Each of these PendingIntents except the
 * last comes from buildPendingIntent, which tags the intent with its action id.
 */
package app.travel.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.content.ContextCompat;

import de.lanrarel.travelwizard.FavsOverview;
import de.lanrarel.travelwizard.R;
import de.lanrarel.travelwizard.travelweb.TravelSearch;
import de.lanrarel.travelwizard.travelweb.TravelSearchResult;

import app.query.EngineFactory;
import app.query.EngineValues;

import browser.CustomTabLauncher;

import tabs.TabIntent;

public class TravelLauncher2 extends CustomTabLauncher {

    /**
     * The action id also serves as the PendingIntent request code. So intents for the same
     * activity with the same id resolve to one PendingIntent, and FLAG_UPDATE_CURRENT replaces its
     * extras with the newest ones.
     */
    private PendingIntent buildPendingIntent(Context context, Intent intent, int action) {
        intent.putExtra("TravelLauncher.ACTION_SOURCE", action);
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, so it is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, action, intent, pendingFlags);
    }

    public void openResults(Context context, EngineValues engineValues, String url, boolean useCustomTab) {
        // A global forceCustomTabs setting overrides the caller's choice.
        if (EngineFactory.getInstance().forceCustomTabs)
            useCustomTab = true;
        // The same directLoadIntent is handed to both launch paths, so its extras are set before
        // the branch.
        Intent directLoadIntent = new Intent(context, TravelSearchResult.class);
        directLoadIntent.putExtra("changedEngineValues", engineValues.toByteArray());
        directLoadIntent.putExtra("directLoad", true);
        directLoadIntent.putExtra("directLoadUrl", url);
        directLoadIntent.putExtra("useCache", true);
        if (useCustomTab) {
            // Toolbar colours come from the app's primary and secondary accent colour resources.
            TabIntent.Builder builder = createTabBuilder(context, ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.secondary_accent_color));

            Intent searchIntent = new Intent(context, TravelSearch.class);
            searchIntent.putExtra("fromCustomTab", true);
            searchIntent.putExtra("currentEngineValuesV2", engineValues.toByteArray());
            String changeSearch = context.getString(R.string.opt_menu_SucheAendern);
            // R.id.action_search is used both for this button and for the menu item below, so the
            // two share a request code and a target activity.
            PendingIntent changeSearchIntent = this.buildPendingIntent(context, searchIntent, R.id.action_search);
            builder.setActionButton(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_search), changeSearch, changeSearchIntent);

            Intent changeSearchIntent2 = new Intent(context, TravelSearch.class);
            changeSearchIntent2.putExtra("fromCustomTab", true);
            changeSearchIntent2.putExtra("currentEngineValuesV2", engineValues.toByteArray());
            changeSearchIntent2.putExtra("fromCustomTab", true);
            builder.addMenuItem(context.getString(R.string.opt_menu_SucheAendern), this.buildPendingIntent(context, changeSearchIntent2, R.id.action_search));

            Intent favsIntent = new Intent(context.getApplicationContext(), FavsOverview.class);
            favsIntent.putExtra("fromCustomTab", true);
            favsIntent.putExtra("hideSaveLayout", false);
            favsIntent.putExtra("favObj", engineValues.toByteArray());
            // The favourites entry gets its own id, R.id.action_fav, which keeps its PendingIntent
            // apart from the search ones.
            builder.addMenuItem(context.getString(R.string.favs), this.buildPendingIntent(context, favsIntent, R.id.action_fav));

            builder.addMenuItem(context.getString(R.string.opt_menu_Kostenlose_Anfrage), this.createLinkIntent(builder, context, "https://www.tripdeals.example/content/angebot-app.html", R.id.action_free_offer));

            // The built tab, the URL and the fallback directLoadIntent all go to launchTab
            // together.
            launchTab(context, builder.build(), url, directLoadIntent, this);
        } else
            this.launchWithoutTab(context, url, directLoadIntent);
    }
}
