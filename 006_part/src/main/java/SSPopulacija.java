import java.util.ArrayList;
import java.util.Arrays;

/**
 * Populacija za steady-state algoritam: roulette wheel selekcija kao u Populacija, s udjelima
 * koji se racunaju iznova nakon svakog dodavanja ili uklanjanja kromosoma.
 */
public class SSPopulacija {

	private ArrayList<HKromosom> populacija;
	private double[] duljine;

	public SSPopulacija(ArrayList<HKromosom> populacija) {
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
			double t = maxCost - i.getCost();
			sumOfScaledCost += t;
			i.setFitness(t);
			if(t > 1e-9 * maxCost) izvucivih++;
		}

		duljine = new double[populacija.size()];
		// normiranje; ako su manje od dva kromosoma jeftinija od najskupljeg za vise od
		// zaokruzivanja, svi dobivaju jednake udjele
		for(int i = 0; i < populacija.size(); i++) {
			duljine[i] = izvucivih > 1 ? populacija.get(i).getFitness()/sumOfScaledCost : 1.0/populacija.size();
		}
	}

	public void addKromosom(HKromosom kromosom) {
		populacija.add(kromosom);
		pripremiSelekciju();
	}

	public void removeKromosom(HKromosom kromosom) {
		populacija.remove(kromosom);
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
			if(suma + duljine[i] > random) {
				return populacija.get(i);
			}
			suma += duljine[i];
		}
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
