/**
 * Parametri algoritma MaxMinAS, redom kojim ih main predaje konstruktoru.
 */
public class Parameters {

  /**
   * Every field is public and final, so a Parameters object never changes after construction and
   * is read directly, with no getters.
   */
  public final int sawThickness;
  public final double ro;
  public final int gama;
  public final double minTrail;
  public final double stockHeuristicFavorability;
  public final int maxIter;
  public final double fitnessExponentK;
  public final int acceptableRemainder;
  public final double maxTime;
  public final int maxAnts;

  /**
   * No value is checked. Several neighbouring arguments share a type, so swapping two of them
   * still compiles; the call order must match this list, as in the test call (0, 0.95, 5, 0.5,
   * 1.5, 0, 2.0, 0, 5, 50).
   */
  public Parameters(int sawThickness, double ro, int gama, double minTrail, double stockHeuristicFavorability,
                    int maxIter, double fitnessExponentK, int acceptableRemainder, double maxTime, int maxAnts) {
    this.sawThickness = sawThickness;
    this.ro = ro;
    this.gama = gama;
    this.minTrail = minTrail;
    this.stockHeuristicFavorability = stockHeuristicFavorability;
    this.maxIter = maxIter;
    this.fitnessExponentK = fitnessExponentK;
    this.acceptableRemainder = acceptableRemainder;
    this.maxTime = maxTime;
    this.maxAnts = maxAnts;
  }
}
