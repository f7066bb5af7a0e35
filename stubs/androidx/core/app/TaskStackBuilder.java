// Stand-in for androidx's TaskStackBuilder: wraps the framework's.
package androidx.core.app;

import android.content.Context;
import android.content.Intent;

public final class TaskStackBuilder {

	private final android.app.TaskStackBuilder builder;

	private TaskStackBuilder(android.app.TaskStackBuilder builder) {
		this.builder = builder;
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(android.app.TaskStackBuilder.create(context));
	}

	/**
	 * Framework lookup only; androidx also reads the android.support.PARENT_ACTIVITY meta-data.
	 */
	public TaskStackBuilder addNextIntentWithParentStack(Intent nextIntent) {
		builder.addNextIntentWithParentStack(nextIntent);
		return this;
	}

	public void startActivities() {
		builder.startActivities();
	}
}
