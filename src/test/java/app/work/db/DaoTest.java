/*
 * Checks the work database DAOs against real SQLite tables. createTables builds the four tables
 * the DAOs use and wraps the connection in a RoomDatabase, so each DAO runs its own SQL on them.
 * The tests pin each DAO's conflict rule: preferences replace on the same key, names and tags keep
 * the first row, and progress replaces by spec id.
 */
package app.work.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.work.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private SQLiteDatabase sqlite;
	private RoomDatabase db;

	@Before
	public void createTables() {
		// A null path gives an in-memory database, so every test starts with empty tables.
		sqlite = SQLiteDatabase.create(null);
		sqlite.execSQL("CREATE TABLE Preference (`key` TEXT NOT NULL PRIMARY KEY, long_value INTEGER)");
		sqlite.execSQL("CREATE TABLE WorkName (name TEXT NOT NULL PRIMARY KEY, work_spec_id TEXT NOT NULL)");
		// The composite key makes a repeated tag and spec pair a conflict, while a second tag for
		// the same spec is a new row.
		sqlite.execSQL("CREATE TABLE WorkTag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))");
		sqlite.execSQL("CREATE TABLE WorkProgress (work_spec_id TEXT NOT NULL PRIMARY KEY, progress BLOB NOT NULL)");
		db = new RoomDatabase(sqlite, true);
	}

	@Test
	public void preferencesAreReplacedAndReadBack() {
		PreferenceDao dao = new PreferenceDaoImpl(db);
		dao.insert(new PreferenceEntity("last_cancel", 5L));
		dao.insert(new PreferenceEntity("last_cancel", 7L));
		// A null long_value reads back as null, just like a key that was never inserted.
		dao.insert(new PreferenceEntity("unset", null));
		assertEquals(Long.valueOf(7), dao.getLongValue("last_cancel"));
		assertNull(dao.getLongValue("unset"));
		assertNull(dao.getLongValue("missing"));
	}

	@Test
	public void namesAndTagsIgnoreConflicts() {
		WorkNameDao names = new WorkNameDaoImpl(db);
		names.insert(new WorkNameEntity("sync", "spec1"));
		// name is the primary key, so this row conflicts and is dropped. sync stays with spec1,
		// and spec2 has no names.
		names.insert(new WorkNameEntity("sync", "spec2"));
		assertEquals(Collections.singletonList("sync"), names.getNamesForWorkSpec("spec1"));
		assertEquals(Collections.emptyList(), names.getNamesForWorkSpec("spec2"));

		WorkTagDao tags = new WorkTagDaoImpl(db);
		tags.insert(new WorkTagEntity("upload", "spec1"));
		tags.insert(new WorkTagEntity("upload", "spec1"));
		tags.insert(new WorkTagEntity("daily", "spec1"));
		// Sorted before comparing, so the test does not depend on the query's row order.
		assertEquals(Arrays.asList("daily", "upload"), tags.getTagsForWorkSpec("spec1").stream().sorted().collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void progressIsStoredAndDeleted() {
		WorkProgressDao dao = new WorkProgressDaoImpl(db);
		Data half = new Data(Collections.singletonMap("percent", 50));
		dao.insert(new WorkProgressEntity("spec1", new Data(Collections.singletonMap("percent", 10))));
		// This replaces the 10 percent row for spec1, leaving one row whose blob is
		// Data.toByteArrayInternal of the 50 percent data.
		dao.insert(new WorkProgressEntity("spec1", half));
		dao.insert(new WorkProgressEntity("spec2", half));
		try (Cursor rows = sqlite.rawQuery("SELECT progress FROM WorkProgress WHERE work_spec_id = ?", new String[]{"spec1"})) {
			rows.moveToFirst();
			assertEquals(1, rows.getCount());
			assertArrayEquals(Data.toByteArrayInternal(half), rows.getBlob(0));
		}
		// Only spec1's row goes, leaving spec2's until deleteAll.
		dao.deleteBySpecId("spec1");
		assertEquals(1, count());
		dao.deleteAll();
		assertEquals(0, count());
	}

	private long count() {
		try (Cursor rows = sqlite.rawQuery("SELECT COUNT(*) FROM WorkProgress", null)) {
			rows.moveToFirst();
			return rows.getLong(0);
		}
	}
}
