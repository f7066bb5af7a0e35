/*
 * Checks the search URLs the two query engines build from an EngineValues object, and their start
 * URLs and result-page test. values fills every field with recognisable inputs and sets the dates
 * relative to today, so the expected date parameters are day offsets that hold whatever day the
 * test runs. Each parameter is looked for as a substring rather than comparing whole URLs, so
 * parameter order is not fixed.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EngineQueryTest {

	private EngineValues values(int category) {
		EngineValues v = new EngineValues(RuntimeEnvironment.getApplication(), "test", false, category);
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, 10);
		v.hinflugYear = from.get(Calendar.YEAR);
		v.hinflugMonth = from.get(Calendar.MONTH);
		v.hinflugDay = from.get(Calendar.DAY_OF_MONTH);
		// Adding 7 to the same Calendar puts the return on day 17 from today, matching the
		// expected BIS=17 and rdate=17.
		from.add(Calendar.DATE, 7);
		v.rueckflugYear = from.get(Calendar.YEAR);
		v.rueckflugMonth = from.get(Calendar.MONTH);
		v.rueckflugDay = from.get(Calendar.DAY_OF_MONTH);
		// A min|max duration string: engine 1 writes it as is, while engine 4 writes dur=7,7.
		v.reisedauer = "7|7";
		// Adults and the two child values appear as RA, KA1 and KA2 for engine 1, and as one list,
		// trvlr=3,5,9, for engine 4.
		v.erwachsene = "3";
		v.kind1 = "5";
		v.kind2 = "9";
		v.kategorie = "4";
		v.hotelname = "Sol";
		v.preisVon = 300;
		v.preisBis = 900;
		v.maxStoppsFlug = 0;
		v.direkteStrandlage = true;
		v.pool = true;
		return v;
	}

	@Test
	public void xbeSearchWritesEveryValue() {
		EngineValues v = values(1);
		v.reiseziel = "BA";
		v.region = "PMI";
		v.verpflegung = "&VA=3";
		AbstractQueryBuilder engine = EngineFactory.create(1);
		// The operator filter turns index 2 into the VC fragment that is expected in the URL
		// below.
		v.veranstalter = engine.operatorFilter.toQueryParam(2);
		String url = engine.buildQuery(v);
		assertTrue(url, url.startsWith("https://search.booking-portal.example/xbe.php?XBE=1001&AGENT=YOUR_AGENT_ID"));
		for (String part : new String[]{"REGION=BA", "ZIEL=PMI", "&VON=10", "&BIS=17", "DAUER=7|7", "RA=3", "KA1=5", "KA2=9",
				"KA3=", "ST=4", "&VA=3", "&VC=TUID/TUIA/", "&PMAX=900", "HOTEL=Sol", "&MINRATING=", "&RW="}) {
			assertTrue(part + " in " + url, url.contains(part));
		}
	}

	@Test
	public void travelPortalSearchWritesEveryValue() {
		EngineValues v = values(4);
		v.reiseziel = "1001";
		v.region = "1002";
		String url = EngineFactory.create(4).buildQuery(v);
		assertTrue(url, url.startsWith("https://www.travel-portal.example/tbe.html#/hotel?pid=YOUR_PARTNER_ID&ngn=package"));
		// The two booleans become one attr list. Empty meal and prtr parameters are still written.
		for (String part : new String[]{"cntry=1001", "rgn=1002", "&ddate=10", "&rdate=17", "dur=7,7", "trvlr=3,5,9",
				"cat=4", "&price=900", "htln=Sol", "mstps=0", "attr=DIRECTBEACHACCESS,POOL", "&meal=", "&prtr="}) {
			assertTrue(part + " in " + url, url.contains(part));
		}
	}

	@Test
	public void startUrls() {
		// Both start URLs end with empty destination parameters.
		assertEquals("https://search.booking-portal.example/xbe.php?XBE=1001&AGENT=YOUR_AGENT_ID&DS=0&AUTOLOAD=1&REGION=&ZIEL=",
				EngineFactory.create(1).buildBaseUrl());
		assertEquals("https://www.travel-portal.example/tbe.html#/search?pid=YOUR_PARTNER_ID&ngn=package&cntry=&rgn=",
				EngineFactory.create(4).buildBaseUrl());
	}

	@Test
	public void resultPagesAreThoseOnTheEnginesOwnHost() {
		// Engine 4 counts pages on its own result host as results and the other engine's host as
		// not. A null URL is not a result either.
		assertTrue(EngineFactory.create(4).isResultPage("https://de.partner-app.tbe2.io.example/tbe.html#/offer?POS=10"));
		assertFalse(EngineFactory.create(4).isResultPage("https://search.booking-portal.example/xbe.php"));
		assertFalse(EngineFactory.create(1).isResultPage(null));
	}
}
