package hr.fer.zemris.projekt.database.sqliteimpl;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;

import java.io.File;

/**
 * Klasa koja samo briše postojeće tablice svih podataka i pravi nove.
 */
public class DatabaseReset {

	/**
	 * Glavna metoda izvođenja programa.
	 * 
	 * @param args
	 *            argumenti komandne linije kojih nema pa metoda funkcionira
	 *            neovisno od argumenata
	 * @throws SQLiteException
	 *             iznimka koja se dohvati prilikom problema s bazom podataka
	 */
	public static void main(String[] args) throws SQLiteException {
		SQLiteConnection db = new SQLiteConnection(new File("./database"));
		db = db.open();
		// The old tables are dropped before they are recreated, so every stored type and stock row
		// is lost. A new, empty database file has no tables yet, so a failed drop is skipped.
		SQLiteStatement st;
		try {
			st = db.prepare("DROP TABLE tipovi");
			st.step();
		} catch (SQLiteException e) {
		}
		try {
			st = db.prepare("DROP TABLE sirovine");
			st.step();
		} catch (SQLiteException e) {
		}
		st = db.prepare("CREATE TABLE tipovi (naziv varchar(20),sirina int,materijal varchar(50),boja varchar(20),PRIMARY KEY (naziv))");
		st.step();
		// The key on (duljina, tip) allows one row per length and type, so removeStock's lookup
		// matches at most one row.
		st = db.prepare("CREATE TABLE sirovine (duljina int,kolicina int,tip varchar(20),PRIMARY KEY (duljina, tip))");
		st.step();
		st.dispose();
		db.dispose();
	}
}
