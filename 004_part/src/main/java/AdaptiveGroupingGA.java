/*
 * Solves a cutting-stock problem with a genetic algorithm over groupings. Each solution is a list
 * of groups, and each group holds one stock length, the item lengths cut from it and the leftover.
 * The constructor reads the problem and the parameters from files and fills a random first
 * population. main then calls novaGeneracija repeatedly, keeping an elite and filling the rest
 * with children from krizanje or mutacija, until the generation count or the time limit runs out.
 * ispis then appends the first solution of the sorted population to a file.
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

public class AdaptiveGroupingGA {

	//globalni parametri
	private int debljinaReza;
	/**
	 * Leftover length above which a finished group is flagged as wasted.
	 */
	private int maxOstatak;
	
	//dolazni predmeti i zalihe
	private HashMap<Integer, Integer> items;
	/**
	 * Both maps go from a length to a count; in stock a count of -1 means an unlimited supply, so
	 * that entry is never decremented or removed.
	 */
	private HashMap<Integer, Integer> stock;
	
	//parametri algoritma
	private ParametriAGA parametri;
	
	//stanje algoritma
	private Populacija populacija;
	/**
	 * Total number of item pieces, summing the counts, so 3 of length 40 and 2 of length 70 give
	 * 5; every packing loop runs until this many pieces are placed.
	 */
	private int numberOfItems;
	/**
	 * Seeded from the constructor's time argument, so the same seed and inputs replay the same
	 * packing choices; parent selection in Populacija uses Math.random separately.
	 */
	private Random random;

	private int maxVrijeme;
	
	//konstruktor
	public AdaptiveGroupingGA(File ulaz, File parametri, long time) {
		
		//inicijaliziram potrepstine strukture
		try {
			this.items = new HashMap<Integer, Integer>();
			this.stock = new HashMap<Integer, Integer>();
			this.random = new Random(time);
			// The problem file must be read before the population is built, since generation needs
			// stock, items and numberOfItems; any IOException ends the program with status 1.
			this.unos(ulaz);
			this.parametri = new ParametriAGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		//stvaram početnu populaciju
		this.populacija = new Populacija(this.generiranjePopulacije());
		
	}
	
	//private metode
	//funkcija koja vrši unos ulaaznih parametara iz datoteke
	private void unos(File ulaz) throws IOException
	{
		// Expected layout: a first line of tab-separated time limit in seconds, cut width and max
		// leftover; then "length<TAB>count" stock lines up to a line starting with '-'; then
		// "length<TAB>count" item lines to the end of the file.
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();
		String[] temp = red.split("\t");
		this.maxVrijeme = Integer.parseInt(temp[0]);
		this.debljinaReza = Integer.parseInt(temp[1]);
		this.maxOstatak = Integer.parseInt(temp[2]);
		
		red = citac.readLine();
		// The separator line is required; stock reading only stops at a line whose first character
		// is '-'.
		while(red.charAt(0) != '-')
		{
			temp = red.split("\t");
			this.stock.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			red = citac.readLine();
		}
		
		this.numberOfItems = 0;
		red = citac.readLine();
		while(red != null)
		{
			temp = red.split("\t");
			this.items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			this.numberOfItems +=  Integer.valueOf(temp[1]);
			red = citac.readLine();
		}
		citac.close();
	}
	
	//početno ispunjavanje populacije nasumično složenim rješenjima
	private ArrayList<HKromosom> generiranjePopulacije()
	{
		// Each individual starts from fresh copies of stock and items, so counts consumed by one
		// never affect the next.
		ArrayList<HKromosom> rjesenja = new ArrayList<HKromosom>();
		
		//generiram veličinu populacije rješenja
		for(int i = 0 ; i < this.parametri.getVelicinaPopulacije() ; i++)
		{
			HKromosom jedinka = new HKromosom();
			int itemsLeft = this.numberOfItems;
			// Stock lengths are drawn uniformly from this array, which is rebuilt only when an
			// entry is removed from the map.
			Integer[] duljineMaterijala = this.stock.keySet().toArray(new Integer[0]);
			HashMap<Integer,Integer> materijal = (HashMap<Integer,Integer>)this.stock.clone();
			HashMap<Integer,Integer> predmeti = (HashMap<Integer,Integer>)this.items.clone();
			
			//ispuni rješenje
			while(itemsLeft != 0)
			{
				//uzmi iz materijala neki element
				boolean newStock = false;
				boolean wasted = true;
				Integer stockLength = duljineMaterijala[this.random.nextInt(duljineMaterijala.length)];
				Integer remainder = stockLength;
				
				// Taking a piece: -1 marks unlimited stock and sets newStock, a count of 1 removes
				// the length from the map and the draw array, and otherwise the count drops by
				// one.
				if(materijal.get(stockLength) == -1)
					newStock = true;
				else if(materijal.get(remainder) == 1)
				{
					materijal.remove(remainder);
					duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
				}
				else
					materijal.put(stockLength, materijal.get(stockLength)-1);
				
				//kreiraj novu grupu
				ArrayList<Integer> grupa = new ArrayList<Integer>();
				// Random fill: each step lists the remaining item lengths that fit in remainder,
				// picks one uniformly and subtracts it plus the cut width. With stock 100, cut 2
				// and items 30 then 50, remainder goes 100, 68, 16; it is clamped at 0 so a piece
				// ending exactly at the stock end never goes negative.
				while(remainder > 0)
				{
					ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
					//napravi listu izbora
					for(Integer j : predmeti.keySet())
						if(j <= remainder)
							duljinePredmeta.add(j);
					//ako nema nikave napravi novu grupu ili novi materijal
					if(duljinePredmeta.size() == 0)
					{
						break;
					}
					else
					{
						//ubaci u grupu	
						int duljina = duljinePredmeta.get(this.random.nextInt(duljinePredmeta.size()));
						grupa.add(duljina);
						if(predmeti.get(duljina) == 1)
							predmeti.remove(duljina);
						else
							predmeti.put(duljina, predmeti.get(duljina)-1);
						itemsLeft--;
						remainder = remainder - duljina - this.debljinaReza;
						if(remainder < 0)
							remainder = 0;
						// Stops as soon as the last piece is placed even if space remains, which
						// also ends the outer loop.
						if(itemsLeft == 0)
							break;
					}
				}
				//provirivanje što se radi s grupom
				if(grupa.size() == 0)
				{
					if(materijal.containsKey(stockLength))
					{
						if(materijal.get(stockLength) != -1)
							materijal.put(stockLength, materijal.get(stockLength)+1);
						continue;
					}
					else
						materijal.put(stockLength, 1);
					
				}
				else
				{	
					// With maxOstatak 10, a remainder of 16 is flagged wasted and 8 is not.
					if(remainder > this.maxOstatak) wasted = true;
					else wasted = false;
					jedinka.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);	
				}
			}
			// Cost is computed only after all groups are added, because Populacija derives fitness
			// from it.
			jedinka.calculateCost();
			rjesenja.add(jedinka);
		}
		return rjesenja;
		
	}

	//funkcije koje se vrte tijekom algoritma
	public void novaGeneracija()
	{
		//elitizam
		long brojStarih = Math.round(this.parametri.getVelicinaPopulacije()*this.parametri.getElitizam());
		// Elites come from the sorted population; their count is rounded and bumped by one when
		// the rest would be odd, because children come in pairs. Size 50 with elitism 0.1 gives 5,
		// leaving 45, so 6 elites and 22 pairs.
		if((this.parametri.getVelicinaPopulacije() - brojStarih)%2 == 1)
			brojStarih += 1;
		HKromosom[] sortiranaPopulacija = this.populacija.getSortedPopulation();
		ArrayList<HKromosom> novaGeneracija = new ArrayList<HKromosom>();
		for(int i = 0 ; i < brojStarih ; i++)
			novaGeneracija.add(sortiranaPopulacija[i]);
		
		//ostatak populacije
		for(int i = 0 ; i < (this.parametri.getVelicinaPopulacije() - brojStarih)/2 ; i++)
		{
			// Both parents are drawn by roulette selection; the second is redrawn until it differs
			// from the first by equals.
			HKromosom prviRoditelj = this.populacija.selektiraj();
			HKromosom drugiRoditelj = this.populacija.selektiraj();
			
			while(prviRoditelj.equals(drugiRoditelj))
				drugiRoditelj = this.populacija.selektiraj();
			
			//odredim je li recombination ili mutation
			if(this.random.nextDouble() <= this.parametri.getVjerojatnostKrizanja())
			{
				//recombination
				novaGeneracija.add(krizanje(prviRoditelj, drugiRoditelj));
				// Each pair yields two children: with the crossover probability, crossover in both
				// parent orders, otherwise one mutant of each parent.
				novaGeneracija.add(krizanje(drugiRoditelj, prviRoditelj));
			}
			else
			{
				//mutation
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}	
		}
		
		//stvaranje nove populacije
		this.populacija.setPopulacija(novaGeneracija);
		
	}
	
	/**
	 * Builds a child in three passes: copy the first 40 percent of the first parent's groups, then
	 * add every group of the second parent whose items and stock are still available, then
	 * randomly pack any items left. Each pass consumes from fresh copies of stock and items, so
	 * the child never uses more pieces than exist.
	 */
	private HKromosom krizanje(HKromosom prviRoditelj, HKromosom drugiRoditelj)
	{
		
		HashMap<Integer,Integer> materijal = (HashMap<Integer,Integer>)stock.clone();
		HashMap<Integer,Integer> predmeti = (HashMap<Integer,Integer>)items.clone();
		int itemsLeft = this.numberOfItems;
		
		HKromosom dijete = new HKromosom();
		
		//uzmi dio prvog roditelja
		int segment = (int) (prviRoditelj.getNumberOfGroups()*0.4);
		HGrupa[] roditelj = prviRoditelj.getSolution();
		for(int i = 0 ; i < segment ; i++)
		{
			boolean newStock = false;
			boolean wasted = true;
			
			HGrupa grupa = roditelj[i];
			
			//upiši materijal iz grupe te aktualiziraj liste
			if(materijal.get(grupa.getStockLength()) == -1)
				newStock = true;
			else if(materijal.get(grupa.getStockLength()) == 1)
				materijal.remove(grupa.getStockLength());
			else
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength())-1);
			
			// Items of the copied group are taken from the remaining counts; a count reaching 0
			// removes the length, so later lookups see null.
			for(Integer j : grupa.getGroup())
			{
				itemsLeft--;
				predmeti.put(j, predmeti.get(j)-1);
				if(predmeti.get(j) == 0)
					predmeti.remove(j);
			}
			
			//ubaci grupu u novo rješenje
			if(grupa.getRemainder() > this.maxOstatak) wasted = true;
			else wasted = false;
			dijete.addGroup(grupa, newStock, wasted);
		}
		
		//dodaj ostatak grupa od drugog roditelja
		roditelj = drugiRoditelj.getSolution();
		for(int i = 0 ; i < roditelj.length ; i++)
		{
			boolean newStock = false;
			boolean wasted = true;
			
			HGrupa grupa = roditelj[i];
			
			//provjeri je li u redu ako je ubaci i aktualiziraj kopije
			//pretvori u drukčiji skup
			HashMap<Integer,Integer> groupItems = new HashMap<Integer,Integer>();
			// The group becomes a length-to-count multiset, so a group needing two pieces of 40 is
			// rejected when only one remains.
			for(Integer j: grupa.getGroup())
			{
				if(groupItems.containsKey(j))
					groupItems.put(j, groupItems.get(j)+1);
				else
					groupItems.put(j, 1);
			}
			//provjeri postoji li dovoljno elemenata u skupu
			boolean fits = true;
			for(Integer j : groupItems.keySet())
			{
				if(predmeti.get(j) == null || groupItems.get(j) > predmeti.get(j))
				{
					fits = false;
					break;
				}
			}
			// A group is also skipped when its stock length is gone from the map; unlimited
			// lengths are never removed and pass this test.
			if (fits && materijal.containsKey(grupa.getStockLength()))
			{
				if(materijal.get(grupa.getStockLength()) == -1)
					newStock = true;
				else if(materijal.get(grupa.getStockLength()) == 1)
					materijal.remove(grupa.getStockLength());
				else
					materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength())-1);
				for(Integer j : grupa.getGroup())
				{
					itemsLeft--;
					predmeti.put(j, predmeti.get(j)-1);
					if(predmeti.get(j) == 0)
						predmeti.remove(j);
				}
				
				//ubaci grupu u novo rješenje
				if(grupa.getRemainder() > this.maxOstatak) wasted = true;
				else wasted = false;
				
				dijete.addGroup(grupa, newStock, wasted);
			}
		}

		
		//stvori ostatak rješenja
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		// Same random packing as the initial generation, here placing only the items that the
		// inherited groups did not cover; if they covered everything, itemsLeft is 0 and the loop
		// is skipped.
		while(itemsLeft != 0)
		{
			//uzmi iz materijala neki element
			boolean newStock = false;
			boolean wasted = true;
			Integer stockLength = duljineMaterijala[this.random.nextInt(duljineMaterijala.length)];
			Integer remainder = stockLength;
			
			if(materijal.get(stockLength) == -1)
				newStock = true;
			else if(materijal.get(remainder) == 1)
			{
				materijal.remove(remainder);
				duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
			}
			else
				materijal.put(stockLength, materijal.get(stockLength)-1);
			
			//kreiraj novu grupu
			ArrayList<Integer> grupa = new ArrayList<Integer>();
			while(remainder > 0)
			{
				ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
				//napravi listu izbora
				for(Integer j : predmeti.keySet())
					if(j <= remainder)
						duljinePredmeta.add(j);
				//ako nema nikave napravi novu grupu ili novi materijal
				if(duljinePredmeta.size() == 0)
				{
					break;
				}
				else
				{
					//ubaci u grupu	
					int duljina = duljinePredmeta.get(this.random.nextInt(duljinePredmeta.size()));
					grupa.add(duljina);
					predmeti.put(duljina, predmeti.get(duljina)-1);
					if(predmeti.get(duljina) == 0)
						predmeti.remove(duljina);
					itemsLeft--;
					remainder = remainder - duljina - this.debljinaReza;
					if(remainder < 0)
						remainder = 0;
					if(itemsLeft == 0)
						break;
				}
			}
			//provirivanje što se radi s grupom
			if(grupa.size() == 0)
			{
				if(materijal.containsKey(stockLength))
				{
					if(materijal.get(stockLength) != -1)
						materijal.put(stockLength, materijal.get(stockLength)+1);
					continue;
				}
				else
					materijal.put(stockLength, 1);
				
			}
			else
			{	
				if(remainder > this.maxOstatak) wasted = true;
				else wasted = false;
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);	
			}
		}
		
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Each group of the parent is dropped with the mutation probability; kept groups are copied
	 * with their stock and items consumed, and items of dropped groups are repacked randomly
	 * below. With probability 0.1 and 10 groups, about one group is repacked on average.
	 */
	private HKromosom mutacija(HKromosom roditelj)
	{
		HashMap<Integer,Integer> materijal = (HashMap<Integer,Integer>)stock.clone();
		HashMap<Integer,Integer> predmeti = (HashMap<Integer,Integer>)items.clone();
		int itemsLeft = this.numberOfItems;
		
		HKromosom dijete = new HKromosom();
		
		//iteriraj kroz postojeća rješenja
		for(HGrupa grupa : roditelj.getSolution())
		{
			boolean newStock = false;
			boolean wasted = true;
			
			//postoji li mutacija pokrene se nova grupa ili novi materijal
			if(this.random.nextDouble() <= this.parametri.getVjerojatnostMutacije())
			{
				continue;
			}
			
			//upiši materijal iz grupe te aktualiziraj liste
			if(materijal.get(grupa.getStockLength()) == -1)
				newStock = true;
			else if(materijal.get(grupa.getStockLength()) == 1)
				materijal.remove(grupa.getStockLength());
			else
				materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength())-1);
			
			for(Integer j : grupa.getGroup())
			{
				itemsLeft--;
				predmeti.put(j, predmeti.get(j)-1);
				if(predmeti.get(j) == 0)
					predmeti.remove(j);
			}
			
			//ubaci grupu u novo rješenje
			if(grupa.getRemainder() > this.maxOstatak) wasted = true;
			else wasted = false;
			dijete.addGroup(grupa, newStock, wasted);
		}
		
		//dodaj ostatak grupa
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while(itemsLeft != 0)
		{
			//uzmi iz materijala neki element
			boolean newStock = false;
			boolean wasted = true;
			Integer stockLength = duljineMaterijala[this.random.nextInt(duljineMaterijala.length)];
			Integer remainder = stockLength;
			
			if(materijal.get(stockLength) == -1)
				newStock = true;
			else if(materijal.get(remainder) == 1)
			{
				materijal.remove(remainder);
				duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
			}
			else
				materijal.put(stockLength, materijal.get(stockLength)-1);
			
			//kreiraj novu grupu
			ArrayList<Integer> grupa = new ArrayList<Integer>();
			while(remainder > 0)
			{
				ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
				//napravi listu izbora
				for(Integer j : predmeti.keySet())
					if(j <= remainder)
						duljinePredmeta.add(j);
				//ako nema nikave napravi novu grupu ili novi materijal
				if(duljinePredmeta.size() == 0)
				{
					break;
				}
				else
				{
					//ubaci u grupu	
					int duljina = duljinePredmeta.get(this.random.nextInt(duljinePredmeta.size()));
					grupa.add(duljina);
					predmeti.put(duljina, predmeti.get(duljina)-1);
					if(predmeti.get(duljina) == 0)
						predmeti.remove(duljina);
					itemsLeft--;
					remainder = remainder - duljina - this.debljinaReza;
					if(remainder < 0)
						remainder = 0;
					if(itemsLeft == 0)
						break;
				}
			}
			//provirivanje što se radi s grupom
			if(grupa.size() == 0)
			{
				if(materijal.containsKey(stockLength))
				{
					if(materijal.get(stockLength) != -1)
						materijal.put(stockLength, materijal.get(stockLength)+1);
					continue;
				}
				else
					materijal.put(stockLength, 1);
				
			}
			else
			{	
				if(remainder > this.maxOstatak) wasted = true;
				else wasted = false;
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, wasted);	
			}
		}
		
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Appends rather than overwrites, so repeated runs accumulate in one file; each run writes a
	 * line of hashes, then one line per group with the stock length, a tab and each item length
	 * followed by '+', e.g. "100\t30+50+".
	 */
	public void ispis(File izlaz)
	{
		double ukupnoMaterijala;	
		double ukupnoPredmeta;
		
		try {
			// The second argument false grants write permission to all users, not only the owner.
			izlaz.setWritable(true, false);
			FileWriter ispis = new FileWriter(izlaz, true);
			
			HKromosom rjesenje = this.populacija.getSortedPopulation()[0];
			ukupnoMaterijala = ukupnoPredmeta = 0;
			ispis.write("##########\n");
			for(HGrupa grupa : rjesenje.getSolution())
			{
				ukupnoMaterijala += grupa.getStockLength();
				ispis.write(grupa.getStockLength() + "\t");
				for(Integer j : grupa.getGroup())
				{
					ispis.write(j + "+");
					ukupnoPredmeta += j;
				}
				ispis.write("\n");
			}
			
			ispis.flush();
			ispis.close();
			
		} catch (IOException e) {
			// Write failures are only printed; the run still ends normally.
			e.printStackTrace();
		}
	}

	public ParametriAGA getParametri() {
		return parametri;
	}

	public Populacija getPopulacija() {
		return populacija;
	}

	public int getMaxVrijeme() {
		return maxVrijeme;
	}
	
	//main
	public static void main(String[] args)
	{
		// The start time serves both as the random seed and as the base for the time limit.
		Date pocetak = new Date();
		File parametri = new File("algoritmi/AgroupingGA_param.txt");
		
		// args[0] is the task name; input is read from algoritmi/<name>.in and output appended to
		// rjesenja/AdaptiveGroupingGA_<name>.out.
		String nazivZadatka = args[0];
		
		File ulaz = new File("algoritmi/" + nazivZadatka + ".in");
		File izlaz = new File("rjesenja/AdaptiveGroupingGA_" + nazivZadatka + ".out");
		
		AdaptiveGroupingGA algoritam = new AdaptiveGroupingGA(ulaz, parametri, pocetak.getTime());
		
		for(int i = 0 ; i < algoritam.getParametri().getBrojGeneracija() ; i++)
		{
			//pripremi se za novu generaciju
			Date sad = new Date();
			// maxVrijeme is in seconds while Date differences are milliseconds, hence the factor
			// 1000; the check runs before each generation, so the last one may finish past the
			// limit.
			if((sad.getTime() - pocetak.getTime()) > algoritam.getMaxVrijeme()*1000)
				break;
			double krizanje = algoritam.getParametri().getVjerojatnostKrizanja();
			double mutacija = algoritam.getParametri().getVjerojatnostMutacije();
			//promijeni li se mutacijaa korigiraj populaciju
			if(i > 0 && i % (algoritam.getParametri().getBrojGeneracija() * 0.1) == 0)
			{
				// When i is a multiple of a tenth of the generation count (compared as a double),
				// crossover probability drops by its step, mutation probability rises by its step,
				// and population size shrinks to 85 percent, truncated. With 100 generations this
				// happens at 10, 20, ..., 90, and a size of 50 becomes 42.
				algoritam.getParametri().setVjerojatnostKrizanja(krizanje - algoritam.getParametri().getKorakVjerojatnostiKrizanja());
				algoritam.getParametri().setVjerojatnostMutacije(mutacija + algoritam.getParametri().getKorakVjerojatnostiMutacije());
				algoritam.getParametri().setVelicinaPopulacije((int)(algoritam.getParametri().getVelicinaPopulacije() * 0.85));
			}
			algoritam.novaGeneracija();
		}	
		// The first solution of the final sorted population is written out.
		algoritam.ispis(izlaz);
	}
}
