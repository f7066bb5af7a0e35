// Stand-in for Play services' safe-parcel writer. A record is an object header (field id
// OBJECT_ID, then the length of the record) followed by fields. A field header is one int,
// (length << 16) | id, or, for a length of 0xFFFF or more, 0xFFFF << 16 | id followed by the
// length. A null value is left out unless writeNull is set; then it is written with length 0.
package util.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelWriter {

	static final int OBJECT_ID = 20293;

	/** Writes a header with a length to fill in later; returns where the data starts. */
	private static int beginField(Parcel p, int id) {
		p.writeInt(0xFFFF0000 | id);
		p.writeInt(0);
		return p.dataPosition();
	}

	private static void finishField(Parcel p, int start) {
		int end = p.dataPosition();
		p.setDataPosition(start - 4);
		p.writeInt(end - start);
		p.setDataPosition(end);
	}

	private static void writeFixed(Parcel p, int id, int length) {
		p.writeInt((length << 16) | id);
	}

	/** Writes a field of variable length with the given body, or leaves out a null value. */
	private static void writeField(Parcel p, int id, Object value, boolean writeNull, Runnable body) {
		if (value == null) {
			if (writeNull) {
				writeFixed(p, id, 0);
			}
			return;
		}
		int start = beginField(p, id);
		body.run();
		finishField(p, start);
	}

	public static int beginObjectHeader(Parcel p) {
		return beginField(p, OBJECT_ID);
	}

	public static void finishObjectHeader(Parcel p, int start) {
		finishField(p, start);
	}

	public static void writeBoolean(Parcel p, int id, boolean value) {
		writeFixed(p, id, 4);
		p.writeInt(value ? 1 : 0);
	}

	public static void writeInt(Parcel p, int id, int value) {
		writeFixed(p, id, 4);
		p.writeInt(value);
	}

	public static void writeLong(Parcel p, int id, long value) {
		writeFixed(p, id, 8);
		p.writeLong(value);
	}

	public static void writeString(Parcel p, int id, String value, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeString(value));
	}

	public static void writeByteArray(Parcel p, int id, byte[] value, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeByteArray(value));
	}

	public static void writeStringArray(Parcel p, int id, String[] value, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeStringArray(value));
	}

	public static void writeBundle(Parcel p, int id, Bundle value, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeBundle(value));
	}

	public static void writeParcelable(Parcel p, int id, Parcelable value, int flags, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> value.writeToParcel(p, flags));
	}

	public static <T extends Parcelable> void writeTypedArray(Parcel p, int id, T[] value, int flags, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeTypedArray(value, flags));
	}

	public static <T extends Parcelable> void writeTypedList(Parcel p, int id, List<T> value, boolean writeNull) {
		writeField(p, id, value, writeNull, () -> p.writeTypedList(value));
	}
}
