/*
 * Keeps one shared instance whose setting fields getInstance overwrites from the default
 * preferences on every call; it also copies the force-Custom-Tabs setting into EngineFactory.
 * Receivers are added and removed only under the single eventType, and calls with any other type
 * are ignored.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.query.EngineFactory;
import events.EventReceiver;

/**
 * The travel app's settings as PrefsActivity stores them, and the receivers of its page events.
 * getInstance reads the settings anew, so a changed setting holds from the next screen on.
 */
public class TravelWebConfig {

	private static final TravelWebConfig instance = new TravelWebConfig();

	/** The event type the result screens register for. */
	public final String eventType = "pageEvent";
	/** Whether the search form's toolbar scrolls away with the form. */
	public boolean hideToolbarOnScroll;
	/** Whether results and offer links open in a Custom Tab. */
	public boolean configValue;

	/**
	 * Each receiver is kept at most once, because register checks contains first, and removal
	 * matches by equals.
	 */
	private final List<EventReceiver> receivers = new ArrayList<>();

	public static TravelWebConfig getInstance(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// All three settings default to false when they were never saved.
		instance.hideToolbarOnScroll = prefs.getBoolean("hideToolbarOnScroll", false);
		instance.configValue = prefs.getBoolean("useCustomTabs", false);
		// Every getInstance call also updates the shared EngineFactory flag as a side effect.
		EngineFactory.getInstance().forceCustomTabs = prefs.getBoolean("forceCustomTabs", false);
		return instance;
	}

	public void register(EventReceiver receiver, String type) {
		if (eventType.equals(type) && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregister(EventReceiver receiver, String type) {
		if (eventType.equals(type)) {
			receivers.remove(receiver);
		}
	}
}
