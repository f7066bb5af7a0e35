/*
 * Finds the first installed browser whose service answers the Custom Tabs action and routes links
 * through it. launchTab and openLink pin their intent to that browser's package, and they fall
 * back to the direct-load intent or a plain view intent when no such browser exists. register
 * binds to the browser's service and keeps the connection in a field until unregister releases it,
 * so the two calls must be paired on the same instance and activity. Tab and fallback launches
 * from a context that is not an activity get FLAG_ACTIVITY_NEW_TASK, which Android needs to start
 * an activity there.
 */
package browser;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;

import java.util.List;

import de.lanrarel.chromeCustomTabTools.KeepAliveService;
import tabs.TabIntent;

/**
 * Opens pages in a Custom Tab of a browser that offers them, and falls back to the app's own
 * screen where no browser does.
 */
public class CustomTabLauncher {

	/**
	 * This action both finds a browser that offers tabs and binds to that browser's service.
	 */
	private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
	private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

	/**
	 * Non-null only between register and unregister.
	 */
	private ServiceConnection connection;

	/** The package of a browser that offers Custom Tabs, or null when there is none. */
	private static String findTabBrowser(Context context) {
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0);
		// When several browsers qualify, the first one the package manager lists is used.
		return services == null || services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
	}

	protected TabIntent.Builder createTabBuilder(Context context, int toolbarColor, int secondaryToolbarColor) {
		return new TabIntent.Builder().setToolbarColor(toolbarColor).setSecondaryToolbarColor(secondaryToolbarColor);
	}

	/** A menu entry of the tab that opens the link; the request code tells the entries apart. */
	protected PendingIntent createLinkIntent(TabIntent.Builder builder, Context context, String url, int requestCode) {
		// FLAG_IMMUTABLE keeps the browser that receives the PendingIntent from filling in or
		// changing the intent.
		return PendingIntent.getActivity(context, requestCode, new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Shows the URL in the tab. The browser keeps this app alive through KeepAliveService while
	 * the tab is open. Without a browser for tabs, the fallback intent opens the app's own screen.
	 */
	protected void launchTab(Context context, TabIntent tabIntent, String url, Intent fallbackIntent, CustomTabLauncher launcher) {
		String browser = findTabBrowser(context);
		if (browser == null) {
			// The fallback is started through the launcher that is passed in, not through this
			// instance.
			launcher.launchWithoutTab(context, url, fallbackIntent);
			return;
		}
		// Pinning the package opens the tab in the browser just found instead of showing a
		// chooser.
		tabIntent.intent.setPackage(browser);
		tabIntent.intent.putExtra(EXTRA_KEEP_ALIVE, new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName()));
		// The flags go on before launchUrl, so the intent carries them when the tab starts.
		newTaskOutsideActivity(context, tabIntent.intent);
		tabIntent.launchUrl(context, Uri.parse(url));
	}

	/** Opens the app's own screen for the URL, which the direct-load intent carries. */
	protected void launchWithoutTab(Context context, String url, Intent directLoadIntent) {
		newTaskOutsideActivity(context, directLoadIntent);
		context.startActivity(directLoadIntent);
	}

	private static void newTaskOutsideActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	/** Opens a link in a Custom Tab when asked and possible, else in the browser. */
	public void openLink(Context context, String url, boolean newTask, boolean useCustomTab) {
		// Without useCustomTab no lookup is made, and a plain ACTION_VIEW intent is used.
		String browser = useCustomTab ? findTabBrowser(context) : null;
		// A default builder is used here, so the tab gets no toolbar colours.
		Intent intent = browser != null
				? new TabIntent.Builder().build().intent.setPackage(browser)
				: new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// newTask is applied as the caller asks, whatever the type of the context.
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Connects to the tab browser while the activity runs, so tabs open without delay. */
	public void register(Activity activity) {
		String browser = findTabBrowser(activity);
		// With no tab browser there is nothing to bind; an existing connection keeps repeated
		// calls to a single binding.
		if (browser == null || connection != null) {
			return;
		}
		// The callbacks do nothing, because holding the binding is all that is needed.
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// BIND_AUTO_CREATE starts the browser's service if it is not running yet.
		activity.bindService(new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser), connection, Context.BIND_AUTO_CREATE);
	}

	public void unregister(Activity activity) {
		if (connection != null) {
			// Clearing the field lets a later register bind again and makes a second unregister do
			// nothing.
			activity.unbindService(connection);
			connection = null;
		}
	}
}
