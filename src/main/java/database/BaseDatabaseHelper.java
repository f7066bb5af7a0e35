/*
 * Fills the database from an asset script when it is created. On upgrade, it drops every user
 * table and runs the script again, but only when the stored version is below databaseVersion.
 * Subclasses must call setDatabaseVersion before the database is first opened, since onUpgrade
 * compares against that field.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A database whose data ships with the app as the SQL script assets/&lt;name&gt;.sql. It is built
 * from the script on first use and built again when it is older than the data version.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

	private final Context context;
	private final String name;
	/**
	 * It stays 0 until set, and onUpgrade then skips every rebuild, because every old version is
	 * at least 0.
	 */
	private int databaseVersion;

	public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		this.name = name;
	}

	protected void setDatabaseVersion(int version) {
		databaseVersion = version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String script;
		try (InputStream in = context.getAssets().open(name + ".sql")) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("missing data script " + name + ".sql", e);
		}
		// Splits at a semicolon that ends a line, with optional whitespace before the newline. For
		// example, "A;\nB;" gives "A" and "B;", so the last statement keeps its semicolon, and a
		// semicolon inside a line never splits.
		for (String statement : script.split(";\\s*\n")) {
			// Blank pieces, such as whitespace after the last separator, are skipped.
			if (!statement.trim().isEmpty()) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, opening at version 12 over a version 11 file rebuilds when databaseVersion
		// is 12, and keeps the old data when it is 11.
		if (oldVersion >= databaseVersion) {
			return;
		}
		// Names are collected first and dropped only after the cursor closes, so the schema is not
		// changed while it is being read.
		List<String> tables = new ArrayList<>();
		// Only user tables are listed, so SQLite's internal tables and Android's locale table stay
		// in place.
		try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		}
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
		// Creates the tables again from the same script a fresh install uses.
		onCreate(db);
	}
}
