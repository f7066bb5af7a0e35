/*
 * A Robolectric test of a saved search's whole life in FavoritesDao: insert, list, read back into
 * fresh values, rename and delete.
 */
package app.favorites.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.query.EngineValues;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDaoTest {

	@Test
	public void storesReadsRenamesAndDeletesASearch() {
		Context context = RuntimeEnvironment.getApplication();
		FavoritesDao dao = new FavoritesDao(context);
		dao.open();
		EngineValues saved = new EngineValues(context, "app", false, 1);
		saved.hotelname = "Sol";
		saved.pool = true;
		saved.region = "PMI";
		long id = dao.insert("Mallorca", saved);

		Cursor all = dao.queryAll();
		assertEquals(1, all.getCount());
		all.close();

		// Starts from category 4, so matching content afterwards shows that the row supplied every
		// stored field.
		EngineValues read = new EngineValues(context, "app", false, 4);
		Cursor row = dao.queryById(id);
		// readFromCursor returns the favourite's name.
		assertEquals("Mallorca", read.readFromCursor(row, false));
		row.close();
		// Equal content values show that the hotel name, pool flag and region survived the round
		// trip.
		assertEquals(saved.toContentValues("x"), read.toContentValues("x"));

		assertTrue(dao.updateName(id, "Palma"));
		row = dao.queryById(id);
		assertEquals("Palma", row.getString(row.getColumnIndexOrThrow("favName")));
		row.close();
		assertTrue(dao.delete(id));
		assertEquals(0, dao.queryAll().getCount());
		dao.close();
	}
}
