/*
 * Holds the user interface strings and default values as static constants, and on class
 * initialization fills the public algorithms map from a tab-separated list file. Constants set
 * from literals or constant expressions are inlined by javac, so reading them does not run the
 * static block; loading happens on first access to a non-constant member such as algorithms or one
 * of the null-valued fields.
 */
package hr.fer.zemris.projekt.util;

import hr.fer.zemris.projekt.algorithm.Algorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Config {

	// main window
	public static final String version = "1.0.0";

	public static final String mainWindowTitle = "Projekt v" + version;

	public static final String stockWindowTitle = "Zalihe";

	public static final String stockTypeWindowTitle = "Tipovi zaliha";

	public static final String aboutWindowTitle = "O programu";

	public static final String aboutWindowText = "<html><p>Projekt v"
			+ version
			+ "</p><p></p><p>by Ivo Horvat & Petra Kova\u010d & Luka Babi\u0107</p><p>Mentor: Prof.dr.sc. Ana Novak</p>";

	public static final String progressBarReadyText = "Ready ...";

	/**
	 * A null value is not a compile-time constant, so reading this field initializes the class and
	 * loads the algorithm list.
	 */
	public static final String progressBarWorkingText = null;

	// menu
	public static final String menuFile = "Zadatak";

	public static final String menuNew = "Novo";

	public static final String menuOpen = "Otvori";

	public static final String menuSave = "Spremi";

	public static final String menuExit = "Izađi";

	public static final String menuEdit = "Skladište";

	public static final String menuStock = "Zalihe";

	public static final String menuStockType = "Tip zaliha";

	public static final String menuReset = "Briši skladište";

	public static final String menuInfo = "Info";

	public static final String menuAbout = "O programu";

	// tabs
	public static final String tabMainText = "Glavni";

	public static final String tabResultsText = "Rezultati";

	// main tab elements

	public static final String problemNameBorder = "Naziv problema (bez razmaka)";

	public static final String startButtonText = "Kreni";

	public static final String stopButtonText = "Prekini";

	public static final String numberOfRunsBorder = "Br. pokretanja";
	
	public static final String defaultNumberOfRuns = "1";

	public static final String stockTableBorder = "Zalihe";

	public static final String itemTableBorder = "Zahtjevi za rezanjem";

	public static final String stockSizeBorder = "Duljina";

	/**
	 * The -1 named here is the unlimited amount that StockWindow accepts and merges.
	 */
	public static final String stockAmountBorder = "Količina(-1 za beskonačno)";

	public static final String stockButtonText = "Dodaj";

	public static final String itemSizeBorder = "Duljina";

	public static final String itemAmountBorder = "Količina";

	public static final String itemButtonText = "Dodaj izrezak";

	public static final String stockTypeFilterBorder = "Tip zaliha";

	public static final String algorithmCheckBoxesBorder = "Algoritmi";

	public static final String goodEnoughCutBorder = "Dobar izrezak";

	public static final String sawWidthBorder = "Debljina rezne ploče";

	// default values
	public static final String defaultSawWidth = null;

	public static final String defaultProblemName = null;

	public static final String defaultGoodEnoughCut = null;

	public static final boolean defaultAlgorithmsSelected = false;

	// stock type
	public static final String stockTypeNameBorder = "Naziv tipa";

	public static final String stockTypeWidthBorder = "Širina";

	public static final String stockTypeMaterialBorder = "Materijal";

	public static final String stockTypeColorBorder = "Boja";

	public static final String stockTypeButtonText = "Dodaj";
	
	public static final String runTimeBorder = "Max. izvršavanje";

	public static final String stockFromFileButtonText = "Dodaj iz datoteke";

	public static final String stockTypeFromFileButtonText = "Dodaj iz datoteke";

	// algorithms
	public static final Map<String, Algorithm> algorithms = new HashMap<String, Algorithm>();

	static {
		// Runs once when the class is initialized; read errors are caught inside, so
		// initialization finishes with whatever entries were loaded.
		fillAlgorithms();
	}

	/**
	 * Reads config.txt relative to the working directory. Each line is tab-separated: name, a
	 * second field, and a file path, passed to Algorithm in that order. The name is the map key,
	 * so a repeated name replaces the earlier entry. A line with fewer fields, such as a blank
	 * line, is skipped.
	 */
	private static void fillAlgorithms() {
		try (BufferedReader citac = new BufferedReader(new FileReader("config.txt"))) {
			String red = citac.readLine();
			while (red != null) {
				String[] temp = red.split("\t");
				// Fields after the third are ignored on longer lines.
				if (temp.length < 3) {
					red = citac.readLine();
					continue;
				}
				File f = new File(temp[2]);
				// Sets the executable bit for all users, not only the owner; the boolean result is
				// not checked, so a failure passes silently.
				f.setExecutable(true, false);
				algorithms.put(temp[0], new Algorithm(temp[0], temp[1], temp[2]));
				red = citac.readLine();
			}

		} catch (FileNotFoundException e1) {
			// A missing file leaves the map empty; after a later read error, entries already read
			// stay in the map.
			System.out.println("Popis algoritama nije pronađen");
			e1.printStackTrace();
		} catch (IOException e) {
			System.out.println("Neuspjelo čitanje iz datoteke sa popisom algoritama");
			e.printStackTrace();
		}
	}

}
