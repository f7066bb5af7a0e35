/*
 * Reports the start and end of viewing one item to the UserActions indexing service, building the
 * same view action for both calls from the title, type and id.
 */
package app.log;

import android.content.Context;
import android.net.Uri;

import indexing.Action;
import indexing.UserActions;

public class AppIndexing {

	public static void startView(Context context,
								 final String title,
								 final String type,
								 final String id) {
		UserActions.getInstance(context).start(buildAction(context, title, type, id));
	}

	private static Action buildAction(
			Context context,
			final String title,
			final String type,
			final String id) {
		return new
				Action
				.Builder("ViewAction").setObject(
				title,
				Uri.parse("android-app://"+context.getPackageName()+"/"+type+"/"+id).toString(),
				type+
						"://"+
						id)
				.build();
	}

	public static void endView(Context context,
							   final String title,
							   final String type,
							   final String id) {
		UserActions.getInstance(context).end(buildAction(context, title, type, id));
	}

}
