/*
 * Creates and migrates the favorites table inside the database file named applicationdata. On a
 * fresh install the framework calls onCreate, which runs the full create statement that already
 * holds every column. An existing file at a lower version goes through onUpgrade, which adds the
 * missing columns step by step. Both paths must end with the same set of columns, so a new column
 * has to go into the create statement, into a new upgrade branch and into the version passed to
 * the constructor.
 */
package app.favorites.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FavoritesDbHelper extends SQLiteOpenHelper
{

	/*
	 * Table creation sql statement
	 */
	private static final String DATABASE_CREATE = "create table favWizards "
			+ "(_id integer primary key autoincrement, "
			+ "favTyp integer, "
			+ "favName text, "
			+ "domain text, "
			+ "url text, "
			+ "machine text, "
			+ "katalog text,"
			+ "darstellung text, "
			+ "sessionID text, "
			+ "cfg text, "
			+ "buchStep text, "
			+ "navPos text, "
			+ "template text,"
			+ "hmask text, "
			+ "rmask text, "
			+ "tagCloud text, "
			/*
			 * feldbezogene Gruppe
			 */
			+ "flughafen text, "
			+ "reiseziel text, "
			+ "region text,"
			+ "land text, "
			+ "vonDateY integer, "
			+ "vonDateM integer, "
			+ "vonDateD integer, "
			+ "bisDateY integer,"
			+ "bisDateM integer, "
			+ "bisDateD integer, "
			+ "reisedauer text, "
			+ "erwachsene text, "
			+ "kind1 text,"
			+ "kind2 text, "
			+ "kind3 text, "
			+ "kind4 text, "
			+ "kategorie text, "
			+ "verpflegung text,"
			+ "zimmerart text, "
			+ "veranstalter text, "
			+ "zusatzleistung text, "
			+ "hotelkette text, "
			+ "sortierung text,"
			+ "preisVon integer, "
			+ "preisBis integer, "
			+ "hotelname text, "
			+ "hotelort text, "
			/*
			 * Suchgruppe
			 */
			+ "suchtext text,"
			+ "sportangebot text, "
			+ "xVeranstalter text, "
			+ "transfer text, "
			+ "strandlage text, "
			+ "strandnah text,"
			+ "kinderfr text, "
			+ "wellness text, "
			+ "animation text, "
			+ "sportang text, "
			+ "club text,"
			+ "pool text, "
			+ "meerblick text, "
			+ "trfer text, "
			/*
			 * Freifelder
			 */
			+ "freeInt1 integer, "
			+ "freeInt2 integer,"
			+ "freeInt3 integer, "
			+ "freeInt4 integer, "
			+ "freeInt5 integer, "
			+ "freetext1 text, "
			+ "freetext2 text,"
			+ "freetext3 text, "
			+ "freetext4 text, "
			+ "freetext5 text, "
			+ "freeBool1 text, "
			+ "freeBool2 text,"
			+ "freeBool3 text, "
			+ "freeBool4 text, "
			+ "freeBool5 text, "
			/*
			 * Added with Version 2:
			 */
			+ "maxStoppsFlug integer, "
			/*
			 * Added with Version 3:
			 */
			+ "guenstStorno text, "
			+ "guenstUmbuch text"

			/**
			 * Added with Version 4:
			 */
			+ ",fitness text"
			+ ", tennis text"
			+ ", sauna text"
			+ ", adultsonly text"
			+ ", golf text"
			+ ", slide text"
            + ",freewlan text"
            + ", indoorpool text"
            + ", diving text"
            + ", sandybeach text"
			+ ");";

	public FavoritesDbHelper(final Context ctxt)
	{
		// Version 4 is the schema level and no cursor factory is passed. When a stored file is at
		// a lower version, the framework calls onUpgrade with that stored version as oldVersion.
		super(ctxt, "applicationdata", null, 4);
	}

	@Override
	public void onCreate(final SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// The checks are separate ifs rather than else-ifs, so an old file passes through every
		// later branch in order. A version 1 file, for example, gets maxStoppsFlug, then
		// guenstStorno and guenstUmbuch, then the ten columns of the last branch.
		if (oldVersion <= 1)
		{
			db.execSQL("ALTER TABLE favWizards add maxStoppsFlug integer;");
		}
		if (oldVersion <= 2)
		{
			db.execSQL("ALTER TABLE favWizards add guenstStorno text;");
			db.execSQL("ALTER TABLE favWizards add guenstUmbuch text;");
		}
		if (oldVersion <= 3)
		{
			// These ten ALTER statements must match the columns at the end of the create
			// statement, because a table upgraded this way and a freshly created one are read
			// through the same column list.
			db.execSQL("ALTER TABLE favWizards add fitness text;");
			db.execSQL("ALTER TABLE favWizards add tennis text;");
			db.execSQL("ALTER TABLE favWizards add sauna text;");
			db.execSQL("ALTER TABLE favWizards add adultsonly text;");
			db.execSQL("ALTER TABLE favWizards add golf text;");
			db.execSQL("ALTER TABLE favWizards add slide text;");
            db.execSQL("ALTER TABLE favWizards add freewlan text;");
            db.execSQL("ALTER TABLE favWizards add indoorpool text;");
            db.execSQL("ALTER TABLE favWizards add diving text;");
            db.execSQL("ALTER TABLE favWizards add sandybeach text;");
		}
	}

}
