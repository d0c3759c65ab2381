/*
 * Solves a cutting-stock problem with a Max-Min ant system. main reads stock lengths and counts,
 * item lengths and demands, and tuning values from files, builds the solver, runs findSolution and
 * appends the best solution's cut stocks to an output file. findSolution seeds every trail, then
 * repeatedly lets a batch of ants build complete solutions through doWalk and reinforces a winner
 * through updateTrails. doWalk picks a stock type by roulette over the probabilities from
 * calcStockProbabilities and fills that stock item by item through chooseItem, which favours item
 * types with strong trails to the items already on the stock. All working arrays are instance
 * fields reused by every walk, so walks on one instance run one at a time.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MaxMinAS {

  ///////////////////////////////////VARIJABLE INSTANCE///////////////////////////////////
  /////////////////////////////
  //NEPROMIJENJIVI PARAMETRI///
  /////////////////////////////
  private int[] stockSizes;
  /**
   * Item lengths, parallel to itemNumbers; an item index serves as a row and column of itemTrails
   * and is the id stored in each UsedStock.
   */
  private int[] itemSizes;
  /**
   * Stock count per type, parallel to stockSizes. A negative count is never decremented in doWalk
   * and is weighted without the favorability bonus, so it acts as an unlimited supply; zero
   * excludes the type.
   */
  private int[] stockNumbers;
  /**
   * Demanded count per item type; their sum ends each walk and, capped at maxAnts, sets the number
   * of ants per iteration.
   */
  private int[] itemNumbers;
  private Parameters param;
  private int numOfants;
  
   /////////////////////
  //TRANSIENT STANJE///
  /////////////////////
  private Solution bestAnt;
  /**
   * Pair trails indexed [stock type][item type][item type]. Only cells whose first item index is
   * not greater than the second are read, reinforced or evaporated, and the diagonal records a
   * type cut at least twice from one stock.
   */
  private double[][][] itemTrails;
  private double[] sumItemTrails; //sume tragova za susjede svih itema izabranog stocka, nije nužno čuvati za cijelu iteraciju
  /**
   * One trail per stock type, floored at minTrail after each update, that drives
   * calcStockProbabilities.
   */
  private double[] stockTrails;
  private double[] stockProbabilities; //nije nužno čuvati za jedan korak konstrukcije rješenja
  /**
   * Remaining demand per item type during a walk, refilled from itemNumbers at the start of each
   * doWalk.
   */
  private int[] itemsAvailable;
  /**
   * Rebuilt before each pick: true for types still demanded whose length fits the current stock's
   * remainder.
   */
  private boolean[] isItemUsable;
  /**
   * True for types already cut from the current stock; reset whenever a new stock is opened.
   */
  private boolean[] isItemPresent;
  /**
   * Remaining supply per stock type during a walk; doWalk sets it to 0 when the type cannot take
   * any remaining item, even if its supply was unlimited.
   */
  private int[] stocksAvailable;
  private int[] itemNumOfOccurence; //u updateTrails
  private double[] relativeStockUsage; //u updateTrails
  private int[] stockNumOfOccurence; //u updateTrails
  
  

  ///////////////////////////////////METODE INSTANCE///////////////////////////////////
  public MaxMinAS(int[] stockSizes, int[] itemSizes, int[] stockNumbers, int[] itemNumbers,
                  Parameters param, Random rand) {
    this.stockSizes = stockSizes;
    this.itemSizes = itemSizes;
    this.stockNumbers = stockNumbers;
    this.itemNumbers = itemNumbers;
    this.param = param;
    
    // Working arrays are sized once here and reused by every walk and trail update.
    this.stocksAvailable = new int[this.stockNumbers.length];
    this.itemsAvailable = new int[this.itemNumbers.length];
    this.isItemUsable = new boolean[this.itemNumbers.length];
    this.isItemPresent = new boolean[this.itemNumbers.length];
    // Ant count is the total demand capped at maxAnts: demands 10, 30, 20 with maxAnts 50 give
    // running sums 10, 40, 60, and the loop stops at 50.
    for (int i=0; i<this.itemNumbers.length; i++) {
      numOfants += this.itemNumbers[i];
      if (numOfants > param.maxAnts) {
        numOfants = param.maxAnts;
        break;
      }
    }
    
    this.stockTrails = new double[this.stockSizes.length];
    this.itemTrails = new double[this.stockSizes.length][this.itemSizes.length][this.itemSizes.length];
    this.sumItemTrails = new double[this.itemSizes.length];
    this.itemNumOfOccurence = new int[this.itemSizes.length];
    this.stockNumOfOccurence = new int[this.stockSizes.length];
    this.relativeStockUsage = new double[this.stockSizes.length];
    this.stockProbabilities = new double[this.stockSizes.length];
  }
  
  public Solution findSolution(Random rand) {
    //inicijaliziramo tragove
    double effMinTrail = 3*param.minTrail;
    for (int stockNum=0; stockNum<stockSizes.length; stockNum++) {
      stockTrails[stockNum] = effMinTrail;
      for (int rowNum=0; rowNum<itemSizes.length; rowNum++) {
        Arrays.fill(itemTrails[stockNum][rowNum], 2.5*param.minTrail);
      }
    }
    
    long startTime = System.currentTimeMillis();
    // A single walk before the loop gives bestAnt a fitness, so every later comparison has a
    // baseline.
    bestAnt = new Solution();
    doWalk(bestAnt, rand);
    
    //glavna petlja
    for (int iter=0; iter<param.maxIter; iter++) {
      // maxTime is in seconds and is checked only between iterations, so the last iteration can
      // overrun it.
      if (System.currentTimeMillis() - startTime > param.maxTime*1000.0) {
        break;
      }
      Solution iterBestAnt = null;
      for (int antNum=0; antNum<numOfants; antNum++) {
        Solution newAnt = new Solution();
        doWalk(newAnt, rand);
        // bestAnt is checked only when an ant beats the iteration best; that is enough because
        // bestAnt is never worse than iterBestAnt.
        if (iterBestAnt == null || iterBestAnt.getFitness() < newAnt.getFitness()) {
          iterBestAnt = newAnt;
          if (bestAnt.getFitness() < newAnt.getFitness()) {
            bestAnt = newAnt;
          }
        }
      }
      // Iteration 0 and every gama-th iteration after it reinforce the global best, and the rest
      // reinforce the iteration best; with gama 5 that is iterations 0, 5, 10 and so on.
      if (iter%param.gama == 0) {
        updateTrails(bestAnt);
      }
      else {
        updateTrails(iterBestAnt);
      }
    }  
    return bestAnt;
  }
  
  /**
   * Fills the caller's empty ant by opening one stock at a time until every demanded item is
   * placed, then stores the mean per-stock score as the ant's fitness.
   */
  public void doWalk(Solution ant, Random rand) {
    //note: ne alociramo novo rješenje na početku!
    System.arraycopy(this.stockNumbers, 0, this.stocksAvailable, 0, this.stockNumbers.length);
    System.arraycopy(this.itemNumbers, 0, this.itemsAvailable, 0, this.itemNumbers.length);
    double fitness = 0.0;
    int itemsDemanded = itemsAvailable[0];
    for (int i=1; i<itemsAvailable.length; i++) {
      itemsDemanded += itemsAvailable[i];
    }
    boolean recalcStockProb = true; //uvijek na početku
    while (itemsDemanded > 0) {
      UsedStock newStock;
      // Probabilities are recomputed only at the start and after a stock type runs out, because
      // within a walk only stocksAvailable changes them.
      if (recalcStockProb) {
        calcStockProbabilities();
        recalcStockProb = false;
      }
      
      //NOVI RAZREZ
      int chosenStockNum = chooseStock(rand);
      assert (chosenStockNum >= 0) : "chosenStockNum < 0";   
      newStock = new UsedStock(stockSizes[chosenStockNum]);
      Arrays.fill(this.isItemPresent, false);
      int itemTypesUsable = 1; //+1 da mogu with 100% sigurnošću ići u barem jedan krug while petlje, iako uvijek mora biti barem jedan uspješan
      for (int i=0; i<itemsAvailable.length; i++) {
        if (itemsAvailable[i] > 0 && itemSizes[i] <= newStock.getRemainder()) {
          itemTypesUsable++;
          isItemUsable[i] = true;
        }
        else {
          isItemUsable[i] = false;
        }
      }
      itemTypesUsable--;
      
      // A type that cannot hold any remaining item is zeroed so it is not drawn again in this
      // walk; its empty stock is not added to the solution.
      if (itemTypesUsable == 0) {
        stocksAvailable[chosenStockNum] = 0;
      }
      else {
        // The first item is drawn uniformly among usable types by rejection sampling, which ends
        // because at least one flag is true here; trails are not used because chooseItem weighs
        // candidates by items already present.
        int roll = rand.nextInt(itemsAvailable.length);
        while (!isItemUsable[roll]) {
          roll = rand.nextInt(itemsAvailable.length);
        }
        //dodaj i obradi prvog itema
        boolean uspjesno = newStock.addItem(itemSizes[roll], roll, param.sawThickness);
        assert (uspjesno) : "Nije uspjelo dodavanje prvog itema!";
        isItemPresent[roll] = true;
        itemsAvailable[roll]--;
        itemsDemanded--;
        
        // Only a positive supply is decremented, so a negative count stays unlimited.
        if (stocksAvailable[chosenStockNum] > 0) {
          stocksAvailable[chosenStockNum]--;
        }
      }
      if (stocksAvailable[chosenStockNum] == 0) {
        recalcStockProb = true;
      }
      
      //dodaj u isti stock koliko mozes
      while (itemsDemanded > 0 && itemTypesUsable >= 1) { //moze ici do 1, jer prvi item sam vec "dodan"
        itemTypesUsable = 1; //ne diraj, isto kao gore
        // Flags are rebuilt after every addition because the remainder shrinks and demand drops.
        for (int i=0; i<itemsAvailable.length; i++) {
          if (itemsAvailable[i] > 0 && itemSizes[i] <= newStock.getRemainder()) {
            itemTypesUsable++;
            isItemUsable[i] = true;
          }
          else {
            isItemUsable[i] = false;
          }
        }
        itemTypesUsable--;
        if(itemTypesUsable == 0) {
          break;
        }
        // chooseItem reads the isItemUsable and isItemPresent flags set above.
        int chosenItemNum = chooseItem(chosenStockNum, rand);
        assert (chosenItemNum >= 0) : "chosenItemNum < 0";
        boolean uspjelo = newStock.addItem(itemSizes[chosenItemNum], chosenItemNum, param.sawThickness);
        assert (uspjelo) : "Nije uspjelo dodavanje itema!";
        isItemPresent[chosenItemNum] = true;
        itemsAvailable[chosenItemNum]--;
        itemsDemanded--;
      }
      
      // Stock score is (1 - waste/size)^k when the remainder exceeds acceptableRemainder, else 1:
      // a 100-unit stock with 20 waste and k 2 scores 0.8^2 = 0.64.
      if (!newStock.isEmpty()) {
        if (newStock.getRemainder() > param.acceptableRemainder) {
          fitness += Math.pow(1.0 - ((double)newStock.getWaste() / newStock.getStockSize()), param.fitnessExponentK);
        }
        else { //ovaj komad otpada nije toliki da bio premalo da bi još išta stalo u njega, pa ga ne penaliziram
          fitness += 1;
        }
        ant.add(newStock);   
      }

      
    } //kraj glavne while petlje
    
    // Fitness is the mean score of the stocks added; higher fitness is better in findSolution's
    // comparisons.
    fitness /= ant.size();
    ant.setFitness(fitness);
  }
  
  /**
   * Roulette-wheel draw: with probabilities 0.6 and 0.4, a roll of 0.7 passes 0.6 and stops at
   * index 1; a type with probability 0 adds nothing to the sum, so the loop never returns it.
   */
  private int chooseStock(Random rand) {
    double roll = rand.nextDouble();
    double cumulativeProb = 0.0;
    for (int stockNum=0; stockNum<stockProbabilities.length; stockNum++) {
      cumulativeProb += stockProbabilities[stockNum];
      if (roll < cumulativeProb) {
        return stockNum;
      }
    }
    return stockProbabilities.length-1; // u slučaju greške zaokruživanja
  }
  
  /**
   * Returns a usable item type drawn with probability proportional to its summed trails, within
   * the chosen stock type, to the types already on the current stock.
   */
  private int chooseItem(int chosenStockNum, Random rand) {
    double totalSumItemTrails = 0.0;
    Arrays.fill(sumItemTrails, 0.0);
    // The weight of candidate i is the sum of its trails to every item type already in this stock,
    // so it favours item types that have shared a stock before. A pair's trail is kept at [min][max].
    for (int i=0; i<itemsAvailable.length; i++) {
      if (isItemUsable[i]) {
        for (int j=0; j<i; j++) {
          if (isItemPresent[j]) {
            totalSumItemTrails += itemTrails[chosenStockNum][j][i];
            sumItemTrails[i] += itemTrails[chosenStockNum][j][i];
          }
        }
        for (int j=i; j<itemsAvailable.length; j++) {
          if (isItemPresent[j]) {
            totalSumItemTrails += itemTrails[chosenStockNum][i][j];
            sumItemTrails[i] += itemTrails[chosenStockNum][i][j];
          }
        }
      }
    }
    // Weights 1.25 and 3.75 over a total of 5 give probabilities 0.25 and 0.75; unusable types
    // have weight 0, add nothing to the cumulative sum and so cannot be returned by the loop.
    double roll = rand.nextDouble();
    double cumulativeProb = 0.0;
    int lastUsable = -1;
    for (int itemNum=0; itemNum<sumItemTrails.length; itemNum++) {
      cumulativeProb += sumItemTrails[itemNum] / totalSumItemTrails;
      if (roll < cumulativeProb) {
        return itemNum;
      }
      if (isItemUsable[itemNum]) {
        lastUsable = itemNum;
      }
    }
    // If rounding leaves the roll above the final cumulative sum, the highest usable index is
    // returned.
    return lastUsable; //u slučaju greške zaokruživanja
  }
  
  /**
   * Deposits the given solution's fitness on the pair trails of each stock type it uses and its
   * mean stock score on the stock trails, then evaporates every stock trail and pair trail by ro
   * and floors each at minTrail.
   */
  private void updateTrails(Solution ant) {
    Arrays.fill(this.relativeStockUsage, 0);
    Arrays.fill(this.stockNumOfOccurence, 0);
    for (UsedStock stock : ant) {
      //nađi odgovarajući stock
      int stockNumber;
      boolean found = false;
      // The stock type is recovered from the cut stock's size; if two types share a size, the
      // first index gets the credit.
      for (stockNumber=0; stockNumber<stockSizes.length; stockNumber++) {
        if (stock.getStockSize() == stockSizes[stockNumber]) {
          found = true;
          break;
        }
      }
      assert (found) : "Nije nađen stock veličine " + stock.getStockSize();
      // Same per-stock score as in doWalk, summed per type and averaged below.
      if (stock.getRemainder() > param.acceptableRemainder) {
        relativeStockUsage[stockNumber] += Math.pow(1.0 - ((double)stock.getWaste() / stock.getStockSize()), param.fitnessExponentK);
      }
      else {
        relativeStockUsage[stockNumber] += 1;
      }
      stockNumOfOccurence[stockNumber]++;
      
      //nađi koje tipove itema ima
      Arrays.fill(this.itemNumOfOccurence, 0);
      for (int i=0 ; i<stock.numOfItems(); i++) {
        itemNumOfOccurence[stock.getItemNumber(i)]++;
      }
      //sada to upiši u matricu
      //BITNO: stavio ovako da izbjegnem dvostruko dodavanje u slučaju dupliciranih itema
      for (int i=0; i<itemNumOfOccurence.length; i++) {
        // Types i and j in one stock add fitness to [stock][i][j] with i < j, matching the
        // [min][max] reads in chooseItem.
        if (itemNumOfOccurence[i] >= 1) {
          if (itemNumOfOccurence[i] >= 2) { //ako je ima bar dva, moguće je da susjedstvo sa samim sobom (ne bi uvijek valjalo)
            itemTrails[stockNumber][i][i] += ant.getFitness();
          }
          for (int j=i+1; j<itemNumOfOccurence.length; j++) {
            if (itemNumOfOccurence[j] >= 1) {
              itemTrails[stockNumber][i][j] += ant.getFitness();
            }
          }
        }
      } 
    }
    
    //sada izračunajmo trail-ove za svaki tip stocka (i iteme vodljivo)
    for (int stockNum=0; stockNum<stockSizes.length; stockNum++) {
      if (stockNumOfOccurence[stockNum] != 0) {
        // New trail is (old + mean score of this type's stocks) * ro: old 1.5, one stock scoring
        // 0.64 and ro 0.95 give (1.5 + 0.64) * 0.95 = 2.033, while an unused type drops to 1.5 *
        // 0.95 = 1.425. Deposits are made before evaporation, so they are scaled by ro too.
        stockTrails[stockNum] = (stockTrails[stockNum]+relativeStockUsage[stockNum]/stockNumOfOccurence[stockNum]) * param.ro;
      }
      else {
        stockTrails[stockNum] = stockTrails[stockNum] * param.ro;
      }
      if (stockTrails[stockNum] < param.minTrail) {
        stockTrails[stockNum] = param.minTrail;
      }

      // Only the upper triangle and diagonal are evaporated, the same cells that deposits and
      // chooseItem use.
      for (int i=0; i<itemSizes.length; i++) {
        for (int j=i; j<itemSizes.length; j++) {
          itemTrails[stockNum][i][j] *= param.ro;
          if (itemTrails[stockNum][i][j] < param.minTrail) {
            itemTrails[stockNum][i][j] = param.minTrail;
          }
        }
      }
    }
  }
  
  /**
   * Weights each type by trail times stockHeuristicFavorability while a limited supply remains, by
   * trail alone when the supply is unlimited, and 0 when exhausted, then normalises. Two trails of
   * 1.5 with favorability 1.5, one limited and one unlimited, weigh 2.25 and 1.5, giving 0.6 and
   * 0.4.
   */
  private void calcStockProbabilities() {
    double sumTrailHeuristic = 0.0;
      for (int stockNum=0; stockNum<stocksAvailable.length; stockNum++) {
        if (stocksAvailable[stockNum] > 0) {
          sumTrailHeuristic += stockTrails[stockNum] * param.stockHeuristicFavorability;
        }
        else if (stocksAvailable[stockNum] < 0) {
          sumTrailHeuristic += stockTrails[stockNum];
        }
      }
    assert (sumTrailHeuristic != 0.0) : "Division by 0";
    // The total is zero when every stock count is zero, so no stock type can be drawn; this throws
    // rather than divide by zero.
    if (sumTrailHeuristic == 0.0) {
      throw new IllegalStateException("Nema dovoljno zaliha za sve iteme!");
    }
    for (int stockNum=0; stockNum<stocksAvailable.length; stockNum++) {
      double probability;
      if (stocksAvailable[stockNum] > 0) {
        probability = stockTrails[stockNum] * param.stockHeuristicFavorability / sumTrailHeuristic;
      }
      else if (stocksAvailable[stockNum] < 0) {
        probability = stockTrails[stockNum] / sumTrailHeuristic;
      }
      else {
        probability = 0;
      }
      stockProbabilities[stockNum] = probability;
    }   
  }
  
  ///////////////////////////////////STATIC DIO///////////////////////////////////
  public static void main(String[] args) {
    // Input file algoritmi/<args[0]>.in holds a line of maxTime, sawThickness and
    // acceptableRemainder, then "size count" stock lines up to a blank line, a line starting with
    // -- or end of file, then "size count" item lines up to a blank line or end of file.
    List<Integer> stockSizesList = new ArrayList<>();
    List<Integer> stockNumbersList = new ArrayList<>();
    List<Integer> itemSizesList = new ArrayList<>();
    List<Integer> itemNumbersList = new ArrayList<>();

    BufferedReader reader = null; //bez finally za sada
    try {
      reader = new BufferedReader(new FileReader("algoritmi/" + args[0] + ".in"));
    }
    catch (FileNotFoundException e) {
      System.err.println("Nije nađena ulazna datoteka!");
      e.printStackTrace();
      System.exit(1);
    }
    String redak;
    double maxTime = 0.0;
    int sawThickness = 0;
    int acceptableRemainder = 0;
    try {
      // Values are split on single whitespace characters, so each pair of values must be separated
      // by exactly one space or tab.
      String[] razdvojenRedak = reader.readLine().trim().split("\\s");
      maxTime = Double.parseDouble(razdvojenRedak[0]);
      sawThickness = Integer.parseInt(razdvojenRedak[1]);
      acceptableRemainder = Integer.parseInt(razdvojenRedak[2]);
      while ((redak = reader.readLine()) != null && !redak.isEmpty() && !redak.startsWith("--")) {
        razdvojenRedak = redak.split("\\s");
        stockSizesList.add(Integer.parseInt(razdvojenRedak[0]));
        stockNumbersList.add(Integer.parseInt(razdvojenRedak[1]));
      }
      while ((redak = reader.readLine()) != null && !redak.isEmpty()) {
        razdvojenRedak = redak.split("\\s");
        itemSizesList.add(Integer.parseInt(razdvojenRedak[0]));
        itemNumbersList.add(Integer.parseInt(razdvojenRedak[1]));
      }
    }
    catch (IOException e) {
      System.err.println("Greska pri citanju ulazne datoteke");
      e.printStackTrace();
      System.exit(1);
    }
    try {
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    // Lists become parallel int arrays in file order, so an index names the same type in size and
    // count arrays.
    int[] stockSizes = new int[stockSizesList.size()];
    int[] stockNumbers = new int[stockSizesList.size()];
    int[] itemSizes = new int[itemSizesList.size()];
    int[] itemNumbers = new int[itemSizesList.size()];
    for (int i=0; i<stockSizesList.size(); i++) {
      stockSizes[i] = stockSizesList.get(i);
      stockNumbers[i] = stockNumbersList.get(i);
    }
    for (int i=0; i<itemSizesList.size(); i++) {
      itemSizes[i] = itemSizesList.get(i);
      itemNumbers[i] = itemNumbersList.get(i);
    }
  
    // Defaults used for any key the configuration file omits.
    double ro = 0.95;
    int gama = 5;
    double minTrail = 0.5;
    double stockHeuristicFavorability = 1.5;
	  int maxIter = 100;
    double k = 2.0;
    int maxAnts = 50;

    try {
      reader = new BufferedReader(new FileReader("algoritmi/MaxMinAS.config"));
    }
    catch (FileNotFoundException e) {
      System.err.println("Nije nađena konfiguracijska datoteka!");
      e.printStackTrace();
      System.exit(1);
    }
    try {
      // Config lines are "key = value" with case-insensitive keys; unknown keys are ignored and
      // reading stops at the first blank line.
      while ((redak = reader.readLine()) != null && !redak.isEmpty()) {
        String[] razdvojenRedak = redak.split("\\s*=\\s*");
        if (razdvojenRedak[0].equalsIgnoreCase("evaporation constant")) {
          ro = Double.parseDouble(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("gama")) {
          gama = Integer.parseInt(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("minimum trail")) {
          minTrail = Double.parseDouble(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("max iterations")) {
          maxIter = Integer.parseInt(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("k")) {
          k = Double.parseDouble(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("stock heuristic favorability")) {
          stockHeuristicFavorability = Double.parseDouble(razdvojenRedak[1]);
        }
        else if (razdvojenRedak[0].equalsIgnoreCase("max ants")) {
          maxAnts = Integer.parseInt(razdvojenRedak[1]);
        }
      }
    }
    catch (IOException e) {
      System.err.println("Greska pri citanju konfiguracijske datoteke");
      e.printStackTrace();
      System.exit(1);
    }
    try {
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    // Argument order must match the Parameters constructor.
    Parameters param = new Parameters(sawThickness, ro, gama, minTrail, stockHeuristicFavorability, maxIter, k, acceptableRemainder, maxTime, maxAnts);
    //inicijaliziraj objekt
    Random rand = new Random();
    MaxMinAS algoritam = new MaxMinAS(stockSizes, itemSizes, stockNumbers, itemNumbers, param, rand);
    //pokreni rješavanje
    Solution solution = algoritam.findSolution(rand);
    //ispiši rješenje na izlaz
    PrintWriter writer = null;
    try {
      // FileWriter opens in append mode, so each run adds a ########## separator and then one line
      // per cut stock after any earlier output.
      writer = new PrintWriter(new BufferedWriter(new FileWriter("rjesenja/MaxMinAS_" + args[0] + ".out", true)));
    } catch (IOException e) {
      System.err.println("Greška pri otvaranju izlazne datoteke!");
      e.printStackTrace();
      System.exit(1);
    }
    writer.println("##########");
    for (UsedStock stock : solution) {
      writer.println(stock);
    }
    writer.close();
  }
}
