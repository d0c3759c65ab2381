/*
 * Loads the algorithm's tuning values from a file of seven numeric lines. It holds the current
 * crossover and mutation probabilities and the population size, which the driver changes during a
 * run through the setters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ParametriAGA {
	
	/**
	 * Initial probabilities are kept apart from the current ones, which start equal to them and
	 * then drift by the step values.
	 */
	private double pocetnaVjerojatnostKrizanja;
	private double korakVjerojatnostiKrizanja;
	private double korakVjerojatnostiMutacije;
	private double pocetnaVjerojatnostMutacije;
	private double vjerojatnostKrizanja;
	private double vjerojatnostMutacije;
	private int velicinaPopulacije;
	private int brojGeneracija;
	private double elitizam;

	public ParametriAGA(File ulaznaDatoteka) throws IOException
	{
		// Line order is fixed: population size, generation count, initial crossover probability,
		// crossover step, initial mutation probability, mutation step, elitism fraction; a missing
		// or non-numeric line throws.
		BufferedReader citac = new BufferedReader(new FileReader(ulaznaDatoteka));
		
		String red = citac.readLine();
		this.velicinaPopulacije = Integer.parseInt(red);
		
		red = citac.readLine();
		this.brojGeneracija = Integer.parseInt(red);
		
		red = citac.readLine();
		this.pocetnaVjerojatnostKrizanja = Double.parseDouble(red);
		
		red = citac.readLine();
		this.korakVjerojatnostiKrizanja = Double.parseDouble(red);
		
		red = citac.readLine();
		this.pocetnaVjerojatnostMutacije = Double.parseDouble(red);
		
		red = citac.readLine();
		this.korakVjerojatnostiMutacije = Double.parseDouble(red);
		
		red = citac.readLine();
		this.elitizam = Double.parseDouble(red);
		
		// The current probabilities begin at the initial values.
		this.vjerojatnostKrizanja = this.pocetnaVjerojatnostKrizanja;
		this.vjerojatnostMutacije = this.pocetnaVjerojatnostMutacije;
		citac.close();
	}

	public int getVelicinaPopulacije() {
		return velicinaPopulacije;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setVelicinaPopulacije(int velicinaPopulacije) {
		this.velicinaPopulacije = velicinaPopulacije;
	}

	public double getKorakVjerojatnostiKrizanja() {
		return korakVjerojatnostiKrizanja;
	}

	public double getKorakVjerojatnostiMutacije() {
		return korakVjerojatnostiMutacije;
	}

	public double getVjerojatnostKrizanja() {
		return vjerojatnostKrizanja;
	}

	public void setVjerojatnostKrizanja(double vjerojatnostKrizanja) {
		this.vjerojatnostKrizanja = vjerojatnostKrizanja;
	}


	public double getVjerojatnostMutacije() {
		return vjerojatnostMutacije;
	}

	public void setVjerojatnostMutacije(double vjerojatnostMutacije) {
		this.vjerojatnostMutacije = vjerojatnostMutacije;
	}

	public int getBrojGeneracija() {
		return brojGeneracija;
	}

	public double getElitizam() {
		return elitizam;
	}
}
