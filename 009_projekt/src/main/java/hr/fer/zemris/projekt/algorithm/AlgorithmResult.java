package hr.fer.zemris.projekt.algorithm;

import hr.fer.zemris.projekt.database.Database;
import hr.fer.zemris.projekt.database.DatabaseProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Razred koji modelira rezultat jednog izvodenja algoritma, tj. skup layouta. */
public class AlgorithmResult implements Iterable<Layout> {
	
	/** Lista svih layouta. */
	private List<Layout> layouts;
	
	/** Ukupna duljina preostatka materijala. */
	private int totalRemainder;
	
	/** Sveukupno koristenog materijala. */
	private int totalMaterial;
	
	/**
	 * Sum of Layout.getWaste(), which does not subtract saw cuts.
	 */
	private int totalWaste;
	
	/** Najduzi komad koji je koristen. */
	private int longest;
	
	/** Popis koristenih materijala: duljina -> broj komada. */
	private Map<Integer, Integer> popisMaterijala;
	
	/** Tip materijala koji je koristen za rezanje. */
	private String tipMaterijala;
	
	/** Algoritam koji je proizveo rezultate. */
	private Algorithm algoritam;
	
	/** Duljina ostatka iznad koje se ostatak vraca na zalihu. */
	private int goodCut;
	
	/**
	 * Konstruktor praznog rezultata.
	 *
	 * @param roditelj Algoritam koji je proizveo rezultate.
	 */
	public AlgorithmResult(Algorithm roditelj) {
		layouts = new LinkedList<Layout>();
		totalRemainder = 0;
		totalMaterial = 0;
		longest = 0;
		popisMaterijala = new HashMap<Integer, Integer>();
		algoritam = roditelj;
	}
	
	/**
	 * Metoda koja actualizira bazu podataka prema ovom rjesenju i zapisuje layoute u danu datoteku.
	 *
	 * @param f Datoteka u koju se zapisuju layouti.
	 * @param onlyUsable Treba li ostatke dulje od goodCut vratiti na zalihu u bazi.
	 */
	public void actualize(File f, boolean onlyUsable) {
		// All used stock is removed from the database first. This happens even if writing the file
		// fails later.
		Database baza = DatabaseProvider.getDatabase();
		for(Integer i : popisMaterijala.keySet())
			baza.removeStock(i, popisMaterijala.get(i), tipMaterijala);
		FileWriter ispis;
		try {
			f.setWritable(true, false);
			ispis = new FileWriter(f);
			for(Layout i : layouts) {
				ispis.write(i.toString() + "\n");
				// A remainder longer than goodCut goes back to stock. Existing rows of that length
				// and type are removed and re-inserted as one row. For example, 2 pieces of 800
				// plus an 800 remainder become one row of 3.
				if(onlyUsable && i.getRemainder() > goodCut) {
					// Re-read for each layout so that rows merged earlier in this loop are seen.
					Object[][] stockovi = baza.getStockData();
					int kolicina = 1;
					for(Object[] stockRow : stockovi)
						if((Integer) stockRow[0] == i.getRemainder() && stockRow[2].toString().equals(tipMaterijala)) {
							// An unlimited row (Integer.MAX_VALUE) stays unlimited, stored as -1.
							kolicina = (Integer) stockRow[1] == Integer.MAX_VALUE ? -1 : kolicina + Integer.parseInt(stockRow[1].toString());
							baza.removeStock(i.getRemainder(), Integer.parseInt(stockRow[1].toString()), tipMaterijala);
						}
					baza.insertStock(i.getRemainder(), kolicina, tipMaterijala);
				}
			}
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metoda za dodavanje layouta; azurira i zbirne podatke.
	 *
	 * @param layout Layout koji se dodaje.
	 * @return true Ako je layout uspjesno dodan
	 */
	public boolean addLayout(Layout layout) {
		// Layouts of 6000, 6000 and 4000 give popisMaterijala {6000:2, 4000:1}, totalMaterial
		// 16000 and longest 6000.
		if(layouts.add(layout)) {
			totalRemainder += layout.getRemainder();
			totalMaterial += layout.getStockSize();
			totalWaste += layout.getWaste();
			if (popisMaterijala.containsKey(layout.getStockSize()))
				popisMaterijala.put(layout.getStockSize(), popisMaterijala.get(layout.getStockSize()) + 1);
			else
				popisMaterijala.put(layout.getStockSize(), 1);
			if(longest < layout.getStockSize())
				longest = layout.getStockSize();
			return true;
		}
		return false;
	}

	/**
	 * Setter za tip materijala koji je koristen za svako rezanje.
	 *
	 * @param tip Ime tipa materijala.
	 */
	public void setTipMaterijala(String tip) {
		tipMaterijala = tip;
	}

	/** Implementacija Iterable interfejsa. */
	@Override
	public Iterator<Layout> iterator() {
		return layouts.iterator();
	}

	/** Getter za atribut totalMaterial. */
	public int getTotalMaterial() {
		return totalMaterial;
	}

	/** Getter za atribut totalRemainder. */
	public int getTotalRemainder() {
		return totalRemainder;
	}
	
	/** Getter za atribut totalWaste. */
	public int getTotalWaste() {
		return totalWaste;
	}

	/** Getter za atribut longest. */
	public int getLongest() {
		return longest;
	}
	
	/** Getter za broj layouta. */
	public int numOfLayouts() {
		return layouts.size();
	}

	/** Getter za algoritam. */
	public Algorithm getAlgorithm() {
		return algoritam;
	}

	/** Getter za cut. */
	public int getGoodCut() {
		return goodCut;
	}

	/**
	 * Filled from the third header line of the algorithm output file.
	 */
	public void setGoodCut(int goodCut) {
		this.goodCut = goodCut;
	}
	
}
