package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
		AppDataSearchClient client = (AppDataSearchClient) AppDataSearchApi.API.getClientFactory().buildClient(RuntimeEnvironment.getApplication(),
				Looper.getMainLooper(), new ClientConfig(null), new ServiceApi.Options.None(), null, null);
		LightweightIndexService service = new LightweightIndexService();
		LightweightIndexProxy proxy = (LightweightIndexProxy) client.createServiceInterface(service);
		List<Status> statuses = new ArrayList<>();
		IndexDocument document = new IndexDocument("android-app://de.lanrarel.travelwizard/http/search", "Suche");
		proxy.indexDocuments(new StatusCallback(statuses::add), new IndexDocument[]{document});
		assertEquals(document, service.indexed.get(0));
		assertEquals(new Status(0, "1 documents indexed"), statuses.get(0));
		assertTrue(client.requiresGooglePlayServices());
	}

	@Test
	public void anotherInterfaceTokenIsRefused() throws Exception {
		BaseProxy stranger = new BaseProxy(new LightweightIndexService(), "other.Interface") { };
		assertThrows(SecurityException.class, () -> stranger.transact(7, stranger.obtainParcel()));

		StatusCallback callback = new StatusCallback(status -> { });
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("other.Callbacks");
		Parcel reply = Parcel.obtain();
		callback.transact(1, data, reply, 0);
		assertThrows(SecurityException.class, reply::readException);
		data.recycle();
		reply.recycle();
	}
}
