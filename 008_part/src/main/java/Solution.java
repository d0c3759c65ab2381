/*
 * Holds one ant's used stock pieces in the order they were added, together with a fitness that is
 * set from outside. Iterating gives the stocks in that same order.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rješenje jednog mrava: razrezi zaliha i njihova dobrota.
 */
public class Solution implements Iterable<UsedStock> {

  private List<UsedStock> stocks = new ArrayList<>();
  /**
   * Stays 0.0 until setFitness is called, because nothing in this class computes it.
   */
  private double fitness;

  public void add(UsedStock stock) {
    stocks.add(stock);
  }

  public int size() {
    return stocks.size();
  }

  public double getFitness() {
    return fitness;
  }

  public void setFitness(double fitness) {
    this.fitness = fitness;
  }

  @Override
  public Iterator<UsedStock> iterator() {
    // Returns the iterator of the internal list itself, so calling remove on it changes the
    // solution.
    return stocks.iterator();
  }
}
