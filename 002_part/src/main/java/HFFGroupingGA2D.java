import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Genetski algoritam napravljen u svrhu rješavanja problema rezanja 
 * pravokutnih predmeta iz ploča. Koristi se mutacija i križanje.
 * Križanje uzima prvih 40% grupa prvog roditelja, zatim grupe drugog
 * roditelja čiji su predmeti još slobodni, a preostale predmete
 * slaže slučajnim redoslijedom u nove grupe.
 * Maksimalni ostatak se čita iz ulazne datoteke.
 */
public class HFFGroupingGA2D {

	/**
	 * Najveći ostatak koji se ne smatra otpadom
	 */
	private int maxOstatak;
	/**
	 * Broj komada svakog predmeta prema njegovom ID-u
	 */
	private HashMap<Integer,Integer> items;
	/**
	 * Predmeti
	 */
	private HashMap<Integer,Predmet> predmeti;
	/**
	 * Širina ploče
	 */
	private int stockWidth;
	/**
	 * Visina ploče
	 */
	private int stockHeight;
	/**
	 * Parametri ovog genetskog algoritma 
	 */
	private ParametriGA parametri;
	/**
	 * Populacija u kojoj se nalaze rješenja
	 */
	private Populacija populacija;
	/**
	 * Ukupan broj predmeta
	 */
	private int numberOfItems;
	/**
	 * Random generator koji koristimo
	 */
	private Random random;
	
