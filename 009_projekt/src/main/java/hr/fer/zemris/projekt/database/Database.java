package hr.fer.zemris.projekt.database;

/**
 * Sučelje koje opisuje klasu koja se spaja na bazu podataka
 * i pruža mogućnosti dohvata podataka o zalihama i tipovima zaliha,
 * dodavanja i brisanja zaliha i tipova zaliha.
 * Klasa koja implementira ovo sučelje također generira i obavještava
 * preplatnike o događajima koji se dogode u klasi.
 */
public interface Database {

	/**
	 * Obavijesti preplatnike o promjeni stanja baze podataka.
	 */
	void fireDatabaseChanged();

	/**
	 * Dodaj listenera promjena baze podataka.
	 * 
	 * @param listener
	 *            listener promjena baze podataka
	 */
	void addDatabaseChangeListener(DatabaseChangeListener listener);

	/**
	 * Ukloni listenera promjena baze podataka.
	 * 
	 * @param listener
	 *            listener promjena baze podataka
	 */
	void removeDatabaseChangeListener(DatabaseChangeListener listener);

	/**
	 * Dohvati podatke o zalihama u bazi podataka.
	 * 
	 * @return matrica objekata kojoj je ovakva organizacija elemenata:
	 * 
	 * <pre>
	 * [[duljina1, kolicina1, tip1], [duljina2, kolicina2, tip2], ...]
	 * </pre>
	 * 
	 * @see #insertStock(int, int, String)
	 */
	Object[][] getStockData();

	/**
	 * Dohvati popis svih tipova zaliha.
	 * 
	 * @return polje objekata u kojem je svaki objekt naziv tipa
	 */
	Object[] getStockTypes();

	/**
	 * Dohvati podatke o tipovima zaliha u bazi podataka.
	 * 
	 * @return matrica objekata koja ima ovakvu organizaciju:
	 * 
	 * <pre>
	 * [[naziv1, sirina1, materijal1, boja1], [naziv2, sirina2, ...], ...]
	 * </pre>
	 * 
	 * @see #insertStockType(String, int, String, String)
	 */
	Object[][] getStockTypeData();

	/**
	 * Dodaj zalihu u bazu podataka.
	 * 
	 * @param duljina
	 *            duljina zalihe
	 * @param kolicina
	 *            količina zalihe ili <code>-1</code> za neograničenu količinu
	 * @param tip
	 *            naziv tipa zalihe
	 */
	void insertStock(int duljina, int kolicina, String tip);

	/**
	 * Makni zalihu iz baze podataka.
	 * 
	 * @param duljina
	 *            duljina zalihe
	 * @param kolicina
	 *            količina zalihe koja se uklanja
	 * @param tip
	 *            naziv tipa zalihe
	 */
	void removeStock(int duljina, int kolicina, String tip);

	/**
	 * Dodaj tip zalihe u bazu podataka.
	 * 
	 * @param naziv
	 *            naziv tipa zalihe
	 * @param sirina
	 *            širina tipa zalihe
	 * @param materijal
	 *            materijal tipa zalihe
	 * @param boja
	 *            boja tipa zalihe
	 */
	void insertStockType(String naziv, int sirina, String materijal, String boja);

	/**
	 * Makni tip zalihe iz baze podataka.
	 * 
	 * @param naziv
	 *            naziv tipa zalihe
	 */
	void removeStockType(String naziv);

	/**
	 * Izbriši sve podatke o zalihama i tipovima zaliha iz baze podataka.
	 */
	void resetDatabase();
}
