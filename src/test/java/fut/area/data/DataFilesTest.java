/*
 * Tests the data-file readers directly, without the activity: the news JSON parser, the zip
 * unpacker and the CSV reader. Inputs are built in memory or in a TemporaryFolder, which JUnit
 * deletes after each test. The CSV test reads into an in-memory SQLite database whose table comes
 * from TblLiga's definition.
 */
package fut.area.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fut.area.tables.TblLiga;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void newsParserRejectsAnItemMissingAKey() throws Exception {
		// The item is left unclosed so each case can close it differently: once with a Dtm key
		// added, which parses, and once without, which must throw JSONException.
		String item = "{\"ID\":\"1\",\"Language\":\"Eng\",\"Titel\":\"T\",\"Message\":\"M\",\"Link\":\"iply://1\",\"ImageUrl\":\"null\",\"ImageTitel\":\"null\",\"ImageLink\":\"null\"";
		assertEquals("2026-12-15", new NewsParser().parse(stream("[" + item + ",\"Dtm\":\"2026-12-15\"}]")).get(0).dtm);
		try {
			new NewsParser().parse(stream("[" + item + "}]"));
			fail("an item without Dtm was read");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void unzipSkipsAnEntryThatClimbsOutOfItsFolder() throws Exception {
		File zip = folder.newFile("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Both entries get the same CSV header. The second name's ".." would place it in the
			// target's parent, which is the temporary root.
			for (String name : new String[] {"tblliga.csv", "../outside.csv"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write("Id;BezEng;BezGer\n".getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		File target = new File(folder.getRoot(), "update");
		Zip.unzip(zip.getPath(), target.getPath());
		assertTrue(new File(target, "tblliga.csv").exists());
		// Only the inner entry may be written; nothing may appear next to the target folder.
		assertFalse(new File(folder.getRoot(), "outside.csv").exists());
	}

	@Test
	public void unzipReportsAMissingOrTruncatedArchive() throws Exception {
		String target = new File(folder.getRoot(), "update").getPath();
		File whole = folder.newFile("whole.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(whole))) {
			out.putNextEntry(new ZipEntry("tblliga.csv"));
			// The 4096 zero bytes make the archive longer than the 50 bytes kept below, so the
			// copy is cut off before the archive ends.
			out.write(new byte[4096]);
			out.closeEntry();
		}
		File truncated = folder.newFile("truncated.zip");
		Files.write(truncated.toPath(), Arrays.copyOf(Files.readAllBytes(whole.toPath()), 50));
		// A missing file and a truncated one must both raise IOException instead of returning
		// normally.
		for (File zip : new File[] {new File(folder.getRoot(), "missing.zip"), truncated}) {
			try {
				Zip.unzip(zip.getPath(), target);
				fail(zip.getName() + " was unpacked");
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void csvReaderReportsABadRowKeepsTrailingEmptyFieldsAndReadsCp1252() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(new TblLiga().createTable());
		File csv = folder.newFile("tblliga.csv");
		// Row 2 lacks its BezGer field, and row 4 ends with an empty field after the last
		// semicolon.
		Files.write(csv.toPath(), "Id;BezEng;BezGer\n1;North;Nord\n2;South\n3;East;Ost\n4;West;\n".getBytes(StandardCharsets.UTF_8));
		// The call still returns true even though the file contains the short row.
		assertTrue(new CsvReader(RuntimeEnvironment.getApplication()).readIntoDbFromFile(csv.getPath(), "tblliga", db));
		Cursor cursor = db.rawQuery("SELECT BezGer FROM tblLiga ORDER BY Id", null);
		// Three rows remain, ids 1, 3 and 4, because row 2 is not stored. Position 1 is id 3, and
		// the last row keeps its trailing empty field as "".
		assertEquals(3, cursor.getCount());
		cursor.moveToPosition(1);
		assertEquals("Ost", cursor.getString(0));
		cursor.moveToLast();
		assertEquals("", cursor.getString(0));
		cursor.close();
		db.close();

		// In Cp1252, é is a single byte that is not valid UTF-8 on its own. Reading it back
		// unchanged therefore shows that the reader decodes Cp1252.
		byte[] resource = "Id;Name;Club\n1;Jos\u00e9;\n".getBytes("Cp1252");
		// The wrapper hands out Resources whose openRawResource returns those bytes for any id, so
		// readFromFile(0) reads them without a real raw resource.
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				Resources base = super.getResources();
				return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(resource);
					}
				};
			}
		};
		ContentValues row = new CsvReader(context).readFromFile(0).get(0);
		assertEquals("Jos\u00e9", row.getAsString("Name"));
		// The Club field after the final semicolon comes back as an empty string.
		assertEquals("", row.getAsString("Club"));
	}

	private static ByteArrayInputStream stream(String text) {
		// Hands the text to the parser as a stream of its UTF-8 bytes.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
