// Stand-in for androidx's support ActionBar: wraps the framework action bar.
package androidx.appcompat.app;

/**
 * Concrete here; androidx's ActionBar is abstract.
 */
public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public boolean isShowing() {
		return actionBar.isShowing();
	}

	public void show() {
		actionBar.show();
	}
}
