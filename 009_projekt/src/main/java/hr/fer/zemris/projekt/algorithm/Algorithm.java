package hr.fer.zemris.projekt.algorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Razred koji predstavlja algoritam za optimizaciju rasjeka. */
public class Algorithm {
	
	/** Ime algoritma, koristi se i u imenu izlazne datoteke. */
	private String name;
	
	/** Tip optimizacije koju ovaj algoritam provodi. */
	private String type;
	
	/** Putanja do izvrsne binarne datoteke algoritma. */
	private String binaryPath;
	
	/**
	 * Null while no external process is tracked. run() sets it, and waitFor() clears it, so kill()
	 * does nothing between runs.
	 */
	private Process process = null;

	/**
	 * Must be set before run() and getLatestResult(). It is both the command-line argument and
	 * part of the output file name.
	 */
	private String problemName;
	
	/**
	 * Jedini konstruktor razreda koji kreira novi algoritam iz zadane izvrsne datoteke.
	 *
	 * @param name Ime algoritma.
	 * @param type Tip algoritma.
	 * @param binaryPath Putanja do izvrsne datoteke algoritma.
	 * @throws IOException Ako dana datoteka ne postoji ili nije izvrsna.
	 */
	public Algorithm(String name, String type, String binaryPath) throws IOException {
		File f = new File(binaryPath);
		if(!f.canExecute()) throw new IOException("'" + binaryPath + "' does not exist or is not executable.");
		this.name = name;
		this.type = type;
		this.binaryPath = binaryPath;
	}
	
	/**
	 * Metoda koja triggera pokretanje algoritma.
	 *
	 * @throws IOException Ako je doslo do pogreske prilikom pokretanja algoritma.
	 */
	public void run() throws IOException {
		Runtime r = Runtime.getRuntime();
		try {
			process = r.exec(binaryPath + " " + problemName);
		}
		catch(IOException e) {
			throw new IOException("'" + binaryPath + "' could not be run.");
		}
	}
	
	/** Metoda koja ceka zavrsetak izvodenja algoritma. */
	public void waitFor() {
		if (process == null) return;
		// -666 means "no exit code yet". An interrupt leaves it unchanged, so the wait is retried
		// until the process exits.
		int done = -666;
		while(done == -666) 
			try {
				done = process.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// Cleared so that a later waitFor() or kill() does nothing until run() is called again.
		process = null;
	}
	
	public void kill() {
		// Read once, because waitFor() on another thread may clear the field in between.
		Process p = process;
		if (p == null) return;
		p.destroy();
	}
	
	/**
	 * Metoda koja dohvaca najnovije rjesenje algoritma.
	 *
	 * @return Najnovije rjesenje algoritma; u slucaju pogreske citanja djelomicno popunjen rezultat.
	 */
	public AlgorithmResult getLatestResult() {
		AlgorithmResult rezultat = new AlgorithmResult(this);
		// Header lines are material type, saw width and good cut. These are the three lines
		// AlgorithmRunnerTask writes before the run.
		try (BufferedReader citac = new BufferedReader(new FileReader("rjesenja/" + name + "_" + problemName + ".out"))) {
			String red = citac.readLine();
			rezultat.setTipMaterijala(red);
			String sirina = citac.readLine();
			red = citac.readLine();
			rezultat.setGoodCut(Integer.parseInt(red));
			ArrayList<String> rezultatBuffer = new ArrayList<>();
			// The fourth line is read and dropped. Layout groups follow, separated by lines of ten
			// '#' characters.
			red = citac.readLine();
			while (red != null) {
				red = citac.readLine();
				// The buffer is cleared at the start of every group, so only the lines after the
				// last separator are parsed.
				rezultatBuffer.clear();
				while (red != null && !red.equals("##########")) { // Kraj grupe je naznacen s deset znakova #.
					rezultatBuffer.add(red);
					red = citac.readLine();
				}
			}
			citac.close();
			// For "6000\t1200+1500+" this gives a 6000 layout holding 1200 and 1500. Text after
			// the last '+' is not read as an item.
			Pattern stock = Pattern.compile("(.+)\t"); // Extracta duljinu materijala koji se reze.
			Pattern Itemi = Pattern.compile("(.+?)\\+"); // Extracta duljinu jednog itema.
			Pattern input = Pattern.compile(".+"); // Extracta ostatak reda.
			for(String i : rezultatBuffer) {
				Matcher m = stock.matcher(i);
				m.find();
				// Every layout uses the saw width from the second header line.
				Layout plan = new Layout(Integer.parseInt(m.group(1)), Integer.parseInt(sirina));
				m.usePattern(input);
				while(m.find()) {
					m = Itemi.matcher(m.group());
					if(!m.find()) break;
					plan.addItem(Integer.parseInt(m.group(1)));
					m.usePattern(input);
				}
				rezultat.addLayout(plan);
			}
			return rezultat;
		}
		catch(FileNotFoundException e) {
			System.out.println("Neuspje\u0161no otvaranje izlazne datoteke algoritma " + name);
			e.printStackTrace();
		}
		catch(IOException e) {
			System.out.println("Neuspje\u0161no citanje iz izlazne datoteke algoritma " + name);
			e.printStackTrace();
		}
		return rezultat;
	}

	/** Getter za atribut name. */
	public String getName() {
		return name;
	}

	/** Getter za atribut type. */
	public String getType() {
		return type;
	}

	/** Getter za atribut binaryPath. */
	public String getBinaryPath() {
		return binaryPath;
	}

	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}	
}
