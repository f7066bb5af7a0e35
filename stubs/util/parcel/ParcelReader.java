// Stand-in for Play services' safe-parcel reader, for the format ParcelWriter writes. Each read
// ends at the end of its field, so a reader that knows less than the writer stays in step; an
// unknown field is skipped whole.
package util.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelReader {

	/** Thrown for a record whose header or length does not fit the parcel. */
	public static class ParseException extends RuntimeException {
		ParseException(String message) {
			super(message);
		}
	}

	public static int readFieldHeader(Parcel p) {
		return p.readInt();
	}

	public static int getFieldId(int header) {
		return header & 0xFFFF;
	}

	/** The field's length; for a long field it reads the length that follows the header. */
	private static int length(Parcel p, int header) {
		return (header >>> 16) != 0xFFFF ? header >>> 16 : p.readInt();
	}

	/** Returns where the record that starts here ends. */
	public static int readObjectHeader(Parcel p) {
		int header = readFieldHeader(p);
		int length = length(p, header);
		int start = p.dataPosition();
		if (getFieldId(header) != ParcelWriter.OBJECT_ID) {
			throw new ParseException("Expected object header, got field " + getFieldId(header));
		}
		if (length < 0 || start + length > p.dataSize()) {
			throw new ParseException("Size read is invalid start=" + start + " end=" + (start + length));
		}
		return start + length;
	}

	public static void ensureAtEnd(Parcel p, int end) {
		if (p.dataPosition() != end) {
			throw new ParseException("Overread allowed size end=" + end);
		}
	}

	public static void skipUnknownField(Parcel p, int header) {
		int length = length(p, header);
		p.setDataPosition(p.dataPosition() + length);
	}

	private static void readFixed(Parcel p, int header, int size) {
		int length = length(p, header);
		if (length != size) {
			throw new ParseException("Expected size " + size + " got " + length);
		}
	}

	public static boolean readBoolean(Parcel p, int header) {
		readFixed(p, header, 4);
		return p.readInt() != 0;
	}

	public static int readInt(Parcel p, int header) {
		readFixed(p, header, 4);
		return p.readInt();
	}

	public static long readLong(Parcel p, int header) {
		readFixed(p, header, 8);
		return p.readLong();
	}

	private interface Value<T> {
		T read();
	}

	private static <T> T read(Parcel p, int header, Value<T> value) {
		int length = length(p, header);
		if (length == 0) {
			return null;
		}
		int start = p.dataPosition();
		T result = value.read();
		p.setDataPosition(start + length);
		return result;
	}

	public static String readString(Parcel p, int header) {
		return read(p, header, p::readString);
	}

	public static byte[] readByteArray(Parcel p, int header) {
		return read(p, header, p::createByteArray);
	}

	public static String[] readStringArray(Parcel p, int header) {
		return read(p, header, p::createStringArray);
	}

	public static Bundle readBundle(Parcel p, int header) {
		return read(p, header, () -> p.readBundle(ParcelReader.class.getClassLoader()));
	}

	public static <T> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
		return read(p, header, () -> creator.createFromParcel(p));
	}

	public static <T> T[] readTypedArray(Parcel p, int header, Parcelable.Creator<T> creator) {
		return read(p, header, () -> p.createTypedArray(creator));
	}

	public static <T> ArrayList<T> readTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
		return read(p, header, () -> p.createTypedArrayList(creator));
	}
}
