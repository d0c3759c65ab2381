import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Samoprilagodljivi grupirajuci genetski algoritam za rezanje jednodimenzionalnog materijala.
 * Svaki kromosom nosi vlastite vjerojatnosti krizanja i mutacije (Grayev kod u parametrima), koje
 * se nasljeduju i mutiraju zajedno s rjesenjem.
 */
public class SelfAdaptiveGroupingGA {

	//globalni parametri
	private int debljinaReza;
	private int maxOstatak;

	//dolazni predmeti i zalihe, duljina -> broj komada (-1 za neograniceno)
	private HashMap<Integer, Integer> items;
	private HashMap<Integer, Integer> stock;

	//parametri algoritma
	private ParametriSAGA parametri;

	//stanje algoritma
	private Populacija populacija;
	private int numberOfItems;
	private Random random;
	private int maxVrijeme;

	//konstruktor
	public SelfAdaptiveGroupingGA(File ulaz, File parametri, long time)
	{
		try {
			this.items = new HashMap<Integer, Integer>();
			this.stock = new HashMap<Integer, Integer>();
			this.random = new Random(time);
			this.unos(ulaz);
			this.parametri = new ParametriSAGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		this.populacija = new Populacija(this.generiranjePopulacije());
	}

	//unos: vrijeme, debljina reza i maksimalni ostatak, zatim zalihe do retka s '-', pa predmeti
	private void unos(File ulaz) throws IOException
	{
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();
		String[] temp = red.split("\t");
		this.maxVrijeme = Integer.parseInt(temp[0]);
		this.debljinaReza = Integer.parseInt(temp[1]);
		this.maxOstatak = Integer.parseInt(temp[2]);

		red = citac.readLine();
		while(red.charAt(0) != '-')
		{
			temp = red.split("\t");
			this.stock.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			red = citac.readLine();
		}

		this.numberOfItems = 0;
		red = citac.readLine();
		while(red != null)
		{
			temp = red.split("\t");
			this.items.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
			this.numberOfItems += Integer.valueOf(temp[1]);
			red = citac.readLine();
		}
		citac.close();
	}

	//slucajni postoci krizanja i mutacije u Grayevom kodu, po sedam bitova
	private String noviParametri()
	{
		return GrayCode.decToGray(this.random.nextInt(101)) + GrayCode.decToGray(this.random.nextInt(101));
	}

	//početna populacija nasumično složenih rješenja
	private ArrayList<SAKromosom> generiranjePopulacije()
	{
		ArrayList<SAKromosom> rjesenja = new ArrayList<SAKromosom>();
		for(int i = 0 ; i < this.parametri.getVelicinaPopulacije() ; i++)
		{
			SAKromosom jedinka = new SAKromosom(this.noviParametri());
			this.popuni(jedinka, (HashMap<Integer,Integer>)this.stock.clone(), (HashMap<Integer,Integer>)this.items.clone(), this.numberOfItems);
			rjesenja.add(jedinka);
		}
		return rjesenja;
	}

	//uzima materijal i predmete postojeće grupe i dodaje je u dijete
	private int uzmiGrupu(SAKromosom dijete, HGrupa grupa, HashMap<Integer,Integer> materijal, HashMap<Integer,Integer> predmeti)
	{
		boolean newStock = false;
		if(materijal.get(grupa.getStockLength()) == -1)
			newStock = true;
		else if(materijal.get(grupa.getStockLength()) == 1)
			materijal.remove(grupa.getStockLength());
		else
			materijal.put(grupa.getStockLength(), materijal.get(grupa.getStockLength())-1);

		for(Integer j : grupa.getGroup())
		{
			predmeti.put(j, predmeti.get(j)-1);
			if(predmeti.get(j) == 0)
				predmeti.remove(j);
		}
		dijete.addGroup(grupa, newStock, grupa.getRemainder() > this.maxOstatak);
		return grupa.getGroup().size();
	}

	//nasumično slaže preostale predmete na preostali materijal, kao AdaptiveGroupingGA, te računa cost
	private void popuni(SAKromosom dijete, HashMap<Integer,Integer> materijal, HashMap<Integer,Integer> predmeti, int itemsLeft)
	{
		Integer[] duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
		while(itemsLeft != 0)
		{
			boolean newStock = false;
			Integer stockLength = duljineMaterijala[this.random.nextInt(duljineMaterijala.length)];
			int remainder = stockLength;

			if(materijal.get(stockLength) == -1)
				newStock = true;
			else if(materijal.get(stockLength) == 1)
			{
				materijal.remove(stockLength);
				duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
			}
			else
				materijal.put(stockLength, materijal.get(stockLength)-1);

			//kreiraj novu grupu
			ArrayList<Integer> grupa = new ArrayList<Integer>();
			while(remainder > 0)
			{
				ArrayList<Integer> duljinePredmeta = new ArrayList<Integer>();
				for(Integer j : predmeti.keySet())
					if(j <= remainder)
						duljinePredmeta.add(j);
				if(duljinePredmeta.size() == 0)
					break;
				int duljina = duljinePredmeta.get(this.random.nextInt(duljinePredmeta.size()));
				grupa.add(duljina);
				predmeti.put(duljina, predmeti.get(duljina)-1);
				if(predmeti.get(duljina) == 0)
					predmeti.remove(duljina);
				itemsLeft--;
				remainder = remainder - duljina - this.debljinaReza;
				if(remainder < 0)
					remainder = 0;
				if(itemsLeft == 0)
					break;
			}
			//ništa nije stalo: materijal se vraća, neograničeni ostaje -1
			if(grupa.size() == 0)
			{
				if(!materijal.containsKey(stockLength))
				{
					materijal.put(stockLength, 1);
					duljineMaterijala = materijal.keySet().toArray(new Integer[0]);
				}
				else if(materijal.get(stockLength) != -1)
					materijal.put(stockLength, materijal.get(stockLength)+1);
			}
			else
				dijete.addGroup(new HGrupa(grupa, stockLength, remainder), newStock, remainder > this.maxOstatak);
		}
		dijete.calculateCost();
	}

	//nova generacija: elitizam, pa parovi roditelja koji se križaju ili mutiraju vlastitim vjerojatnostima
	public void novaGeneracija()
	{
		long brojStarih = Math.round(this.parametri.getVelicinaPopulacije()*this.parametri.getElitizam());
		if((this.parametri.getVelicinaPopulacije() - brojStarih)%2 == 1)
			brojStarih += 1;
		SAKromosom[] sortiranaPopulacija = this.populacija.getSortedPopulation();
		ArrayList<SAKromosom> novaGeneracija = new ArrayList<SAKromosom>();
		for(int i = 0 ; i < brojStarih ; i++)
			novaGeneracija.add(sortiranaPopulacija[i]);

		for(int i = 0 ; i < (this.parametri.getVelicinaPopulacije() - brojStarih)/2 ; i++)
		{
			SAKromosom prviRoditelj = this.populacija.selektiraj();
			SAKromosom drugiRoditelj = this.populacija.selektiraj();
			while(prviRoditelj.equals(drugiRoditelj))
				drugiRoditelj = this.populacija.selektiraj();

			if(this.random.nextDouble() <= prviRoditelj.vjerojatnostKrizanja())
			{
				novaGeneracija.add(krizanje(prviRoditelj, drugiRoditelj));
				novaGeneracija.add(krizanje(drugiRoditelj, prviRoditelj));
			}
			else
			{
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}
		}
		this.populacija.setPopulacija(novaGeneracija);
	}

	/**
	 * Dijete uzima 40% najboljih grupa prvog roditelja, zatim grupe drugog roditelja koje još stanu,
	 * a ostatak slaže nasumično. Bitove krizanja nasljeđuje od prvog, a bitove mutacije od drugog
	 * roditelja.
	 */
	private SAKromosom krizanje(SAKromosom prviRoditelj, SAKromosom drugiRoditelj)
	{
		HashMap<Integer,Integer> materijal = (HashMap<Integer,Integer>)this.stock.clone();
		HashMap<Integer,Integer> predmeti = (HashMap<Integer,Integer>)this.items.clone();
		int itemsLeft = this.numberOfItems;
		SAKromosom dijete = new SAKromosom(prviRoditelj.getParametri().substring(0, 7) + drugiRoditelj.getParametri().substring(7));

		HGrupa[] roditelj = prviRoditelj.getSolution();
		int segment = (int) (prviRoditelj.getNumberOfGroups()*0.4);
		for(int i = 0 ; i < segment ; i++)
			itemsLeft -= this.uzmiGrupu(dijete, roditelj[i], materijal, predmeti);

		for(HGrupa grupa : drugiRoditelj.getSolution())
		{
			//grupa se uzima cijela, ako su svi njeni predmeti i materijal još slobodni
			HashMap<Integer,Integer> groupItems = new HashMap<Integer,Integer>();
			for(Integer j : grupa.getGroup())
				groupItems.put(j, groupItems.containsKey(j) ? groupItems.get(j)+1 : 1);
			boolean fits = materijal.containsKey(grupa.getStockLength());
			for(Integer j : groupItems.keySet())
				if(predmeti.get(j) == null || groupItems.get(j) > predmeti.get(j))
					fits = false;
			if(fits)
				itemsLeft -= this.uzmiGrupu(dijete, grupa, materijal, predmeti);
		}

		this.popuni(dijete, materijal, predmeti, itemsLeft);
		return dijete;
	}

	/**
	 * Svaka grupa roditelja ispada s roditeljevom vjerojatnošću mutacije, a njeni predmeti se slažu
	 * ponovo. Djetetu se u parametrima okrene jedan bit.
	 */
	private SAKromosom mutacija(SAKromosom roditelj)
	{
		HashMap<Integer,Integer> materijal = (HashMap<Integer,Integer>)this.stock.clone();
		HashMap<Integer,Integer> predmeti = (HashMap<Integer,Integer>)this.items.clone();
		int itemsLeft = this.numberOfItems;

		char[] bitovi = roditelj.getParametri().toCharArray();
		int bit = this.random.nextInt(bitovi.length);
		bitovi[bit] = bitovi[bit] == '0' ? '1' : '0';
		SAKromosom dijete = new SAKromosom(new String(bitovi));

		for(HGrupa grupa : roditelj.getSolution())
		{
			if(this.random.nextDouble() <= roditelj.vjerojatnostMutacije())
				continue;
			itemsLeft -= this.uzmiGrupu(dijete, grupa, materijal, predmeti);
		}

		this.popuni(dijete, materijal, predmeti, itemsLeft);
		return dijete;
	}

	//dodaje najbolje rješenje u izlaznu datoteku u obliku koji čita glavni prozor
	public void ispis(File izlaz)
	{
		try {
			izlaz.setWritable(true, false);
			FileWriter ispis = new FileWriter(izlaz, true);
			SAKromosom rjesenje = this.populacija.getSortedPopulation()[0];
			ispis.write("##########\n");
			for(HGrupa grupa : rjesenje.getSolution())
			{
				ispis.write(grupa.getStockLength() + "\t");
				for(Integer j : grupa.getGroup())
					ispis.write(j + "+");
				ispis.write("\n");
			}
			ispis.flush();
			ispis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ParametriSAGA getParametri() {
		return parametri;
	}

	public int getMaxVrijeme() {
		return maxVrijeme;
	}

	//main: argument je naziv zadatka
	public static void main(String[] args)
	{
		Date pocetak = new Date();
		File parametri = new File("algoritmi/SAgroupingGA_param.txt");
		String nazivZadatka = args[0];
		File ulaz = new File("algoritmi/" + nazivZadatka + ".in");
		File izlaz = new File("rjesenja/SelfAdaptiveGroupingGA_" + nazivZadatka + ".out");

		SelfAdaptiveGroupingGA algoritam = new SelfAdaptiveGroupingGA(ulaz, parametri, pocetak.getTime());
		for(int i = 0 ; i < algoritam.getParametri().getBrojGeneracija() ; i++)
		{
			Date sad = new Date();
			if((sad.getTime() - pocetak.getTime()) > algoritam.getMaxVrijeme()*1000)
				break;
			algoritam.novaGeneracija();
		}
		algoritam.ispis(izlaz);
	}
}
