package hr.fer.zemris.projekt.database.sqliteimpl;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;

import hr.fer.zemris.projekt.database.Database;
import hr.fer.zemris.projekt.database.DatabaseChangeListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Klasa koja predstavlja implementaciju sučelja <code>Database</code> za bazu
 * podataka u obliku jedne datoteke na disku.
 */
public class DatabaseSQLiteImpl implements Database {

	/**
	 * Lista primatelja obavijesti o promjenama stanja baze podataka.
	 */
	private List<DatabaseChangeListener> databaseChangeListeners = new LinkedList<DatabaseChangeListener>();

	/**
	 * Pohranjena matrica podatke o zalihama skinutih s baze zbog brzine.
	 */
	private Object[][] stockDataCache;

	/**
	 * Pohranjena matrica podatke o tipovima zaliha skinutih s baze zbog
	 * brzine.
	 */
	private Object[][] stockTypeDataCache;

	/**
	 * Konekcija s bazom podataka.
	 */
	private SQLiteConnection db = new SQLiteConnection(new File("./database"));

	/**
	 * Definira novu instancu klase <code>DatabaseSQLiteImpl</code>.
	 */
	public DatabaseSQLiteImpl() {
		// The file "./database" is resolved against the working directory. No tables are created
		// here, so they must already exist (see DatabaseReset).
		try {
			this.db = db.open();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// A null cache means the data has not been loaded yet. The getters then read the table on
		// their next call.
		this.stockDataCache = null;
		this.stockTypeDataCache = null;
	}

	@Override
	public void addDatabaseChangeListener(DatabaseChangeListener listener) {
		this.databaseChangeListeners.add(listener);
	}

	@Override
	public void removeDatabaseChangeListener(DatabaseChangeListener listener) {
		this.databaseChangeListeners.remove(listener);
	}

	@Override
	public void fireDatabaseChanged() {
		// Listeners run synchronously on the calling thread, in the order they were added.
		for (DatabaseChangeListener listener : this.databaseChangeListeners) {
			listener.databaseChanged();
		}
	}

	@Override
	public Object[][] getStockData() {
		// Podaci su već dohvaćeni, vraća se spremljena tablica
		if (this.stockDataCache != null) {
			return this.stockDataCache;

			// U suprotnom se podaci skidaju s baze
		} else {
			try {
				// The row count sizes the array before the rows are read, so both queries must
				// read the same table.
				SQLiteStatement st = db.prepare("SELECT COUNT(*) FROM sirovine");
				st.step();
				int brojRedova = st.columnInt(0);
				st.dispose();

				// Skidaju se svi podaci, složeni u matricu objekata
				this.stockDataCache = new Object[brojRedova][3];
				st = db.prepare("SELECT * FROM sirovine");
				int i = 0;
				while (st.step()) {
					this.stockDataCache[i][0] = st.columnInt(0);
					this.stockDataCache[i][1] = st.columnInt(1);
					// The index i is advanced only on the last column, after all three cells of
					// the row are set.
					this.stockDataCache[i++][2] = st.columnString(2);
				}
				st.dispose();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		// If the first query fails, the cache stays null and null is returned. The next call tries
		// again.
		return this.stockDataCache;
	}

	@Override
	public Object[] getStockTypes() {
		// Names are taken from column 0 of the type rows, so they keep the order of
		// getStockTypeData.
		Object[][] stockTypeData = this.getStockTypeData();
		if (stockTypeData != null) {
			Object[] stockTypes = new Object[stockTypeData.length];
			for (int i = 0; i < stockTypeData.length; i++) {
				stockTypes[i] = stockTypeData[i][0];
			}
			return stockTypes;
		}
		return null;
	}

	@Override
	public Object[][] getStockTypeData() {
		// Podaci su već dohvaćeni, vraća se spremljena tablica
		if (this.stockTypeDataCache != null) {
			return this.stockTypeDataCache;

			// U suprotnom se podaci skidaju s baze
		} else {
			try {
				SQLiteStatement st = db.prepare("SELECT COUNT(*) FROM tipovi");
				st.step();
				int brojRedova = st.columnInt(0);
				st.dispose();

				// Skidaju se svi podaci, složeni u matricu objekata
				this.stockTypeDataCache = new Object[brojRedova][4];
				st = db.prepare("SELECT * FROM tipovi");
				int i = 0;
				while (st.step()) {
					this.stockTypeDataCache[i][0] = st.columnString(0);
					this.stockTypeDataCache[i][1] = st.columnInt(1);
					this.stockTypeDataCache[i][2] = st.columnString(2);
					this.stockTypeDataCache[i++][3] = st.columnString(3);
				}
				st.dispose();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		return this.stockTypeDataCache;
	}

	@Override
	public void insertStock(int duljina, int kolicina, String tip) {
		// Beskonačnu količinu spremamo kao najveću Java vrijednost
		if (kolicina == -1) {
			// An unlimited amount is stored as Integer.MAX_VALUE. removeStock checks for this
			// value and never lowers it.
			kolicina = Integer.MAX_VALUE;
		}

		try {
			SQLiteStatement st = db.prepare("INSERT INTO sirovine VALUES (?, ?, ?)");
			st.bind(1, duljina).bind(2, kolicina).bind(3, tip);
			st.step();
			st.dispose();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// The cache is cleared even when the insert failed, so the next read reflects the actual
		// table.
		this.stockDataCache = null;
		this.fireDatabaseChanged();
	}

	@Override
	public void removeStock(int duljina, int kolicina, String tip) {
		try {
			int kolicinaVecUBazi;

			// Dohvatimo trenutnu količinu u bazi
			SQLiteStatement st = db.prepare("SELECT kolicina FROM sirovine WHERE duljina=? AND tip=?");
			st.bind(1, duljina).bind(2, tip);
			st.step();
			// For example, 10 stored minus 4 removed gives 6, and the row is updated. 10 stored
			// minus 10 or more removed gives 0 or less, and the row is deleted.
			kolicinaVecUBazi = st.columnInt(0) - kolicina;

			// Ako je prazan podatak, brišemo cijeli redak iz baze...
			if (kolicinaVecUBazi <= 0) {
				st.dispose();
				st = db.prepare("DELETE FROM sirovine WHERE duljina=? AND tip=?");
				st.bind(1, duljina).bind(2, tip);

				// ...u suprotnom samo unosimo nove vrijednosti
			} else {
				// Neograničena količina ostaje neograničena
				if (st.columnInt(0) == Integer.MAX_VALUE) {
					kolicinaVecUBazi = st.columnInt(0);
				}
				st.dispose();
				st = db.prepare("UPDATE sirovine SET kolicina=? WHERE duljina=? AND tip=?");
				st.bind(1, kolicinaVecUBazi).bind(2, duljina).bind(3, tip);
			}
			st.step();
			st.dispose();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		this.stockDataCache = null;
		this.fireDatabaseChanged();
	}

	@Override
	public void insertStockType(String naziv, int sirina, String materijal, String boja) {
		try {
			SQLiteStatement st = db
					.prepare("INSERT INTO tipovi VALUES (?, ?, ?, ?)");
			st.bind(1, naziv).bind(2, sirina).bind(3, materijal).bind(4, boja);
			st.step();
			st.dispose();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		this.stockTypeDataCache = null;
		this.fireDatabaseChanged();
	}

	@Override
	public void removeStockType(String naziv) {
		try {
			SQLiteStatement st = db.prepare("DELETE FROM tipovi WHERE naziv=?");
			st.bind(1, naziv);
			st.step();
			st.dispose();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// Stock rows that use this type stay in sirovine. Only the type cache is cleared.
		this.stockTypeDataCache = null;
		this.fireDatabaseChanged();
	}

	@Override
	public void resetDatabase() {
		// The statement is declared outside the try so the last prepared statement can be disposed
		// after it.
		SQLiteStatement st = null;
		try {
			st = db.prepare("DELETE FROM sirovine");
			st.step();
			st.dispose();
			st = db.prepare("DELETE FROM tipovi");
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (st != null) {
			st.dispose();
		}
		this.stockDataCache = null;
		this.stockTypeDataCache = null;
		this.fireDatabaseChanged();
	}
}
