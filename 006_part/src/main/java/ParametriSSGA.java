/*
 * Reads the genetic algorithm's settings from a text file with one number per line, in this order:
 * population size, number of reproductions, crossover probability and mutation probability. The
 * values are set once in the constructor and afterwards only read through the getters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ParametriSSGA {
	private double vjerojatnostKrizanja;
	private double vjerojatnostMutacije;
	private int velicinaPopulacije;
	private int brojReprodukcija;
	
	/**
	 * Expects at least four lines. A missing or non-numeric line makes parseInt or parseDouble
	 * throw, and no default value is used.
	 */
	public ParametriSSGA(File ulaznaDatoteka) throws IOException {
		BufferedReader citac = new BufferedReader(new FileReader(ulaznaDatoteka));
		String red = citac.readLine();
		velicinaPopulacije = Integer.parseInt(red);
		
		red = citac.readLine();
		brojReprodukcija = Integer.parseInt(red);
		
		red = citac.readLine();
		vjerojatnostKrizanja = Double.parseDouble(red);
		
		red = citac.readLine();
		vjerojatnostMutacije = Double.parseDouble(red);
		citac.close();
	}
	
	public double getVjerojatnostKrizanja() {
		return this.vjerojatnostKrizanja;
	}
	
	public double getVjerojatnostMutacije() {
		return this.vjerojatnostMutacije;
	}
	
	public int getVelicinaPopulacije() {
		return this.velicinaPopulacije;
	}
	
	public int getBrojReprodukcija() {
		return this.brojReprodukcija;
	}

}
