// Stand-in for Play services' Status: a status code (0 is success) and a message.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class Status implements Parcelable {

	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
		@Override
		public Status createFromParcel(Parcel in) {
			return new Status(in.readInt(), in.readString());
		}

		@Override
		public Status[] newArray(int size) {
			return new Status[size];
		}
	};

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		// Only code 0 is success here; Play services' Status treats every code at or below 0, such
		// as SUCCESS_CACHE, as success.
		return statusCode == 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Status && ((Status) o).statusCode == statusCode && Objects.equals(((Status) o).statusMessage, statusMessage);
	}

	@Override
	public int hashCode() {
		return Objects.hash(statusCode, statusMessage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(statusCode);
		out.writeString(statusMessage);
	}
}
