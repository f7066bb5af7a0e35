/*
 * Shows travel search results in the web viewer and keeps an EngineValues record of the search in
 * step with the URL on screen. onCreate restores that record from the launch intent or from saved
 * state, builds the matching query engine from its category and registers it as URL handler, all
 * before the base activity is created; most overrides then read fields of that engine. Menu
 * actions copy the current URL into the record and pass it serialized to the search or favourites
 * screen, whose answers come back through onActivityResult and reload the page. Paging buttons
 * rewrite one query parameter of the current URL and show only on result pages.
 */
package de.lanrarel.travelwizard.travelweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import config.Constants;
import app.travel.launcher.TravelLauncher2;
import app.log.Analytics;
import app.log.Logger;
import app.log.ShareHelper;
import app.query.AbstractQueryBuilder;
import app.query.EngineFactory;
import app.query.EngineValues;
import web.UrlParams;
import settings.TravelWebConfig;

import de.lanrarel.travelwizard.FavsOverview;
import de.lanrarel.travelwizard.PrefsActivity;
import de.lanrarel.travelwizard.R;
import de.lanrarel.travelwizard.web.WebViewerActivity;

public class TravelSearchResult extends WebViewerActivity {
    /**
     * Query engine for the current search; it stays null until onCreate builds it, and it is
     * replaced when a favourite of another engine type is chosen.
     */
    private AbstractQueryBuilder engine = null;
    /**
     * Serializable state of the search; it is handed to other screens as a byte array and saved
     * across recreation under "changedEngineValues".
     */
    private EngineValues engineValues = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; it also opens the free-offer link.
     */
    private TravelLauncher2 browserHelper;

    // ***** WebViewerActivity overrides
    @Override
    public int getViewportWidth() {
        // Each of these overrides reads engine without a null check, so none may run before
        // onCreate has set engine.
        return (engine.defaultDays);
    }

    @Override
    public String getDefaultUrl() {
        return (engine.buildBaseUrl());
    }

    @Override
    protected int getViewportMode() {
        return (engine.resultOffset);
    }

    @Override
    protected boolean isFitWidth() {
        return (engine.hasCatalog);
    }
    // -----------------

    // ***** WebViewerActivity Callbacks
    @Override
    protected void swipeForward() {
    }

    @Override
    protected void swipeBack() {
    }

    /**
     * Returning false turns down gesture handling, which fits the empty swipe callbacks above.
     */
    @Override
    public boolean shouldHandleGestures() {
        return(false);
    }
    // -----------------

    @Override
    protected void onSearchRequest() {
        if (webView == null)
            return;

        // Writes the URL now shown into engineValues first, so the search screen starts from the
        // page the user is looking at, not from the last search.
        engine.applyUrl(webView.getUrl(), engineValues);

        Intent intent = new Intent(this, TravelSearch.class);
        intent.putExtra("currentEngineValuesV2", engineValues.toByteArray());
        // Request code 0 marks a search; onActivityResult reads the changed values back under
        // "changedEngineValues".
        startActivityForResult(intent, 0);

        Analytics.getInstance().logSelectContent("ui_action", "show_search");
    }

    private void showFavs() {
        engine.applyUrl(webView.getUrl(), engineValues);
        Intent intent = new Intent(this, FavsOverview.class);
        intent.putExtra("hideSaveLayout", false);
        intent.putExtra("favObj", engineValues.toByteArray());
        // Request code 1 marks the favourites screen; its result may carry another engine type
        // along with the chosen favourite.
        startActivityForResult(intent, 1);

        Analytics.getInstance().logSelectContent("ui_action", "show_favs");
    }

    private void forwardLink() {
        if (webView == null)
            return;

        try {
            WebView wv;
            // A pop-up web view counts only while it is visible; otherwise the main web view's URL
            // is shared.
            if (webViewStack.size() > 0) {
                // In case there are shown pop-up web views we want to share the content currently displayed.
                // So we have to get the top-most web view.
                wv = webViewStack.peek();
                // If the top-most web view is invisible, fall back to the main web view.
                if (wv.getVisibility() != View.VISIBLE) {
                    wv = webView;
                }
            } else {
                wv = webView;
            }

            String url = wv.getUrl();

            // The shared text is HTML with the URL both in a link and as plain text at the end;
            // the last argument joins the region value and region parameters of the URL with '_'.
            ShareHelper.share(
                    this,
                    "Suchergebnisse von der App \"Pauschalreisen - Urlaubssuche\"",
                    Constants.linkStart +
                            url +
                            "\" target=\"_blank\">Suchergebnisse für Deine Urlaubsreise</a></b><br/>" +
                            "(Verschiedene Mail-Apps versenden die Links nicht richtig. Wenn 'Suchergebnisse' kein Link, " +
                            "dann am Ende der Mail schauen, dort haben wir den Link nochmal ohne Text eingefügt)<br/><br/>" +
                            "Die besten Hotels finden bei \"Sonnenweg Reisen\":<br/><br/>" +
                            "<a href=\"https://www.sonnenweg-reisen.example\" target=\"_blank\">www.sonnenweg-reisen.example</a><br/><br/>" +
                            "Reisehotline\n0123 - 4567 89000<br/><br/>" +
                            "Mo-Fr 09:00-18:00 Uhr<br/>Sa 09:00-14:00 Uhr<br/>So, Feiertag 09:00-14:00 Uhr<br/><br/></div>" +
                            "<br/>Hier nochmal der Link ohne Text: <br/>" + url,
                    "",
                    "",
                    "search_travel",
                    UrlParams.getParameter(url, engine.regionValueParam) +
                            '_' + UrlParams.getParameter(url, engine.regionParam)
            );
        } catch(Exception ex) {
            // Any failure while reading the URL or sharing is logged and not raised, so the menu
            // action simply does nothing.
            Logger.logExceptionWithMessage(ex, "Exception while forwarding url");
        }
    }

