/*
 * Holds the piece lengths assigned to one stock length and the unused length left over. Adding or
 * removing a piece changes that remainder by the piece plus the cut width. Groups order by
 * ascending remainder. The list passed in is kept as is, so outside changes to it show here.
 */
import java.util.ArrayList;

public class HGrupa implements Comparable<HGrupa>{
	
	private ArrayList<Integer> group;
	private int stockLength;
	private int remainder;
	
	public HGrupa(ArrayList<Integer> group, int stockLength, int remainder) {
		this.group = group;
		this.stockLength = stockLength;
		this.remainder = remainder;
	}
	
	public ArrayList<Integer> getGroup() {
		return group;
	}
	
	public void removeFromGroup(Integer element,int debljinaReza){
		group.remove(element);
		remainder+=(element+debljinaReza);
	}
	
	public void addToGroup(Integer element,int debljinaReza){
		group.add(element);
		remainder-=(element+debljinaReza);
		// Clamp at zero: a remainder of 3, after adding 5 with cut width 1, gives -3 and is stored
		// as 0.
		if(remainder<0){
			remainder=0;
		}
	}
	

	public int getStockLength() {
		return stockLength;
	}

	public int getRemainder() {
		return remainder;
	}

	@Override
	public int compareTo(HGrupa grupa) {
		if(remainder < grupa.remainder){
			return -1;
		}else if(remainder > grupa.remainder){
			return 1;
		}else{
			return 0;
		}
	}
	
	@Override
	public String toString() {
		// Needs a non-empty group, since get(0) throws on an empty list.
		String ispis = stockLength +"\t"+group.get(0);
		for(int i = 1; i < group.size(); i++){
			ispis+=" + "+group.get(i);
		}
		ispis+="\t\t"+remainder;
		return ispis;
	}

}
