package hr.fer.zemris.projekt.algorithm;

import hr.fer.zemris.projekt.database.DatabaseProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

/** Razred koji modelira jedan problem rasjeka. */
public class AlgorithmProblem {
	
	/** Matrica dostupnih materijala dvostupcastog tipa visine dinamicnog broja redova. 
	 * [i][0] -> Duljina; [i][1] -> Kolicina; */
	private Integer[][] stock;
	
	/** Spremnik dostupnih narudzbi. */
	private Map<Integer, Integer> items;
	
	/** Duljina ostatka iznad koje se ostatak smatra upotrebljivim. */
	private int goodEnoughCut;
	
	/** Tip stocka iz kojeg se rezu jednodimenzionirani itemi. */
	private String stockType;
	
	/** Debljina reza pile. */
	private int sawWidth;
	
	/** Ime problema pod kojim je spremljen ili ce biti. */
	private String problemName;
	
	/** Vrijeme koje algoritam ima na raspolaganju prilikom trazenja rjesenja. */
	private int maxTime;
	
	/**
	 * Table cells must hold Integer values, with column 0 as the length and column 1 as the
	 * quantity.
	 */
	public AlgorithmProblem(JTable stockTable, JTable itemTable, int goodEnoughCut, int sawWidth, String stockType, String problemName, int maxTime) {
		items = new HashMap<Integer, Integer>();
		fillItems(itemTable);
		fillStock(stockTable);
		this.goodEnoughCut = goodEnoughCut;
		this.sawWidth = sawWidth;
		this.stockType = stockType;
		this.problemName = problemName;
		this.maxTime = maxTime;
	}
	
	/**
	 * Stock is always left null here, so setStock must be called before isValid() or
	 * exportToAlgorithmInputFile().
	 */
	public AlgorithmProblem(File f) {
		stock = null;
		items = new HashMap<Integer, Integer>();
		try {
			// The greedy first group splits at the last dot: "a.b.sav" gives problem "a.b" and
			// extension "sav".
			Pattern p = Pattern.compile("^(.+)\\.(.+)");
			Matcher m = p.matcher(f.getName());
			// A name without a dot ends in the IOException handler, leaving the problem name null
			// and no items. A file that cannot be read leaves the name null as well.
			if(!m.find()) throw new IOException();
			problemName = m.group(1);
			String ekstenzija = m.group(2);
			BufferedReader citac = new BufferedReader(new FileReader(f));
			// The ".sav" layout matches exportToProblemSaveFile. A repeated length keeps the last
			// quantity.
			if (ekstenzija.equals("sav")) {
				String red = citac.readLine(); // Paziti na formatiranje sheet-a koji se sprema.
				sawWidth = Integer.parseInt(red);
				red = citac.readLine();
				goodEnoughCut = Integer.parseInt(red);
				red = citac.readLine();
				stockType = red;
				red = citac.readLine();
				while (red != null) {
					String[] temp = red.split("\t");
					items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
					red = citac.readLine();
				}
			} else {
				String red = citac.readLine(); // Paziti na formatiranje nesting input datoteke.
				stockType = red;
				// The stock width is taken from the database row whose first column equals the
				// stock type.
				Object[][] typeData = DatabaseProvider.getDatabase().getStockTypeData();
				int sirina = -1;
				for(Object[] row : typeData)
					if ( stockType.equals(row[0].toString()) ) {
						sirina = Integer.parseInt(row[1].toString());
						break;
					}
				// An unknown type leaves stockType null. This is the only sign of that failure to
				// callers.
				if (sirina == -1) {
					stockType = null;
					citac.close();
					return;
				}
				red = citac.readLine();
				// First section: "length\tquantity" rows. A repeated length has its quantities
				// summed. The section ends at a line starting with '#'.
				while (red != null && red.charAt(0) != '#') {
					String[] temp = red.split("\t");
					Integer key = Integer.valueOf(temp[0]);
					Integer value = Integer.valueOf(temp[1]);
					if (items.containsKey(key)) {
						Integer sum = items.get(key) + value;
						items.put(key, sum);
					} else
						items.put(key, value);
					red = citac.readLine();
				}
				if (red == null) {
					citac.close();
					return;
				}
				// Skips the '#' line. The following rows are "x\ty\tcount".
				red = citac.readLine();
				while (red != null) {
					String[] temp = red.split("\t");
					int x = Integer.parseInt(temp[0]);
					int y = Integer.parseInt(temp[1]);
					int broj = Integer.parseInt(temp[2]);
					// y becomes a piece count of stock width, rounded up. With width 100, y=250
					// and count 4, this gives ceil(2.5)=3, so 12 pieces of length x. They are
					// added to any quantity already stored for x.
					y = (int)Math.ceil((double)y/(double)sirina);
					items.put(x, y*broj + (items.containsKey(x) ? items.get(x) : 0));
					red = citac.readLine();
				}
			}
			citac.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			problemName = null;
		} catch (IOException e) {
			e.printStackTrace();
			problemName = null;
		}
	}
	
	private void fillStock(JTable stockTable) {
		int r = stockTable.getRowCount();
		stock = new Integer[r][2];
		for (int i=0;i<r;++i) {
			stock[i][0] = (Integer)stockTable.getValueAt(i, 0);
			stock[i][1] = (Integer)stockTable.getValueAt(i, 1);
		}
	}
	
