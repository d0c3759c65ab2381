package hr.fer.zemris.projekt.algorithm;

import java.util.ArrayList;
import java.util.List;

/** Razred koji predstavlja jedno rezanje materijala. */
public class Layout {
	
	/** Duljina materijala iz kojeg rezu komade. */
	private int stockSize;
	
	/** Spremnik duljina rezanog komada. */
	private List<Integer> itemSizes;
	
	/** Spremnik broja komada za svaki od rezanih itema. [i] <-> [i]*/
	private List<Integer> numOfItems;
	
	/** Slobodna duljina materijala. */
	private int remainder;
	
	/**
	 * Stock length minus item lengths. Saw cuts are not subtracted, unlike remainder.
	 */
	private int totalWaste; 
	
	private int sawWidth;
	
	/**
	 * Konstruktor koji kreira novi layout.
	 *
	 * @param stockSize Duljina materijala iz kojeg se rezu komadi.
	 * @param sawWidth Debljina reza pile.
	 */
	public Layout(int stockSize, int sawWidth) {
		this.stockSize = stockSize;
		this.remainder = stockSize;
		this.totalWaste = stockSize;
		this.sawWidth = sawWidth;
		itemSizes = new ArrayList<Integer>();
		numOfItems = new ArrayList<Integer>();
	}
	
	/** Getter za atribut stockSize. */
	public int getStockSize() {
		return stockSize;
	}

	/** Getter za atribut remainder. */
	public int getRemainder() {
		return remainder;
	}
	
	/** Getter za atribut totalWaste. */
	public int getWaste() {
		return totalWaste;
	}

	/**
	 * Metoda koja trenutnom layoutu dodaje jedan komad materijala zadane duljine.
	 *
	 * @param itemSize Duljina reza koji treba biti ukljucen ako je to moguce.
	 * @return true Ako se komad moze smjestiti u ostatak materijala.
	 */
	public boolean addItem(int itemSize) {
		// Only the item itself must fit. No saw cut is needed after the last piece.
		if(itemSize > remainder) return false;
		// Equal sizes share one entry and only its count grows.
		int index = itemSizes.indexOf(itemSize);
		if(index < 0) {
			itemSizes.add(itemSize);
			numOfItems.add(1);
		}
		else {
			numOfItems.set(index, numOfItems.get(index) + 1);
		}
		remainder -= itemSize;
		totalWaste -= itemSize;
		// Stock 1000 with saw 5: adding 400 leaves 595, and adding 590 leaves 5, which becomes 0.
		// Waste ends at 10.
		if(remainder != 0) {
			if (remainder > sawWidth) remainder -= sawWidth; else remainder = 0;
		} // Uracunati i korak prilikom rada s jednodimenzionalnim materijalima
		return true;
	}
	
	/** Getter duljine itema na zadanom indexu. */
	public int getItem(int index) {
		return itemSizes.get(index);
	}
	
	/** Getter broja itema na zadanom indexu. */
	public int getNumOfItems(int index) {
		return numOfItems.get(index);
	}
	
	/** Getter broja komada koji se pojavljuju u rezanju. */
	public int numOfItems() {
		int sum = 0;
		for(int i : numOfItems)
			sum += i;
		return sum;
	}
	
	/** Getter broja uzoraka koji se pojavljuju u rezanju. */
	public int numOfItemTypes() {
		return itemSizes.size();
	}
	
	/**
	 * Informator o praznosti layouta.
	 *
	 * @return true Ako je layout prazan.
	 */
	public boolean isEmpty() {
		// Adding any item lowers remainder, so this holds only before the first addItem.
		if(stockSize == remainder) return true;
		return false;
	}
	
	/**
	 * Metoda koja u znakovni niz kompresira layout.
	 *
	 * @return Znakovni zapis layouta formatiran za upisivanje u file.
	 */
	@Override
	public String toString() {
		String ispis;
		// Needs at least one item. The output looks like "6000\t1200*2 + 1500".
		ispis = Integer.toString(stockSize) + "\t" + itemSizes.get(0).toString();
		if(!numOfItems.get(0).equals(1))
			ispis += "*" + numOfItems.get(0).toString();
		for(int i = 1;i < itemSizes.size();++i) {
			ispis += " + " + itemSizes.get(i).toString();
			if (!numOfItems.get(i).equals(1))
				ispis += "*" + numOfItems.get(i).toString();
		}
		return ispis;
	}
	
}
