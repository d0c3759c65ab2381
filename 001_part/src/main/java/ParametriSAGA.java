/*
 * Loads the genetic algorithm settings from a text file whose first three lines hold, in order,
 * the population size, the number of generations and the elitism value, and exposes them through
 * read-only getters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ParametriSAGA {
    private int velicinaPopulacije;
    private int brojGeneracija;
    private double elitizam;

    //Citanje iz datoteke
    public ParametriSAGA(File ulaznaDatoteka) throws IOException
    {
        BufferedReader citac = new BufferedReader(new FileReader(ulaznaDatoteka));
        String red = citac.readLine();
        // A missing or non-numeric line makes the parse throw.
        velicinaPopulacije = Integer.parseInt(red);
        red = citac.readLine();
        brojGeneracija = Integer.parseInt(red);
        red = citac.readLine();
        elitizam = Double.parseDouble(red);
        citac.close();
    }

    public int getVelicinaPopulacije(){return this.velicinaPopulacije;}
    public int getBrojGeneracija(){return this.brojGeneracija;}
    public double getElitizam(){return this.elitizam;}
}
