import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the chromosomes, plus their fitness and roulette shares, which are recomputed on every
 * replacement.
 */
public class Populacija {
	
	//populacija kromosoma
	private ArrayList<Kromosom> populacija;
	//maksimalni trošak u populaciji služi za skaliranje
	private double maxCost;
	//zbroj skaliranih troškova služi za skaliranje selekcije
	private double sumOfScaledCost;
	//vektor distribucije u populaciji
	private double[] duljine;
	//minimalna vrijednost
	private double minCost;
	//prosječno kvadratno odstupanje troška
	private double deviation;
	
	
	//konstruktor
	public Populacija(ArrayList<Kromosom> populacija)
	{
		this.populacija = populacija;
		this.pripremiSelekciju();

	}
	
	//private funkcija koja vrši aktualizaciju populacije i priprema za selekciju
	private void pripremiSelekciju()
	{
		this.maxCost = 0;
		this.minCost = Double.POSITIVE_INFINITY;
		this.sumOfScaledCost = 0;
		int izvucivih = 0;
		double averageCost = 0;
		// Ends as the mean squared difference from the average cost, i.e. the variance, not its
		// square root.
		this.deviation = 0;
		
		//tražim maksimalnu vrijednost
		for(Kromosom i : this.populacija)
		{
			if(i.getCost() > this.maxCost)
				this.maxCost = i.getCost();
			if(i.getCost() < this.minCost)
				this.minCost = i.getCost();
			averageCost+=i.getCost();
		}
		averageCost/=this.populacija.size();
		
		//računam skaliranu vrijednnost i tijekom se ide izračun deviacije
		for(Kromosom i : this.populacija)
		{
			// Fitness is maxCost minus cost, so a lower cost scores higher and the costliest
			// chromosome gets 0 and is never drawn. Costs 10, 20 and 40 give fitness 30, 20, 0 and
			// shares 0.6, 0.4, 0. With fewer than two chromosomes below maxCost by more than
			// rounding, no two different parents could be drawn, so then all shares are equal.
			double t = this.maxCost - i.getCost();
			this.sumOfScaledCost += t;
			i.setFitness(t);
			if(t > 1e-9 * this.maxCost)
				izvucivih++;
			
			//izracun deviacije
			this.deviation += Math.pow(i.getCost()-averageCost, 2);
			
		}
		//izracun deviacije
		this.deviation /= this.populacija.size();
		
		//aktualizacija vektora sa duljinama
		this.duljine = new double[this.populacija.size()];
		for(int i = 0 ; i < this.populacija.size() ; i++)
			this.duljine[i] = izvucivih > 1 ? this.populacija.get(i).getFitness()/this.sumOfScaledCost : 1.0/this.populacija.size();
		
	}
	
	//seter novog rješenja te vrši aktualizaciju populacije i priprema za selekciju
	public void setPopulacija(ArrayList<Kromosom> populacija)
	{
		// Replacing the list must recompute fitness and shares, or selektiraj would draw by the
		// old ones.
		this.populacija = populacija;
		this.pripremiSelekciju();
	}
	
	//selekcija na temelju roulette wheel selekcije vraća kromosom za krizanje
	public Kromosom selektiraj()
	{
		double random = Math.random();
		double suma = 0.0;
		for(int i = 0 ; i < this.populacija.size(); i++)
		{
			// Walks the cumulative shares until they pass the draw in [0, 1). Returns null if none
			// does, which can happen when rounding leaves the shares summing slightly under 1.
			if( suma + this.duljine[i] > random)
			{
				return this.populacija.get(i);
			}
			suma+=this.duljine[i];
		}
		return null;
	}
	
	public Kromosom[] getSortedPopulation()
	{
		// Sorts a copy by Kromosom's natural order; the list keeps its own order.
		Kromosom[] rezultat = this.populacija.toArray(new Kromosom[0]);
		Arrays.sort(rezultat);
		return rezultat;
	}


	public double getMaxCost() {
		return maxCost;
	}

	public double getDeviation() {
		return deviation;
	}

	public double getMinCost() {
		return minCost;
	}
	
	
}
