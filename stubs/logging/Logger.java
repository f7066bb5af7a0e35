// Stand-in for the HTTP client's logger: keeps the info lines it gets.
package logging;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

	private static final Logger logger = new Logger();

	public final List<String> lines = new ArrayList<>();

	public static Logger getLogger() {
		return logger;
	}

	public void i(String message) {
		lines.add(message);
	}
}
