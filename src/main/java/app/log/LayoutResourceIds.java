package app.log;

/**
 * Holds a generated layout id. It can change between builds, so never persist it.
 */
public final class LayoutResourceIds {

	public final static int layoutResId = R.layout.simple_buttons;

}
