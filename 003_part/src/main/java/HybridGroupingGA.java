/*
 * Packs item lengths onto stock lengths with a genetic algorithm for a one-dimensional cutting
 * problem. Each group of items is one cut stock piece with its leftover remainder. The constructor
 * reads the problem and the GA parameters, then builds a random population. main then calls
 * novaGeneracija until the generation count or the time limit is reached, and ispis appends the
 * best solution to a file. Crossover and mutation each rebuild a child from fresh copies of the
 * shared stock and item maps: they copy some parent groups, try one swap improvement per group,
 * then pack the leftover items randomly.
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

public class HybridGroupingGA {

	/**
	 * debljinaReza is the length lost per cut and is subtracted after every placed item;
	 * maxOstatak is the largest remainder for which a group is not counted as wasted.
	 */
	private int debljinaReza, maxOstatak;
	/**
	 * Both map a length to a piece count. A stock count of -1 is never decremented or removed
	 * below, so that length can be drawn any number of times, and its groups are flagged as new
	 * stock.
	 */
	private HashMap<Integer, Integer> items, stock;
	private ParametriGA parametri;
	private Populacija populacija;
	/**
	 * Sum of all item counts, not the number of distinct lengths; every builder counts a copy of
	 * it down to zero to know when all pieces are placed.
	 */
	private int numberOfItems;
	private Random random;
	private long maxTime;

	/**
	 * Konstruktor klase 
	 */
	public HybridGroupingGA(File ulaz, File parametri, long time) {

		// Any read error ends the program with status 1. Seeding Random with the passed time makes
		// a run repeatable for the same value.
		try {
			this.items = new HashMap<Integer, Integer>();
			this.stock = new HashMap<Integer, Integer>();
			random = new Random(time);
			unos(ulaz);
			this.parametri = new ParametriGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Building the population needs the stock, the items and the population size, so it must
		// come after both reads.
		this.populacija = new Populacija(generiranjePopulacije());
	}

	/**
	 * Metoda za unos podataka
	 * 
	 * @param ulaz
	 *            ulazna datoteka
	 * @throws IOException
	 */
	private void unos(File ulaz) throws IOException {
		// Expects a first tab-separated line holding the time limit in seconds, the cut width and
		// maxOstatak. Then come "length<TAB>count" stock lines up to a line starting with '-',
		// then item lines of the same form up to end of file.
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();
		String[] temp = red.split("\t");

		this.maxTime = Integer.parseInt(temp[0]);
		this.debljinaReza = Integer.parseInt(temp[1]);
		this.maxOstatak = Integer.parseInt(temp[2]);
		red = citac.readLine();

		while (red.charAt(0) != '-') {
			temp = red.split("\t");
			this.stock.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			red = citac.readLine();
		}

		this.numberOfItems = 0;
		red = citac.readLine();
		while (red != null) {
			temp = red.split("\t");
			this.items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			this.numberOfItems += Integer.valueOf(temp[1]);
			red = citac.readLine();
		}
		citac.close();
	}

	/**
	 * Metoda za generiranje populacije
	 * 
	 * @return populacija
	 */
	private ArrayList<HKromosom> generiranjePopulacije() {
		// Each individual starts from fresh clones of the stock and item maps, so the shared
		// fields stay untouched, and it keeps opening random stock pieces until every item is
		// placed.
		ArrayList<HKromosom> rjesenja = new ArrayList<HKromosom>();
		for (int i = 0; i < this.parametri.getVelicinaPopulacije(); i++) {
			HKromosom jedinka = new HKromosom();
			int itemsLeft = this.numberOfItems;
			Integer[] duljineMaterijala = this.stock.keySet().toArray(
					new Integer[0]);
			HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) this.stock
					.clone();
			HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) this.items
					.clone();
			while (itemsLeft != 0) {
				boolean newStock = false;
				boolean wasted = true;
				// A length is picked uniformly from the lengths still available, and one piece is
				// taken at once; it is handed back below if nothing fits.
				int stockLength = duljineMaterijala[random
						.nextInt(duljineMaterijala.length)];
				
				int remainder = stockLength;
				if (materijal.get(stockLength) == -1) {
					newStock = true;
				} else if (materijal.get(remainder) == 1) {
					materijal.remove(remainder);
					duljineMaterijala = materijal.keySet().toArray(
							new Integer[0]);
				} else {
					materijal.put(stockLength, materijal.get(stockLength) - 1);
				}

				ArrayList<Integer> grupa = new ArrayList<Integer>();
				// Worked example: with stock 1000, cut 5 and items of 300, the remainder goes
				// 1000, 695, 390, 85, and the group ends with three items and remainder 85.
				while (remainder > 0) {
					ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
					for (Integer j : predmeti.keySet()) {
						// The fit test ignores the cut width, so remainder 302 with item 300 and
						// cut 5 gives -3, which is clamped to 0.
						if (j <= remainder) {
							duljinePredmeta.add(j);
						}
					}
					if (duljinePredmeta.size() == 0) {
						break;
					}
					int duljina = duljinePredmeta.get(random
							.nextInt(duljinePredmeta.size()));
					grupa.add(duljina);
					if (predmeti.get(duljina) == 1) {
						predmeti.remove(duljina);
					} else {
						predmeti.put(duljina, predmeti.get(duljina) - 1);
					}

					remainder = remainder - duljina - this.debljinaReza;
					if (remainder < 0) {
						remainder = 0;
					}

					itemsLeft--;

					if (itemsLeft == 0) {
						break;
					}
				}
				// An empty group gives its stock piece back; for a -1 length the count is left as
				// it is.
				if (grupa.size() == 0) {
					if (materijal.containsKey(stockLength)) {
						if (materijal.get(stockLength) != -1)
							materijal.put(stockLength,
									materijal.get(stockLength) + 1);
					} else {
						materijal.put(stockLength, 1);
					}
				} else {
					// A group counts as wasted only when its remainder exceeds maxOstatak.
					if (remainder <= this.maxOstatak)
						wasted = false;

					jedinka.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
				}

			}
			jedinka.calculateCost();
			rjesenja.add(jedinka);
		}
		return rjesenja;
	}

	/**
	 * Metoda koja generira novu populaciju
	 */
	public void novaGeneracija() {
		// Rounding up to keep the non-elite slots even lets them be filled in pairs. For example,
		// size 50 with elitism 0.1 gives 5 elites; 45 is odd, so 6 elites and 22 pairs.
		long brojStarih = Math.round(this.parametri.getVelicinaPopulacije()
				* parametri.getElitizam());

		if ((this.parametri.getVelicinaPopulacije() - brojStarih) % 2 == 1) {
			brojStarih += 1;
		}
		HKromosom[] sortiranaPopulacija = this.populacija.getSortedPopulation();
		ArrayList<HKromosom> novaGeneracija = new ArrayList<HKromosom>();

		for (int i = 0; i < brojStarih; i++) {
			novaGeneracija.add(sortiranaPopulacija[i]);
		}

		for (int i = 0; i < (this.parametri.getVelicinaPopulacije()
				- brojStarih) / 2; i++) {
			HKromosom prviRoditelj = this.populacija.selektiraj();
			HKromosom drugiRoditelj = this.populacija.selektiraj();
			// The second parent is redrawn until it is not equal to the first.
			while (prviRoditelj.equals(drugiRoditelj)) {
				drugiRoditelj = this.populacija.selektiraj();
			}
			// A pair either yields two crossover children, one per parent order, or two mutants.
			if (random.nextDouble() <= parametri.getVjerojatnostKrizanja()) {
				novaGeneracija.add(krizanje(prviRoditelj, drugiRoditelj));
				novaGeneracija.add(krizanje(drugiRoditelj, prviRoditelj));
			} else {
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}
		}

		this.populacija.setPopulacija(novaGeneracija);
	}

	/**
	 * Metoda koja provodi mehanizam krizanja
	 * 
	 * @param prviRoditelj
	 *            prvi roditelj iz parne selekcije
	 * @param drugiRoditelj
	 *            drugi roditelj iz parne selekcije
	 * @return djete
	 */
	private HKromosom krizanje(HKromosom prviRoditelj, HKromosom drugiRoditelj) {


		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) this.stock
				.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) this.items
				.clone();
		int itemsLeft = this.numberOfItems;
		HKromosom dijete = new HKromosom();
		// 40 percent of the first parent's groups, truncated, are taken from the front of its
		// sorted order; 10 groups give 4, and fewer than 3 groups give none.
		int segment = (int) (0.4 * prviRoditelj.getNumberOfGroups());
		HGrupa[] roditelj = prviRoditelj.getSortedSolution();

		for (int i = 0; i < segment; i++) {
			boolean newStock = false;
			boolean wasted = true;
			HGrupa grupa = roditelj[i];
			// The same stock consumption rule as during generation applies: -1 is unlimited, 1
			// removes the key, otherwise the count is decreased.
			if (materijal.get(grupa.getStockLength()) == -1) {
				newStock = true;
			} else if (materijal.get(grupa.getStockLength()) == 1) {
				materijal.remove(grupa.getStockLength());
			} else {
				materijal.put(grupa.getStockLength(),
						materijal.get(grupa.getStockLength()) - 1);
			}
			for (Integer j : grupa.getGroup()) {
				itemsLeft--;
				if (predmeti.get(j) == 1)
					predmeti.remove(j);
				else
					predmeti.put(j, predmeti.get(j) - 1);
			}
			if (grupa.getRemainder() <= this.maxOstatak)
				wasted = false;
			// The item list is cloned because the swap step below edits child groups in place and
			// must not change the parent.
			dijete.addGroup(new HGrupa((ArrayList<Integer>) grupa.getGroup()
					.clone(), grupa.getStockLength(), grupa.getRemainder()),
					newStock, wasted);
		}
		roditelj = drugiRoditelj.getSortedSolution();

		// A second-parent group is copied only if every item length in it, counted with
		// multiplicity, is still unplaced and its stock length is still a key.
		for (int i = 0; i < roditelj.length; i++) {
			boolean newStock = false;
			boolean wasted = true;
			HGrupa grupa = roditelj[i];
			HashMap<Integer, Integer> groupItems = new HashMap<Integer, Integer>();
			for (Integer j : grupa.getGroup()) {
				if (groupItems.containsKey(j))
					groupItems.put(j, groupItems.get(j) + 1);
				else
					groupItems.put(j, 1);
			}

			boolean fits = true;
			for (Integer j : groupItems.keySet()) {
				// A null count means that length is already fully used by earlier groups.
				if (predmeti.get(j) == null
						|| groupItems.get(j) > predmeti.get(j)) {
					fits = false;
					break;
				}
			}
			if (fits && materijal.containsKey(grupa.getStockLength())) {
				if (materijal.get(grupa.getStockLength()) == -1) {
					newStock = true;
				} else if (materijal.get(grupa.getStockLength()) == 1) {
					materijal.remove(grupa.getStockLength());
				} else {
					materijal.put(grupa.getStockLength(),
							materijal.get(grupa.getStockLength()) - 1);
				}
				for (Integer j : grupa.getGroup()) {
					itemsLeft--;
					if (predmeti.get(j) == 1)
						predmeti.remove(j);
					else
						predmeti.put(j, predmeti.get(j) - 1);
				}
				if (grupa.getRemainder() <= this.maxOstatak)
					wasted = false;
				dijete.addGroup(new HGrupa(
						(ArrayList<Integer>) grupa.getGroup().clone(),
						grupa.getStockLength(), grupa.getRemainder()),
						newStock, wasted);
			}
		}

		// Local improvement: in each child group, two placed items are replaced by one longer
		// unplaced item, which uses more of the leftover.
		for (HGrupa i : dijete.getSolution()) {
			boolean mijenjaj = false;
			Integer prviItem = 0;
			Integer drugiItem = 0;
			int duljinaPredmeta = 0;
			for (Integer j : i.getGroup()) {
				// Only groups whose remainder is at least maxOstatak are tried.
				if (mijenjaj || i.getRemainder() < this.maxOstatak) {
					break;
				}
				for (Integer k : i.getGroup()) {
					if (mijenjaj) {
						break;
					}
					// Equal lengths are skipped, so two items of the same length are never swapped
					// out together.
					if (j.equals(k)) {
						continue;
					}
					int zbroj = j + k + this.debljinaReza;
					// This loop has no break, so the last matching length in key order wins. With
					// j=100, k=200 and cut 5, zbroj is 305; with remainder 150, any l from 306 to
					// 459 qualifies.
					for (Integer l : predmeti.keySet()) {
						if (l > zbroj
								&& (l - zbroj < i.getRemainder()
										+ this.debljinaReza)) {
							prviItem = j;
							drugiItem = k;
							duljinaPredmeta = l;
							mijenjaj = true;
						}
					}
				}
			}
			if (mijenjaj) {
				boolean wasted = false;
				if (i.getRemainder() > this.maxOstatak) {
					wasted = true;
				}
				i.removeFromGroup(prviItem, this.debljinaReza);
				i.removeFromGroup(drugiItem, this.debljinaReza);
				i.addToGroup(duljinaPredmeta, this.debljinaReza);
				// The wasted count falls only if the group was wasted and its new remainder is
				// at most maxOstatak.
				if (wasted && i.getRemainder() <= this.maxOstatak)
					dijete.smanjiWasted();
				// The new item leaves the pool and the two removed items return to it, so
				// itemsLeft grows by one overall.
				if (predmeti.get(duljinaPredmeta) == 1) {
					predmeti.remove(duljinaPredmeta);
				} else {
					predmeti.put(duljinaPredmeta,
							predmeti.get(duljinaPredmeta) - 1);
				}
				if (predmeti.containsKey(prviItem)) {
					predmeti.put(prviItem, predmeti.get(prviItem) + 1);
				} else {
					predmeti.put(prviItem, 1);
				}
				if (predmeti.containsKey(drugiItem)) {
					predmeti.put(drugiItem, predmeti.get(drugiItem) + 1);
				} else {
					predmeti.put(drugiItem, 1);
				}
				itemsLeft++;
			}
		}
		// Any items freed by skipped groups or swaps are packed onto random stock exactly as in
		// generiranjePopulacije.
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while (itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			int stockLength = duljineMaterijala[random
					.nextInt(duljineMaterijala.length)];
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
				for (Integer j : predmeti.keySet()) {
					if (j <= remainder) {
						duljinePredmeta.add(j);
					}
				}
				if (duljinePredmeta.size() == 0) {
					break;
				}
				int duljina = duljinePredmeta.get(random
						.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				if (predmeti.get(duljina) == 1) {
					predmeti.remove(duljina);
				} else {
					predmeti.put(duljina, predmeti.get(duljina) - 1);
				}

				remainder = remainder - duljina - this.debljinaReza;
				if (remainder < 0) {
					remainder = 0;
				}

				itemsLeft--;

				if (itemsLeft == 0) {
					break;
				}

			}
			if (grupa.size() == 0) {
				if (materijal.containsKey(stockLength)) {
					if (materijal.get(stockLength) != -1)
						materijal.put(stockLength,
								materijal.get(stockLength) + 1);
				} else {
					materijal.put(stockLength, 1);
				}
			} else {
				if (remainder <= this.maxOstatak)
					wasted = false;
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder),
						newStock, wasted);
			}
		}
		// The cost is computed only after the child's groups are final.
		dijete.calculateCost();
		return dijete;
	}

	/**
	 * Metoda koja provodi mehanizam mutacije
	 * 
	 * @param roditelj
	 *            jedinka odabrana za mutaciju
	 * @return mutirano rjesenje
	 */
	private HKromosom mutacija(HKromosom roditelj) {

		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>) this.stock
				.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>) this.items
				.clone();
		int itemsLeft = this.numberOfItems;
		HKromosom dijete = new HKromosom();
		for (HGrupa i : roditelj.getSolution()) {
			boolean newStock = false;
			boolean wasted = true;
			// Each parent group is kept with probability 1 minus the mutation probability; a
			// dropped group's items stay in predmeti and its stock stays available for the refill.
			if (!(random.nextDouble() <= parametri.getVjerojatnostMutacije())) {
				if (materijal.get(i.getStockLength()) == -1) {
					newStock = true;
				} else if (materijal.get(i.getStockLength()) == 1) {
					materijal.remove(i.getStockLength());
				} else {
					materijal.put(i.getStockLength(),
							materijal.get(i.getStockLength()) - 1);
				}
				for (Integer j : i.getGroup()) {
					itemsLeft--;
					if (predmeti.get(j) == 1)
						predmeti.remove(j);
					else
						predmeti.put(j, predmeti.get(j) - 1);
				}
				if (i.getRemainder() <= this.maxOstatak)
					wasted = false;
				dijete.addGroup(new HGrupa(
						(ArrayList<Integer>) i.getGroup().clone(),
						i.getStockLength(), i.getRemainder()), newStock, wasted);
			}
		}

		// This is the same pair-for-one swap step as in krizanje, applied to the kept groups.
		for (HGrupa i : dijete.getSolution()) {
			boolean mijenjaj = false;
			Integer prviItem = 0;
			Integer drugiItem = 0;
			int duljinaPredmeta = 0;
			for (Integer j : i.getGroup()) {
				if (mijenjaj || i.getRemainder() < this.maxOstatak) {
					break;
				}
				for (Integer k : i.getGroup()) {
					if (mijenjaj) {
						break;
					}
					if (j.equals(k)) {
						continue;
					}
					int zbroj = j + k + this.debljinaReza;
					for (Integer l : predmeti.keySet()) {
						if (l > zbroj
								&& (l - zbroj < i.getRemainder()
										+ this.debljinaReza)) {
							prviItem = j;
							drugiItem = k;
							duljinaPredmeta = l;
							mijenjaj = true;
						}
					}
				}
			}
			if (mijenjaj) {
				boolean wasted = false;
				if (i.getRemainder() > this.maxOstatak) {
					wasted = true;
				}
				i.removeFromGroup(prviItem, this.debljinaReza);
				i.removeFromGroup(drugiItem, this.debljinaReza);
				i.addToGroup(duljinaPredmeta, this.debljinaReza);
				if (wasted && i.getRemainder() <= this.maxOstatak) {
					dijete.smanjiWasted();
				}
				if (predmeti.get(duljinaPredmeta) == 1) {
					predmeti.remove(duljinaPredmeta);
				} else {
					predmeti.put(duljinaPredmeta,
							predmeti.get(duljinaPredmeta) - 1);
				}
				if (predmeti.containsKey(prviItem)) {
					predmeti.put(prviItem, predmeti.get(prviItem) + 1);
				} else {
					predmeti.put(prviItem, 1);
				}
				if (predmeti.containsKey(drugiItem)) {
					predmeti.put(drugiItem, predmeti.get(drugiItem) + 1);
				} else {
					predmeti.put(drugiItem, 1);
				}
				itemsLeft++;
			}
		}

		// This refill places every item from dropped groups or returned by swaps.
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while (itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			int stockLength = duljineMaterijala[random
					.nextInt(duljineMaterijala.length)];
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
				for (Integer j : predmeti.keySet()) {
					if (j <= remainder) {
						duljinePredmeta.add(j);
					}
				}
				if (duljinePredmeta.size() == 0) {
					break;
				}
				int duljina = duljinePredmeta.get(random
						.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				if (predmeti.get(duljina) == 1) {
					predmeti.remove(duljina);
				} else {
					predmeti.put(duljina, predmeti.get(duljina) - 1);
				}

				remainder = remainder - duljina - this.debljinaReza;
				if (remainder < 0) {
					remainder = 0;
				}

				itemsLeft--;

				if (itemsLeft == 0) {
					break;
				}

			}
			if (grupa.size() == 0) {
				if (materijal.containsKey(stockLength)) {
					if (materijal.get(stockLength) != -1)
						materijal.put(stockLength,
								materijal.get(stockLength) + 1);
				} else {
					materijal.put(stockLength, 1);
				}
			} else {
				if (remainder <= this.maxOstatak)
					wasted = false;
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder),
						newStock, wasted);
			}
		}
		dijete.calculateCost();
		return dijete;
	}

	// ispis u datoteku s putom [1] u argumentima
	public void ispis(File izlaz) {
		try {

			// The file is opened in append mode, so each run adds its result after earlier ones.
			izlaz.setWritable(true, false);
			FileWriter ispis = new FileWriter(izlaz, true);
			// Index 0 of the sorted population is taken as the best solution.
			HKromosom rjesenje = this.populacija.getSortedPopulation()[0];
			double ukupnoMaterijala = 0.0;
			double ukupnoPredmeta = 0.0;
			for (Integer i : this.items.keySet()) {
				ukupnoPredmeta += i * this.items.get(i);
			}

			for (HGrupa i : rjesenje.getSolution()) {
				ukupnoMaterijala += i.getStockLength();
				ispis.write(i.toString() + "\n");
			}

			// Utilisation is total item length divided by total stock length used; items of 3×300
			// on one piece of 1000 give 0.9.
			ispis.write("ukupno iskoristenost: "
					+ ukupnoPredmeta / ukupnoMaterijala
					+ "\n\n");
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ParametriGA getParametri() {
		return this.parametri;
	}

	public Populacija getPopulacija() {
		return this.populacija;
	}

	public long getMaxTime() {
		return this.maxTime;
	}

	/**
	 * main funkcija programa
	 * 
	 */
	public static void main(String[] args) {
		Date pocetak = new Date();
		// The parameter file name is resolved against the working directory.
		File parametri = new File("HgroupingGA_param.txt");

		File ulaz = new File(args[0]);
		File izlaz = new File(args[1]);

		HybridGroupingGA algoritam = new HybridGroupingGA(ulaz, parametri,
				pocetak.getTime());
		for (int i = 0; i < algoritam.getParametri().getBrojGeneracija(); i++) {
			Date sad = new Date();
			// maxTime is in seconds and is compared with elapsed milliseconds, and it is checked
			// only between generations.
			if (sad.getTime() - pocetak.getTime() > algoritam.getMaxTime() * 1000l) {
				break;
			}
			algoritam.novaGeneracija();
		}
		algoritam.ispis(izlaz);
	}

}
