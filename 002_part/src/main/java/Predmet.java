/**
 * Pravokutni predmet koji se slaže na materijal
 *
 */

public class Predmet {

	/**
	 * Identifikator vrste predmeta
	 */
	private int ID;
	/**
	 * Širina predmeta
	 */
	private int sirina;
	/**
	 * Visina predmeta
	 */
	private int visina;

	/**
	 * Konstruktor predmeta
	 * @param ID
	 * 				Identifikator vrste predmeta
	 * @param sirina
	 * 				Širina predmeta
	 * @param visina
	 * 				Visina predmeta
	 */
	public Predmet(int ID, int sirina, int visina)
	{	
		this.ID = ID;
		this.sirina = sirina;
		this.visina = visina;
	}
	
	/**
	 * @return ID predmeta
	 */
	public int getID()
	{
		return ID;
	}
	
	/**
	 * @return sirina predmeta
	 */
	public int getSirina()
	{
		return sirina;
	}
	
	/**
	 * @return visina predmeta
	 */
	public int getVisina()
	{
		return visina;
	}
	
	/**
	 * Rotiranje predmeta
	 */
	public void rotiraj()
	{
		// This swaps in place, so calling it twice restores the original. Callers make a new
		// Predmet per placement, so the stored template is not rotated.
		int temp = this.visina;
		this.visina = this.sirina;
		this.sirina = temp;
	}
	
	/**
	 * @return ispis predmeta kao "sirina x visina"
	 */
	public String toString()
	{
		return sirina + "x" + visina;
	}
}
