/*
 * Builds one candidate cutting solution from groups and keeps a running cost: each added group
 * contributes its remainder divided by its stock length. calculateCost then folds in the wasted
 * count and divides by the number of groups. It should run once, after the last addGroup, because
 * each call divides the stored cost again. Chromosomes order by ascending cost; fitness is only
 * stored and returned.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HKromosom implements Comparable<HKromosom> {

	private ArrayList<HGrupa> solution;
	private double cost;
	private int numberOfNewStock;
	private int numberOfWasted;
	private double fitness;
	
	public HKromosom() {
		solution = new ArrayList<HGrupa>();
		numberOfNewStock = 0;
		numberOfWasted = 0;
		cost = 0.0;
	}

	public void calculateCost(){
		// Example: group ratios 0.1 and 0.3 sum to 0.4; with one wasted, this gives (0.4 + 0.5) /
		// 2 = 0.45. An empty solution gives NaN.
		cost = ( cost + (double)numberOfWasted/solution.size() )/ solution.size();
	}
	
	public void addGroup(HGrupa grupa, boolean newStock, boolean wasted){
		solution.add(grupa);
		cost = cost + (double)grupa.getRemainder() / grupa.getStockLength();
		if(newStock){
			numberOfNewStock++;
		}
		if(wasted){
			numberOfWasted++;
		}
	}
	
	public void setFitness(double fittnes)
	{
		fitness = fittnes;
	}
	
	public double getFitness(){
		return fitness;
	}
	
	public int getNumberOfNewStock(){
		return numberOfNewStock;
	}
	
	public int getNumberOfGroups(){
		return solution.size();
	}
	
	public HGrupa[] getSolution(){
		return solution.toArray(new HGrupa[0]);
	}
	
	
	/**
	 * Sorts a copy by ascending remainder and leaves the internal list order unchanged.
	 */
	public HGrupa[] getSortedSolution() {
		HGrupa[] vrati = solution.toArray(new HGrupa[0]);
		Arrays.sort(vrati);
		return vrati;
	}

	public double getCost(){
		return cost;
	}
	
	@Override
	public int compareTo(HKromosom jedinka) {
		if(cost < jedinka.getCost()){
			return -1;
		}else if(cost > jedinka.getCost()){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public String toString() {
		// Prints each group's pieces to standard error as a side effect. Returns how many times
		// each piece length occurs across all groups.
		HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
		for(HGrupa i : solution){
			System.err.print("(");
			for(Integer j: i.getGroup()){
				if (temp.containsKey(j)){
					temp.put(j, temp.get(j) + 1);
				}else{
					temp.put(j, 1);
				}
				System.err.print(j + " ");
			}
			System.err.print(") ");
		}
		return temp.toString();
	}

	/**
	 * Has no lower bound. It changes the cost only if called before calculateCost.
	 */
	public void smanjiWasted() {
		numberOfWasted--;
	}
	
}
