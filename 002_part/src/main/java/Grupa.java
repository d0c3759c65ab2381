import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pravokutna grupa (jedna ploča materijala) na kojoj su predmeti
 * složeni na police.
 *
 */
public class Grupa implements Comparable<Grupa>{

	/**
	 * Police na kojima se nalaze predmeti
	 */
	private ArrayList<Polica> police;
	/**
	 * Predmeti i broj koji predstavlja koliko puta se predmet nalazi tu
	 */
	private HashMap<Integer,Integer> predmeti;
	/**
	 * Visina materijala
	 */
	private int stockHeight;
	/**
	 * Sirina materijala
	 */
	private int stockWidth;
	/**
	 * Koliko materijala je ostalo u grupi
	 */
	private int remainder;
	/**
	 * Preostala visina za predmete
	 */
	private int ostatakVisine;
	
	/**
	 * Konstruktor
	 * @param stockWidth
	 * 			Maksimalna sirina materijala
	 * @param stockHeight
	 * 			Maksimalna visina materijala
	 * 
	 */
	public Grupa(int stockWidth, int stockHeight)
	{
		this.stockWidth = stockWidth;
		this.stockHeight = stockHeight;
		police = new ArrayList<Polica>();
		predmeti = new HashMap<Integer,Integer>();
		// Remainder starts as the whole stock area and drops by each placed item's area. Gaps left
		// on shelves are not subtracted. For example, 100 x 50 starts at 5000, and a 20x10 item
		// leaves 4800.
		remainder = stockHeight*stockWidth;
		// This is the height not yet claimed by shelves. Each new shelf takes the height of the
		// item that opens it.
		ostatakVisine = stockHeight;
	}
	
