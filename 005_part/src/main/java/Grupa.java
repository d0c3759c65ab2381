/*
 * Models one stock sheet and packs rectangles into it by bottom-left placement: addItem tries
 * candidate corners in sorted order and places the item at the first corner where it stays inside
 * the sheet and overlaps nothing. Each placement replaces the used corner with the item's
 * bottom-right and top-left corners, counts the item under its id and lowers the free area.
 * toString and toPicture render the placed rectangles as text and as an image with rulers.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Grupa implements Comparable<Grupa> {
	
	/**
	 * Keys are the bottom-left corners of placed items.
	 */
	private HashMap<InsertPoint, Predmet> group;
	/**
	 * Number of placed copies per item id.
	 */
	private HashMap<Integer, Integer> predmeti;
	/**
	 * Free area, starting at the whole sheet area and reduced by each placed item's area.
	 */
	private int remainder;
	private int stockHeight;
	private int stockWidth;
	
	public Grupa(int stockWidth, int stockHeight){
		group = new HashMap<InsertPoint, Predmet>();
		this.stockWidth = stockWidth;
		this.stockHeight = stockHeight;
		remainder = stockHeight*stockWidth;
		predmeti = new HashMap<Integer, Integer>();
		insertPoints = new ArrayList<InsertPoint>();
		insertPoints.add(new InsertPoint(0, 0));
	}
	
	public boolean addItem(Predmet predmet){
		// Candidates are tried in InsertPoint's natural order, so that ordering decides where an
		// item lands.
		InsertPoint[] tocke = insertPoints.toArray(new InsertPoint[0]);
		Arrays.sort(tocke);
		for (InsertPoint tocka: tocke) {
			int x1 = tocka.getX();
			int x2 = tocka.getX()+predmet.getSirina();
			int y1 = tocka.getY();
			int y2 = tocka.getY()+predmet.getVisina();
			
			// Skips corners where the item would run past the right or top edge.
			if (x2>stockWidth || y2>stockHeight)	continue;
			// reject the point if the item would overlap any already placed item
			boolean fits = true;
			for (InsertPoint j: group.keySet()) {
				// A corner that already holds an item cannot take another.
				if (j.equals(tocka)) {
					fits = false;
					break;
				}
				int krajX = j.getX()+group.get(j).getSirina();
				int krajY = j.getY()+group.get(j).getVisina();
				
				if (x1>=j.getX() && y1>=j.getY() && x2<=krajX && y2<=krajY) {
					fits = false;
					break;
				}
				
				if ((x1>j.getX() && y1>j.getY() && x1<krajX && y1<krajY) || (x1>j.getX() && y2>j.getY() && x1<krajX && y2<krajY) || (x2>j.getX() && y1>j.getY() && x2<krajX && y1<krajY) || (x2>j.getX() && y2>j.getY() && x2<krajX && y2<krajY)) {
					fits = false;
					break;
				}
				
				if ((x1<j.getX() && y1<j.getY() && x2>j.getX() && y2>j.getY()) || (x1<krajX && y1<j.getY() && x2>krajX && y2>j.getY()) || (x1<j.getX() && y1<krajY && x2>j.getX() && y2>krajY) || (x1<krajX && y1<krajY && x2>krajX && y2>krajY)) {
					fits = false;
					break;
				}
				
				// Strict comparisons let rectangles touch: an item spanning x 0 to 30 and one
				// starting at x 30 do not clash.
				if (x2>j.getX() && x1<krajX && y2>j.getY() && y1<krajY) {
					fits = false;
					break;
				}
			}
			if (fits) {
				add(predmet, tocka);
				return true;
			}
			
		}
		return false;
	}

	private ArrayList<InsertPoint> insertPoints;
	
	private void add(Predmet predmet, InsertPoint ip){
		// Example: a 30 by 20 item at (0,0) replaces that corner with (30,0) and (0,20), and on a
		// 100 by 100 sheet remainder drops from 10000 to 9400.
		InsertPoint prvaTocka = new InsertPoint(ip.getX()+predmet.getSirina(), ip.getY());
		InsertPoint drugaTocka = new InsertPoint(ip.getX(), ip.getY()+predmet.getVisina());
		insertPoints.add(prvaTocka);
		insertPoints.add(drugaTocka);
		insertPoints.remove(ip);
		
		group.put(ip, predmet);
		if (predmeti.containsKey(predmet.getID()))	predmeti.put(predmet.getID(), predmeti.get(predmet.getID())+1);
		else	predmeti.put(predmet.getID(), 1);
		
		remainder -= predmet.getSirina()*predmet.getVisina();
	}
	
	
	public HashMap<Integer, Integer> getPredmeti() {
		return predmeti;
	}

	public int getRemainder(){
		return remainder;
	}

	@Override
	public int compareTo(Grupa grupa) {
		if (remainder<grupa.remainder)	return -1;
		if (remainder>grupa.remainder)	return 1;
		return 0;
	}
	
	@Override
	public String toString(){
		String izlaz = new String();
		for (InsertPoint i: group.keySet()) {
			izlaz+="("+i.getX()+","+i.getY()+") - ("+(i.getX()+group.get(i).getSirina())+","+(i.getY()+group.get(i).getVisina())+")\n";
		}
		return izlaz;
	}
	
	public BufferedImage toPicture(){
		int sirinaMjerila = 35;
		// One pixel per stock unit, plus a 35 pixel ruler band at the top and left and 15 and 10
		// spare pixels at the right and bottom.
		BufferedImage image = new BufferedImage(stockWidth+sirinaMjerila+15, stockHeight+sirinaMjerila+10, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.white);
		graphics.clearRect(0, 0, stockWidth+sirinaMjerila+15, stockHeight+sirinaMjerila+10);
		graphics.setColor(Color.black);
		int korakMjerila = 100;
		
		int brojac = 0;
		// Ticks every 100 units with every fifth one longer; the 0.1 tolerance keeps the final
		// tick at the sheet edge despite double steps.
		for (double x=sirinaMjerila; x-0.1<=stockWidth+sirinaMjerila; x=x+korakMjerila) {
			if (brojac%5==0) {
				graphics.draw(new Line2D.Double(x,sirinaMjerila,x,sirinaMjerila-10));
			} else {
				graphics.draw(new Line2D.Double(x,sirinaMjerila,x,sirinaMjerila-5));
			}
			graphics.drawString(String.valueOf(brojac*korakMjerila), (float)(x-15), sirinaMjerila-15);
			brojac++;
		}
		
		brojac = 0;
		// The vertical ruler counts up from the bottom edge, where items have y 0.
		for (double y=stockHeight+sirinaMjerila; y+0.1>=sirinaMjerila; y=y-korakMjerila) {
			if (brojac%5==0) {
				graphics.draw(new Line2D.Double(sirinaMjerila,y,sirinaMjerila-10,y));
			} else {
				graphics.draw(new Line2D.Double(sirinaMjerila,y,sirinaMjerila-5,y));
			}
			graphics.drawString(String.valueOf(brojac*korakMjerila), sirinaMjerila-35, (float)(y+5));
			brojac++;
		}
		
		for (InsertPoint i: group.keySet()) {
			// Flips y so items sit on the bottom edge: with stockHeight 500, an item at y 0 and
			// height 100 spans image rows 435 to 535, the lowest ruler line.
			Rectangle2D.Double rect = new Rectangle2D.Double(i.getX()+sirinaMjerila, stockHeight-i.getY()-group.get(i).getVisina()+sirinaMjerila, group.get(i).getSirina(), group.get(i).getVisina());
			graphics.setColor(Color.cyan);
			graphics.fill(rect);
			graphics.setColor(Color.blue);
			graphics.draw(rect);
		}
				
		graphics.dispose();
		return image;
	}
	
}
