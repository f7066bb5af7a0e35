/*
 * Round-trips EngineValues through ParcelUtils bytes and an Intent byte extra, and checks the
 * handling of a missing extra and a missing creator.
 */
package util.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.parcel.NullReferenceException;
import app.query.EngineValues;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {

	@Test
	public void marshalledValuesComeBack() {
		EngineValues values = new EngineValues(RuntimeEnvironment.getApplication(), "u", false, 1);
		values.hotelname = "Sol";
		byte[] bytes = ParcelUtils.marshall(values);
		assertEquals("Sol", ParcelUtils.unmarshall(bytes, EngineValues.CREATOR).hotelname);
		Intent intent = new Intent().putExtra("values", bytes);
		assertEquals("Sol", ParcelUtils.fromIntentExtra(intent, "values", EngineValues.CREATOR).hotelname);
		// A missing extra gives null rather than an exception.
		assertNull(ParcelUtils.fromIntentExtra(new Intent(), "values", EngineValues.CREATOR));
		// A null creator throws NullReferenceException.
		assertThrows(NullReferenceException.class, () -> ParcelUtils.unmarshall(bytes, null));
	}
}
