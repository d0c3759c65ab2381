import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Rješenje problema. Kromosom=Rješenje
 *
 */
public class HKromosom implements Comparable<HKromosom> {
	private ArrayList<HGrupa> solution;
	/**
	 * Holds the sum of remainder/stockLength over all groups until calculateCost normalises it.
	 */
	private double cost;
	private int numberOfNewStock;
	private int numberOfWasted;
	private double fitness;

	/**
	 * Konstruktor razreda. Postavlja troška na 0, ostalo se postavi u default
	 * vrijednosti.
	 */
	public HKromosom() {
		solution = new ArrayList<HGrupa>();
		numberOfNewStock = 0;
		numberOfWasted = 0;
		cost = 0;
	}

	/**
	 * Izračunava cost funkciju kromosoma
	 */
	public void calculateCost() {
		// Example: 4 groups whose ratios sum to 0.2, with one wasted, give (0.2 + 1/4) / 4 =
		// 0.1125. Every call divides the current value again, so it belongs after the last
		// addGroup. An empty solution gives NaN.
		cost = (cost + (double) numberOfWasted / solution.size()) / solution.size();
	}

	/**
	 * Dodavanje nove grupe u kromosom
	 * 
	 * @param grupa
	 *            Grupa koju želimo dodati u kromosom
	 * @param newStock
	 *            Da li je nova sirovina
	 * @param wasted
	 *            Da li je u otpad
	 */
	public void addGroup(HGrupa grupa, boolean newStock, boolean wasted) {
		solution.add(grupa);
		// The remainder is cast so that the ratio is not truncated to 0.
		cost += (double) grupa.getRemainder() / grupa.getStockLength();
		if (newStock)
			numberOfNewStock++;
		if (wasted)
			numberOfWasted++;
	}

	/**
	 * Uklanjanje grupe iz rješenja
	 * 
	 * @param grupa
	 *            Grupa koju želimo ukloniti iz rješenja
	 * @param newStock
	 *            Da li je nova sirovina
	 * @param wasted
	 *            Da li je u otpad
	 */
	public void removeGroup(HGrupa grupa, boolean newStock, boolean wasted) {
		// Needs the same flags that were passed to the matching addGroup, otherwise the counters
		// drift.
		cost -= (double) grupa.getRemainder() / grupa.getStockLength();
		if (newStock)
			numberOfNewStock--;
		if (wasted)
			numberOfWasted--;
		// Removes the first element equal to grupa.
		solution.remove(grupa);
	}

	/**
	 * Setter za postavljanje fitnes za selekciju
	 * 
	 * @param fittnes
	 *            Vrijednost fitnesa
	 */
	public void setFitness(double fittnes) {
		this.fitness = fittnes;
	}

	/**
	 * Getter za dohvat fitnesa
	 * 
	 * @return Vraća vrijednost fitnesa kromosoma
	 */
	public double getFitness() {
		return fitness;
	}

	/**
	 * Getter za dohvat broja novih sirovina potrebnih za ovaj kromanom
	 * 
	 * @return Vraća broj i komada sirovina koje želimo kupiti u novo
	 */
	public int getNumberOfNewStock() {
		return numberOfNewStock;
	}

	/**
	 * Getter za dohvat broja grupa u kromosomu
	 * 
	 * @return Vraća broj i grupa u kromosomu
	 */
	public int getNumberOfGroups() {
		return solution.size();
	}

	/**
	 * Getter za dohvat rješenja
	 * 
	 * @return Vraća polje grupa od kojih je rješenje napravljeno, WARNING:
	 *         polje nije sortirano već je onakako kako di je u populaciji
	 */
	public HGrupa[] getSolution() {
		// The array is new but holds the same HGrupa objects, so changing a group changes this
		// chromosome.
		return solution.toArray(new HGrupa[0]);
	}

	/**
	 * Getter za dohvat sortoranog rješenja
	 * 
	 * @return Vraća polje grupa od kojih je rješenje napravljeno, sortirano
	 *         uzlazno
	 */
	public HGrupa[] getSortedSolution() {
		HGrupa[] vrati = solution.toArray(new HGrupa[0]);
		Arrays.sort(vrati);
		return vrati;
	}

	/**
	 * Getter za cost funkciju kromosoma
	 * 
	 * @return Vraća trošak kromosoma
	 */
	public double getCost() {
		return cost;
	}

	/**
	 * Implementacija interfacea comparable za sortiranje kromosoma
	 */
	public int compareTo(HKromosom jedinka) {
		// Lower cost sorts first.
		if (cost < jedinka.getCost())
			return -1;
		if (cost > jedinka.getCost())
			return 1;
		return 0;
	}

	public String toString() {
		HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
		for (HGrupa i : solution) {
			// Prints every group to standard error as a side effect. The returned string only
			// counts how often each piece length occurs.
			System.err.print("(");
			for (Integer j : i.getGroup()) {
				if (temp.containsKey(j))
					temp.put(j, temp.get(j) + 1);
				else
					temp.put(j, 1);
				System.err.print(j + " ");
			}
			System.err.print(") ");

		}
		return temp.toString();
	}

	public void smanjiWasted() {
		// Only the counter changes; cost is left as it is.
		numberOfWasted--;
	}
}
