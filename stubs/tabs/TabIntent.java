// Stand-in for the Custom Tabs client's intent: a VIEW intent that carries the tab's toolbar
// colours, action button and menu items as extras under the Custom Tabs protocol's keys.
package tabs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public final class TabIntent {

	public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
	public static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
	public static final String EXTRA_SECONDARY_TOOLBAR_COLOR = "android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR";
	public static final String EXTRA_ACTION_BUTTON_BUNDLE = "android.support.customtabs.extra.ACTION_BUTTON_BUNDLE";
	public static final String EXTRA_MENU_ITEMS = "android.support.customtabs.extra.MENU_ITEMS";
	public static final String KEY_ICON = "android.support.customtabs.customaction.ICON";
	public static final String KEY_DESCRIPTION = "android.support.customtabs.customaction.DESCRIPTION";
	public static final String KEY_PENDING_INTENT = "android.support.customtabs.customaction.PENDING_INTENT";
	public static final String KEY_MENU_ITEM_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";

	public final Intent intent;

	private TabIntent(Intent intent) {
		this.intent = intent;
	}

	public void launchUrl(Context context, Uri url) {
		intent.setData(url);
		context.startActivity(intent);
	}

	public static final class Builder {

		private final Intent intent = new Intent(Intent.ACTION_VIEW);
		private final ArrayList<Bundle> menuItems = new ArrayList<>();

		public Builder() {
			// A tab intent without a session still names the extra, which is how browsers tell it
			// from a plain VIEW intent.
			intent.putExtras(sessionBundle());
		}

		private static Bundle sessionBundle() {
			Bundle bundle = new Bundle();
			bundle.putBinder(EXTRA_SESSION, null);
			return bundle;
		}

		public Builder setToolbarColor(int color) {
			intent.putExtra(EXTRA_TOOLBAR_COLOR, color);
			return this;
		}

		public Builder setSecondaryToolbarColor(int color) {
			intent.putExtra(EXTRA_SECONDARY_TOOLBAR_COLOR, color);
			return this;
		}

		public Builder setActionButton(Bitmap icon, String description, PendingIntent pendingIntent) {
			// Only icon, description and pending intent go into the button bundle; the Custom Tabs
			// library also writes a button id and a tint extra.
			Bundle button = new Bundle();
			button.putParcelable(KEY_ICON, icon);
			button.putString(KEY_DESCRIPTION, description);
			button.putParcelable(KEY_PENDING_INTENT, pendingIntent);
			intent.putExtra(EXTRA_ACTION_BUTTON_BUNDLE, button);
			return this;
		}

		public Builder addMenuItem(String label, PendingIntent pendingIntent) {
			Bundle item = new Bundle();
			item.putString(KEY_MENU_ITEM_TITLE, label);
			item.putParcelable(KEY_PENDING_INTENT, pendingIntent);
			menuItems.add(item);
			return this;
		}

		public TabIntent build() {
			// The menu-items extra is always put, even as an empty list; the Custom Tabs library
			// leaves it out until an item has been added.
			intent.putParcelableArrayListExtra(EXTRA_MENU_ITEMS, menuItems);
			return new TabIntent(intent);
		}
	}
}
