import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rješenje algoritma. Sastoji se od grupa, cijene i broja grupa koje su otpad.
 *
 */
public class Kromosom implements Comparable<Kromosom>{

	/**
	 * Grupe koja predstavljaju rjesenje
	 */
	private ArrayList<Grupa> solution;
	/**
	 * Cijena rjesenja izracunata iz ostataka grupa i broja grupa koje su otpad
	 */
	private double cost;
	/**
	 * Broj grupa koje otpadaju
	 */
	private int numberOfWasted;
	/**
	 * Koliko vrijedi
	 */
	private double fitness;
		
	/**
	 * Kontruktor
	 */
	public Kromosom()
	{
		solution = new ArrayList<Grupa>();
		numberOfWasted = 0;
		cost = 0;
	}
	
	/**
	 * Računa cost rješenja: zbroj ostataka i udjela otpadnih grupa podijeljen brojem grupa
	 */
	public void calculateCost()
	{
		// Cost = (sum of remainders + wasted/groups) / groups. Call it once, after all groups are
		// added. For example, remainders 100 and 50 with one wasted group give (150 + 0.5) / 2 =
		// 75.25.
		cost = (cost + ((double)numberOfWasted)/solution.size()) / solution.size();
	}
	
	/**
	 * Dodaj grupu u rješenje
	 * @param grupa
	 * 			Grupa koja se dodaje u rješenje
	 * @param wasted
	 * 			Je li grupa otpad
	 */
	public void addGroup(Grupa grupa, boolean wasted)
	{
		solution.add(grupa);
		// Until calculateCost runs, cost holds only the raw sum of remainders.
		cost += grupa.getRemainder();
		if(wasted)
			numberOfWasted++;
	}
	
	/**
	 * Postavljamo koliko je jedinka dobra
	 * @param fittnes
	 * 			mjera dobrote jedinke
	 */
	public void setFitness(double fittnes)
	{
		fitness = fittnes;
	}
	
	/**
	 * @return fitness - mjera dobrote jedinke
	 */
	public double getFitness()
	{
		return fitness;
	}
	
	/**
	 * @return numberOfGroups - broj grupa u rjesenju
	 */
	public int getNumberOfGroups()
	{
		return solution.size();
	}
	
	/**
	 * @return rjesenje - sortirano rješenje
	 */
	public Grupa[] getSolution()
	{
		// This sorts a new array by remainder; the order of the internal list is unchanged.
		Grupa[] vrati = solution.toArray(new Grupa[0]);
		Arrays.sort(vrati);
		return vrati;
	}
	
	/**
	 * @return cost - cijena rješenja
	 */
	public double getCost()
	{
		return cost;
	}
	
	/**
	 * Usporedba s drugom jedinkom
	 *
	 *@return -1 ako je cijena manja od druge jedinke, 1 ako je veća, 0 ako su jednake
	 */
	@Override
	public int compareTo(Kromosom jedinka) {
		// Lower cost sorts first.
		if(cost<jedinka.getCost())
			return -1;
		if(cost>jedinka.getCost())
			return 1;
		return 0;
	}

}
