/*
 * Checks how EngineValues is stored and restored: as marshalled Parcel bytes, in shared
 * preferences keyed by owner, and from a favourites row. The older-parcel test writes a layout by
 * hand, with version "2" first and values kept as whole query fragments such as &RA=3. It expects
 * the reader to strip those fragments and to default what the old format lacks. Saved dates in the
 * past are replaced on load, and the last test checks this in the fields and in a favourite's URL.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.favorites.db.FavoritesDao;

@RunWith(RobolectricTestRunner.class)
public class EngineValuesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void bytesRoundTrip() {
		EngineValues v = new EngineValues(context, "app", false, 4);
		v.hotelname = "Sol";
		v.transfer = "1";
		v.meerblick = true;
		v.maxStoppsFlug = 0;
		EngineValues back = EngineValues.fromByteArray(v.toByteArray());
		// toContentValues serves as the equality check, so only fields it writes are compared.
		assertEquals(v.toContentValues("n"), back.toContentValues("n"));
	}

	@Test
	public void olderParcelIsStrippedAndDefaulted() {
		Parcel p = Parcel.obtain();
		p.writeString("2");
		p.writeString("app");
		p.writeInt(1);
		p.writeInt(1);
		// Values are written as whole fragments. The reader is expected to strip the key, so &RA=3
		// becomes 3 and &DAUER=7|7 becomes 7|7.
		for (String s : new String[]{"tvip", "url", "domain", "", "", "2", "", "&RW=FRA", "&ZIEL=PMI"}) {
			p.writeString(s);
		}
		for (int i : new int[]{2030, 5, 1, 2030, 5, 15}) {
			p.writeInt(i);
		}
		for (String s : new String[]{"&DAUER=7|7", "&RA=3", "&KA1=5", "", "", "&ST=1", "&VA=0"}) {
			p.writeString(s);
		}
		for (int i : new int[]{0, 900, 1, 0, 0, 0}) {
			p.writeInt(i);
		}
		for (String s : new String[]{"&VC=", "", "", "", "", "", "&MT=1"}) {
			p.writeString(s);
		}
		EngineValues v = EngineValues.fromByteArray(p.marshall());
		p.recycle();
		assertEquals("7|7", v.reisedauer);
		assertEquals("3", v.erwachsene);
		assertEquals("5", v.kind1);
		// Not every old field carries over: kategorie comes back empty although &ST=1 was written,
		// and reiseziel comes back as BA, which the parcel does not contain.
		assertEquals("", v.kategorie);
		assertEquals("1", v.transfer);
		assertEquals("BA", v.reiseziel);
		assertEquals("PMI", v.region);
		assertEquals(-1, v.maxStoppsFlug);
		assertEquals(900, v.preisBis);
	}

	@Test
	public void garbageBytesGiveNull() {
		Parcel p = Parcel.obtain();
		p.writeInt(5);
		// A parcel holding a single int cannot be read, and fromByteArray returns null instead of
		// throwing.
		assertNull(EngineValues.fromByteArray(p.marshall()));
		p.recycle();
	}

	@Test
	public void savedValuesLoadForTheSameOwner() {
		EngineValues v = new EngineValues(context, "owner", true, 1);
		v.hotelname = "Sol";
		v.erwachsene = "3";
		// Preferences are keyed by the owner passed to the constructor. The same owner reloads the
		// values, while another owner gets the empty default hotelname.
		v.saveToPreferences(context);
		EngineValues loaded = new EngineValues(context, "owner", true, 1);
		assertEquals("Sol", loaded.hotelname);
		assertEquals("3", loaded.erwachsene);
		assertEquals("", new EngineValues(context, "other", true, 1).hotelname);
	}

	@Test
	public void outdatedTravelDatesAreReplaced() {
		EngineValues v = new EngineValues(context, "past", true, 4);
		// Both travel years lie in the past, so loading moves departure to tomorrow. reisedauer,
		// set to xdef, comes back empty.
		v.hinflugYear = 2020;
		v.rueckflugYear = 2020;
		v.reisedauer = "xdef";
		v.saveToPreferences(context);
		EngineValues loaded = new EngineValues(context, "past", true, 4);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.YEAR), loaded.hinflugYear);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), loaded.hinflugDay);
		assertEquals("", loaded.reisedauer);

		// a favourite's URL gets the new dates: departure and return 1 and 15 days from now
		FavoritesDao dao = new FavoritesDao(context);
		dao.open();
		// The gap of 17 - 3 = 14 days is kept, so the new offsets are 1 and 1 + 14 = 15.
		v.currentUrl = "https://www.travel-portal.example/tbe.html#/hotel?ddate=3&rdate=17&pid=1";
		Cursor row = dao.queryById(dao.insert("Alt", v));
		loaded.readFromCursor(row, false);
		row.close();
		dao.close();
		// The trailing & in each check makes sure ddate=1 is not matched by a longer number such
		// as ddate=10.
		assertTrue(loaded.currentUrl, loaded.currentUrl.contains("ddate=1&") && loaded.currentUrl.contains("rdate=15&"));
	}
}