    private void scrollToNextPage() {
        if (webView == null)
            return;

        String url = webView.getUrl();

        // if we are not on a special engine's result page we do nothing.
        if (!engine.isResultPage(url))
            return;

        // get parameter controlling this next/previous paging!
        String pageParamValue = UrlParams.getParameter(url, engine.sessionKey);

        try {
            // If the paging parameter is missing, counting starts from engine.pageSize. For
            // example, with pageSize 1 and maxResults 20, a URL without the parameter reloads with
            // 21, and one with 41 reloads with 61.
            int pageSize = pageParamValue.equals("") ? engine.pageSize : Integer.parseInt(pageParamValue);
            // A value that is not a number makes parseInt throw, and the catch below then leaves
            // the page as it is.
            pageSize += engine.maxResults;

            // reload page setting correct pageSize parameter
            loadUrl(
                    UrlParams.replaceQueryParam(url, engine.sessionKey, engine.sessionKey + "=" + pageSize)
            );
        } catch(Exception ex) {
            // do nothing
        }
    }

    private void scrollToPrevPage() {
        if (webView == null)
            return;

        String url = webView.getUrl();

        // if we are not on a special engine's result page we do nothing.
        if (!engine.isResultPage(url))
            return;

        // get parameter controlling this next/previous paging!
        String pageParamValue = UrlParams.getParameter(url, engine.sessionKey);

        // An empty value or one equal to engine.pageSize means the first page, so there is nothing
        // earlier to load.
        if(
                pageParamValue.equals("")   ||
                        pageParamValue.equals(Integer.toString(engine.pageSize))
                ) {
            // we're at the first page (do nothing!)
        } else {
            try {
                int pageSize = Integer.parseInt(pageParamValue);
                pageSize -= engine.maxResults;
                // The value is clamped to the first page. With pageSize 1 and maxResults 20, 41
                // becomes 21, while 10 would become -10 and is raised to 1.
                pageSize = pageSize < engine.pageSize ? engine.pageSize : pageSize;

                // reload page setting correct pageSize parameter
                loadUrl(
                        UrlParams.replaceQueryParam(url, engine.sessionKey, engine.sessionKey + "=" + pageSize)
                );
            } catch(Exception ex) {
                // do nothing
            }
        }
    }

    private void showScrollButtons(boolean updateOptions) {
        if (menu == null)
            return;

        // Both items are looked up separately and skipped when absent, so a menu without them is
        // left alone.
        MenuItem prev = menu.findItem(R.id.action_scroll_prev);
        if (prev != null) {
            prev.setVisible(true);
        }

        MenuItem next = menu.findItem(R.id.action_scroll_next);
        if (next != null) {
            next.setVisible(true);
        }

        if (updateOptions)
            invalidateOptionsMenu();
    }

    private void hideScrollButtons(boolean updateOptions) {
        if (menu == null)
            return;

        menu.findItem(R.id.action_scroll_prev).setVisible(false);
        menu.findItem(R.id.action_scroll_next).setVisible(false);

        // The menu is redrawn only when the caller asks for it.
        if (updateOptions)
            invalidateOptionsMenu();
    }

