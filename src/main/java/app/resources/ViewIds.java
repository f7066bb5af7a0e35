package app.resources;

/**
 * Aliases for the three button IDs in R.id.
 */
public final class ViewIds
{

	public static final int firstResId = R.id.firstButton;

	public static final int secondResId = R.id.secondButton;

	public static final int thirdResId = R.id.thirdButton;
}
