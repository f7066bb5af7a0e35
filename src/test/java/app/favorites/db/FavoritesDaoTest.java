package app.favorites.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.query.EngineValues;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FavoritesDao dao = new FavoritesDao(context);

	@Before
	public void open() {
		dao.open();
	}

	@After
	public void close() {
		dao.close();
	}

	@Test
	public void storesReadsRenamesAndDeletesASearch() {
		EngineValues saved = new EngineValues(context, "app", false, 1);
		saved.hotelname = "Sol";
		saved.pool = true;
		saved.region = "PMI";
		long id = dao.insert("Mallorca", saved);

		Cursor all = dao.queryAll();
		assertEquals(1, all.getCount());
		all.close();

		EngineValues read = new EngineValues(context, "app", false, 4);
		Cursor row = dao.queryById(id);
		assertEquals("Mallorca", read.readFromCursor(row, false));
		row.close();
		assertEquals(saved.toContentValues("x"), read.toContentValues("x"));

		assertTrue(dao.updateName(id, "Palma"));
		row = dao.queryById(id);
		assertEquals("Palma", row.getString(row.getColumnIndexOrThrow("favName")));
		row.close();
		assertTrue(dao.delete(id));
		assertEquals(0, dao.queryAll().getCount());
	}

	@Test
	public void anOutdatedSearchGetsItsNewDatesInTheUrl() {
		EngineValues saved = new EngineValues(context, "app", false, 4);
		saved.hinflugYear = 2020;
		saved.rueckflugYear = 2020;
		saved.currentUrl = "https://www.travel-portal.example/tbe.html#/hotel?ddate=3&rdate=17&pid=1";
		Cursor row = dao.queryById(dao.insert("Alt", saved));
		EngineValues read = new EngineValues(context, "app", false, 4);
		read.readFromCursor(row, false);
		row.close();
		// departure tomorrow, return 14 days later: 1 and 15 days from now
		assertTrue(read.currentUrl, read.currentUrl.contains("ddate=1&") && read.currentUrl.contains("rdate=15&"));
	}
}