	/**
	 * Konstruktor algoritma. Postavlja dobivene podatke za daljnji rad.
	 * Zaglavlje datoteka sastoji se od 3 stavke razdvojene tabulatorima,
	 * dok jedan podatak u retku predstavlja sirinu, visinu i broj tog
	 * predmeta.
	 * 
	 * @param ulaz
	 * 			Ulazna datoteka s podacima o problemu koji je potrebno rješiti
	 * @param parametri
	 * 			Datoteka s parametrima 
	 * @param time
	 * 			Sjeme za random generator
	 */    
	public HFFGroupingGA2D(File ulaz, File parametri, long time)
	{
		try {
			items = new HashMap<Integer,Integer>();
			predmeti = new HashMap<Integer,Predmet>();
			// The seed comes from the caller, so the same seed and inputs repeat a run.
			random = new Random(time);
			numberOfItems = 0;
			unos(ulaz);
			// Parameters must be loaded before generiranjePopulacije runs, because it reads the
			// population size from them.
			this.parametri = new ParametriGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		populacija = new Populacija(this.generiranjePopulacije());
	}
	
	/**
	 * Metoda koja čita ulaznu datoteku i sprema podatke u članske varijable
	 * 
	 * @param ulaz 
	 * 			ulazna datoteka
	 * 
	 * 
	 * */
	private void unos(File ulaz) throws IOException
	{
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();
		// The header is tab-separated: stock width, stock height, and the largest remainder that
		// is not counted as waste.
		String temp[] = red.split("\t");
		stockWidth = Integer.valueOf(temp[0]);
		stockHeight = Integer.valueOf(temp[1]);
		this.maxOstatak = Integer.valueOf(temp[2]);
		red = citac.readLine();
		// Item IDs start at 1 and follow line order. Each line gives width, height and count.
		int i=1;
		while(red!=null)
		{
			temp = red.split("\t");
			items.put(i, Integer.valueOf(temp[2]));
			predmeti.put(i,new Predmet(i, Integer.valueOf(temp[0]), Integer.valueOf(temp[1])));
			// This counts pieces, not types. For example, lines with counts 3 and 2 give 5.
			numberOfItems += Integer.valueOf(temp[2]);
			red = citac.readLine();
			i++;
		}
		citac.close();
	}
	
	/**
	 * Generira populaciju veličine zadane u parametrima. Svaka jedinka se
	 * dobiva tako da se predmeti slučajnim redoslijedom i slučajno rotirani
	 * slažu u grupe dok se ne rasporede svi predmeti.
	 * 
	 * @return rjesenja
	 * 			Generirana populacija
	 */
	private ArrayList<Kromosom> generiranjePopulacije()
	{
		ArrayList<Kromosom> rjesenja = new ArrayList<Kromosom>();
		for(int i=0; i<parametri.getVelicinaPopulacije(); i++)
		{
			Kromosom jedinka = new Kromosom();
			int itemsLeft = numberOfItems;
			// Each individual gets its own copy of the remaining counts, so items stays at full
			// counts for the next one.
			HashMap<Integer,Integer> itemi = (HashMap<Integer, Integer>) items.clone();
			// Every piece must fit an empty stock in at least one orientation. Otherwise itemsLeft
			// never reaches 0.
			while(itemsLeft!=0)
			{
				boolean wasted = true;
				Grupa grupa = new Grupa(stockWidth, stockHeight);
				ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
				while(grupa.getRemainder()>0 && tempPredmeti.size()!=0)
				{
					// A random type is picked with a random starting orientation.
					Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
					Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
					if(random.nextBoolean())
						odabraniPredmet.rotiraj();
					boolean fits = grupa.addItem(odabraniPredmet);					
					if(fits)
					{
						if(itemi.get(id)==1)
						{
							itemi.remove(id);
							// id is an Integer, so this removes by value, not by index.
							tempPredmeti.remove(id);
						}
						else
							itemi.put(id, itemi.get(id)-1);
						// Stop as soon as the last piece is placed, even if the group has room.
						if(--itemsLeft==0)
							break;
					}
					else
					{
						// The second try uses the other orientation.
						odabraniPredmet.rotiraj();
						fits = grupa.addItem(odabraniPredmet);					
						if(fits)
						{
							if(itemi.get(id)==1)
							{
								itemi.remove(id);
								tempPredmeti.remove(id);
							}
							else
								itemi.put(id, itemi.get(id)-1);
							if(--itemsLeft==0)
								break;
						}
						else
						{
							// The type fits neither way, so it leaves the candidates for this
							// group only. Its count stays in itemi for later groups.
							tempPredmeti.remove(id);						
						}
					}
				}
				// A group counts as waste when its remainder exceeds maxOstatak.
				if(grupa.getRemainder()<=maxOstatak)
					wasted=false;
				jedinka.addGroup(grupa, wasted);
			}
			jedinka.calculateCost();
			rjesenja.add(jedinka);
		}
		return rjesenja;
	}
	
	
	/**
	 * Stvara novu generaciju iz trenutne. Radi tako da se prvo prenese broj 
	 * najboljih jedinki koji odgovara elitizmu.
	 * Ostatak generacije se stvara tako da se prvo biraju roditelji,
	 * a zatim se prema vjerojatnosti radi krizanje ili mutacija.
	 */
	public void novaGeneracija()
	{
		// Elite count: size 50 and elitism 0.1 give 5. That leaves 45, which is odd, so the count
		// becomes 6 and 22 pairs fill the other 44.
		long brojStarih = Math.round(parametri.getVelicinaPopulacije()*parametri.getElitizam());
		if(((parametri.getVelicinaPopulacije()-brojStarih)%2)==1)
			brojStarih = brojStarih+1;
		Kromosom sortiranaPopulacija[] = populacija.getSortedPopulation();
		ArrayList<Kromosom> novaGeneracija = new ArrayList<Kromosom>();
		for(int i=0; i<brojStarih; i++)
			novaGeneracija.add(sortiranaPopulacija[i]);
		for(int i=0; i<(parametri.getVelicinaPopulacije()-brojStarih)/2; i++)
		{
			Kromosom prviRoditelj = populacija.selektiraj();
			Kromosom drugiRoditelj = populacija.selektiraj();
			// Kromosom does not override equals, so this compares identity. The population needs
			// at least two individuals, or this never ends.
			while(prviRoditelj.equals(drugiRoditelj))
				drugiRoditelj = populacija.selektiraj();
			if(random.nextDouble()<=parametri.getVjerojatnostKrizanja())
			{
				// Each parent in turn supplies the leading 40%, giving two different children.
				novaGeneracija.add(krizanje(prviRoditelj,drugiRoditelj));
				novaGeneracija.add(krizanje(drugiRoditelj,prviRoditelj));
			}
			else
			{
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}
		}
		populacija.setPopulacija(novaGeneracija);
	}
	
	/**
	 * Stvaranje novog kromosoma tako da se uzme prvih 40% grupa iz prvog roditelja, 
	 * zatim grupe iz drugog roditelja čiji predmeti još nisu iskorišteni,
	 * a preostali predmeti se slažu u nove grupe.
	 * 
	 * @param prviRoditelj
	 * 			jedinka koja je razmatrana za stvaranje novog kromosoma
	 * @param drugiRoditelj
	 * 			jedinka koja je razmatrana za stvaranje novog kromosoma
	 * @return dijete
	 * 			novi kromosom nastao kao kombinacija dvaju roditelja
	 */
	private Kromosom krizanje(Kromosom prviRoditelj, Kromosom drugiRoditelj)
	{
		HashMap<Integer,Integer> itemi = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		Kromosom dijete = new Kromosom();
		// The count is floored. For example, 7 groups give 2. Since getSolution is sorted, these
		// are the parent's fullest groups.
		int segment = (int) (prviRoditelj.getNumberOfGroups()*0.4);
		Grupa[] roditelj = prviRoditelj.getSolution();
		for(int i=0; i<segment; i++)
		{
			boolean wasted = true;
			// The same Grupa object is added to the child; it is not changed afterwards here.
			Grupa grupa = roditelj[i];
			for(Integer j : grupa.getPredmeti().keySet())
			{
				itemsLeft-=grupa.getPredmeti().get(j);
				// An exhausted type is removed, so a null count below means no pieces of it are
				// left.
				if(grupa.getPredmeti().get(j).equals(itemi.get(j)))
					itemi.remove(j);
				else
					itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
			}
			if(grupa.getRemainder()<=maxOstatak)
				wasted=false;
			dijete.addGroup(grupa, wasted);
		}
		roditelj = drugiRoditelj.getSolution();
		for(int i=0; i<roditelj.length; i++)
		{
			boolean wasted = true;
			Grupa grupa = roditelj[i];
			HashMap<Integer,Integer> groupItems = new HashMap<Integer,Integer>();
			for(Integer j : grupa.getPredmeti().keySet())
			{
				if(groupItems.containsKey(j))
					groupItems.put(j,groupItems.get(j)+grupa.getPredmeti().get(j));
				else
					groupItems.put(j, grupa.getPredmeti().get(j));
			}
			boolean fits = true;
			// A second-parent group is taken only if every type it holds still has at least that
			// many pieces left.
			for(Integer j : groupItems.keySet())
			{
				if(itemi.get(j) == null)
				{
					fits = false;
					break;
				}
				else if(groupItems.get(j)>itemi.get(j))
				{
					fits = false;
					break;
				}
			}
			if(fits==true)
			{
				for(Integer j : grupa.getPredmeti().keySet())
				{
					itemsLeft-=grupa.getPredmeti().get(j);
					if(grupa.getPredmeti().get(j).equals(itemi.get(j)))
						itemi.remove(j);
					else
						itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
				}
				if(grupa.getRemainder()<=maxOstatak)
					wasted=false;
				dijete.addGroup(grupa, wasted);
			}
		}
		// Pieces not covered by the taken groups are packed fresh, the same way as in
		// generiranjePopulacije.
		while(itemsLeft!=0)
		{
			boolean wasted = true;
			Grupa grupa = new Grupa(stockWidth, stockHeight);
			ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
			while(grupa.getRemainder()>0 && tempPredmeti.size()!=0)
			{
				Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
				Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
				if(random.nextBoolean())
					odabraniPredmet.rotiraj();
				boolean fits = grupa.addItem(odabraniPredmet);
				if(fits)
				{
					if(itemi.get(id)==1)
					{
						itemi.remove(id);
						tempPredmeti.remove(id);
					}
					else
						itemi.put(id, itemi.get(id)-1);
					if(--itemsLeft==0)
						break;
				}
				else
				{
					odabraniPredmet.rotiraj();
					fits = grupa.addItem(odabraniPredmet);					
					if(fits)
					{
						if(itemi.get(id)==1)
						{
							itemi.remove(id);
							tempPredmeti.remove(id);
						}
						else
							itemi.put(id, itemi.get(id)-1);
						if(--itemsLeft==0)
							break;
					}
					else
					{
						tempPredmeti.remove(id);						
					}
				}
			}
			if(grupa.getRemainder()<=maxOstatak)
				wasted=false;
			dijete.addGroup(grupa, wasted);
		}
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Mutacija se izvodi tako da se svaka grupa po zadanoj vjerojatnosti izbaci,
	 * a njeni predmeti se slučajnim redoslijedom slažu u nove grupe.
	 * 
	 * @param roditelj
	 * 			jedinka nad kojom se izvodi mutacija
	 * @return dijete
	 * 			jedinka dobivena mutacijom
	 */
	private Kromosom mutacija(Kromosom roditelj)
	{
		HashMap<Integer,Integer> itemi = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		Kromosom dijete = new Kromosom();
		for(Grupa grupa : roditelj.getSolution())
		{
			boolean wasted = true;
			// Each group is kept with probability 1 - vjerojatnostMutacije. Pieces of dropped
			// groups are repacked below.
			if(!(random.nextDouble()<=parametri.getVjerojatnostMutacije()))
			{
				for(Integer j : grupa.getPredmeti().keySet())
				{
					itemsLeft-=grupa.getPredmeti().get(j);
					if(grupa.getPredmeti().get(j).equals(itemi.get(j)))
						itemi.remove(j);
					else
						itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
				}
				if(grupa.getRemainder()<=maxOstatak)
					wasted=false;
				dijete.addGroup(grupa, wasted);
			}
		}
		while(itemsLeft!=0)
		{
			boolean wasted = true;
			Grupa grupa = new Grupa(stockWidth, stockHeight);
			ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
			while(grupa.getRemainder()>0 && tempPredmeti.size()!=0)
			{
				Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
				Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
				if(random.nextBoolean())
					odabraniPredmet.rotiraj();
				boolean fits = grupa.addItem(odabraniPredmet);
				if(fits)
				{
					if(itemi.get(id)==1)
					{
						itemi.remove(id);
						tempPredmeti.remove(id);
					}
					else
						itemi.put(id, itemi.get(id)-1);
					if(--itemsLeft==0)
						break;
				}
				else
				{
					odabraniPredmet.rotiraj();
					fits = grupa.addItem(odabraniPredmet);					
					if(fits)
					{
						if(itemi.get(id)==1)
						{
							itemi.remove(id);
							tempPredmeti.remove(id);
						}
						else
							itemi.put(id, itemi.get(id)-1);
						if(--itemsLeft==0)
							break;
					}
					else
					{
						tempPredmeti.remove(id);						
					}
				}
			}
			if(grupa.getRemainder()<=maxOstatak)
				wasted=false;
			dijete.addGroup(grupa, wasted);
		}
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Ispis rješenja. Svaki predmet se ispisuje kao par koordinata donjeg
	 * lijevog i gornjeg desnog kuta, grupe su odvojene linijom, a na kraju
	 * se ispisuje iskoristenost materijala.
	 * 
	 * @param izlaz 
	 * 			izlazna datoteka u koju se zapisuje najbolje rješenje
	 */
	public void ispis(File izlaz)
	{
		try 
		{
			// The output file is made writable for all users.
			izlaz.setWritable(true, false);
			FileWriter ispis = new FileWriter(izlaz);
			// Index 0 of the sorted population is reported as the best.
			Kromosom rjesenje = populacija.getSortedPopulation()[0];
			for(Grupa grupa : rjesenje.getSolution())
			{
				ispis.write(grupa.toString()+"\n################\n");
			}
			
			int ukupnoPredmeta = 0;
			for(Integer i : items.keySet())
				ukupnoPredmeta += items.get(i)*predmeti.get(i).getSirina()*predmeti.get(i).getVisina();
			int ukupnoMaterijala = rjesenje.getNumberOfGroups()*stockHeight*stockWidth;
			ispis.write("Iskoristenost: " + ((double)ukupnoPredmeta/ukupnoMaterijala) + "\n");
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ispis grafičke interpretacije. 
	 * 
	 * @param slika
	 * 			datoteka za zapisivanje slike s predmetima
	 */
	public void ispisSlike(File slika)
	{
		Kromosom rjesenje = populacija.getSortedPopulation()[0];
		
		Document document = new Document();
		
		try {
			PdfWriter.getInstance(document, new FileOutputStream(slika));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (DocumentException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		document.open();
		
		for(Grupa grupa : rjesenje.getSolution())
		{
			try {
				// Each group gets its own page, scaled to fit within the page margins.
				Image image = Image.getInstance(grupa.toPicture(), null);
				image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
								document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
				document.add(image);
				document.newPage();
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		document.close();
	}
	
	
	/**
	 * @return parametri - parametri ovog genetskog algoritma 
	 */
	public ParametriGA getParametri()
	{
		return parametri;
	}

	/**
	 * @return populacija - populacija u kojoj se nalaze rješenja
	 */
	public Populacija getPopulacija()
	{
		return populacija;
	}

	/**
	 * Entry metoda u aplikaciju
	 * 
	 * @param args
	 * 			Argumenti komandne linije
	 */
	public static void main(String[] args) {
		Date pocetak = new Date();
		// The parameter file name is fixed and resolved against the working directory. args[0] is
		// the input, args[1] the text output, args[2] the PDF.
		File parametri = new File("HFFgroupingGA2D_param.txt");
		File ulaz = new File(args[0]);
		File izlaz = new File(args[1]);
		File slika = new File(args[2]);
		HFFGroupingGA2D algoritam = new HFFGroupingGA2D(ulaz,parametri,pocetak.getTime());
		for(int i=0; i<algoritam.getParametri().getBrojGeneracija(); i++)
			algoritam.novaGeneracija();
		algoritam.ispis(izlaz);
		algoritam.ispisSlike(slika);
	}

}
