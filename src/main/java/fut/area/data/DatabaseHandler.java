/*
 * Manages the app's SQLite player database. On first use it copies a database file bundled in the
 * app's raw resources into the app's databases folder, and it can later create tables and reload
 * them from CSV files. Most methods open the helper's database, run one SQL query, turn each
 * cursor row into model objects or strings, and close the database before returning. The player
 * searches keep one database and one transaction open while the per-player readers for attributes,
 * specials, traits and prices run, and those readers take that database as a parameter and leave
 * closing it to the caller. Text columns are picked by a language suffix that the constructor
 * fixes from the app locale.
 */
package fut.area.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import fut.area.app.AreaActivity;
import fut.area.app.R;
import fut.area.model.Attributes;
import fut.area.model.Player;
import fut.area.model.Price;
import fut.area.model.PriceRange;
import fut.area.tables.TblAttributes;
import fut.area.tables.TblCardPrice;
import fut.area.tables.TblLiga;
import fut.area.tables.TblNation;
import fut.area.tables.TblPlayer;
import fut.area.tables.TblPlayerAttribute;
import fut.area.tables.TblPlayerDesire;
import fut.area.tables.TblPlayerSpecials;
import fut.area.tables.TblPlayerTraits;
import fut.area.tables.TblPriceRangeHist;
import fut.area.tables.TblTeamBez;
import fut.area.tables.TblTeamsSpieler;
import fut.area.tables.TblVerein;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper
{

    /**
     * File name used both for the helper and for the copy target in copyDataBase, so the helper
     * opens the same file that checkDataBase and copyDataBase work on.
     */
    static private final String DATABASE_NAME = "futareadbRelease.db";
    /**
     * Passed to SQLiteOpenHelper. onUpgrade is empty, so a change here triggers no schema change.
     */
    static private final int DATABASE_VERSION = 3;
    /**
     * Suffix appended to column names such as Bez, Typ, Position and Foot, so each query reads the
     * column for the current language. With "de" it becomes "Ger" and readAttribute selects BezGer
     * and TypGer. Otherwise it stays "Eng".
     */
    private String LANGUAGE = "Eng";
    /**
     * Kept to open the raw resource in copyDataBase, to build the CsvReader, and to load the
     * placeholder strings for empty specials and traits.
     */
    private Context context;
    // Pfad zur Datenbank-Datei
    private static String DB_PATH = "/data/data/fut.area.app/databases/";




    /**
     * Takes the database folder from the context and the language suffix from the locale. It opens
     * no database, so createDataBase must still run before the first query if the file may be
     * missing.
     */
    public DatabaseHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Overwrites the static default path with the folder the platform reports for this
        // database, plus a trailing slash, because checkDataBase and copyDataBase append
        // DATABASE_NAME directly. Being static, the value is shared by every instance.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";

        // Welche Sprache abfragen
        if (AreaActivity.localeBez.equals("de"))
        {
            // Only the exact code "de" switches to German columns. Any other locale, including
            // other German variants, keeps "Eng".
            LANGUAGE = "Ger";
        }
    }

    //Creates a empty database on the system and rewrites it with your own database.
    public void createDataBase() throws IOException {

        // Copies only when no openable database exists, so an existing file and the data imported
        // into it are never overwritten.
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            try {
                copyDataBase();

            } catch (IOException e) {

                // Turns the checked IOException into an Error, so the caller receives an unchecked
                // failure instead of the IOException this method declares.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Tells whether a database file already exists at the target path by trying to open it
     * read-only. Returns true only if the open succeeded.
     */
    private boolean checkDataBase()
    {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DATABASE_NAME;

            // The databases folder may not exist yet on a fresh install. If it is missing, the
            // FileOutputStream in copyDataBase cannot create the file inside it.
            File f = new File(DB_PATH);

            if(!f.exists()) {
                //try and create directory
                f.mkdir();
            }
            // A missing or unreadable file raises SQLiteException. That is caught below, leaving
            // checkDB null, which is the "not present" signal.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database don't exist yet.
        }
        // The handle was opened only as a test, so it is closed at once. The helper opens its own
        // connection later.
        if (checkDB != null) {
            checkDB.close();
        }
        // Example: a fresh install throws on open, checkDB stays null and the method returns
        // false, so createDataBase copies the bundled file.
        return checkDB != null ? true : false;
    }


    /**
     * Streams the bundled raw resource byte for byte into the database path, creating or replacing
     * the file there.
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getResources().openRawResource(R.raw.futareadbrelease);


        // Pfad zum Ordner der App Datenbanken
        String outFileName = DB_PATH + DATABASE_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the
        // outputfile
        byte[] buffer = new byte[1024];
        // Holds how many bytes the last read filled. It can be less than 1024 on the final chunk,
        // which is why write uses it as the length.
        int length;
        // InputStream.read returns -1 at end of stream, which ends the loop. A 2500-byte resource
        // is written as chunks of 1024, 1024 and 452.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // If read or write throws, these close calls are skipped and the exception goes to
        // createDataBase.
        myOutput.close();
        myInput.close();

    }


    /**
     * Tables come from the copied file and from createTables during updateData, so nothing runs
     * when the helper itself creates a database.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }


    /**
     * Left empty, so raising DATABASE_VERSION changes no tables or data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Runs the CREATE statement that each table class builds, in a fixed order. The first
     * statement that throws ends the sequence: the tables after it are not attempted, and the
     * exception is only logged.
     */
    private void createTables(SQLiteDatabase db)
    {
        try
        {
            // These instances exist only to produce their CREATE statements. Adding a table means
            // adding both an instance and an execSQL call below.
            TblPlayer tblPl = new TblPlayer();
            TblAttributes tblAttr = new TblAttributes();
            TblPlayerAttribute tblPlayAttr = new TblPlayerAttribute();
            TblPlayerSpecials tblPlaySpec = new TblPlayerSpecials();
            TblPlayerTraits tblPlayTrails = new TblPlayerTraits();
            TblLiga tblLig = new TblLiga();
            TblVerein tblVer = new TblVerein();
            TblNation tblNat = new TblNation();
            TblCardPrice tblPrice = new TblCardPrice();
            TblPriceRangeHist tblPriceRangeHist = new TblPriceRangeHist();
            TblPlayerDesire tblPlayerDesire = new TblPlayerDesire();
            TblTeamsSpieler tblTeamsSpieler = new TblTeamsSpieler();
            TblTeamBez tblTeamBez = new TblTeamBez();

            db.execSQL(tblPl.createTable());
            db.execSQL(tblAttr.createTable());
            db.execSQL(tblPlayAttr.createTable());
            db.execSQL(tblPlaySpec.createTable());
            db.execSQL(tblPlayTrails.createTable());
            db.execSQL(tblLig.createTable());
            db.execSQL(tblVer.createTable());
            db.execSQL(tblNat.createTable());
            db.execSQL(tblPrice.createTable());
            db.execSQL(tblPriceRangeHist.createTable());
            db.execSQL(tblPlayerDesire.createTable());
            db.execSQL(tblTeamsSpieler.createTable());
            db.execSQL(tblTeamBez.createTable());
        } catch (Exception ex)
        {
            // Any failure is only logged, so updateData goes on to the CSV imports whether or not
            // every table was created.
            Log.i("info", ex.toString());
        }
    }

    /**
     * Imports eight CSV files from the folder given by path into their tables, then marks
     * goalkeepers. path must end with a separator, because file names are appended directly, for
     * example "dir/" + "tblplayer.csv". Returns true when an exception occurred and false when the
     * import finished, so true means failure.
     */
    public boolean updateData(String path)
    {
        // The same handle is used for CREATE, the imports and the UPDATE below, so this relies on
        // the helper handing back a writable connection.
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            // Runs first, so the tables exist before any CSV rows are read into them.
            createTables(db);  // Create Tables if not exist

            // Built with the stored context and reused for every file below, each time with the
            // same open database.
            CsvReader csv = new CsvReader(context);

            // Update all Tables
            csv.readIntoDbFromFile(path + "tblplayer.csv", "tblplayer", db);
            // Only these eight tables are reloaded. Attributes, leagues, clubs, nations and desire
            // entries created by createTables are left as they are.
            csv.readIntoDbFromFile(path + "tblplayerattribute.csv", "tblplayerattribute", db);
            csv.readIntoDbFromFile(path + "tblplayerspecials.csv", "tblplayerspecials", db);
            csv.readIntoDbFromFile(path + "tblplayertraits.csv", "tblplayertraits", db);
            csv.readIntoDbFromFile(path + "tblpricerangehist.csv", "tblpricerangehist", db);
            csv.readIntoDbFromFile(path + "tblcardprice.csv", "tblcardprice", db);
            csv.readIntoDbFromFile(path + "tblteamsspieler.csv", "tblteamsspieler", db);
            csv.readIntoDbFromFile(path + "tblteambez.csv", "tblteambez", db);

            // Update column isGK
            updateGoalKeeper(db);

        } catch (Exception e) {
            // An exception in any import skips the remaining files and the goalkeeper update. Rows
            // already written stay in the database.
            Log.i("updateData", e.toString());
            // The finally block still closes the database before this value reaches the caller.
            return true;
        } finally {
            // Runs on success and on failure, so every caller gets the database back closed.
            db.close();
        }

        // Reached only when every step above finished without throwing.
        return false;
    }


    /**
     * Derives the isGK flag that the player readers map to Player.isGK. It must run after
     * tblplayer is imported, because the import supplies the PositionGer values it tests.
     */
    private void updateGoalKeeper(SQLiteDatabase db)
    {
        try
        {
            // Only sets the flag to 1. Rows that do not match keep whatever isGK value the import
            // gave them.
            db.execSQL("UPDATE tblPlayer SET isGK = 1 WHERE PositionGer = 'TW'");
        }
        catch (Exception e)
        {
            Log.i("updateGoalKeeper", e.toString());
        }
    }


    /**
     * Lists every attribute as id, name and type in the current language, ordered by id, and
     * closes the database afterwards.
     */
    public ArrayList<TblAttributes> readAttribute()
    {
        ArrayList<TblAttributes> recordsList = new ArrayList<TblAttributes>();

        // selecting SQL
        String sql = "";
        // The text columns are chosen by suffix, so the table needs both the Eng and the Ger
        // column for each of them.
        sql += "SELECT AttributeId, Bez" + LANGUAGE + ", Typ" + LANGUAGE + " FROM tblAttributes";
        sql += " ORDER BY AttributeId ASC";

        SQLiteDatabase db = this.getReadableDatabase();

        // No parameters are bound: the query text is complete.
        Cursor cursor = db.rawQuery(sql, null);

        // Attribute hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                // getColumnIndex looks up the unaliased names, so the lookup strings must match
                // the SELECT list, suffix included.
                int id = cursor.getInt(cursor.getColumnIndex("AttributeId"));
                String bez = cursor.getString(cursor.getColumnIndex("Bez" + LANGUAGE));
                String Typ = cursor.getString(cursor.getColumnIndex("Typ" + LANGUAGE));
                TblAttributes myObject = new TblAttributes(id, bez, Typ);

                recordsList.add(myObject);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database, the same order the other readers follow.
        cursor.close();

        db.close();
        return recordsList;
    }


    /**
     * Reads one player's attribute values joined with their names and types. It uses the caller's
     * open database and does not close it, so it can run inside the search loops while their outer
     * cursor is still open.
     */
    public ArrayList<Attributes> readPlayerAttribute(int Id, SQLiteDatabase db)
    {
        ArrayList<Attributes> playerAttribute = new ArrayList<Attributes>();

        // Query for Attributes
        String sql = "";
        // Value comes from tblPlayerAttribute and the text columns from tblAttributes. AttributeId
        // is qualified because both tables have it.
        sql += "SELECT tblAttributes.AttributeId, Bez" + LANGUAGE + ", Typ" + LANGUAGE + ",Value " + " FROM tblAttributes";
        // With an inner join, a player's attribute row is dropped when its AttributeId has no
        // entry in tblAttributes.
        sql += " INNER JOIN tblPlayerAttribute ON tblAttributes.AttributeId =tblPlayerAttribute.AttributeId ";
        // The integer id is written into the text directly. An id with no rows gives an empty
        // list.
        sql += " WHERE  playerId = " + String.valueOf(Id);
        sql += " ORDER BY tblAttributes.AttributeId ASC";

        // Each Attributes object is filled field by field from the columns selected above.
        Cursor cursor = db.rawQuery(sql, null);

        // Attribute hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                Attributes attri = new Attributes();
                // The column label is plain AttributeId even though the SELECT qualifies it,
                // because SQLite labels the result by the column name.
                attri.AttributeId = cursor.getInt(cursor.getColumnIndex("AttributeId"));
                attri.Bez = cursor.getString(cursor.getColumnIndex("Bez" + LANGUAGE));
                attri.Typ = cursor.getString(cursor.getColumnIndex("Typ" + LANGUAGE));
                attri.Value = cursor.getInt(cursor.getColumnIndex("Value"));

                playerAttribute.add(attri);

            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here. The database belongs to the caller.
        cursor.close();

        // The list is ordered by AttributeId, the same order readAttribute uses.
        return playerAttribute;
    }


    /**
     * Returns the player's specials for the current language, ordered by name. The list is never
     * empty: when no row matches, it holds the single localized no_specials text, so callers
     * cannot tell "none" from a real entry by size alone.
     */
    public ArrayList<String> readPlayerSpecials(int Id, SQLiteDatabase db)
    {
        ArrayList<String> playerAttribute = new ArrayList<>();

        // selecting SQL
        String sql = "";
        // Only the Bez column is needed, since the result is a list of plain strings.
        sql += "SELECT Bez " + " FROM tblPlayerSpecials ";
        // Specials are stored once per language. The Language column holds the same "Eng" or "Ger"
        // value as the column suffix.
        sql += " WHERE  playerId = " + String.valueOf(Id) + " AND Language = '" + LANGUAGE + "'";
        sql += " ORDER BY Bez ASC";

        Cursor cursor = db.rawQuery(sql, null);

        // Specials hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                // Rows are appended in the order the query sorted them, by Bez.
                playerAttribute.add(cursor.getString(cursor.getColumnIndex("Bez")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Wenn keine Specials gefunden wurde -> keine Specials
        if (playerAttribute.size() == 0)
        {
            // The placeholder comes from app resources, so it follows the device language and not
            // LANGUAGE.
            playerAttribute.add(context.getString((R.string.no_specials)));
        }

        return playerAttribute;
    }


    /**
     * Works the same way as readPlayerSpecials, but on tblPlayerTraits, and falls back to the
     * no_properties text. The caller's database stays open.
     */
    public ArrayList<String> readPlayerTraits(int Id, SQLiteDatabase db)
    {
        ArrayList<String> playerAttribute = new ArrayList<>();

        // selecting SQL
        String sql = "";
        sql += "SELECT Bez " + " FROM tblPlayerTraits ";
        // Filters on both player and language. A player with traits in only one language shows the
        // placeholder in the other.
        sql += " WHERE  playerId = " + String.valueOf(Id) + " AND Language = '" + LANGUAGE + "'";
        sql += " ORDER BY Bez ASC";

        Cursor cursor = db.rawQuery(sql, null);

        // Properties hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {

                playerAttribute.add(cursor.getString(cursor.getColumnIndex("Bez")));

            } while (cursor.moveToNext());
        }

        cursor.close();

        // Wenn keine Properties gefunden wurde -> keine Properties
        if (playerAttribute.size() == 0)
        {
            // Keeps the list at size one or more, the same rule readPlayerSpecials follows.
            playerAttribute.add(context.getString((R.string.no_properties)));
        }

        return playerAttribute;
    }


    /**
     * Builds one Price per tblCardPrice row for the player, using the caller's open database. Rows
     * come sorted by PlattFormId, so each platform's prices sit in a fixed position for a given
     * set of platforms.
     */
    public ArrayList<Price> readPlayerPrice(int Id, SQLiteDatabase db)
    {
        ArrayList<Price> price = new ArrayList<Price>();

        // Query for prices
        String sql = "";
        // The bracketed names are SQLite quoted identifiers, so they match the column labels used
        // in the getColumnIndex calls below.
        sql += "SELECT [MinPrRange],[MaxPrRange],[MinBidPr],[MaxBidPr],[MinSkPr],[MaxSkPr] ,[Mge],[AvgBidPr],[AvgSkPr] ,[PlattFormId],[UpdateDtmZt] "+ " FROM tblCardPrice ";
        sql += " WHERE  playerId = " + String.valueOf(Id);
        // Sorting by platform puts a player's prices in a stable order on every call.
        sql += " ORDER BY PlattFormId ASC";

        Cursor cursor = db.rawQuery(sql, null);

        // Preise hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                // Every listed column is read with getInt. A NULL value therefore becomes 0 in the
                // Price object.
                Price p = new Price();
                p.MinPrRange =cursor.getInt(cursor.getColumnIndex("MinPrRange"));
                p.MaxPrRange = cursor.getInt(cursor.getColumnIndex("MaxPrRange"));

                p.MinBidPr = cursor.getInt(cursor.getColumnIndex("MinBidPr"));
                p.MaxBidPr = cursor.getInt(cursor.getColumnIndex("MaxBidPr"));

                p.MinSkPr = cursor.getInt(cursor.getColumnIndex("MinSkPr"));
                p.MaxSkPr = cursor.getInt(cursor.getColumnIndex("MaxSkPr"));
                p.Mge = cursor.getInt(cursor.getColumnIndex("Mge"));

                p.AvgBidPR= cursor.getInt(cursor.getColumnIndex("AvgBidPr"));
                p.AvgSkPr = cursor.getInt(cursor.getColumnIndex("AvgSkPr"));
                p.PlattFormID = cursor.getInt(cursor.getColumnIndex("PlattFormId"));

                price.add(p);

            } while (cursor.moveToNext());
        }

        cursor.close();

        // An empty list means the player has no price rows.
        return price;
    }


    /**
     * Returns the stored price-range history for one player after a fixed cutoff date, sorted by
     * date and then platform. It opens and closes its own database, and any query error is
     * swallowed, so the caller gets whatever rows were collected before the failure.
     */
    public ArrayList<PriceRange> readPlayerPriceRange(int Id)
    {
        // Opened before the try block so the finally block below can close it.
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<PriceRange> price = new ArrayList<PriceRange>();

        try
        {
            // Query for price ranges
            String sql = "";
            // Dtm is read as text below and parsed with the yyyy-MM-dd pattern, so the column must
            // hold dates in that form.
            sql += "SELECT [MinPrRange],[MaxPrRange],[PlattFormId],[Dtm] " + " FROM tblPriceRangeHist ";
            sql += " WHERE  playerId = " + String.valueOf(Id);
            // SQLite's DATE() normalizes the literal to yyyy-MM-dd text, and the comparison is a
            // text comparison against Dtm, which works because that format sorts in date order.
            sql += " AND DTM > DATE('2015-03-19') ";
            // Sorting by date first lists the platforms' entries for each day next to each other.
            sql += " ORDER BY Dtm, PlattFormId ASC";

            // The transaction brackets only this single read. The finally block ends it in every
            // case.
            db.beginTransaction();
            Cursor cursor = db.rawQuery(sql, null);

            // Preisspannen hinzufügen
            if (cursor.moveToFirst())
            {
                do
                {
                    PriceRange p = new PriceRange();
                    p.MinPrRange = cursor.getInt(cursor.getColumnIndex("MinPrRange"));
                    p.MaxPrRange = cursor.getInt(cursor.getColumnIndex("MaxPrRange"));
                    p.PlattFormID = cursor.getInt(cursor.getColumnIndex("PlattFormId"));

                    // A new formatter is made for each row. SimpleDateFormat is not thread-safe,
                    // so formatters are kept local and not shared.
                    String bdate = cursor.getString(cursor.getColumnIndex("Dtm"));
                    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try
                    {
                        // A row whose date does not parse is still added, with Dtm left at its
                        // default value.
                        p.Dtm = dbDateFormat.parse(bdate);
                    } catch (ParseException e)
                    {
                        // Only the stack trace is printed. The loop goes on with the next row.
                        e.printStackTrace();
                    }
                    price.add(p);

                } while (cursor.moveToNext());
            }

            // The cursor is closed only on the normal path.
            cursor.close();
        } catch (Exception ex)
        {

        } finally
        {
            // The transaction is marked successful even when the try block threw. It only wrapped
            // a read, so no data depends on this.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return price;
    }


    // Get Player Items for ListView
    public List<PlayerListItem> read(String searchTerm)
    {
        // Each match becomes a PlayerListItem holding only the player's Name, in name order.
        List<PlayerListItem> recordsList = new ArrayList<PlayerListItem>();

        // Query for items
        String sql = "";
        // All columns are selected, but only Name is read below.
        sql += "SELECT * FROM tblPlayer";
        // Both patterns are bound as parameters, so quotes in the search text are not treated as
        // SQL. A player matches if either NameClean or Name contains the term.
        sql += " WHERE NameClean LIKE ? or Name LIKE ? ";
        sql += " ORDER BY Name ASC";

        // The loop never throws on its own, so the steps after it run in order: close the cursor,
        // end the transaction, close the database.
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        // Example: "mess" becomes "%mess%", and LIKE in SQLite ignores case for ASCII letters. An
        // empty term gives "%%", which matches every player with a non-NULL name.
        Cursor cursor = db.rawQuery(sql, new String[] { "%" + searchTerm + "%", "%" + searchTerm + "%" });

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                // A duplicate name shows up once per matching row, because no DISTINCT is applied.
                String objectName = cursor.getString(cursor.getColumnIndex("Name"));
                PlayerListItem myObject = new PlayerListItem(objectName);

                // add to list
                recordsList.add(myObject);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Committing the transaction changes no data, since it wraps only a read.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        // return the list of records
        return recordsList;
    }


    // Search Player
    public List<Player> searchPlayerResources(String join, String where)
    {
        // Runs a filtered player search and loads each hit fully, including attributes, specials,
        // traits and prices. join and where are caller-built SQL fragments pasted into the query.
        // The result holds at most 300 players, highest RATING first.
        SQLiteDatabase db = this.getReadableDatabase();

        // Stays empty, or is cleared in the catch block, when the query fails.
        List<Player> players = new ArrayList<>();
        // Declared outside the try block so the finally block can close it even when rawQuery was
        // never reached.
        Cursor cursor = null;

        try
        {


            // One transaction covers the main query and all the per-player reads, so they see the
            // same database state.
            db.beginTransaction();

            // Query for league, club and nation
            String sql = "";
            // Aliases turn the language-suffixed columns into fixed labels (Position,
            // PositionFull, Foot, NationBez, ClubBez, LigaBez), so the mapping below does not
            // depend on LANGUAGE. RATING is the player's value for attribute 0.
            sql += "SELECT DISTINCT  tblPlayer.*,tblPlayer.Position" + LANGUAGE + " AS Position,PositionFull" + LANGUAGE + " AS PositionFull, Foot" + LANGUAGE + " AS Foot  ,tblNation.Bez" + LANGUAGE + " NationBez,tblVerein.Bez" + LANGUAGE + " ClubBez,tblLiga.Bez" + LANGUAGE + " LigaBez, [r].value AS RATING ";
            sql += " FROM tblPlayer ";

            sql += " inner join tblLiga ";
            sql += " on tblPlayer.LeagueId = tblLiga.Id ";

            sql += " inner join tblVerein ";
            sql += "  on tblPlayer.ClubId = tblVerein.Id ";

            sql += "  inner join tblNation ";
            sql += " on tblPlayer.NationId = tblNation.Id ";

            // An inner join that requires an attribute-0 row. Players without one are not returned
            // at all.
            sql += "  inner join tblPlayerAttribute  AS [r] ";
            sql += "    on tblPlayer.Id = [r].PlayerId  ";
            sql += "  and [r].AttributeId = 0  ";

            sql += "  ";

            // Joins every attribute row of the player under the alias [0], and below adds the
            // matching attribute name under [0a]. This lets the caller's where fragment filter on
            // any attribute. DISTINCT then collapses the extra rows, because no [0] columns are
            // selected.
            sql += "  	 inner join tblPlayerAttribute  AS [0] ";
            sql += "   on tblPlayer.Id = [0].PlayerId  ";

            sql += "  ";

            // The aliases [0] and [0a] are fixed names that the caller's join and where fragments
            // may refer to.
            sql += "  inner join tblAttributes [0a] ";

            sql += "   on [0].AttributeId = [0a].AttributeId ";



            // Added as given, so it must begin with a space or keyword and use valid SQL. An empty
            // string adds nothing.
            sql += join;

            // Fragments of five characters or fewer, such as an empty string, are treated as "no
            // filter" and add no WHERE clause.
            if (where.length() > 5)
                sql += " WHERE " + where;

            // Sort
            sql += " ORDER BY RATING DESC LIMIT 300";

            // Nothing is bound here, because any values are already written into the fragments.
            cursor = db.rawQuery(sql, null);

            // Player hinzufügen
            if (cursor.moveToFirst())
            {
                do
                {
                    Player player;
                    player = new Player();
                    // The columns come from tblPlayer.* together with the aliased columns. "Id"
                    // resolves to tblPlayer's Id because the joined tables' columns are not
                    // selected with *.
                    player.Id = cursor.getInt(cursor.getColumnIndex("Id"));
                    player.BaseID = cursor.getInt(cursor.getColumnIndex("BaseId"));

                    player.Name = cursor.getString(cursor.getColumnIndex("Name"));
                    player.firstName = cursor.getString(cursor.getColumnIndex("FirstName"));
                    player.lastName = cursor.getString(cursor.getColumnIndex("LastName"));
                    player.LeagueId = cursor.getInt(cursor.getColumnIndex("LeagueId"));
                    player.ClubId = cursor.getInt(cursor.getColumnIndex("ClubId"));
                    player.NationId = cursor.getInt(cursor.getColumnIndex("NationId"));
                    player.Height = cursor.getInt(cursor.getColumnIndex("Height"));
                    player.Weight = cursor.getInt(cursor.getColumnIndex("Weight"));
                    player.ColorBez = cursor.getString(cursor.getColumnIndex("Color"));
                    // Color is derived from the stored color text by the Player's own mapping, so
                    // it must be set after ColorBez.
                    player.Color = player.getPlayerColor(player.ColorBez);


                    // A birthdate that does not parse leaves Birthdate unset. The player is still
                    // added.
                    String bdate = cursor.getString(cursor.getColumnIndex("Birthdate"));
                    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    try
                    {
                        // A NULL Birthdate column would reach parse as null, which raises an
                        // unchecked exception. The catch below handles that by clearing the whole
                        // result.
                        player.Birthdate = dbDateFormat.parse(bdate);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    player.WeakFoot = cursor.getInt(cursor.getColumnIndex("WeakFoot"));
                    player.WrOff = cursor.getInt(cursor.getColumnIndex("WrOff"));
                    player.WrDef = cursor.getInt(cursor.getColumnIndex("WrDef"));
                    player.Skill = cursor.getInt(cursor.getColumnIndex("Skill"));

                    player.ZonePosition = cursor.getString(cursor.getColumnIndex("PositionFull"));

                    player.PreferredFoot = cursor.getString(cursor.getColumnIndex("Foot"));
                    player.PreferredPosition = cursor.getString(cursor.getColumnIndex("Position"));

                    player.NationBez = cursor.getString(cursor.getColumnIndex("NationBez"));
                    player.ClubBez = cursor.getString(cursor.getColumnIndex("ClubBez"));
                    player.LigaBez = cursor.getString(cursor.getColumnIndex("LigaBez"));

                    // Any non-zero value counts as a goalkeeper. updateGoalKeeper writes 1.
                    int tmpIsGK  = cursor.getInt(cursor.getColumnIndex("isGK"));
                    if (tmpIsGK == 0)
                    {
                        player.isGK = false;
                    }else{
                        player.isGK =  true;
                    }

                    // Attribute
                    player.Attributes = readPlayerAttribute(player.Id, db);

                    // Specials
                    player.Specials = readPlayerSpecials(player.Id, db);

                    // Traits
                    player.Properties = readPlayerTraits(player.Id, db);


                    // Price
                    player.Price = readPlayerPrice(player.Id, db);

                    // Add Player to List
                    players.add(player);

                } while (cursor.moveToNext());
            }

            // Placed after the loop, so the transaction is marked successful only when every
            // player and all their detail rows were read.
            db.setTransactionSuccessful();


        } catch (Exception ex)
        {
            // A failed search lists no players rather than a part of them
            Log.i("searchPlayerResources", ex.toString());
            // A failure partway through does not leave the players read before it in the result.
            players.clear();
        } finally
        {
            // The cursor is null here only if the query itself was never run.
            if (cursor != null)
            {
                cursor.close();
            }
            // Runs whether or not an exception occurred, so the transaction never stays open past
            // this call.
            db.endTransaction();
            db.close();
        }


        // Return Player List
        return players;
    }


    // Search Player over EaId
    public List<Player> searchPlayerOverEaId(String name){
        // Collects every player sharing a BaseId with any player whose Name contains the given
        // text, sorted by name, at most 300 players. Each one is loaded with attributes, specials,
        // traits and prices.
        List<Player> players = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        // Started before the try block, so the finally block always has a transaction to end.
        db.beginTransaction();
        try{
            // Query
            String sql = "";
            // The same aliased column list as searchPlayerResources, but without RATING or the
            // attribute joins, so players lacking attribute rows are still found.
            sql += "SELECT DISTINCT  tblPlayer.*,tblPlayer.Position" + LANGUAGE + " AS Position,PositionFull" + LANGUAGE + " AS PositionFull, Foot" + LANGUAGE + " AS Foot  ,tblNation.Bez" + LANGUAGE + " NationBez,tblVerein.Bez" + LANGUAGE + " ClubBez,tblLiga.Bez" + LANGUAGE + " LigaBez ";
            sql += " FROM tblPlayer ";

            sql += " inner join tblLiga ";
            sql += " on tblPlayer.LeagueId = tblLiga.Id ";

            sql += " inner join tblVerein ";
            sql += "  on tblPlayer.ClubId = tblVerein.Id ";

            sql += "  inner join tblNation ";
            sql += " on tblPlayer.NationId = tblNation.Id ";


            // The subquery collects the BaseIds of the players whose names match. The outer query
            // then returns every player with one of those BaseIds, including rows whose own Name
            // does not match.
            sql += " WHERE BaseId IN (SELECT BaseId FROM tblPlayer WHERE Name like ?)";

            // Sort
            sql += " ORDER BY Name ASC LIMIT 300 ";

            // The single pattern is bound as a parameter. For example, "ron" becomes "%ron%".
            cursor = db.rawQuery(sql, new String[] { "%" + name + "%" });

            // Player hinzufügen
            if (cursor.moveToFirst())
            {
                do
                {
                    Player player;
                    player = new Player();
                    player.Id = cursor.getInt(cursor.getColumnIndex("Id"));
                    player.BaseID = cursor.getInt(cursor.getColumnIndex("BaseId"));

                    player.Name = cursor.getString(cursor.getColumnIndex("Name"));
                    player.firstName = cursor.getString(cursor.getColumnIndex("FirstName"));
                    player.lastName = cursor.getString(cursor.getColumnIndex("LastName"));
                    player.LeagueId = cursor.getInt(cursor.getColumnIndex("LeagueId"));
                    player.ClubId = cursor.getInt(cursor.getColumnIndex("ClubId"));
                    player.NationId = cursor.getInt(cursor.getColumnIndex("NationId"));
                    player.Height = cursor.getInt(cursor.getColumnIndex("Height"));
                    player.Weight = cursor.getInt(cursor.getColumnIndex("Weight"));
                    player.ColorBez = cursor.getString(cursor.getColumnIndex("Color"));
                    player.Color = player.getPlayerColor(player.ColorBez);


                    String bdate = cursor.getString(cursor.getColumnIndex("Birthdate"));
                    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    try
                    {
                        player.Birthdate = dbDateFormat.parse(bdate);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    player.WeakFoot = cursor.getInt(cursor.getColumnIndex("WeakFoot"));
                    player.WrOff = cursor.getInt(cursor.getColumnIndex("WrOff"));
                    player.WrDef = cursor.getInt(cursor.getColumnIndex("WrDef"));
                    player.Skill = cursor.getInt(cursor.getColumnIndex("Skill"));

                    // The goalkeeper flag is read the same way as in the other readers: 0 means
                    // false, anything else true.
                    int tmpIsGK  = cursor.getInt(cursor.getColumnIndex("isGK"));
                    if (tmpIsGK == 0)
                    {
                        player.isGK = false;
                    }else{
                        player.isGK =  true;
                    }

                    player.ZonePosition = cursor.getString(cursor.getColumnIndex("PositionFull"));

                    player.PreferredFoot = cursor.getString(cursor.getColumnIndex("Foot"));
                    player.PreferredPosition = cursor.getString(cursor.getColumnIndex("Position"));

                    player.NationBez = cursor.getString(cursor.getColumnIndex("NationBez"));
                    player.ClubBez = cursor.getString(cursor.getColumnIndex("ClubBez"));
                    player.LigaBez = cursor.getString(cursor.getColumnIndex("LigaBez"));


                    // Attribute
                    player.Attributes = readPlayerAttribute(player.Id, db);

                    // Specials
                    player.Specials = readPlayerSpecials(player.Id, db);

                    // Traits
                    player.Properties = readPlayerTraits(player.Id, db);


                    // Price
                    player.Price = readPlayerPrice(player.Id, db);

                    //Add Player
                    players.add(player);

                } while (cursor.moveToNext());
            }
            // Reached only when every row, with its details, loaded without an exception.
            db.setTransactionSuccessful();


        }catch (Exception e)
        {
            // A failed read gives no players rather than a part of them
            Log.i("searchPlayerOverEaId", e.toString());
            // A failure partway through gives an empty result, never the players read before it.
            players.clear();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            db.endTransaction();
            db.close();
        }

        return players;
    }


    // Lade die Desire Spieler
    public List<Player> loadDisirePlayers(){
        // Lists every player that has a row in tblPlayerDesire, fully loaded and ordered by name.
        // The database is closed before returning.
        List<Player> players = new ArrayList<>();

        String sql = "";
        // The same aliased columns as the other player queries, which getPlayerFromCursor relies
        // on for its column lookups.
        sql += "SELECT DISTINCT  tblPlayer.*,tblPlayer.Position" + LANGUAGE + " AS Position,PositionFull" + LANGUAGE + " AS PositionFull, Foot" + LANGUAGE + " AS Foot  ,tblNation.Bez" + LANGUAGE + " NationBez,tblVerein.Bez" + LANGUAGE + " ClubBez,tblLiga.Bez" + LANGUAGE + " LigaBez ";
        // The query starts from the desire table, so only players with a desire row are returned.
        // DISTINCT collapses repeated desire rows for the same player.
        sql += " FROM tblPlayerDesire ";

        // Inner joins drop desire entries whose player, league, club or nation is missing.
        sql += " inner join tblPlayer ";
        sql += " on tblPlayer.Id = tblPlayerDesire.PlayerId ";

        sql += " inner join tblLiga ";
        sql += " on tblPlayer.LeagueId = tblLiga.Id ";

        sql += " inner join tblVerein ";
        sql += "  on tblPlayer.ClubId = tblVerein.Id ";

        sql += "  inner join tblNation ";
        sql += " on tblPlayer.NationId = tblNation.Id ";



        // Sort
        sql += " ORDER BY Name ASC";

        // The same handle is passed into getPlayerFromCursor, so the detail reads share this
        // transaction and connection.
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, null);

        // Player hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                // Each call runs four more queries for the current row while the outer cursor is
                // still open.
                players.add(getPlayerFromCursor(cursor, db));

            } while (cursor.moveToNext());
        }

        // No try block here: an exception in the loop skips these calls and goes to the caller.
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        // return the list of records
        return players;
    }


    // Search Player over PlayerId
    public List<Player> searchPlayerOverPlayerId(String ids){
        // Loads the players whose tblPlayer.Id is in ids, a comma-separated list such as
        // "12,15,40". The text is placed unchanged inside IN ( ), so it must be a non-empty,
        // well-formed list. getTeamPlayers builds it that way.
        List<Player> players = new ArrayList<>();

        // Query
        String sql = "";
        // The same aliased column list as the other player queries.
        sql += "SELECT DISTINCT  tblPlayer.*,tblPlayer.Position" + LANGUAGE + " AS Position,PositionFull" + LANGUAGE + " AS PositionFull, Foot" + LANGUAGE + " AS Foot  ,tblNation.Bez" + LANGUAGE + " NationBez,tblVerein.Bez" + LANGUAGE + " ClubBez,tblLiga.Bez" + LANGUAGE + " LigaBez ";
        sql += " FROM tblPlayer ";

        sql += " inner join tblLiga ";
        sql += " on tblPlayer.LeagueId = tblLiga.Id ";

        sql += " inner join tblVerein ";
        sql += "  on tblPlayer.ClubId = tblVerein.Id ";

        sql += "  inner join tblNation ";
        sql += " on tblPlayer.NationId = tblNation.Id ";

        // IDs
        sql += " WHERE tblPlayer.Id IN (" + ids + ")";

        // Sort
        sql += " ORDER BY Name ASC";

        // The database is opened after the SQL is built and closed only after the whole loop has
        // run.
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        // Nothing is bound, because the ids are already written into the text.
        Cursor cursor = db.rawQuery(sql, null);

        // Player hinzufügen
        if (cursor.moveToFirst())
        {
            do
            {
                Player player;
                player = new Player();
                // The same field mapping as getPlayerFromCursor, written out in place.
                player.Id = cursor.getInt(cursor.getColumnIndex("Id"));
                player.BaseID = cursor.getInt(cursor.getColumnIndex("BaseId"));

                player.Name = cursor.getString(cursor.getColumnIndex("Name"));
                player.firstName = cursor.getString(cursor.getColumnIndex("FirstName"));
                player.lastName = cursor.getString(cursor.getColumnIndex("LastName"));
                player.LeagueId = cursor.getInt(cursor.getColumnIndex("LeagueId"));
                player.ClubId = cursor.getInt(cursor.getColumnIndex("ClubId"));
                player.NationId = cursor.getInt(cursor.getColumnIndex("NationId"));
                player.Height = cursor.getInt(cursor.getColumnIndex("Height"));
                player.Weight = cursor.getInt(cursor.getColumnIndex("Weight"));
                player.ColorBez = cursor.getString(cursor.getColumnIndex("Color"));
                player.Color = player.getPlayerColor(player.ColorBez);


                String bdate = cursor.getString(cursor.getColumnIndex("Birthdate"));
                SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                try
                {
                    player.Birthdate = dbDateFormat.parse(bdate);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }

                player.WeakFoot = cursor.getInt(cursor.getColumnIndex("WeakFoot"));
                player.WrOff = cursor.getInt(cursor.getColumnIndex("WrOff"));
                player.WrDef = cursor.getInt(cursor.getColumnIndex("WrDef"));
                player.Skill = cursor.getInt(cursor.getColumnIndex("Skill"));

                int tmpIsGK  = cursor.getInt(cursor.getColumnIndex("isGK"));
                if (tmpIsGK == 0)
                {
                    player.isGK = false;
                }else{
                    player.isGK =  true;
                }

                player.ZonePosition = cursor.getString(cursor.getColumnIndex("PositionFull"));

                player.PreferredFoot = cursor.getString(cursor.getColumnIndex("Foot"));
                player.PreferredPosition = cursor.getString(cursor.getColumnIndex("Position"));

                player.NationBez = cursor.getString(cursor.getColumnIndex("NationBez"));
                player.ClubBez = cursor.getString(cursor.getColumnIndex("ClubBez"));
                player.LigaBez = cursor.getString(cursor.getColumnIndex("LigaBez"));


                // Attribute
                player.Attributes = readPlayerAttribute(player.Id, db);

                // Specials
                player.Specials = readPlayerSpecials(player.Id, db);

                // Traits
                player.Properties = readPlayerTraits(player.Id, db);


                // Price
                player.Price = readPlayerPrice(player.Id, db);

                // Add Player to list
                players.add(player);

            } while (cursor.moveToNext());
        }

        // No try block here: an exception in the loop leaves the transaction open and reaches the
        // caller.
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        // return the list of records
        return players;
    }


    // Get Player from Cursor
    private Player getPlayerFromCursor(Cursor cursor, SQLiteDatabase db)
    {
        // Maps the cursor's current row into a Player and loads its details with four queries on
        // db. The cursor must come from a query with the aliased Position, PositionFull, Foot,
        // NationBez, ClubBez and LigaBez columns, and db must stay open throughout.
        Player player;
        player = new Player();
        // getColumnIndex returns -1 for a missing label, and getInt on -1 fails. That is why the
        // cursor must carry every label used here.
        player.Id = cursor.getInt(cursor.getColumnIndex("Id"));
        player.BaseID = cursor.getInt(cursor.getColumnIndex("BaseId"));

        player.Name = cursor.getString(cursor.getColumnIndex("Name"));
        player.firstName = cursor.getString(cursor.getColumnIndex("FirstName"));
        player.lastName = cursor.getString(cursor.getColumnIndex("LastName"));
        player.LeagueId = cursor.getInt(cursor.getColumnIndex("LeagueId"));
        player.ClubId = cursor.getInt(cursor.getColumnIndex("ClubId"));
        player.NationId = cursor.getInt(cursor.getColumnIndex("NationId"));
        player.Height = cursor.getInt(cursor.getColumnIndex("Height"));
        player.Weight = cursor.getInt(cursor.getColumnIndex("Weight"));
        player.ColorBez = cursor.getString(cursor.getColumnIndex("Color"));
        // Runs after ColorBez is set, because the color is derived from that text.
        player.Color = player.getPlayerColor(player.ColorBez);


        // The stored birthdate must be in yyyy-MM-dd form. Otherwise Birthdate stays unset.
        String bdate = cursor.getString(cursor.getColumnIndex("Birthdate"));
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            // A well-formed date such as "1987-06-24" parses to midnight of that day in the
            // device's default time zone.
            player.Birthdate = dbDateFormat.parse(bdate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        player.WeakFoot = cursor.getInt(cursor.getColumnIndex("WeakFoot"));
        player.WrOff = cursor.getInt(cursor.getColumnIndex("WrOff"));
        player.WrDef = cursor.getInt(cursor.getColumnIndex("WrDef"));
        player.Skill = cursor.getInt(cursor.getColumnIndex("Skill"));

        // 0 maps to false and any other value to true. updateGoalKeeper writes 1 for goalkeepers.
        int tmpIsGK  = cursor.getInt(cursor.getColumnIndex("isGK"));
        if (tmpIsGK == 0)
        {
            player.isGK = false;
        }else{
            player.isGK =  true;
        }

        player.ZonePosition = cursor.getString(cursor.getColumnIndex("PositionFull"));

        player.PreferredFoot = cursor.getString(cursor.getColumnIndex("Foot"));
        player.PreferredPosition = cursor.getString(cursor.getColumnIndex("Position"));

        player.NationBez = cursor.getString(cursor.getColumnIndex("NationBez"));
        player.ClubBez = cursor.getString(cursor.getColumnIndex("ClubBez"));
        player.LigaBez = cursor.getString(cursor.getColumnIndex("LigaBez"));


        // Attribute
        player.Attributes = readPlayerAttribute(player.Id, db);

        // Specials
        player.Specials = readPlayerSpecials(player.Id, db);

        // Traits
        player.Properties = readPlayerTraits(player.Id, db);


        // Price
        player.Price = readPlayerPrice(player.Id, db);


        // The outer cursor keeps its position. Moving to the next row is left to the caller's
        // loop.
        return player;
    }

    // Read Autocomplete TextView
    public List<String> readAutoCompleteItems(String TABLE)
    {
        // Returns the language-specific Bez column of every row in the named table, sorted by that
        // column. The table must have BezEng and BezGer columns, for example league, club or
        // nation tables.
        List<String> recordsList = new ArrayList<String>();

        // Query for items
        String sql = "";
        // The table name is joined into the SQL text as given. Identifiers cannot be bound as
        // parameters.
        sql += "SELECT * FROM " + TABLE;
        // Sorting uses the same suffixed column that is read, so the items come out in
        // alphabetical order for the current language.
        sql += " ORDER BY Bez" + LANGUAGE + " ASC";

        // Opened outside the try block so the finally block can close it.
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();

        try
        {
            // If the query or the loop throws, the exception is swallowed and the rows collected
            // so far are returned.
            Cursor cursor = db.rawQuery(sql, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst())
            {
                do
                {
                    // A NULL Bez value is added as null.
                    String objectName = cursor.getString(cursor.getColumnIndex("Bez" + LANGUAGE));

                    // add to list
                    recordsList.add(objectName);
                } while (cursor.moveToNext());
            }

            cursor.close();

            // Both calls sit inside the try block, so they run only when the whole read succeeded.
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e)
        {

        } finally
        {
            // Closed on every path, including after a swallowed exception.
            db.close();
        }
        // return the list of records
        return recordsList;
    }


    // Namen der Teams auslesen.
    public List<String> readTeamNamen()
    {
        // Returns every team name in the current language, in the order given by the ORDER BY
        // clause below.
        List<String> recordsList = new ArrayList<>();

        // Query for items
        String sql = "";
        // Only the name column is selected, so teams are identified by name alone in the result.
        sql += "SELECT Bez" + LANGUAGE + " FROM tblTeamBez ";
        // Sorts first by a leading part of the name, then by TeamId, so teams whose names share
        // that leading part appear in id order.
        sql += " ORDER BY  substr(Bez" + LANGUAGE + ",0,14) , TeamId ASC"; // Sortieren 1-9, A-Z

        SQLiteDatabase db = this.getReadableDatabase();

        // No try block here: a query error goes to the caller without closing the database.
        Cursor cursor = db.rawQuery(sql, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                String objectName = cursor.getString(cursor.getColumnIndex("Bez" + LANGUAGE));

                // add to list
                recordsList.add(objectName);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return the list of records
        return recordsList;
    }


    /**
     * Looks up one team's name in the current language by id. Returns an empty string when no team
     * has that id.
     */
    public String getTeamBez(int teamId)
    {
        // Query
        String name = "";
        String sql = "";
        sql += "SELECT Bez" + LANGUAGE + " FROM tblTeamBez ";
        // The integer id is written into the text directly.
        sql += " WHERE TeamId = " + String.valueOf(teamId);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, null);

        // first row only
        if (cursor.moveToFirst())
        {
            // Only the first row is used if several rows share the id. A NULL name yields null
            // rather than the empty default.
            name = cursor.getString(cursor.getColumnIndex("Bez" + LANGUAGE));
        }

        cursor.close();

        db.close();
        // The database is already closed at this point. The result is a plain string.
        return name;
    }


    /**
     * Finds a team by its name in the current language and loads its players. The player ids are
     * first gathered into a comma-separated string, then passed to searchPlayerOverPlayerId.
     */
    public List<Player> getTeamPlayers(String bez)
    {
        // Grows as "id," for each row. For example, ids 12 and 15 give "12,15,".
        String liste = "";

        // Query
        String sql = "";
        // The join maps the name to TeamId. Every team whose name matches contributes its players.
        sql += "SELECT [PlayerId] FROM [tblTeamsSpieler] INNER JOIN [tblTeamBez] ";
        sql += " ON [tblTeamsSpieler].TeamID = [tblTeamBez].TeamId ";
        // The name is bound as a parameter, so quotes in team names are handled.
        sql += " WHERE [tblTeamBez].Bez" + LANGUAGE+ " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf on a String returns it unchanged, except that a null bez becomes the text
        // "null".
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bez) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                // The id is read as text because it is only concatenated into the list.
                String objectName = cursor.getString(cursor.getColumnIndex("PlayerId"));

                // add to list
                liste += objectName + ",";
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // Search Players over ID
        if (liste.length() <= 1)
        {
            // An empty string means no players were found, and this case returns before
            // searchPlayerOverPlayerId would receive an empty IN list.
            return new ArrayList<>();
        }else{
            // The trailing comma is removed, so "12,15," becomes "12,15". The database was closed
            // above, and the search opens its own.
            return searchPlayerOverPlayerId(liste.substring(0, liste.length() - 1));
        }
    }


    /**
     * The same as the name-based overload, but selects the team directly by TeamId with no join to
     * tblTeamBez.
     */
    public List<Player> getTeamPlayers(int teamID)
    {
        // Collects ids in the same "id," form, so an empty team leaves it empty.
        String liste = "";

        // Query
        String sql = "";
        sql += "SELECT [PlayerId] FROM [tblTeamsSpieler]  ";
        // The integer id is written into the text directly.
        sql += " WHERE [tblTeamsSpieler].teamid  = " + String.valueOf(teamID);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                // Each PlayerId is appended as text followed by a comma.
                String objectName = cursor.getString(cursor.getColumnIndex("PlayerId"));

                // add to list
                liste += objectName + ",";
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // IDs die gesucht werden
        if (liste.length() <= 1)
        {
            return new ArrayList<>();
        }else{
            // Removes the last comma before handing the list to the IN clause. For example, "7,"
            // becomes "7".
            return searchPlayerOverPlayerId(liste.substring(0, liste.length() - 1));
        }
    }


    // Id des letzten Teams
    public int getMaxTeamID()
    {
        // Kept as text so a NULL maximum can be told apart from a real value.
        String id = "";
        // Query
        String sql = "";
        // The maximum is labeled TeamId so the lookup below finds it by that name. ifnull counts
        // NULL ids as 0, so they never win over a real id.
        sql += "SELECT max(ifnull([TeamId],0)) TeamId FROM [TblTeamBez]  ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // first row only
        if (cursor.moveToFirst())
        {
            // For example, a highest TeamId of 7 comes back as "7" and is parsed to 7.
            id = cursor.getString(cursor.getColumnIndex("TeamId"));
        }
        cursor.close();
        db.close();

        // With no teams the maximum is NULL, which means no team: 0
        return id == null ? 0 : Integer.parseInt(id);
    }


    // Player to List
    public void insertPlayerToDesire(int playerId, int MaxPriceDesire, int MinPriceRangeDesire, int MaxPriceRangeDesire)
    {
        // getReadableDatabase returns the writable connection whenever storage allows, which is
        // what lets the insert below run.
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            // The statement text comes from TblPlayerDesire. Any failure is swallowed, so the
            // caller learns nothing about whether the row was added.
            db.execSQL(TblPlayerDesire.insertInto(playerId, MaxPriceDesire, MinPriceRangeDesire, MaxPriceRangeDesire));
        } catch (Exception ex)
        {

        } finally
        {
            db.close();
        }
    }


    // Delete Player with playerid
    public void deletePlayerToDesire(int playerId)
    {
        // The same connection handling as insertPlayerToDesire, because this method also writes.
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            // The DELETE text comes from TblPlayerDesire. Errors are swallowed and the database is
            // closed in every case.
            db.execSQL(TblPlayerDesire.delete(playerId));
        } catch (Exception ex)
        {

        } finally
        {
            // Closed even after a failed delete, matching the other single-statement methods.
            db.close();
        }
    }
}