	private void fillItems(JTable itemTable) {
		int r = itemTable.getRowCount();
		for (int i=0;i<r;++i)
			items.put((Integer)itemTable.getValueAt(i, 0),(Integer)itemTable.getValueAt(i, 1));
	}
	
	/**
	 * Metoda koja odgovara na pitanje - Je li problem solvabilan?
	 *
	 * @return true Ako postoje itemi i najveci item u listi moze biti smjesten u neograniceni materijal.
	 */
	public boolean isValid() {
		// Only rows whose quantity is Integer.MAX_VALUE count as unlimited. With none, maxStock
		// stays 0 and every item fails.
		int maxStock = 0;
		for (Integer[] row : stock)
			if(row[1] == Integer.MAX_VALUE && row[0] > maxStock) maxStock = row[0];
		for (Integer i : items.keySet())
			if(i > maxStock) return false;
		if (items.size() == 0) return false;
		return true;
	}
	
	/**
	 * Metoda koja cuvajuci strukturu problema eksporta sadrzaj u format razumljiv algoritmima.
	 */
	public void exportToAlgorithmInputFile() {
		try {
			// Layout is a header of maxTime, sawWidth and goodEnoughCut, then stock rows, ten
			// dashes, and item rows.
			File f = new File("algoritmi/" + problemName + ".in");
			if(f.exists()) f.delete();
			FileWriter ispis = new FileWriter(f);
			ispis.write(String.valueOf(maxTime) + "\t" + String.valueOf(sawWidth) 
					+ "\t" + String.valueOf(goodEnoughCut) + "\n");
			int minItem =  Integer.MAX_VALUE;
			Iterator<Integer> iterator = items.keySet().iterator();
			while(iterator.hasNext()) {
				Integer i = iterator.next();
				if ( i < minItem ) minItem = i;
			}
			for (Integer[] row : stock) {
				// Stock shorter than the shortest item is left out. With no items, minItem stays
				// Integer.MAX_VALUE and every stock row is skipped.
				if (row[0] < minItem) continue;
				ispis.write(row[0].toString() + "\t");
				// Unlimited quantity is written as -1.
				if (row[1] == Integer.MAX_VALUE) ispis.write("-1\n");
				else ispis.write((row[1].toString() + "\n"));
			}
			ispis.write("----------\n");
			iterator = items.keySet().iterator();
			while(iterator.hasNext()) {
				Integer i = iterator.next();
				ispis.write(i.toString() + "\t" + (items.get(i)).toString() + "\n");
			}
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			System.out.println("Gre\u0161ka prilikom otvaranja ulazne datoteke algoritama");
			e.printStackTrace();
		}
	}
	
	/**
	 * Metoda koja eksporta problem u sav datoteku.
	 *
	 * @param f Instanca razreda File predstavljajuci datoteku u koju se sprema.
	 */
	public void exportToProblemSaveFile(File f) {
		f.setWritable(true, false);
		try {
			FileWriter ispis = new FileWriter(f);
			// Line order must match the ".sav" branch of the File constructor. Stock is not saved.
			ispis.write(String.valueOf(sawWidth) + "\n");
			ispis.write(String.valueOf(goodEnoughCut) + "\n");
			ispis.write(stockType + "\n");
			Iterator<Integer> iterator = items.keySet().iterator();
			while(iterator.hasNext()) {
				Integer i = iterator.next();
				ispis.write(i.toString() + "\t" + (items.get(i)).toString() + "\n");
			}
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Getter za atribut stock. */
	public Integer[][] getStock() {
		return stock;
	}

	/** Setter za atribut stock. */
	public void setStock(Integer[][] stock) {
		this.stock = stock;
	}

	/** Getter za atribut items. */
	public Integer[][] getItems() {
		// Returns a new array in HashMap iteration order, which is unsorted.
		int redovi = this.items.size();
		Integer[][] items = new Integer[redovi][2];
		int k = 0;
		for(Integer i : this.items.keySet()) {
			items[k][0] = i;
			items[k++][1] = this.items.get(i);
		}
		return items;
	}

	/** Setter za atribut items. */
	public void setItems(Integer[][] items) {
		// Duplicate lengths keep the last quantity.
		this.items = new HashMap<Integer, Integer>();
		for(Integer[] row : items)
			this.items.put(row[0], row[1]);
	}

	/** Getter za atribut goodEnoughCut. */
	public int getGoodEnoughCut() {
		return goodEnoughCut;
	}

	/** Setter za atribut goodEnoughCut. */
	public void setGoodEnoughCut(int goodEnoughCut) {
		this.goodEnoughCut = goodEnoughCut;
	}

	/** Getter za atribut sawWidth. */
	public int getSawWidth() {
		return sawWidth;
	}

	/** Setter za atribut sawWidth. */
	public void setSawWidth(int sawWidth) {
		this.sawWidth = sawWidth;
	}

	/** Getter za atribut stockType. */
	public String getStockType() {
		return stockType;
	}

	/** Setter za atribut stockType. */
	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	/** Getter za atribut problemName. */
	public String getProblemName() {
		return problemName;
	}

	/** Setter za atribut problemName. */
	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}

	/** Getter za atribut maxTime. */
	public int getMaxTime() {
		return maxTime;
	}

	/** Setter za atribut maxTime. */
	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}
	
}
