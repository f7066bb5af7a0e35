// Stand-in for Firebase App Indexing's indexable document: its URL and name.
package indexing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class IndexDocument implements Parcelable {

	public static final Parcelable.Creator<IndexDocument> CREATOR = new Parcelable.Creator<IndexDocument>() {
		@Override
		public IndexDocument createFromParcel(Parcel in) {
			return new IndexDocument(in.readString(), in.readString());
		}

		@Override
		public IndexDocument[] newArray(int size) {
			return new IndexDocument[size];
		}
	};

	public final String url;
	public final String name;

	public IndexDocument(String url, String name) {
		this.url = url;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IndexDocument && Objects.equals(((IndexDocument) o).url, url) && Objects.equals(((IndexDocument) o).name, name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(url, name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(name);
	}
}
