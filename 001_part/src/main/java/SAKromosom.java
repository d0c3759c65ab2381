/*
 * Holds one candidate solution as a list of groups with a cost that grows as groups are added,
 * plus a Gray-coded parameter string whose first seven characters give the crossover probability
 * and the rest the mutation probability. Chromosomes order by ascending cost.
 */
import java.util.ArrayList;
import java.util.Arrays;

public class SAKromosom implements Comparable<SAKromosom> {
	
	private ArrayList<HGrupa> solution;
	private double cost;
	private int numberOfNewStock;  //Koliko tocno notova ovo rjesenje zahtjeva
	private int numberOfWasted;	// Koliki broj modula na notovima nije za koristan
	private double fitness;
	private String parametri;
	
	public SAKromosom(String parametri){
		solution = new ArrayList<HGrupa>();
		numberOfNewStock = 0;
		numberOfWasted = 0;
		cost = 0;
		this.parametri = parametri;
	}
	
        //Izracunaj cost
	public void calculateCost(){
		// Adds the share of wasted groups on top of the remainder sum, so call it once after all
		// groups are added; with no groups it yields NaN.
		cost += (double) numberOfWasted / solution.size();
	}
	
        //Dodavanje grupe
	public void addGroup(HGrupa grupa, boolean newStock, boolean wasted){
		solution.add(grupa);
		
		// Each group adds its unused fraction of stock, e.g. remainder 2 of length 10 adds 0.2.
		cost += (double) grupa.getRemainder() / grupa.getStockLength();
		
		if(newStock) this.numberOfNewStock++;
		if(wasted) this.numberOfWasted++;
	}
	
	public void setFitness(double fittnes){
		this.fitness = fittnes;
	}
	
	public double getFitness(){
		return fitness;
	}
	
	public int getNumberOfNewStock(){
		return this.numberOfNewStock;
	}
	
	public int getNumberOfGroups(){
		return this.solution.size();
	}
	
	public HGrupa[] getSolution(){
		HGrupa[] vrati =  solution.toArray(new HGrupa[0]);
		Arrays.sort(vrati);
		return vrati;
	}
	
	public String getParametri(){
		return parametri;
	}
	
	public double getCost(){
		return cost;
	}
	
        //Dohvati vjerojatnost krizanja
	public double vjerojatnostKrizanja(){
		String gray = parametri.substring(0, 7);
		int dec = GrayCode.grayToDec(gray);
		// Seven Gray bits decode to 0 to 127, so the probability runs from 0 to 1.27 in steps of
		// 0.01.
		return dec * 0.01;
	}
        
        //Dohvati vjerojatnost mutacije
	public double vjerojatnostMutacije(){
		String gray = parametri.substring(7);
		int dec = GrayCode.grayToDec(gray);
		return dec * 0.01;
	}
        
        //Usporedba rjesenja po cost-u, od najmanjeg do najveceg
	@Override
	public int compareTo(SAKromosom jedinka) {
            if(cost < jedinka.getCost())
                return -1;
            else if(cost > jedinka.getCost())
                return 1;
            return 0;
	}
}
