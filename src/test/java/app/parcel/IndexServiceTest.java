/*
 * Tests the indexing client from binding to callback inside Robolectric. The first test registers
 * a LightweightIndexService object for the start action, builds and connects an
 * AppDataSearchClient, and idles the main looper so the bind completes. It then sends one document
 * through the proxy and expects both the service's indexed list and the StatusCallback to see it.
 * The second test gives the callback a Parcel with a foreign interface token.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import common.ClientConfig;
import indexing.IndexDocument;
import indexing.LightweightIndexService;
import service.ServiceApi;

@RunWith(RobolectricTestRunner.class)
public class IndexServiceTest {

	@Test
	public void documentsReachTheServiceAndItsStatusTheCallback() {
		// The host's part: the device binds the indexing service for the client's start action.
		LightweightIndexService service = new LightweightIndexService();
		// Robolectric hands this service object to any bind whose intent matches this action and
		// package, so no service process is involved.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.google.android.gms.icing.LIGHTWEIGHT_INDEX_SERVICE").setPackage("com.google.android.gms"),
				new ComponentName("com.google.android.gms", LightweightIndexService.class.getName()), service);

		AppDataSearchClient client = (AppDataSearchClient) AppDataSearchApi.API.getClientFactory().buildClient(RuntimeEnvironment.getApplication(),
				Looper.getMainLooper(), new ClientConfig(null), new ServiceApi.Options.None(), null, null);
		client.connect();
		// Runs the callbacks posted during connect, so getService returns the connected proxy.
		shadowOf(Looper.getMainLooper()).idle();
		LightweightIndexProxy index = (LightweightIndexProxy) client.getService();
		List<Status> statuses = new ArrayList<>();
		IndexDocument document = new IndexDocument("android-app://de.lanrarel.travelwizard/http/search", "Suche");
		index.indexDocuments(new StatusCallback(statuses::add), new IndexDocument[]{document});
		assertEquals(document, service.indexed.get(0));
		// Status code 0, with a message that counts the documents, here one.
		assertEquals(new Status(0, "1 documents indexed"), statuses.get(0));
	}

	@Test
	public void callbackRefusesAnotherInterfaceToken() throws Exception {
		StatusCallback callback = new StatusCallback(status -> { });
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("other.Callbacks");
		Parcel reply = Parcel.obtain();
		// transact does not throw here. The SecurityException is written into reply, which is why
		// the test raises it with readException.
		callback.transact(1, data, reply, 0);
		assertThrows(SecurityException.class, reply::readException);
		data.recycle();
		reply.recycle();
	}
}
