/*
 * Runs the DatabaseReset program in a separate JVM, with the working directory set to a test
 * folder, and then reopens that folder's database file with sqlite4java to count rows. One test
 * starts from a copy of the project database with one stock type and one stock row added, and
 * expects both tables to be empty afterwards yet still accept inserts. The other test starts with
 * no file and expects both tables to exist and be empty. Both depend on the projekt.dir and
 * sqlite4java.library.path system properties.
 */
package hr.fer.zemris.projekt.database.sqliteimpl;

import static org.junit.Assert.assertEquals;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteStatement;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class DatabaseResetTest {

	private static int broj(SQLiteConnection db, String tablica) throws Exception {
		// Counts the rows with COUNT(*). The statement is disposed before returning so that the
		// connection can be disposed afterwards.
		SQLiteStatement st = db.prepare("SELECT COUNT(*) FROM " + tablica);
		st.step();
		int n = st.columnInt(0);
		st.dispose();
		return n;
	}

	@Test
	public void mainBriseZaliheUIsporucenojBazi() throws Exception {
		File mapa = new File("reset");
		mapa.mkdirs();
		File baza = new File(mapa, "database");
		// REPLACE_EXISTING lets a rerun overwrite the copy left behind by an earlier run.
		Files.copy(Paths.get(System.getProperty("projekt.dir"), "database"), baza.toPath(), StandardCopyOption.REPLACE_EXISTING);
		SQLiteConnection db = new SQLiteConnection(baza).open();
		db.exec("INSERT INTO tipovi VALUES ('Cijev', 20, 'Celik', 'Siva')");
		db.exec("INSERT INTO sirovine VALUES (6000, 3, 'Cijev')");
		// The connection is closed before the child process starts, so this JVM does not hold the
		// file while the child resets it.
		db.dispose();

		pokreni(mapa);

		db = new SQLiteConnection(baza).open();
		assertEquals(0, broj(db, "tipovi"));
		assertEquals(0, broj(db, "sirovine"));
		// A successful insert after the reset shows the table still exists, not only that it was
		// emptied.
		db.exec("INSERT INTO sirovine VALUES (6000, 3, 'Cijev')");
		assertEquals(1, broj(db, "sirovine"));
		db.dispose();
	}

	@Test
	public void mainStvaraTabliceUNovojBazi() throws Exception {
		File mapa = new File("nova");
		mapa.mkdirs();
		File baza = new File(mapa, "database");
		// Deleting any leftover file forces a start with no database, so the tables must be
		// created by the run itself.
		baza.delete();
		pokreni(mapa);

		SQLiteConnection db = new SQLiteConnection(baza).open();
		assertEquals(0, broj(db, "tipovi"));
		assertEquals(0, broj(db, "sirovine"));
		db.dispose();
	}

	private static void pokreni(File mapa) throws Exception {
		String lib = System.getProperty("sqlite4java.library.path");
		// The classpath is the classes folder beside the library folder plus every jar in the
		// library folder. The ':' separator is the Unix form. directory(mapa) makes the child work
		// in the test folder, whose database file the assertions then open.
		Process p = new ProcessBuilder("java", "-cp", new File(lib).getParent() + "/classes:" + lib + "/*",
				DatabaseReset.class.getName()).directory(mapa).inheritIO().start();
		// waitFor blocks until the child ends, and its exit code must be 0.
		assertEquals(0, p.waitFor());
	}
}
