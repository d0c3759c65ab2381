import java.util.ArrayList;

/**
 * Polica na kojoj se predmeti slažu s lijeva na desno
 */
public class Polica {

	/**
	 * Predmeti koji se nalaze na polici
	 */
	private ArrayList<Predmet> predmeti;
	/**
	 * Visina police
	 */
	private int visina;
	/**
	 * Zauzeta sirina police
	 */
	private int zauzetaSirina;
	
	/**
	 * Konstruktor
	 * @param visina
	 * 			Visina police
	 */
	public Polica(int visina)
	{
		// Shelf height is fixed at creation; items added later must be no taller.
		this.visina = visina;
		predmeti = new ArrayList<Predmet>();
		zauzetaSirina = 0;
	}
	
	/**
	 * Slaganje novog predmeta na policu i povećanje zauzete sirine
	 * @param predmet
	 * 			Predmet koji se stavlja na policu
	 */
	public void add(Predmet predmet)
	{
		// No width or height check is made here; Grupa.addItem checks before calling.
		predmeti.add(predmet);
		zauzetaSirina += predmet.getSirina();
	}
	
	
	/**
	 * @return predmeti - predmeti koji se nalaze na polici
	 */
	public ArrayList<Predmet> getPredmeti()
	{
		return predmeti;
	}
	
	
	/**
	 * @return visina - visina police
	 */
	public int getVisina()
	{
		return visina;
	}
	
	
	/**
	 * @return zauzetaSirina - zauzeta sirina police
	 */
	public int getZauzetaSirina()
	{
		return zauzetaSirina;
	}
}
