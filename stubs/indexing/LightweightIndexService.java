// Stand-in for the app-indexing service of Play services: the binder a client's proxy talks to.
// Call 7 carries the callback binder and the documents to index; it keeps the documents and
// answers through the callback (its call 1) with a Status. Other calls and other interface
// tokens are refused.
package indexing;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LightweightIndexService extends Binder {

	public static final String DESCRIPTOR = "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch";
	public static final String CALLBACK_DESCRIPTOR = "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearchCallbacks";

	public final List<IndexDocument> indexed = new ArrayList<>();

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != 7) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		IBinder callback = data.readStrongBinder();
		IndexDocument[] documents = data.createTypedArray(IndexDocument.CREATOR);
		indexed.addAll(Arrays.asList(documents));
		Parcel answer = Parcel.obtain();
		try {
			answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
			answer.writeInt(1);
			new Status(0, documents.length + " documents indexed").writeToParcel(answer, 0);
			callback.transact(1, answer, null, FLAG_ONEWAY);
		} finally {
			answer.recycle();
		}
		if (reply != null) {
			reply.writeNoException();
		}
		return true;
	}
}
