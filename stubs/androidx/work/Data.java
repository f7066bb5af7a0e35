// Stand-in for WorkManager's Data: key-value data; toByteArrayInternal gives its bytes (the entry
// count, then each key and value, serialized).
package androidx.work;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Data {

	private final Map<String, Object> values;

	public Data(Map<String, ?> values) {
		this.values = new LinkedHashMap<>(values);
	}

	public static byte[] toByteArrayInternal(Data data) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeInt(data.values.size());
			for (Map.Entry<String, Object> entry : data.values.entrySet()) {
				out.writeUTF(entry.getKey());
				out.writeObject(entry.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException("data cannot be serialized", e);
		}
		return bytes.toByteArray();
	}
}
