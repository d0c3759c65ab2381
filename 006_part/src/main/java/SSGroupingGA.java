/*
 * Solves a cutting-stock grouping problem with a steady-state genetic algorithm: item lengths with
 * quantities are cut from stock lengths, and each chromosome is a list of groups, each group on
 * one stock piece. The constructor reads the instance, loads the settings and builds a random
 * initial population. main then calls reprodukcija until the step count or the time limit is
 * reached, and ispis appends the best solution to a file. Every new chromosome, whether initial,
 * crossover child or mutation child, starts from fresh copies of the stock and item counts. It
 * then runs a random packing loop until its count of unplaced items reaches zero.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class SSGroupingGA {
	
	/**
	 * Width lost at each cut. It is subtracted from the remaining length after every placed item.
	 */
	private int debljinaReza;
	/**
	 * Largest remainder a group may leave and still be passed to addGroup as not wasted.
	 */
	private int maxOstatak;
	/**
	 * Item length mapped to the quantity that must be cut.
	 */
	private HashMap<Integer, Integer> items;
	/**
	 * Stock length mapped to the available quantity. A count of -1 is never decremented, so it
	 * acts as an unlimited supply.
	 */
	private HashMap<Integer, Integer> stock;
	private ParametriSSGA parametri;
	private SSPopulacija populacija;
	/**
	 * Sum of all quantities in items. Every chromosome builder counts its unplaced items down from
	 * this value.
	 */
	private int numberOfItems;
	private Random random;
	/**
	 * Time limit from the input file, in seconds, because main compares it against elapsed
	 * milliseconds divided by 1000.
	 */
	private long maxTime;

	
	/**
	 * Any IOException from either file ends the process with status 1. The population is therefore
	 * built only after the input and the settings have both loaded, and random must already exist
	 * at that point.
	 */
	public SSGroupingGA(File ulaz, File parametri, long time) {
		
		try {
			//inicijalizacija
			items = new HashMap<>();
			stock = new HashMap<>();
			random = new Random(time);
			unos(ulaz);
			this.parametri = new ParametriSSGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		populacija = new SSPopulacija(generiranjePopulacije());
	}
	
	/**
	 * Expects a first line holding the time limit, cut width and maximum remainder separated by
	 * tabs. Stock lines "length<TAB>count" follow, ended by a line starting with '-'. Item lines
	 * in the same form then run to the end of the file.
	 */
	private void unos(File ulaz) throws IOException {
		//priprema za unos
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));	
		String red = citac.readLine();		
		String[] temp = red.split("\t");
		
		//unos maksimalnog vremenskog intervala za vrijeme postojanja algoritma
		maxTime = Integer.parseInt(temp[0]);
		
		//unos parametara algoritma
		debljinaReza = Integer.parseInt(temp[1]);
		maxOstatak = Integer.parseInt(temp[2]);
		
		//unos duljina materijala i pripadnih kolicina
		red = citac.readLine();
		
		while(red.charAt(0) != '-') {
			temp = red.split("\t");
			stock.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			red = citac.readLine();
		}
		
		//unos duljina predmeta i pripadnih kolicina
		numberOfItems = 0;
		// Skips past the '-' separator line, so the separator itself is never parsed as a stock or
		// item.
		red = citac.readLine();
		
		while(red != null) {
			temp = red.split("\t");
			items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			numberOfItems += Integer.valueOf(temp[1]);
			red = citac.readLine();	
		}
		citac.close();
	}
	
	/**
	 * Builds velicinaPopulacije chromosomes independently. For each one it repeatedly draws a
	 * random stock length and takes one piece from a local copy of stock. It fills that piece with
	 * random item lengths that still fit until all numberOfItems items are placed, and only then
	 * computes the chromosome's cost.
	 */
	private ArrayList<HKromosom> generiranjePopulacije() {		
	
		ArrayList<HKromosom> rjesenja = new ArrayList<HKromosom>();
		
		for(int i = 0; i < parametri.getVelicinaPopulacije(); i++) {
			HKromosom jedinka = new HKromosom();
			int itemsLeft = numberOfItems;
			// Candidate stock lengths. The array is rebuilt when a length runs out, so that length
			// can no longer be drawn.
			Integer[] duljineMaterijala = stock.keySet().toArray(new Integer[0]);
			// Putting a new count into a clone replaces the mapping only in the clone, so stock
			// and items keep their original counts for the next chromosome.
			HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>)stock.clone();
			HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>)items.clone();
			
			//generiranje jedinke
			while(itemsLeft != 0) {

				boolean newStock = false;
				boolean wasted = true;
				
				int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
				int remainder = stockLength;
				// A -1 count is left unchanged, and the group is marked with newStock true.
				if(materijal.get(stockLength) == -1) {
					newStock = true;
				}
				else {
					// The last piece removes the key instead of leaving a count of 0, so materijal
					// only holds lengths that are still available.
					if(materijal.get(remainder) == 1) {
						materijal.remove(remainder);
						duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
					}
					else {
						materijal.put(stockLength, materijal.get(stockLength) - 1);
					}
				}
				ArrayList<Integer> grupa = new ArrayList<>();
				
				while(remainder > 0) {
					
					ArrayList<Integer> duljinePredmeta = new ArrayList<>();
					
					//pronalazak komada prikladnih za sljedecu nogicu grupe
					for(Integer j:predmeti.keySet()) {
						// Keys are removed when their count reaches zero, so every length
						// collected here can still be cut.
						if(j <= remainder) {
							duljinePredmeta.add(j);
						}
					}
		
					//nema vise prikladnih komada za grupu
					if(duljinePredmeta.size() == 0) {
						break;
					}
					
					//odabir predmeta
					int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
					grupa.add(duljina);
					
					//azuriranje broja komada
					if(predmeti.get(duljina) == 1) {
						predmeti.remove(duljina);
					}
					else {
						predmeti.put(duljina, predmeti.get(duljina)-1);
					}
					
					itemsLeft--;
					// Each item costs its length plus one cut width. For example, with stock 100,
					// cut 2 and items of 30, the remainder goes 100, 68, 36, 4. No item of 30 then
					// fits, and the group closes with remainder 4.
					remainder = remainder - duljina - debljinaReza;
					// The remainder is clamped when the cut width pushes it below zero. For
					// example, remainder 30 and an item of 30 give -2, which is stored as 0.
					if(remainder < 0) {
						remainder = 0;
					}
					if(itemsLeft == 0) {
						break;
					}	
				}
				// No item fit this stock length, so the piece is handed back: a removed key is
				// restored as 1, and a -1 stays as it is. The outer loop then draws another
				// length.
				if(grupa.size() == 0) {
					if(materijal.containsKey(stockLength)) {
						if(materijal.get(stockLength) == -1) {
							//neograniceni materijal se ne vraca
						}
						else {
							materijal.put(stockLength, materijal.get(stockLength) + 1);
						}
					}
					else {
						materijal.put(stockLength, 1);
					}
				}
				else {
					// With maxOstatak 5, a remainder of 4 counts as not wasted, while a remainder
					// of 6 counts as wasted.
					if(remainder <= maxOstatak) {
						wasted = false;
					}
					jedinka.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
				}
			}
			jedinka.calculateCost();
			rjesenja.add(jedinka);
		}	
		return rjesenja;
	}
	
	/**
	 * Steady-state step. Four selections are ordered by HKromosom's natural order. The first two
	 * become parents, and the last two leave the population. Two offspring replace them, so the
	 * population size is kept.
	 */
	public void reprodukcija() {
		HKromosom[] odabrani = new HKromosom[4];
		for(int i = 0; i < 4; i++) {
			odabrani[i] = populacija.selektiraj();
		}
		Arrays.sort(odabrani);
		// The parents at index 0 and 1 are not removed, so they stay in the population next to
		// their offspring.
		populacija.removeKromosom(odabrani[2]);
		populacija.removeKromosom(odabrani[3]);
		
		HKromosom prviRoditelj = odabrani[0];
		HKromosom drugiRoditelj = odabrani[1];
		
		// nextDouble lies in [0,1). A probability of 1 therefore always crosses over, and 0
		// crosses over only when nextDouble returns exactly 0.
		if(random.nextDouble() <= parametri.getVjerojatnostKrizanja()) {
			// Calling krizanje in both role orders gives two different children, each keeping the
			// leading groups of its own first argument.
			populacija.addKromosom(krizanje(prviRoditelj, drugiRoditelj));
			populacija.addKromosom(krizanje(drugiRoditelj, prviRoditelj));
		}
		else {
			populacija.addKromosom(mutacija(prviRoditelj));
			populacija.addKromosom(mutacija(drugiRoditelj));
		}
	}
	
	/**
	 * Builds one child in three phases. It copies the first 40% of the first parent's groups,
	 * rounded down. It adds each group of the second parent whole if its items and stock length
	 * are still available. It then packs any leftover items randomly, as in the initial
	 * population.
	 */
	private HKromosom krizanje(HKromosom prviRoditelj, HKromosom drugiRoditelj) {
		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>)stock.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>)items.clone();
		int itemsLeft = numberOfItems;
		HKromosom dijete = new HKromosom();
		
		// For example, 7 groups give (int)2.8 = 2 copied groups. With fewer than 3 groups the
		// segment is 0, and nothing is taken from the first parent.
		int segment = (int)(0.4 * prviRoditelj.getNumberOfGroups());
		
		HGrupa[] roditelj = prviRoditelj.getSolution();
		//prvih 40% grupa prvog roditelja
		for(int i = 0; i < segment; i++) {
			
			boolean newStock = false;
			boolean wasted = true;
			
			HGrupa grupa = roditelj[i];
			
			//ubaci grupu u rjesenje djeteta
			if(materijal.get(grupa.getStockLength()) == -1) {
				newStock = true;
			}
			else {
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength()) - 1);
				
				if(materijal.get(grupa.getStockLength()) == 0) {
					materijal.remove(grupa.getStockLength());
				}
			}
			
			for(Integer j:grupa.getGroup()) {
				itemsLeft--;
				predmeti.put(j, predmeti.get(j)-1);
				
				if(predmeti.get(j) == 0) {
					predmeti.remove(j);
				}					
			}
			
			if(grupa.getRemainder() <= maxOstatak) {
				wasted = false;
			}
			dijete.addGroup(grupa, newStock, wasted);
		}
		//grupe drugog roditelja koje jos stanu u dijete
		roditelj = drugiRoditelj.getSolution();
		for(int i = 0; i < roditelj.length; i++) {
				
			boolean newStock = false;
			boolean wasted = true;
			
			HGrupa grupa = roditelj[i];
			// Counts how many pieces of each length this group needs, for example [30, 30, 45]
			// becomes {30=2, 45=1}, so they can be compared against predmeti.
			HashMap<Integer, Integer> groupItems = new HashMap<>();
			
			//priprema pomocne mape za daljnju provjeru
			for(Integer j:grupa.getGroup()) {
				if(groupItems.containsKey(j)) {
					groupItems.put(j, groupItems.get(j) + 1);
				}
				else {
					groupItems.put(j, 1);
				}
			}
			
			//provjera da li cijela grupa u recenom dijelu moze fitati u dijete
			boolean fits = true;
			for(Integer j:groupItems.keySet()) {
				// A null count means that length is used up, because keys are removed when they
				// reach zero.
				if(predmeti.get(j) == null || groupItems.get(j) > predmeti.get(j)) {
					fits = false;
					break;
				}
			}
			//ubaci grupu u rjesenje djeteta
			if(fits && materijal.containsKey(grupa.getStockLength())) {
				if(materijal.get(grupa.getStockLength()) == -1) {
					newStock = true;
				}
				else {
					materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength()) - 1);
					
					if(materijal.get(grupa.getStockLength()) == 0) {
						materijal.remove(grupa.getStockLength());
					}
				}
				
				for(Integer j:grupa.getGroup()) {
					itemsLeft--;
					predmeti.put(j, predmeti.get(j)-1);
					
					if(predmeti.get(j) == 0) {
						predmeti.remove(j);
					}					
				}
				
				if(grupa.getRemainder() <= maxOstatak) {
					wasted = false;
				}
				dijete.addGroup(grupa, newStock, wasted);	
			}
		}
		// Taken after both parents' groups are placed, so the random fill only draws lengths that
		// still have stock.
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		//dopunjavanje jedinke random generacijom
		while(itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			
			int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
			int remainder = stockLength;
			if(materijal.get(stockLength) == -1) {
				newStock = true;
			}
			else {
				materijal.put(stockLength, materijal.get(stockLength) - 1);
				// Decrementing first and removing at zero has the same effect as the initial
				// population's check for a count of 1.
				if(materijal.get(remainder) == 0) {
					materijal.remove(remainder);
					duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
				}
			}
			ArrayList<Integer> grupa = new ArrayList<>();
			
			while(remainder > 0) {
				
				ArrayList<Integer> duljinePredmeta = new ArrayList<>();
				
				//pronalazak komada prikladnih za sljedecu nogicu grupe
				for(Integer j:predmeti.keySet()) {
					if(j <= remainder) {
						duljinePredmeta.add(j);
					}
				}
	
				//nema vise prikladnih komada za grupu
				if(duljinePredmeta.size() == 0) {
					break;
				}
				
				//odabir predmeta
				int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				
				//azuriranje broja komada
				predmeti.put(duljina, predmeti.get(duljina)-1);
				if(predmeti.get(duljina) == 0) {
					predmeti.remove(duljina);
				}
				
				itemsLeft--;
				remainder = remainder - duljina - debljinaReza;
				if(remainder < 0) {
					remainder = 0;
				}
				if(itemsLeft == 0) {
					break;
				}	
			}
			if(grupa.size() == 0) {
				if(materijal.containsKey(stockLength)) {
					if(materijal.get(stockLength) == -1) {
						//neograniceni materijal se ne vraca
					}
					else {
						materijal.put(stockLength, materijal.get(stockLength) + 1);
					}
				}
				else {
					materijal.put(stockLength, 1);
				}
			}
			else {
				if(remainder <= maxOstatak) {
					wasted = false;
				}
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
			}
		}	
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Copies the parent's groups in order, dropping each one with probability
	 * vjerojatnostMutacije; for example, 0.1 drops about one group in ten. Kept groups consume
	 * stock and items, so the random fill below repacks exactly the items that the dropped groups
	 * freed.
	 */
	private HKromosom mutacija(HKromosom roditelj) {
		HashMap<Integer, Integer> materijal = (HashMap<Integer, Integer>)stock.clone();
		HashMap<Integer, Integer> predmeti = (HashMap<Integer, Integer>)items.clone();
		int itemsLeft = numberOfItems;
		HKromosom dijete = new HKromosom();
		
		for(HGrupa grupa:roditelj.getSolution()) {
					
			boolean newStock = false;
			boolean wasted = true;
			
			//grupa se "izgubila protiv mutacije" itd...
			if(random.nextDouble() <= parametri.getVjerojatnostMutacije()) {
				continue;
			}
			
			//ubaci grupu u rjesenje djeteta
			if(materijal.get(grupa.getStockLength()) == -1) {
				newStock = true;
			}
			else {
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength()) - 1);
				
				if(materijal.get(grupa.getStockLength()) == 0) {
					materijal.remove(grupa.getStockLength());
				}
			}
			
			for(Integer j:grupa.getGroup()) {
				itemsLeft--;
				predmeti.put(j, predmeti.get(j)-1);
				
				if(predmeti.get(j) == 0) {
					predmeti.remove(j);
				}					
			}
			
			if(grupa.getRemainder() <= maxOstatak) {
				wasted = false;
			}
			dijete.addGroup(grupa, newStock, wasted);	
		}
		
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		//dopunjavanje jedinke random generacijom
		while(itemsLeft != 0) {
			boolean newStock = false;
			boolean wasted = true;
			
			int stockLength = duljineMaterijala[random.nextInt(duljineMaterijala.length)];
			int remainder = stockLength;
			if(materijal.get(stockLength) == -1) {
				newStock = true;
			}
			else {
				materijal.put(stockLength, materijal.get(stockLength) - 1);
				if(materijal.get(remainder) == 0) {
					materijal.remove(remainder);
					duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
				}
			}
			ArrayList<Integer> grupa = new ArrayList<>();
			
			while(remainder > 0) {
				
				ArrayList<Integer> duljinePredmeta = new ArrayList<>();
				
				//pronalazak komada prikladnih za sljedecu nogicu grupe
				for(Integer j:predmeti.keySet()) {
					if(j <= remainder) {
						duljinePredmeta.add(j);
					}
				}
	
				//nema vise prikladnih komada za grupu
				if(duljinePredmeta.size() == 0) {
					break;
				}
				
				//odabir predmeta
				int duljina = duljinePredmeta.get(random.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				
				//azuriranje broja komada
				predmeti.put(duljina, predmeti.get(duljina)-1);
				if(predmeti.get(duljina) == 0) {
					predmeti.remove(duljina);
				}
				
				itemsLeft--;
				remainder = remainder - duljina - debljinaReza;
				if(remainder < 0) {
					remainder = 0;
				}
				if(itemsLeft == 0) {
					break;
				}	
			}
			if(grupa.size() == 0) {
				if(materijal.containsKey(stockLength)) {
					if(materijal.get(stockLength) == -1) {
						//neograniceni materijal se ne vraca
					}
					else {
						materijal.put(stockLength, materijal.get(stockLength) + 1);
					}
				}
				else {
					materijal.put(stockLength, 1);
				}
			}
			else {
				if(remainder <= maxOstatak) {
					wasted = false;
				}
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);
			}
		}	
		dijete.calculateCost();
		return dijete;
	}

	/**
	 * Appends rather than overwrites: the best solution's groups are written one per line,
	 * followed by the utilisation ratio, after any earlier contents of the file.
	 */
	public void ispis(File izlaz) {
		
		try {
			izlaz.setWritable(true, false);
			FileWriter ispis = new FileWriter(izlaz, true);

			//dohvati najbolje rjesenje
			HKromosom rjesenje = populacija.getSortedPopulation()[0];
			double ukupnoMaterijala = 0;
			double ukupnoPredmeta = 0;
			// Total item length is computed from the input counts, not from the groups, as the sum
			// of length × quantity.
			for(Integer i:items.keySet()) {
				ukupnoPredmeta += i * items.get(i);
			}
			
			for(HGrupa grupa:rjesenje.getSolution()) {
				ukupnoMaterijala += grupa.getStockLength();
				ispis.write(grupa.toString() + "\n");
			}
			
			// Utilisation is total item length over the stock length used by all groups. For
			// example, items 3×30 = 90 on one stock piece of 100 give 0.9. Cut widths and
			// remainders count as unused.
			ispis.write("ukupno iskoristenost: " + ukupnoPredmeta/ukupnoMaterijala + "\n\n");
			
			ispis.flush();
			ispis.close();
					
		} catch (IOException e) {
			// Write errors are only printed, and the program still ends normally.
			e.printStackTrace();
		}	
	}
	
	public ParametriSSGA getParametri() {
		return parametri;
	}
	
	public SSPopulacija getPopulacija() {
		return populacija;
	}
	
	public long getMaxTime() {
		return this.maxTime;
	}
	
	/**
	 * Takes the input path from args[0] and the output path from args[1]. The parameter file has a
	 * fixed name, resolved against the working directory.
	 */
	public static void main(String[] args) {
		
		//dohvati trenutno vrijeme
		Date pocetak = new Date();
		
		File parametri = new File("SSgroupingGA_param.txt");
		
		File ulaz = new File(args[0]);
		
		File izlaz = new File(args[1]);
		
		// The start time in milliseconds seeds the random generator.
		SSGroupingGA algoritam = new SSGroupingGA(ulaz, parametri, pocetak.getTime());
		
		for(int i = 0; i < algoritam.getParametri().getBrojReprodukcija(); i++) {
			//dohvati trenutno vrijeme
			Date sad = new Date();
			
			//provjeri maksimalni vremenski interval
			if(sad.getTime() - pocetak.getTime() > algoritam.getMaxTime() * 1000) {
				break;
			}
			algoritam.reprodukcija();
		}
		
		// The result is written whether the loop ended on the step count or on the time limit.
		algoritam.ispis(izlaz);
	}

}
