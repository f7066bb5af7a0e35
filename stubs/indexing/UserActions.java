// Stand-in for Firebase App Indexing's UserActions: keeps the actions started and ended.
package indexing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class UserActions {

	private static final UserActions instance = new UserActions();

	public final List<Action> started = new ArrayList<>();
	public final List<Action> ended = new ArrayList<>();

	public static UserActions getInstance(Context context) {
		return instance;
	}

	public void start(Action action) {
		started.add(action);
	}

	public void end(Action action) {
		ended.add(action);
	}
}
