/*
 * Reads a raw resource as text line by line and returns it as one string, or returns null after
 * logging if reading fails.
 */
package app.log;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {

	public static String readRawText(Context context, int resId) {
		InputStream inputStream = context.getResources().openRawResource(resId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder contentText = new StringBuilder();
		// Closing the buffered reader also closes the stream beneath it.
		try (buffreader) {
			while ((line = buffreader.readLine()) != null) {
				// readLine drops line breaks, so "a\nb" comes back as "ab".
				contentText.append(line);
			}
		} catch (IOException e) {
			Logger.logExceptionWithMessage(e, "AppRawDataTools.readRawTextFile");
			return null;
		}
		return contentText.toString();
	}

}
