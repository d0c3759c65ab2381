package hr.fer.zemris.projekt.database;

import java.util.EventListener;

/**
 * Sučelje koje opisuje metodu koja se pokreće kada se dogodi promjena
 * u bazi podataka. Korisna za ažuriranje sadržaja korisničkog sučelja.
 */
public interface DatabaseChangeListener extends EventListener {

	/**
	 * Pokreće se kada se dogodi promjena u bazi podataka.
	 */
	void databaseChanged();
}
