/*
 * Reads the five GA settings, one per line, in this order: population size, generation count,
 * crossover probability, mutation probability and elite fraction. It exposes them only through
 * getters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/*
 * Klasa parametri - cita parametre algoritma iz datoteke, redom: velicina
 * populacije, broj generacija, vjerojatnost krizanja, vjerojatnost mutacije
 * i elitizam
 */
public class ParametriGA {

	public ParametriGA(File ulaznaDatoteka) throws IOException {
		BufferedReader citac = new BufferedReader(
				new FileReader(ulaznaDatoteka));

		String red = citac.readLine();
		this.velicinaPopulacije = Integer.parseInt(red);
		red = citac.readLine();
		this.brojGeneracija = Integer.parseInt(red);
		red = citac.readLine();
		this.vjerojatnostKrizanja = Double.parseDouble(red);
		red = citac.readLine();
		this.vjerojatnostMutacije = Double.parseDouble(red);
		red = citac.readLine();
		this.elitizam = Double.parseDouble(red);
		citac.close();
	}

	private double vjerojatnostKrizanja, vjerojatnostMutacije;
	private int velicinaPopulacije, brojGeneracija;
	/**
	 * elitizam is a fraction of the population; novaGeneracija multiplies it by the population
	 * size and rounds to get how many best individuals survive unchanged.
	 */
	private double elitizam;

	public double getVjerojatnostKrizanja() {
		return this.vjerojatnostKrizanja;
	}

	public double getVjerojatnostMutacije() {
		return this.vjerojatnostMutacije;
	}

	public int getVelicinaPopulacije() {
		return this.velicinaPopulacije;
	}

	public int getBrojGeneracija() {
		return this.brojGeneracija;
	}

	public double getElitizam() {
		return this.elitizam;
	}

}
