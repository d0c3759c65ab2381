import java.util.ArrayList;
import java.util.Arrays;

public class Populacija {

	private ArrayList<HKromosom> populacija;
	private double[] duljine;
	
	public Populacija(ArrayList<HKromosom> populacija) {
		this.populacija = populacija;
		pripremiSelekciju();
	}
	
	private void pripremiSelekciju() {
		double maxCost = 0;
		double sumOfScaledCost = 0;
		int izvucivih = 0;
		
		// C = | max(cost[i]) - cost[i] |, i = 1..k
		for(HKromosom i : populacija) {
			if(i.getCost() > maxCost) {
				maxCost = i.getCost();
			}
		}		
		
		for(HKromosom i : populacija) {
			// Lower cost gives larger fitness, and the highest-cost chromosome gets zero, e.g.
			// costs 2, 5, 9 give fitness 7, 4, 0.
			double t = maxCost - i.getCost();
			sumOfScaledCost += t;
			i.setFitness(t);
			if(t > 1e-9 * maxCost) izvucivih++;
		}
		
		duljine = new double[populacija.size()];
		// normiranje
		for(int i = 0; i < populacija.size(); i++) {
			// Shares sum to 1, so for the example above they are 7/11, 4/11 and 0. With fewer
			// than two chromosomes below the highest cost by more than rounding, no two different
			// parents could be drawn, so then all shares are equal.
			duljine[i] = izvucivih > 1 ? populacija.get(i).getFitness()/sumOfScaledCost : 1.0/populacija.size();
		}
	}

	public void setPopulacija(ArrayList<HKromosom> populacija) {
		this.populacija = populacija;
		pripremiSelekciju();
	}
	
	/**
	 * Roulette wheel selekcija.
	 * @return Odabran kromosom.
	 */
	public HKromosom selektiraj() {
		double random = Math.random();
		double suma = 0;
		for(int i = 0; i < populacija.size(); i++) {
			// The strict comparison means a zero-share chromosome is never returned here.
			if(suma + duljine[i] > random) {
				return populacija.get(i);
			}
			suma += duljine[i];
		}
		
		// Reached when rounding leaves the summed shares just below random.
		return populacija.get(populacija.size()-1);
	}

	
	/**
	 * Metoda vraca sortiranu kopiju polja kromosoma
	 * @return sortirano polje kromosoma
	 */
	public HKromosom[] getSortedPopulation() {
		HKromosom[] rezultat = populacija.toArray(new HKromosom[0]);
		Arrays.sort(rezultat);
		return rezultat;
	}
}
