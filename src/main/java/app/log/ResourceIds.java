package app.log;

/**
 * Holds generated drawable and view ids. These can change between builds, so never persist them.
 */
public final class ResourceIds {

	public static final int firstResId = R.drawable.camera_icon;
	public static final int secondResId = R.drawable.mail_icon;
	public static final int sun = R.drawable.sun;
	public static final int travel = R.drawable.travel;
	public static final int listView = R.id.listView;
	public static final int okButton = R.id.okButton;

}
