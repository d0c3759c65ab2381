import java.util.ArrayList;
import java.util.Arrays;

//Selekcija roleta
public class Populacija {
	
	
	private ArrayList<SAKromosom> populacija;
	private double maxCost;
	private double sumOfScaledCost;
	private double[] duljine;
   
	//Konstruktor populacije 
	public Populacija(ArrayList<SAKromosom> populacija){
		this.populacija = populacija;
		pripremiSelekciju();
	}
	
	private void pripremiSelekciju(){
		maxCost = 0;
		sumOfScaledCost = 0;
		int izvucivih = 0;
		for(SAKromosom i : populacija){
			if(i.getCost() > maxCost) maxCost = i.getCost();
		}
		for(SAKromosom i : populacija){
			// Fitness is maxCost minus cost, so the costliest chromosome gets zero and is never
			// picked; costs 2, 5, 3 give shares 0.6, 0, 0.4. With fewer than two chromosomes below
			// maxCost by more than rounding, no two different parents could be drawn, so then all
			// shares are equal.
			double t = maxCost - i.getCost();
			sumOfScaledCost += t;
			i.setFitness(t);
			if(t > 1e-9 * maxCost) izvucivih++;
		}
		duljine = new double[populacija.size()];
		for(int i = 0; i < populacija.size(); i++){
			duljine[i] = izvucivih > 1 ? populacija.get(i).getFitness()/sumOfScaledCost : 1.0/populacija.size();
		}
	}
	
	public void setPopulacija(ArrayList<SAKromosom> populacija){
		this.populacija = populacija;
		pripremiSelekciju();
	}
	
        
        //Metoda roulette odabira
	public SAKromosom selektiraj(){
		double random = Math.random();
		double suma = 0;
		for(int i=0; i< populacija.size(); i++){
			// Walks the cumulative shares until one passes the random number in [0, 1).
			if(suma + duljine[i] >random){
				return populacija.get(i);
			}
			suma += duljine[i];
		}
		
		return null;
	}
        
	//Vrati sortiranu populaciju po cost-u
	public SAKromosom[] getSortedPopulation(){
            //Pretvori u array
		SAKromosom[] rezultat =  populacija.toArray(new SAKromosom[0]);
		Arrays.sort(rezultat);
                
                
		return rezultat;
	}

}
