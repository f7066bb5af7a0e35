// Stand-in for Play services' Task: an already finished task that hands its result or its
// failure to the listeners added to it.
package tasks;

import android.app.Activity;

public final class Task<T> {

	private final T result;
	private final Exception failure;

	public Task(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public Task<T> addOnSuccessListener(Activity activity, SuccessListener<? super T> listener) {
		if (failure == null) {
			// The listener runs at once on the calling thread and the activity is ignored; Play
			// services calls it later on the main thread.
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<T> addOnFailureListener(Activity activity, FailureListener listener) {
		if (failure != null) {
			listener.onFailure(failure);
		}
		return this;
	}
}