	/**
	 * Stavlja predmet na prvu policu na koju stane, ili na novu policu
	 * @param predmet
	 * 			Predmet koji je potrebno staviti
	 * @return true ako je predmet stavljen u grupu
	 */	
	public boolean addItem(Predmet predmet)
	{
		// First fit: shelves are tried in creation order. An item fits only if it is no taller
		// than the shelf and the shelf's used width plus its own width stays within the stock
		// width.
		for(Polica i : police)
		{
			if(predmet.getVisina()<=i.getVisina() && (predmet.getSirina() + i.getZauzetaSirina() <= stockWidth))
			{
				i.add(predmet);
				remainder -= predmet.getSirina()*predmet.getVisina();
				// These counts per ID let crossover and mutation see which pieces the group holds
				// without walking the shelves.
				if(predmeti.containsKey(predmet.getID()))
					predmeti.put(predmet.getID(), predmeti.get(predmet.getID())+1);
				else
					predmeti.put(predmet.getID(), 1);
				return true;
			}
		}
		// No shelf takes the item, so a new shelf opens above the others if enough height is left.
		// The shelf height is fixed by this item, so later items on it must be no taller.
		if(predmet.getVisina() <= ostatakVisine)
		{
			ostatakVisine -= predmet.getVisina();
			Polica novaPolica = new Polica(predmet.getVisina());
			novaPolica.add(predmet);
			police.add(novaPolica);
			remainder -= predmet.getSirina()*predmet.getVisina();
			if(predmeti.containsKey(predmet.getID()))
				predmeti.put(predmet.getID(), predmeti.get(predmet.getID())+1);
			else
				predmeti.put(predmet.getID(), 1);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * @return police - police na kojima se nalaze predmeti
	 */
	public ArrayList<Polica> getPolice()
	{
		return police;
	}
	
	/**
	 * @return remainder - kolika je preostala povrsina materijala u grupi
	 */
	public int getRemainder()
	{
		return remainder;
	}
	
	/**
	 * @return predmeti - predmeti i broj koji predstavlja koliko puta se predmet nalazi tu
	 */
	public HashMap<Integer,Integer> getPredmeti()
	{
		return predmeti;
	}

	/**
	 *
	 * @return -1 ako ova grupa ima manji remainder, 1 ako ima veci, a 0 ako su jednaki
	 */
	@Override
	public int compareTo(Grupa grupa) {
		// The order is ascending remainder, so sorting puts the fullest groups first.
		// Kromosom.getSolution sorts with this.
		if(remainder<grupa.remainder)
			return -1;
		if(remainder>grupa.remainder)
			return 1;
		return 0;
	}
	
	/**
	 * Metoda koja ispisuje koordinate predmeta u grupi
	 * @return rješenje
	 */
	public String toString()
	{
		String izlaz = new String();
		int visina = 0;
		for(Polica i :police)
		{
			// Each shelf starts at x = 0 and sits on top of the previous shelves. For example, a
			// 20x10 item after a width-30 item on the first shelf prints (30,0) - (50,10).
			int sirina = 0;
			for(Predmet j : i.getPredmeti())
			{
				izlaz = izlaz + "(" + sirina + "," + visina + ") - (" + (sirina+j.getSirina()) 
						+ "," + (visina + j.getVisina()) + ")"+ "\n";
				sirina += j.getSirina();
			}
			visina += i.getVisina();
		}
		return izlaz;
	}
		
	/**
	 * Metoda koja crta grupu s predmetima
	 * @return crtež
	 */
	public BufferedImage toPicture()
	{
		// A 35-pixel band at the top and left holds the rulers. One pixel is drawn per unit of
		// stock.
		int sirinaMjerila = 35;
		BufferedImage image = new BufferedImage(stockWidth+sirinaMjerila+15, stockHeight+sirinaMjerila+10, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.white);
		graphics.clearRect(0, 0, stockWidth+sirinaMjerila+15, stockHeight+sirinaMjerila+10);
		graphics.setColor(Color.BLACK);
		int korakMjerila = 100;
		int brojac = 0;
		// Ticks fall every 100 units, with a longer tick every fifth one (every 500). The 0.1
		// slack keeps a tick that lands exactly on the far edge.
		for(double x=sirinaMjerila; x-0.1<=stockWidth+sirinaMjerila; x+=korakMjerila)
		{
			if(brojac%5==0)
				graphics.draw(new Line2D.Double(x, sirinaMjerila, x, sirinaMjerila-10));
			else
				graphics.draw(new Line2D.Double(x, sirinaMjerila, x, sirinaMjerila-5));
			graphics.drawString(String.valueOf(brojac*korakMjerila), (float)(x-15), sirinaMjerila-15);
			brojac++;
		}
		brojac = 0;
		// The vertical ruler counts up from the bottom edge, where the first shelf is drawn.
		for(double y=stockHeight+sirinaMjerila; y+0.1>=sirinaMjerila; y-=korakMjerila)
		{
			if(brojac%5==0)
				graphics.draw(new Line2D.Double(sirinaMjerila, y, sirinaMjerila-10, y));
			else
				graphics.draw(new Line2D.Double(sirinaMjerila, y, sirinaMjerila-5, y));
			graphics.drawString(String.valueOf(brojac*korakMjerila), sirinaMjerila-35, (float)(y+5));
			brojac++;
		}
		
		int trenutnaVisina = 0;
		for(Polica i :police)
		{
			int trenutnaSirina = 0;
			for(Predmet j : i.getPredmeti())
			{
				// Y is flipped so the first shelf is drawn at the bottom of the stock area.
				Rectangle2D.Double rect = new Rectangle2D.Double(trenutnaSirina+sirinaMjerila, stockHeight-trenutnaVisina-j.getVisina()+sirinaMjerila, j.getSirina(), j.getVisina());
				graphics.setColor(Color.cyan);
				graphics.fill(rect);
				graphics.setColor(Color.blue);
				graphics.draw(rect);
				trenutnaSirina += j.getSirina();
			}
			trenutnaVisina += i.getVisina();
		}
		graphics.dispose();
		return image;
	}   
}
