/*
 * Solves a cutting-stock problem with a grouping genetic algorithm, where each chromosome is a
 * list of groups and each group is one stock bar with the item lengths cut from it. The
 * constructor reads the problem file, then the GA parameters, then builds a random population;
 * main calls novaGeneracija repeatedly and finally ispis. Each generation keeps the lowest-cost
 * chromosomes and fills the rest in pairs, either by crossover or by mutation. Both operators copy
 * groups from parents, try a pair-for-one item swap to shrink large remainders, then place the
 * still-missing items randomly as generiranjePopulacije does. Every operator works on clones of
 * stock and items, so those maps keep the original counts for the whole run.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Hibridni grupirani genetski algoritam za problem rezanja materijala
 * 
 */
public class HybridGroupingGA {

	/**
	 * Saw cut width, subtracted from the remaining bar length after every piece placed.
	 */
	private int debljinaReza;
	/**
	 * A group whose remainder is at most this value is counted as not wasted.
	 */
	private int maxOstatak;
	/**
	 * Item length to number of pieces required.
	 */
	private HashMap<Integer, Integer> items;
	/**
	 * Stock length to number of bars available; a count of -1 marks a length that is never used up
	 * and whose groups are flagged as new stock.
	 */
	private HashMap<Integer, Integer> stock;
	private ParametriGA parametri;
	private Populacija populacija;
	/**
	 * Total pieces over all item lines, which every construction loop counts down to zero.
	 */
	private int numberOfItems;
	private Random random;
	/**
	 * Run time limit in seconds; main multiplies it by 1000 to compare with milliseconds.
	 */
	private int maxVrijeme;

