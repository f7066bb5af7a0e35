/*
 * Sends log messages and exceptions to Firebase Crashlytics, putting a level letter and the tag in
 * front of each message in logcat style.
 */
package app.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {

	private static final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();

	// Debug messages are not recorded.
	public static void debug(final String tag, final String message) {
	}

	public static void logError(final String tag, final String message) {
		// For tag "Net" and message "timeout", the entry reads "E/Net: timeout".
		crashReporter.log("E/"+tag+": "+message);
	}

	public static void logInfo(final String tag, final String message) {
		crashReporter.log("I/"+tag+": "+message);
	}

	public static void logException(final Throwable t) {
		crashReporter.recordException(t);
	}

	public static void logExceptionWithMessage(final Throwable t, final String message) {
		// The message goes in first so it comes before the recorded exception, and its tag is
		// always AppLog.
		crashReporter.log("E/AppLog: " + message);
		crashReporter.recordException(t);
	}

	public static void logWarning(final String tag, final String message) {
		crashReporter.log("W/"+tag+": "+message);
	}

}
