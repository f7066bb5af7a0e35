/*
 * Wraps one SQLite table of saved search favorites: open() builds the helper and a writable
 * database, the insert, delete, query and rename methods all run against that database, and
 * close() shuts the helper. Every data method reads the database field, so open() has to be called
 * before any of them.
 */
package app.favorites.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.query.EngineValues;

public class FavoritesDao
{
	private FavoritesDbHelper dbHelper;
	private SQLiteDatabase database;
	private final Context context;

	public FavoritesDao(final Context ctxt)
	{
		context = ctxt;
	}

	public void close()
	{
		this.dbHelper.close();
	}

	public long insert(final String fav_name, final EngineValues engValues)
	{
		final ContentValues values = engValues.toContentValues(fav_name);
		return this.database.insert("favWizards", null, values);
	}

	public boolean delete(final long id)
	{
		return this.database.delete("favWizards", "_id=" + id, null) > 0;
	}

	public Cursor queryAll()
	{
		return this.database.query("favWizards", EngineValues.getColumnNames(), null, null, null, null, null);
	}

	public Cursor queryById(final long id)
	{
		// The distinct query filters on the numeric id. The cursor is then moved to its first row
		// so callers can read columns at once; on an empty result moveToFirst just returns false,
		// and that value is ignored here.
		final Cursor result = this.database.query(true, "favWizards", EngineValues.getColumnNames(), "_id=" + id, null, null, null, null, null);
		if (result != null)
		{
			result.moveToFirst();
		}
		return result;
	}

	public void open()
	{
		this.dbHelper = new FavoritesDbHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();
	}

	public boolean updateName(final long id, final String fav_name)
	{
		final ContentValues args = new ContentValues();
		args.put("favName", fav_name);
		return this.database.update("favWizards", args, "_id=" + id, null) > 0;
	}
}