	/**
	 * Konstruktor razreda koji inicijalizira razred i generira inicijalnu
	 * populaciju
	 * 
	 * @param ulaz
	 *            File u kojem su opisani podaci o problemu
	 * @param parametri
	 *            File u kojem su podešeni parametri genetskog algoritma
	 * @param time
	 *            Vremensko vrijeme od 1970. godine u milisekundama
	 */
	public HybridGroupingGA(File ulaz, File parametri, long time) {
		// Any read failure ends the process, so the population below is only built once both the
		// problem data and the parameters are loaded, which it needs for the population size.
		try {
			items = new HashMap<Integer, Integer>();
			stock = new HashMap<Integer, Integer>();
			// Seeding with the start time gives a different run each time, while the same seed
			// repeats a run exactly.
			random = new Random(time);
			this.unos(ulaz);
			this.parametri = new ParametriGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		populacija = new Populacija(this.generiranjePopulacije());
	}

	/**
	 * Metoda za unos podataka koja čita i unosi podatke u lokalne strukture
	 * 
	 * @param ulaz
	 *            File koji treba čitati i iz kojeg čitamo podatke
	 * @throws IOException
	 *             Baca iznimku ako je došlo do greške kod čitanja filea
	 */
	private void unos(File ulaz) throws IOException {
		// Expected format: the first line holds time limit, cut width and maximum remainder,
		// separated by tabs; then "length\tcount" stock lines up to a line starting with '-'; then
		// "length\tcount" item lines up to end of file.
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();

		// Podaci o trajanju programa, debljini reza i maksimalnom ostatku
		String[] temp = red.split("\t");
		maxVrijeme = Integer.parseInt(temp[0]);
		debljinaReza = Integer.parseInt(temp[1]);
		maxOstatak = Integer.parseInt(temp[2]);

		red = citac.readLine();
		// Podaci o sirovinama
		while (red.charAt(0) != '-') {
			temp = red.split("\t");
			stock.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			red = citac.readLine();
		}

		numberOfItems = 0;
		red = citac.readLine();
		// Podaci o predmetima
		while (red != null) {
			temp = red.split("\t");
			items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			// Example: item lines "500\t3" and "300\t2" give numberOfItems 5.
			numberOfItems += Integer.valueOf(temp[1]);
			red = citac.readLine();
		}
		citac.close();
	}

	/**
	 * Metoda za generiranje početne populacije
	 * 
	 * @return Početna populacija za genetski algoritam
	 */
	private ArrayList<HKromosom> generiranjePopulacije() {
		// Each individual is built independently by random filling: pick a random available stock
		// length, then keep adding random item lengths that still fit until none fits or every
		// item is placed.
		ArrayList<HKromosom> rjesenja = new ArrayList<HKromosom>();
		for (int i = 0; i < parametri.getVelicinaPopulacije(); i++) {
			HKromosom jedinka = new HKromosom();
			int itemsLeft = numberOfItems;
			Integer[] duljineMaterijala = stock.keySet().toArray(new Integer[0]);
			// Per-individual copies, so the bars and pieces used by one individual do not reduce
			// the counts for the next.
			HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) stock.clone();
			HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) items.clone();
			while (itemsLeft != 0) {
				boolean newStock = false;
				boolean wasted = true;
				int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
				int remainder = stockLength;
				// A -1 length is flagged as new stock and never decremented; a last bar removes
				// the length and rebuilds the choice array so it cannot be drawn again; otherwise
				// one bar is taken.
				if (materijal.get(stockLength) == -1) {
					newStock = true;
				} else if (materijal.get(remainder) == 1) {
					materijal.remove(remainder);
					duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
				} else {
					materijal.put(stockLength, materijal.get(stockLength) - 1);
				}
				ArrayList<Integer> grupa = new ArrayList<Integer>();
				while (remainder > 0) {
					// Only item lengths not longer than the current remainder are candidates.
					ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
					for (Integer j : predmeti.keySet())
						if (j <= remainder)
							duljinePredmeta.add(j);
					if (duljinePredmeta.size() == 0)
						break;
					int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
					grupa.add(duljina);
					if (predmeti.get(duljina) == 1)
						predmeti.remove(duljina);
					else
						predmeti.put(duljina, predmeti.get(duljina) - 1);
					itemsLeft--;
					// Trace with bar 1000 and cut 5: piece 400 leaves 595, piece 300 leaves 290,
					// piece 290 gives -5, clamped to 0, which ends the inner loop.
					remainder = remainder - duljina - debljinaReza;
					if (remainder < 0)
						remainder = 0;
					// Stops filling as soon as the last piece is placed, even if the bar has room
					// left.
					if (itemsLeft == 0)
						break;
				}
				// When nothing fit, the bar is given back: its count goes up again, or it is
				// re-added with count 1 if it had been removed, while a -1 length is left as is;
				// no group is recorded.
				if (grupa.size() == 0) {
					if (materijal.containsKey(stockLength)) {
						if (materijal.get(stockLength) != -1)
							materijal.put(stockLength, materijal.get(stockLength) + 1);
					} else {
						materijal.put(stockLength, 1);
					}
					continue;
				}
				if (remainder <= maxOstatak)
					wasted = false;
				jedinka.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
			}
			// Called once after all groups are added. Cost then becomes (sum of remainder/stock
			// ratios + wasted/groups) / groups; for example 4 groups with ratios summing 0.2 and 1
			// wasted give (0.2 + 0.25) / 4 = 0.1125.
			jedinka.calculateCost();
			rjesenja.add(jedinka);
		}
		return rjesenja;
	}

	/**
	 * Metoda pripremi i izvede selekciju, križanje i mutaciju te postavi novu
	 * dobivenu populaciju
	 */
	public void novaGeneracija() {
		// Izračunaj broj elita
		long brojStarih = Math.round(parametri.getVelicinaPopulacije() * parametri.getElitizam());
		// The non-elite slots are filled two at a time, so their number is made even; population
		// 50 with elitism 0.1 gives 5 elites, 45 is odd, so 6 elites and 22 pairs.
		if ((parametri.getVelicinaPopulacije() - brojStarih) % 2 == 1)
			brojStarih++;

		// Selektiraj elite
		HKromosom[] sortiranaPopulacija = populacija.getSortedPopulation();
		ArrayList<HKromosom> novaGeneracija = new ArrayList<HKromosom>();
		for (int i = 0; i < brojStarih; i++)
			novaGeneracija.add(sortiranaPopulacija[i]);

		// Izvedi križanje i mutaciju
		for (int i = 0; i < (parametri.getVelicinaPopulacije() - brojStarih) / 2; i++) {
			HKromosom prviRoditelj = populacija.selektiraj();
			HKromosom drugiRoditelj = populacija.selektiraj();
			// HKromosom does not override equals, so this compares identity and redraws until a
			// different object is picked.
			while (prviRoditelj.equals(drugiRoditelj))
				drugiRoditelj = populacija.selektiraj();
			// Crossover is done both ways, giving two children with the parents' roles swapped.
			if (random.nextDouble() <= parametri.getVjerojatnostKrizanja()) {
				novaGeneracija.add(krizanje(prviRoditelj, drugiRoditelj));
				novaGeneracija.add(krizanje(drugiRoditelj, prviRoditelj));
			} else {
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}
		}

		// Postavi novu populaciju
		populacija.setPopulacija(novaGeneracija);
	}

	/**
	 * Metoda koja izvodi križanje između dva roditelja. Koristi se
	 * grupno križanje kako bi se zadržala struktura grupa. Izvodi se cut and
	 * fill križanje
	 * 
	 * @param prviRoditelj
	 *            Prvi roditelj iz kojeg se gene uzimaju
	 * @param drugiRoditelj
	 *            Drugi roditelj koji se nadopunjuje
	 * @return Novo dijete kromosom
	 */
	private HKromosom krizanje(HKromosom prviRoditelj, HKromosom drugiRoditelj) {
		// Builds a child from 40% of the first parent's groups, then every second-parent group
		// whose pieces and bar are still available, then the swap step, then random filling of the
		// rest.
		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) stock.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		// 60/40 uzmi odavde i napuni od drugog
		HKromosom dijete = new HKromosom();

		// dodavanje grupa prvog roditelja u dijete
		int indexGrupe = 0;

		// Example: 12 groups give 4.8, truncated to 4; a parent with fewer than 3 groups
		// contributes no group.
		int segment = (int) (prviRoditelj.getNumberOfGroups() * 0.4);
		HGrupa[] roditelj = prviRoditelj.getSortedSolution();
		for (int i = 0; i < segment; i++) {
			boolean newStock = false;
			boolean wasted = true;
			HGrupa grupa = roditelj[i];
			// Vadim materijal koji se koristi za grupu
			if (materijal.get(grupa.getStockLength()) == -1)
				newStock = true;
			else if (materijal.get(grupa.getStockLength()) == 1)
				materijal.remove(grupa.getStockLength());
			else
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength()) - 1);
			// Vadim predmete iz grupe
			for (Integer j : grupa.getGroup()) {
				itemsLeft--;
				if (predmeti.get(j) == 1)
					predmeti.remove(j);
				else
					predmeti.put(j, predmeti.get(j) - 1);
			}
			if (grupa.getRemainder() <= maxOstatak)
				wasted = false;
			// The item list is cloned so that the later swap step, which edits child groups in
			// place, leaves the parent's groups unchanged.
			dijete.addGroup(new HGrupa((ArrayList<Integer>) grupa.getGroup().clone(), grupa.getStockLength(),
					grupa.getRemainder()), newStock, wasted);
		}
		roditelj = drugiRoditelj.getSortedSolution();
		for (int i = 0; i < roditelj.length; i++) {
			boolean newStock = false;
			boolean wasted = true;
			HGrupa grupa = roditelj[i];
			// Dohvat svih predmeta iz grupe i broj u grupi
			HashMap<Integer, Integer> groupItems = new HashMap<Integer, Integer>();
			for (Integer j : grupa.getGroup()) {
				if (groupItems.containsKey(j))
					groupItems.put(j, groupItems.get(j) + 1);
				else
					groupItems.put(j, 1);
			}
			// Pogledaj stane li u prazne podatke
			boolean fits = true;
			// The group is taken only if every length it uses is still needed at least as often,
			// so the child never holds more pieces of a length than required.
			for (Integer j : groupItems.keySet())
				if (predmeti.get(j) == null || groupItems.get(j) > predmeti.get(j)) {
					fits = false;
					break;
				}
			if (!fits)
				continue;
			// Pogledaj ima li materijala
			if (!materijal.containsKey(grupa.getStockLength()))
				continue;
			// Vadim materijal koji se koristi za grupu
			if (materijal.get(grupa.getStockLength()) == -1)
				newStock = true;
			else if (materijal.get(grupa.getStockLength()) == 1)
				materijal.remove(grupa.getStockLength());
			else
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength()) - 1);
			// Vadim predmete iz grupe
			for (Integer j : grupa.getGroup()) {
				itemsLeft--;
				if (predmeti.get(j) == 1)
					predmeti.remove(j);
				else
					predmeti.put(j, predmeti.get(j) - 1);
			}
			if (grupa.getRemainder() <= maxOstatak)
				wasted = false;
			dijete.addGroup(new HGrupa((ArrayList<Integer>) grupa.getGroup().clone(), grupa.getStockLength(),
					grupa.getRemainder()), newStock, wasted);
		}

		// For each group with remainder at least maxOstatak, look for two item lengths j and k in
		// it and an unplaced length l that replaces both and still fits: l > j+k+cut and
		// l-(j+k+cut) < remainder+cut. Example: j=200, k=150, cut 5, remainder 100 give zbroj 355,
		// so any l from 356 to 459, such as 400.
		for (HGrupa tekucaGrupa : dijete.getSolution()) {
			boolean mijenjaj = false;
			Integer prviItem = 0, drugiItem = 0;
			int duljinaPredmeta = 0;
			for (Integer j : tekucaGrupa.getGroup()) {
				if (mijenjaj || tekucaGrupa.getRemainder() < maxOstatak)
					break;
				for (Integer k : tekucaGrupa.getGroup()) {
					if (mijenjaj)
						break;
					// Comparison is by length value, so two pieces of the same length are never
					// swapped together.
					if (j.equals(k))
						continue;
					int zbroj = j + k + debljinaReza;
					// All keys are scanned without stopping, so for a given pair the last matching
					// length in map order is the one used.
					for (Integer l : predmeti.keySet()) {
						if (l > zbroj && l - zbroj < tekucaGrupa.getRemainder() + debljinaReza) {
							prviItem = j;
							drugiItem = k;
							duljinaPredmeta = l;
							mijenjaj = true;
						}
					}
				}
			}
			if (mijenjaj) {
				boolean newStock = false;
				// Uses the original stock map because the bar's entry in materijal may already
				// have been removed.
				if (stock.get(tekucaGrupa.getStockLength()) == -1)
					newStock = true;
				boolean wasted = false;
				if (tekucaGrupa.getRemainder() > maxOstatak)
					wasted = true;
				// The group is removed before it is changed so that its cost ratio is subtracted
				// using the old remainder, and added again afterwards with the new one.
				dijete.removeGroup(tekucaGrupa, newStock, wasted);
				tekucaGrupa.removeFromGroup(prviItem, debljinaReza);
				tekucaGrupa.removeFromGroup(drugiItem, debljinaReza);
				tekucaGrupa.addToGroup(duljinaPredmeta, debljinaReza);
				if (tekucaGrupa.getRemainder() <= maxOstatak)
					wasted = false;
				dijete.addGroup(tekucaGrupa, newStock, wasted);
				// l is now placed and j and k go back to the pool, so one piece fewer is placed:
				// itemsLeft rises by one.
				if (predmeti.get(duljinaPredmeta) == 1)
					predmeti.remove(duljinaPredmeta);
				else
					predmeti.put(duljinaPredmeta, predmeti.get(duljinaPredmeta) - 1);
				if (predmeti.containsKey(prviItem))
					predmeti.put(prviItem, predmeti.get(prviItem) + 1);
				else
					predmeti.put(prviItem, 1);
				if (predmeti.containsKey(drugiItem))
					predmeti.put(drugiItem, predmeti.get(drugiItem) + 1);
				else
					predmeti.put(drugiItem, 1);
				itemsLeft++;
			}
		}

		// Dopunjavanje kromosoma
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while (itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
			int remainder = stockLength;
			if (materijal.get(stockLength) == -1) {
				newStock = true;
			} else if (materijal.get(remainder) == 1) {
				materijal.remove(remainder);
				duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
			} else {
				materijal.put(stockLength, materijal.get(stockLength) - 1);
			}
			ArrayList<Integer> grupa = new ArrayList<Integer>();
			while (remainder > 0) {
				ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
				for (Integer j : predmeti.keySet())
					if (j <= remainder)
						duljinePredmeta.add(j);
				if (duljinePredmeta.size() == 0)
					break;
				int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				if (predmeti.get(duljina) == 1)
					predmeti.remove(duljina);
				else
					predmeti.put(duljina, predmeti.get(duljina) - 1);
				remainder = remainder - duljina - debljinaReza;
				if (remainder < 0)
					remainder = 0;
				itemsLeft--;
				if (itemsLeft == 0)
					break;
			}
			if (grupa.size() == 0) {
				if (materijal.containsKey(stockLength)) {
					if (materijal.get(stockLength) != -1)
						materijal.put(stockLength, materijal.get(stockLength) + 1);
				} else {
					materijal.put(stockLength, 1);
				}
				continue;
			}
			if (remainder <= maxOstatak)
				wasted = false;
			dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
		}

		dijete.calculateCost();
		return dijete;
	}

	/**
	 * Metoda koja izvodi mutaciju zamjene iz malog u veliki predmet po vrijednosti vjerojatnosti mutacije za grupne
	 * operatore
	 * 
	 * @param roditelj
	 *            Roditelj iz kojeg se gene uzimaju
	 * @return Novo dijete kromosom
	 */
	private HKromosom mutacija(HKromosom roditelj) {
		// Copies each parent group with probability 1 - vjerojatnostMutacije, dropping the rest;
		// dropped pieces return to the pool and are re-placed by the swap step and random filling
		// below.
		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) stock.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		HKromosom dijete = new HKromosom();
		for (HGrupa tekucaGrupa : roditelj.getSolution()) {
			boolean newStock = false;
			boolean wasted = true;
			if (random.nextDouble() <= parametri.getVjerojatnostMutacije())
				continue;
			// Vadim materijal koji se koristi za grupu
			if (materijal.get(tekucaGrupa.getStockLength()) == -1)
				newStock = true;
			else if (materijal.get(tekucaGrupa.getStockLength()) == 1)
				materijal.remove(tekucaGrupa.getStockLength());
			else
				materijal.put(tekucaGrupa.getStockLength(), materijal.get(tekucaGrupa.getStockLength()) - 1);
			// Vadim predmete iz grupe
			for (Integer j : tekucaGrupa.getGroup()) {
				itemsLeft--;
				if (predmeti.get(j) == 1)
					predmeti.remove(j);
				else
					predmeti.put(j, predmeti.get(j) - 1);
			}
			if (tekucaGrupa.getRemainder() <= maxOstatak)
				wasted = false;
			// The item list is cloned so that the swap step below edits only the child's groups.
			dijete.addGroup(new HGrupa((ArrayList<Integer>) tekucaGrupa.getGroup().clone(), tekucaGrupa.getStockLength(),
					tekucaGrupa.getRemainder()), newStock, wasted);
		}
		// Same swap search as in krizanje, but the group is edited in place and only the wasted
		// counter is adjusted, without removing and re-adding the group.
		for (HGrupa tekucaGrupa : dijete.getSolution()) {
			boolean mijenjaj = false;
			Integer prviItem = 0, drugiItem = 0;
			int duljinaPredmeta = 0;
			for (Integer j : tekucaGrupa.getGroup()) {
				if (mijenjaj || tekucaGrupa.getRemainder() < maxOstatak)
					break;
				for (Integer k : tekucaGrupa.getGroup()) {
					if (mijenjaj)
						break;
					if (j.equals(k))
						continue;
					int zbroj = j + k + debljinaReza;
					for (Integer l : predmeti.keySet()) {
						if (l > zbroj && l - zbroj < tekucaGrupa.getRemainder() + debljinaReza) {
							prviItem = j;
							drugiItem = k;
							duljinaPredmeta = l;
							mijenjaj = true;
						}
					}
				}
			}
			if (mijenjaj) {
				// Only a group that was wasted before the swap can stop being wasted.
				boolean wasted = tekucaGrupa.getRemainder() > maxOstatak;
				tekucaGrupa.removeFromGroup(prviItem, debljinaReza);
				tekucaGrupa.removeFromGroup(drugiItem, debljinaReza);
				tekucaGrupa.addToGroup(duljinaPredmeta, debljinaReza);
				if (wasted && tekucaGrupa.getRemainder() <= maxOstatak)
					dijete.smanjiWasted();
				if (predmeti.get(duljinaPredmeta) == 1)
					predmeti.remove(duljinaPredmeta);
				else
					predmeti.put(duljinaPredmeta, predmeti.get(duljinaPredmeta) - 1);
				if (predmeti.containsKey(prviItem))
					predmeti.put(prviItem, predmeti.get(prviItem) + 1);
				else
					predmeti.put(prviItem, 1);
				if (predmeti.containsKey(drugiItem))
					predmeti.put(drugiItem, predmeti.get(drugiItem) + 1);
				else
					predmeti.put(drugiItem, 1);
				itemsLeft++;
			}
		}
		// Dopunjavanje kromosoma
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while (itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
			int remainder = stockLength;
			if (materijal.get(stockLength) == -1) {
				newStock = true;
			} else if (materijal.get(remainder) == 1) {
				materijal.remove(remainder);
				duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
			} else {
				materijal.put(stockLength, materijal.get(stockLength) - 1);
			}
			ArrayList<Integer> grupa = new ArrayList<Integer>();
			while (remainder > 0) {
				ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
				for (Integer j : predmeti.keySet())
					if (j <= remainder)
						duljinePredmeta.add(j);
				if (duljinePredmeta.size() == 0)
					break;
				int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				if (predmeti.get(duljina) == 1)
					predmeti.remove(duljina);
				else
					predmeti.put(duljina, predmeti.get(duljina) - 1);
				remainder = remainder - duljina - debljinaReza;
				if (remainder < 0)
					remainder = 0;
				itemsLeft--;
				if (itemsLeft == 0)
					break;
			}
			if (grupa.size() == 0) {
				if (materijal.containsKey(stockLength)) {
					if (materijal.get(stockLength) != -1)
						materijal.put(stockLength, materijal.get(stockLength) + 1);
				} else {
					materijal.put(stockLength, 1);
				}
				continue;
			}
			if (remainder <= maxOstatak)
				wasted = false;
			dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
		}
		dijete.calculateCost();
		return dijete;
	}

	/**
	 * Metoda za ispis rješenja u file
	 * 
	 * @param izlaz
	 *            File za ispis podataka
	 */
	public void ispis(File izlaz) {
		// Appends the first chromosome of the sorted population: a line of '#' characters, then
		// per group the stock length, a tab and each item length followed by '+'.
		try {
			izlaz.setWritable(true, false);
			// The second argument opens the file in append mode, so output from several runs
			// accumulates in the same file.
			FileWriter ispis = new FileWriter(izlaz, true);
			HKromosom rjesenje = populacija.getSortedPopulation()[0];
			double ukupnoMaterijala = 0;
			double ukupnoPredmeta = 0;
			ispis.write("##########\n");
			for (HGrupa tekucaGrupa : rjesenje.getSolution()) {
				ukupnoMaterijala += tekucaGrupa.getStockLength();
				ispis.write(tekucaGrupa.getStockLength() + "\t");
				for (Integer j : tekucaGrupa.getGroup()) {
					ispis.write(j + "+");
					ukupnoPredmeta += j;
				}
				ispis.write("\n");
			}
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Getter za parametre genetskog algoritma
	 * @return ParametriGA
	 */
	public ParametriGA getParametri() {
		return parametri;
	}
	
	/**
	 * Getter za populaciju u algoritmu
	 * @return Vraća populaciju
	 */
	public Populacija getPopulacija() {
		return populacija;
	}

	public int getMaxVrijeme() {
		return maxVrijeme;
	}

	/**
	 * args[0] names the task: input is read from algoritmi/<name>.in with a fixed parameter file,
	 * and the best solution is written to rjesenja/HybridGroupingGA_<name>.out.
	 */
	public static void main(String[] args) {
		Date pocetak = new Date();
		File parametri = new File("algoritmi/HgroupingGA_param.txt");
		String nazivZadatka = args[0];
		File ulaz = new File("algoritmi/" + nazivZadatka + ".in");
		File izlaz = new File("rjesenja/HybridGroupingGA_" + nazivZadatka + ".out");
		HybridGroupingGA algoritam = new HybridGroupingGA(ulaz, parametri, pocetak.getTime());
		for (int i = 0; i < (algoritam.getParametri().getBrojGeneracija()); i++) {
			Date sad = new Date();
			// Time is checked before each generation, so the last generation started may finish
			// after the limit; a limit of 60 allows 60000 ms.
			if (sad.getTime() - pocetak.getTime() > (algoritam.getMaxVrijeme() * 1000))
				break;
			algoritam.novaGeneracija();
		}
		algoritam.ispis(izlaz);
	}
}
