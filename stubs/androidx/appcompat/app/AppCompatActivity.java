// Stand-in for androidx AppCompatActivity: a framework Activity whose support fragment manager
// and support action bar wrap the framework's (a Toolbar can be the action bar), with up navigation to the manifest's parent.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// A new wrapper of the framework manager on each call; androidx returns one manager of its
		// own.
		return new FragmentManager(getFragmentManager());
	}

	public ActionBar getSupportActionBar() {
		return getActionBar() == null ? null : new ActionBar(getActionBar());
	}

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}

	public Intent getSupportParentActivityIntent() {
		return getParentActivityIntent();
	}

	public boolean supportShouldUpRecreateTask(Intent targetIntent) {
		return shouldUpRecreateTask(targetIntent);
	}

	public void supportNavigateUpTo(Intent upIntent) {
		navigateUpTo(upIntent);
	}
}
