import java.util.ArrayList;
import java.util.List;

/**
 * Jedan komad zalihe koji se reže i itemi izrezani iz njega.
 */
public class UsedStock {

  private int stockSize;
  private int remainder;
  private int waste;
  private List<Integer> itemSizes = new ArrayList<>();
  private List<Integer> itemNumbers = new ArrayList<>();

  public UsedStock(int stockSize) {
    this.stockSize = stockSize;
    this.remainder = stockSize;
    this.waste = stockSize;
  }

  /**
   * Reže item iz ostatka; svaki rez uzima i debljinu pile, osim kad ostatka nakon itema više nema
   * (kao Layout.addItem glavnog programa).
   *
   * @return false ako item ne stane u ostatak
   */
  public boolean addItem(int itemSize, int itemNumber, int sawThickness) {
    if (itemSize > remainder) {
      return false;
    }
    itemSizes.add(itemSize);
    itemNumbers.add(itemNumber);
    remainder -= itemSize;
    waste -= itemSize;
    remainder = remainder > sawThickness ? remainder - sawThickness : 0;
    return true;
  }

  public int getRemainder() {
    return remainder;
  }

  /** Duljina zalihe umanjena za duljine itema. */
  public int getWaste() {
    return waste;
  }

  public int getStockSize() {
    return stockSize;
  }

  public boolean isEmpty() {
    return itemSizes.isEmpty();
  }

  public int numOfItems() {
    return itemSizes.size();
  }

  /** Redni broj tipa i-tog itema. */
  public int getItemNumber(int i) {
    return itemNumbers.get(i);
  }

  /** Redak koji glavni prozor čita: duljina, tab, pa svaki item sa znakom '+'. */
  @Override
  public String toString() {
    StringBuilder redak = new StringBuilder().append(stockSize).append('\t');
    for (int item : itemSizes) {
      redak.append(item).append('+');
    }
    return redak.toString();
  }
}
