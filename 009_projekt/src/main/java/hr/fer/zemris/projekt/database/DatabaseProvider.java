package hr.fer.zemris.projekt.database;

import hr.fer.zemris.projekt.database.sqliteimpl.DatabaseSQLiteImpl;

/**
 * Klasa koja daje globalni pristup jednoj instanci baze podataka.
 */
public final class DatabaseProvider {

	/**
	 * Instanca baze podataka.
	 */
	private static final Database database = new DatabaseSQLiteImpl();

	/**
	 * Vrati instancu baze podataka.
	 * 
	 * @return instanca baze podataka
	 */
	public static Database getDatabase() {
		// Every call returns the same instance, so all windows share its listeners and caches.
		return database;
	}
}
