package app.log;

/**
 * Holds generated string ids. They can change between builds, so never persist them.
 */
public final class StringResourceIds {

	public final static int firstStringResId = R.string.action_settings;
	public final static int secondStringResId = R.string.title_activity_feedback;

}