    @Override
    protected void onUrlChanged(String url, boolean updateOptions) {
        // The prev item's visibility stands for both paging buttons; the menu is changed only when
        // that state differs from what the URL calls for, so each new URL on the same kind of page
        // causes no redraw.
        boolean showButtons = engine.isResultPage(url);

        if (menu != null) {
            MenuItem prev = menu.findItem(R.id.action_scroll_prev);
            if (showButtons && !prev.isVisible()) {
                showScrollButtons(updateOptions);
            } else if (!showButtons && prev.isVisible()) {
                hideScrollButtons(updateOptions);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked first, so a cancelled search or favourites screen leaves the
        // current page and values as they were.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                EngineValues currValues = EngineValues.fromByteArray(
                        data.getByteArrayExtra("changedEngineValues")
                );
                if(currValues == null) {
                    Logger.logError("Pauschal", "TravelSearchResult.onActivityResult(ACT_RES_NEW_URL): currValues == null");
                    return;
                }
                engineValues = currValues;
                loadUrl(currValues.currentUrl);
            } else if (requestCode == 1) {
                // When the extra is missing, engine type 4 is used, the same category as the
                // fallback in onCreate. The engine and URL handler are rebuilt only when the type
                // differs from the current engine's startIndex.
                int engineTyp = data.getIntExtra("chosenFavEngineTyp", 4);
                if(engine.startIndex != engineTyp) {
                    engine = EngineFactory.create(engineTyp);
                    setUrlHandler(engine);
                }
                // Owner and persistence are read from the old values before they are replaced, so
                // the favourite loads under the same owner.
                String owner = engineValues.owner;
                boolean isPersistent = engineValues.persistent;
                EngineValues travelEngineValues = EngineValues.fromByteArray(
                        data.getByteArrayExtra("chosenFavObj")
                );
                if(travelEngineValues == null) {
                    // Something went wrong with serialization/deserialization of the given data
                    return;
                }
                engineValues = travelEngineValues;
                engineValues.initWithOwner(getApplicationContext(), owner, isPersistent, true);
                loadUrl(travelEngineValues.currentUrl);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Engine values and engine are set up before super.onCreate(savedInstanceState).
        if(savedInstanceState == null) {
            // A fresh start reads the launch intent and a recreation reads saved state; both use
            // the key "changedEngineValues", so one deserializer serves both.
            Intent intent = getIntent();
            EngineValues currValues = EngineValues.fromByteArray(
                    intent.getByteArrayExtra("changedEngineValues")
            );
            if(currValues == null) {
                Logger.logError("Pauschal", "TravelSearchResult.onCreate(savedInstanceState==null): currValues == null");
            } else {
                engineValues = currValues;
            }
        } else {
            EngineValues currValues = EngineValues.fromByteArray(
                    savedInstanceState.getByteArray("changedEngineValues")
            );
            if(currValues == null) {
                Logger.logError("Pauschal", "TravelSearchResult.onCreate(savedInstanceState!=null): currValues == null");
            } else {
                engineValues = currValues;
            }
        }

        // Fallback if no engine values could be restored
        if(engineValues == null) {
            Logger.logError("Pauschal", "TravelSearchResult: engineValues may not be null - should not happen");
            // Default values with category 4 keep engine creation below from dereferencing null.
            engineValues = new EngineValues(getApplicationContext(), "TravelSearchResult", true, 4);
        }

        // create travel engine
        engine = EngineFactory.create(engineValues.engineCategory);
        setUrlHandler(engine);

        // By this point engine and the URL handler are set, so the overrides above can be called
        // from the base creation safely.
        super.onCreate(savedInstanceState);

        browserHelper = new TravelLauncher2();
        browserHelper.register(this);
    }

    @Override
    public void onDestroy() {
        browserHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated here, while the visibility of the paging buttons is set later by
        // onUrlChanged from the URL shown.
        getMenuInflater().inflate(R.menu.web_viewer_actions, menu);

        // hide merkzettel action for engine types other than 1 and 2
        int code = engine.startIndex;
        if(code != 1 && code != 2)
            menu.findItem(R.id.action_merkzettel).setVisible(false);

        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true below; anything else goes to the base class.
        if (id == R.id.action_scroll_prev) {
            scrollToPrevPage();
        } else if (id == R.id.action_scroll_next) {
            scrollToNextPage();
        } else if (id == R.id.action_search) {
            onSearchRequest();
        } else if (id == R.id.action_fav) {
            showFavs();
        } else if (id == R.id.action_merkzettel) {
            // For engine types 1 and 2 only, script run in the main web view scrolls to the top
            // and opens the page's modal; other types take the empty branch and do nothing.
            try {
                int code = engine.startIndex;
                // allow merkzettel logic for engine types 1 and 2 only!
                if(
                    code != 1 && code != 2
                ) {
                } else if(webView != null) {
                    webView.loadUrl("javascript:(function() {window.scroll(0,0);$('#mkz').modal('show'); $('#mkz').on('shown.bs.modal', function (e) {equalHeight($('#ff_merkzettel .thumbnail'));}); if (IN_FRAMESET) {updateModalPosition();}})()");
                }
            } catch(Exception ex) {
                Logger.logExceptionWithMessage(ex, "Exception while opening Merkzettel");
            }
        } else if (id == R.id.action_forward_link) {
            forwardLink();
        } else if (id == R.id.action_free_offer) {
            browserHelper.openLink(
                    this,
                    "https://www.sonnenweg-reisen.example/content/angebot-app.html",
                    true,
                    TravelWebConfig.getInstance(
                            getApplication().getApplicationContext()
                    ).configValue
            );
        } else if (id == R.id.action_launcher_einstellungen) {
            // Opens the settings screen without waiting for a result.
            Intent intent = new Intent(activity, PrefsActivity.class);
            startActivity(intent);
        } else {
            return(super.onOptionsItemSelected(item));
        }

        return(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save engine values to restore them in onCreate.
        outState.putByteArray("changedEngineValues", engineValues.toByteArray());
    }
}
