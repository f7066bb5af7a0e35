/*
 * Starts feedback, share-invite and plain invite flows from an activity and records each one as a
 * select-content analytics event. sendAppInvite builds a short link through LinkProvider, puts it
 * into the message text and opens a chooser. sendInvite sends text that createInviteText fills in
 * from a raw resource. checkPendingInvite reads an incoming link only when PlayServicesChecker has
 * set its available flag, so that check has to run first.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import links.Link;
import links.LinkProvider;
import links.PendingLink;
import tasks.FailureListener;
import tasks.SuccessListener;

public class InviteHelper {

	public static void sendFeedback(
			final Activity activity,
			final String subject,
			final String text) {
		FeedbackSender.send(
				activity,
				text,
				subject,
				"",
				"");
		Analytics.getInstance().logSelectContent(
				"ui_action",
				"give_feedback"
		);
	}

	public static void sendAppInvite(
			final Activity activity,
			final String message,
			final String textMessage,
			final String linkDomain,
			final String invitationDeeplink,
			final String chooserTitle,
			final String selectedPackageName
	) {
		Uri uri = buildInviteUri(linkDomain, invitationDeeplink);

		// Every occurrence of the placeholder is replaced. replaceAll reads the first argument as
		// a regular expression, and this literal matches as written.
		String msg = textMessage.replaceAll(
				"%%APPINVITE_LINK_PLACEHOLDER%%",
				uri.toString());

		ShareCompat.IntentBuilder intentBuilder =
				new ShareCompat.IntentBuilder(activity);
		intentBuilder.setType("text/html");
		intentBuilder.setText(msg);
		intentBuilder.setSubject(message);
		intentBuilder.setChooserTitle(chooserTitle);
		intentBuilder.setPackage(selectedPackageName);
		Intent intent = intentBuilder.createChooserIntent();

		// The chooser starts only if some activity resolves it, but the analytics event below is
		// logged either way.
		if (activity.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY) != null) {
			activity.startActivity(intent);
		}
		Analytics.getInstance().logSelectContent(
				"ui_action",
				"app_invite_clicked"
		);
	}

	/**
	 * The invite text of the raw resource invite_text, with the app's titles and store links in
	 * place of its placeholders.
	 */
	public static String createInviteText(Activity activity) {
		return PlaceholderReplacer.replacePlaceholders(activity,
				RawResourceReader.readRawText(activity, R.raw.invite_text),
				false);
	}

	/**
	 * Lets the user send the invite text with an app of their choice; the address gets a copy.
	 * The result comes back to the activity under request code 10000.
	 */
	public static void sendInvite(Activity activity, final String text, final String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.getApplicationTitle(activity));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_CC, new String[]{address});
		// Request code 10000 lets onActivityResult pick out this result.
		activity.startActivityForResult(Intent.createChooser(intent, null), 10000);
		Analytics.getInstance().logSelectContent("ui_action", "app_invite_clicked");
	}

	private static Uri buildInviteUri(final String linkDomain,
									  final String invitationDeeplink) {
		Uri deepLinkUri = Uri.parse(invitationDeeplink);
		// The link targets the fixed package example.travelapps.travelwizard, not the running
		// app's package.
		return LinkProvider.getInstance()
				.createLink()
				.setLink(deepLinkUri)
				.setDomain(linkDomain)
				.setAndroidApp(new Link
						.AndroidApp
						.Builder("example.travelapps.travelwizard")
						.build())
				.build()
				.getUri();
	}

	public static String getFeedbackSubject(Context context) {
		return "Feedback \"" + AppInfo.getApplicationTitle(context) + "\"";
	}

	public static String getFeedbackTitle(Context context) {
		// This has the same shape as the feedback subject but starts with the
		// title_activity_feedback string instead of the word Feedback.
		return context.getString(StringResourceIds.secondStringResId) + " \"" + AppInfo.getApplicationTitle(context) + "\"";
	}

	public static void checkPendingInvite(Activity activity,
										  final boolean logWarningOnNoInviteData,
										  final String tag) {
		// Without Play services the link lookup is skipped entirely and no listener is registered.
		if (!PlayServicesChecker.available) {
			return;
		}
		LinkProvider.getInstance()
				.getPendingLink(activity.getIntent())
				.addOnSuccessListener(activity, new SuccessListener<PendingLink>() {
					@Override
					public void onSuccess(PendingLink data) {
						if (data == null) {
							Logger.debug(tag, "getInvitation: no data");
						}
						else {
							Uri deepLink = data.getLink();
							if (deepLink != null) {
								Logger.debug(tag, "TravelLauncher: Invitation accepted - link " + deepLink.toString());
							}
							// When the flag is set, this warning is logged for every non-null
							// result, whether or not a link was present.
							if (logWarningOnNoInviteData) {
								Logger.logWarning(tag, "No code for launching deeplink on app invite");
							}
						}
					}
				})
				.addOnFailureListener(activity, new FailureListener() {
					@Override
					public void onFailure(Exception e) {
						// A failed lookup only logs a warning and nothing is retried.
						Logger.logWarning(tag, "getDynamicLink:onFailure " + e.getMessage());
					}
				});
	}

}
