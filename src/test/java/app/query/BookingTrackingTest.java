/*
 * Checks the analytics events that the query engines record when the web view reaches booking
 * pages. Events pile up in the shared list during one test, so indexes keep counting across
 * engines. After a checkout and one step-6 page fill indexes 0 to 2, engine 4's step-6 page logs
 * something at 3 and its purchase at 4. clearEvents empties the list first, so each test starts at
 * index 0.
 */
package app.query;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import form.FormBuilder;

@RunWith(RobolectricTestRunner.class)
public class BookingTrackingTest {

	/**
	 * Only URLs on this page count as booking steps. The last check uses another host and records
	 * nothing.
	 */
	private static final String BOOKING_PAGE = "https://xbe2.travelsystem.de/xbe.php";
	private List<Pair<String, Bundle>> events;

	@Before
	public void clearEvents() {
		events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
		events.clear();
	}

	private Bundle event(int index, String name) {
		assertEquals(name, events.get(index).first);
		return events.get(index).second;
	}

	@Test
	public void checkoutAndBookingPagesAreLogged() {
		FormBuilder engine = EngineFactory.create(1);
		String checkout = BOOKING_PAGE + "?xbeStep=5&GID=77&ZIEL=PMI&REGION=BA&ANZREISENDE=2";
		// transformUrl returns the URL unchanged. GID becomes travel_class, and ZIEL and REGION
		// join as PMI_BA.
		assertEquals(checkout, engine.transformUrl(checkout));
		Bundle begin = event(0, "begin_checkout");
		assertEquals("77", begin.getString("travel_class"));
		assertEquals("PMI_BA", begin.getString("destination"));

		engine.transformUrl(BOOKING_PAGE + "?xbeStep=6&GID=77&ZIEL=PMI&REGION=BA&GPREISDB=1234.5&VGNR=99");
		assertEquals(1234.5, event(1, "spend_virtual_currency").getDouble("value"), 0);
		Bundle purchase = event(2, "purchase");
		// The transaction id joins engine type and VGNR, so 1 and 99 give 1_99, and engine 4 with
		// 77 gives 4_77.
		assertEquals("1_99", purchase.getString("transaction_id"));
		assertEquals("EUR", purchase.getString("currency"));

		EngineFactory.create(4).transformUrl(BOOKING_PAGE + "?xbeStep=6&VGNR=77");
		assertEquals("4_77", event(4, "purchase").getString("transaction_id"));
	}

	@Test
	public void confirmationPageFallsBackTo500() {
		// Without a price the spend value falls back to 500. The transaction id joins ddate, rdate
		// and DAUER as 3_17_7.
		EngineFactory.create(4).onPageStarted(BOOKING_PAGE, null, "?xbeStep=5&cntry=1001&rgn=1002&ddate=3&rdate=17&DAUER=7");
		assertEquals(500.0, event(0, "spend_virtual_currency").getDouble("value"), 0);
		assertEquals("3_17_7", event(1, "purchase").getString("transaction_id"));
		assertEquals("1001_1002", events.get(1).second.getString("destination"));

		// Without a step and query, engine 1 still logs a spend event named UNKNOWN_DEST but no
		// purchase, so the count reaches 3.
		EngineFactory.create(1).onPageStarted(BOOKING_PAGE, "no step", null);
		assertEquals("UNKNOWN_DEST", event(2, "spend_virtual_currency").getString("virtual_currency_name"));
		assertEquals(3, events.size());

		EngineFactory.create(1).onPageStarted("https://other.example/", "xbeStep=5", null);
		assertEquals(3, events.size());
	}
}
