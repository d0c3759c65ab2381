/*
 * Packs rectangular items, each type with a required count, onto identical stock sheets using a
 * genetic algorithm. Each sheet is a Grupa filled by bottom-left placement, and a Kromosom is the
 * list of sheets. The constructor reads the stock and item file, loads the parameters and builds a
 * random population. Each call to novaGeneracija then replaces the population with elite copies
 * plus children made by krizanje or mutacija. Every child counts the copies still to place in a
 * clone of items and tops up with the same random fill loop used for the first population. ispis
 * and ispisSlike report the first chromosome of the sorted population as text and as a PDF.
 */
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

public class BLFGroupingGA2D {
	
	private int stockWidth;
	private int stockHeight;
	/**
	 * A sheet whose free area is at most maxOstatak is passed to addGroup as not wasted; every
	 * other sheet is flagged wasted.
	 */
	private int maxOstatak;
	/**
	 * Maps item id to its required count, with ids running from 1 in input line order; it is not
	 * changed after reading, and every build works on a clone.
	 */
	private HashMap<Integer, Integer> items;
	/**
	 * Holds each item type in its input orientation; placement always uses a new Predmet built
	 * from it, so rotations never touch this map.
	 */
	private HashMap<Integer, Predmet> predmeti;
	private ParametriGA parametri;
	private Populacija populacija;
	/**
	 * Sum of all counts, i.e. how many single copies each chromosome must place.
	 */
	private int numberOfItems;
	private Random random;
	
	public BLFGroupingGA2D(File ulaz, File parametri, long time){
		try {
			items = new HashMap<Integer, Integer>();
			predmeti = new HashMap<Integer, Predmet>();
			// Every random choice made in this class comes from this one generator, so the same
			// seed and files replay them.
			random = new Random(time);
			numberOfItems = 0;
			unos(ulaz);
			this.parametri = new ParametriGA(parametri);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		populacija = new Populacija(generiranjePopulacije());
	}
	
	/**
	 * Expects tab-separated lines: first stock width, stock height and maxOstatak, then one line
	 * per item type of width, height and count. For example, item lines "10\t20\t3" and "5\t5\t2"
	 * give id 1 as 10 by 20 with count 3, id 2 as 5 by 5 with count 2, and numberOfItems 5.
	 */
	private void unos(File ulaz) throws IOException{
		BufferedReader citac = new BufferedReader(new FileReader(ulaz));
		String red = citac.readLine();
		String[] temp = red.split("\t");
		stockWidth = Integer.valueOf(temp[0]);
		stockHeight = Integer.valueOf(temp[1]);
		maxOstatak = Integer.valueOf(temp[2]);
		red = citac.readLine();
		int i = 1;
		while (red!=null) {
			temp = red.split("\t");
			items.put(i, Integer.valueOf(temp[2]));
			predmeti.put(i, new Predmet(i, Integer.valueOf(temp[0]), Integer.valueOf(temp[1])));
			numberOfItems = numberOfItems + Integer.valueOf(temp[2]);
			i++;
			red = citac.readLine();
		}
		citac.close();
	}
	
	/**
	 * Fills sheets one after another: random copies go onto the current sheet until it has no free
	 * area or no candidate id fits, then a new sheet starts, until all numberOfItems copies are
	 * placed.
	 */
	private ArrayList<Kromosom> generiranjePopulacije(){
		ArrayList<Kromosom> rjesenja = new ArrayList<Kromosom>();
		for (int i=0; i<parametri.getVelicinaPopulacije(); i++) {
			Kromosom jedinka = new Kromosom();
			int itemsLeft = numberOfItems;
			HashMap<Integer, Integer> itemi = (HashMap<Integer, Integer>) items.clone();
			while (itemsLeft!=0) {
				boolean wasted = true;
				Grupa grupa = new Grupa(stockWidth, stockHeight);
				// Candidates are reset for each sheet, so an id that did not fit one sheet is
				// tried again on the next.
				ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
				while (grupa.getRemainder()>0 && tempPredmeti.size()!=0) {
					Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
					Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
					if (random.nextBoolean()) {
						odabraniPredmet.rotiraj();
					}
					boolean fits = grupa.addItem(odabraniPredmet);
					if (fits) {
						// The last copy of an id removes it from both the counts and the candidate
						// list so it cannot be drawn again.
						if (itemi.get(id)==1) {
							itemi.remove(id);
							tempPredmeti.remove(id);
						} else {
							itemi.put(id, itemi.get(id)-1);
						}
						itemsLeft--;
						if (itemsLeft==0)	break;
					} else {
						// Tries the other orientation before dropping this id for the current
						// sheet.
						odabraniPredmet.rotiraj();
						fits = grupa.addItem(odabraniPredmet);
						if (fits) {
							if (itemi.get(id)==1) {
								itemi.remove(id);
								tempPredmeti.remove(id);
							} else {
								itemi.put(id, itemi.get(id)-1);
							}
							itemsLeft--;
							if (itemsLeft==0)	break;
						} else {
							tempPredmeti.remove(id);
						}
					}
					
				}
				if (grupa.getRemainder()<=maxOstatak)	wasted = false;
				jedinka.addGroup(grupa, wasted);
			}
			jedinka.calculateCost();
			rjesenja.add(jedinka);			
		}
		return rjesenja;
	}
	
	public void novaGeneracija(){
		// Example: population 20 and elitism 0.15 give round(3.0) = 3; 20 - 3 = 17 is odd, so 4
		// are kept and 8 pairs give 16 children, 20 in total.
		long brojStarih = Math.round(parametri.getVelicinaPopulacije()*parametri.getElitizam());
		// Children come in pairs, so the elite count is raised until the rest is even.
		if ((parametri.getVelicinaPopulacije() - brojStarih)%2 == 1)	brojStarih++;
		
		Kromosom[] sortiranaPopulacija = populacija.getSortedPopulation();
		ArrayList<Kromosom> novaGeneracija = new ArrayList<Kromosom>();
		for (int i=0; i<brojStarih; i++) {
			novaGeneracija.add(sortiranaPopulacija[i]);
		}

		for (int i=0; i<(parametri.getVelicinaPopulacije() - brojStarih)/2; i++){
			Kromosom prviRoditelj = populacija.selektiraj();
			// The second parent is redrawn until it is not equal to the first.
			Kromosom drugiRoditelj = populacija.selektiraj();
			while (prviRoditelj.equals(drugiRoditelj))	drugiRoditelj = populacija.selektiraj();
			// With probability vjerojatnostKrizanja the pair yields two crossovers with parent
			// roles swapped; otherwise each parent is mutated once.
			if (random.nextDouble() <= parametri.getVjerojatnostKrizanja()) {
				novaGeneracija.add(krizanje(prviRoditelj, drugiRoditelj));
				novaGeneracija.add(krizanje(drugiRoditelj, prviRoditelj));
			} else {
				novaGeneracija.add(mutacija(prviRoditelj));
				novaGeneracija.add(mutacija(drugiRoditelj));
			}
		}
		populacija.setPopulacija(novaGeneracija);
	}
	
	/**
	 * Keeps the first 40% of the first parent's sheets, truncated: 7 sheets give (int) 2.8 = 2,
	 * and fewer than 3 sheets give 0, so the child then starts from the second parent alone.
	 */
	private Kromosom krizanje(Kromosom prviRoditelj, Kromosom drugiRoditelj){
		HashMap<Integer, Integer> itemi = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		Kromosom dijete = new Kromosom();
		int segment = (int) (0.4*prviRoditelj.getNumberOfGroups());
		Grupa[] roditelj = prviRoditelj.getSolution();
		for (int i=0; i<segment; i++) {
			boolean wasted = true;
			Grupa grupa = roditelj[i];
			for (Integer j: grupa.getPredmeti().keySet()) {
				itemsLeft -= grupa.getPredmeti().get(j);
				if (itemi.get(j).equals(grupa.getPredmeti().get(j))) {
					itemi.remove(j);
				} else {
					itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
				}
			}
			if (grupa.getRemainder()<=maxOstatak)	wasted = false;
			dijete.addGroup(grupa, wasted);
		}
		roditelj = drugiRoditelj.getSolution();
		for (int i=0; i<roditelj.length; i++) {
			boolean wasted = true;
			Grupa grupa = roditelj[i];
			// A second-parent sheet is taken whole or not at all: an id already used up, or with
			// fewer copies left than the sheet holds, rejects it.
			HashMap<Integer, Integer> groupItems = new HashMap<Integer, Integer>();
			for (Integer j: grupa.getPredmeti().keySet()) {
				if (groupItems.containsKey(j)) {
					groupItems.put(j, groupItems.get(j) + grupa.getPredmeti().get(j));
				} else {
					groupItems.put(j, grupa.getPredmeti().get(j));
				}
			}
			boolean fits = true;
			for (Integer j: groupItems.keySet()) {
				if (itemi.get(j)==null || groupItems.get(j)>itemi.get(j)) {
					fits = false;
					break;
				}
			}
			if (fits) {
				for (Integer j: grupa.getPredmeti().keySet()) {
					itemsLeft -= grupa.getPredmeti().get(j);
					if (itemi.get(j).equals(grupa.getPredmeti().get(j))) {
						itemi.remove(j);
					} else {
						itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
					}
				}
				if (grupa.getRemainder()<=maxOstatak)	wasted = false;
				dijete.addGroup(grupa, wasted);
			}
		}
		// Copies still unplaced, including those from rejected sheets, go onto new sheets by the
		// same random fill as the first population.
		while (itemsLeft!=0) {
			boolean wasted = true;
			Grupa grupa = new Grupa(stockWidth, stockHeight);
			ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
			while (grupa.getRemainder()>0 && tempPredmeti.size()!=0) {
				Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
				Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
				if (random.nextBoolean()) {
					odabraniPredmet.rotiraj();
				}
				boolean fits = grupa.addItem(odabraniPredmet);
				if (fits) {
					if (itemi.get(id)==1) {
						itemi.remove(id);
						tempPredmeti.remove(id);
					} else {
						itemi.put(id, itemi.get(id)-1);
					}
					itemsLeft--;
					if (itemsLeft==0)	break;
				} else {
					odabraniPredmet.rotiraj();
					fits = grupa.addItem(odabraniPredmet);
					if (fits) {
						if (itemi.get(id)==1) {
							itemi.remove(id);
							tempPredmeti.remove(id);
						} else {
							itemi.put(id, itemi.get(id)-1);
						}
						itemsLeft--;
						if (itemsLeft==0)	break;
					} else {
						tempPredmeti.remove(id);
					}
				}				
			}
			if (grupa.getRemainder()<=maxOstatak)	wasted = false;
			dijete.addGroup(grupa, wasted);
		}
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Each parent sheet is dropped with probability vjerojatnostMutacije and kept as it is
	 * otherwise; copies from dropped sheets are repacked onto new random sheets.
	 */
	private Kromosom mutacija(Kromosom roditelj){
		HashMap<Integer, Integer> itemi = (HashMap<Integer, Integer>) items.clone();
		int itemsLeft = numberOfItems;
		Kromosom dijete = new Kromosom();
		for (Grupa grupa: roditelj.getSolution()) {
			boolean wasted = true;
			if (random.nextDouble() <= parametri.getVjerojatnostMutacije()) 	continue;
			
			for (Integer j: grupa.getPredmeti().keySet()) {
				itemsLeft -= grupa.getPredmeti().get(j);
				if (itemi.get(j).equals(grupa.getPredmeti().get(j))) {
					itemi.remove(j);
				} else {
					itemi.put(j, itemi.get(j)-grupa.getPredmeti().get(j));
				}
			}
			if (grupa.getRemainder()<=maxOstatak)	wasted = false;
			dijete.addGroup(grupa, wasted);
		}
		while (itemsLeft!=0) {
			boolean wasted = true;
			Grupa grupa = new Grupa(stockWidth, stockHeight);
			ArrayList<Integer> tempPredmeti = new ArrayList<Integer>(itemi.keySet());
			while (grupa.getRemainder()>0 && tempPredmeti.size()!=0) {
				Integer id = tempPredmeti.get(random.nextInt(tempPredmeti.size()));
				Predmet odabraniPredmet = new Predmet(id, predmeti.get(id).getSirina(), predmeti.get(id).getVisina());
				if (random.nextBoolean()) {
					odabraniPredmet.rotiraj();
				}
				boolean fits = grupa.addItem(odabraniPredmet);
				if (fits) {
					if (itemi.get(id)==1) {
						itemi.remove(id);
						tempPredmeti.remove(id);
					} else {
						itemi.put(id, itemi.get(id)-1);
					}
					itemsLeft--;
					if (itemsLeft==0)	break;
				} else {
					odabraniPredmet.rotiraj();
					fits = grupa.addItem(odabraniPredmet);
					if (fits) {
						if (itemi.get(id)==1) {
							itemi.remove(id);
							tempPredmeti.remove(id);
						} else {
							itemi.put(id, itemi.get(id)-1);
						}
						itemsLeft--;
						if (itemsLeft==0)	break;
					} else {
						tempPredmeti.remove(id);
					}
				}				
			}
			if (grupa.getRemainder()<=maxOstatak)	wasted = false;
			dijete.addGroup(grupa, wasted);
		}
		dijete.calculateCost();
		return dijete;
	}
	
	/**
	 * Writes each sheet's rectangles followed by a separator line, then utilisation as total item
	 * area over total stock area. Example: 3 sheets of 100 by 100 give 30000, and items totalling
	 * 24000 give 0.8.
	 */
	public void ispis(File izlaz){
		try {
			// Asks for write permission for all users before the file is opened.
			izlaz.setWritable(true, false); 
			FileWriter ispis = new FileWriter(izlaz);
			Kromosom rjesenje = populacija.getSortedPopulation()[0];
			for (Grupa grupa: rjesenje.getSolution()) {
				ispis.write(grupa.toString()+"\n################\n");
			}
		
			int ukupnoPredmeta = 0;
			for (Integer i: items.keySet()) {
				ukupnoPredmeta += items.get(i)*predmeti.get(i).getSirina()*predmeti.get(i).getVisina();
			}
			int ukupnoMaterijala = rjesenje.getNumberOfGroups()*stockHeight*stockWidth;
			ispis.write("Iskoristenost: "+((double)ukupnoPredmeta)/ukupnoMaterijala+"\n");
			
			ispis.flush();
			ispis.close();
				
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one PDF page per sheet of the first sorted chromosome, each image scaled to fit
	 * inside the page margins.
	 */
	public void ispisSlike(File slika) {
		Kromosom rjesenje = populacija.getSortedPopulation()[0];
		Document document = new Document();
		try {
			// Failing to open the output or attach the writer ends the process before anything is
			// drawn.
			PdfWriter.getInstance(document, new FileOutputStream(slika));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (DocumentException e) {
			e.printStackTrace();
			System.exit(1);
		}
		document.open();
		for (Grupa grupa: rjesenje.getSolution()) {
			Image image;
			try {
				image = Image.getInstance(grupa.toPicture(), null);
				image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin()
			            - document.rightMargin(), document.getPageSize().getHeight() - document.topMargin()
			            - document.bottomMargin());
				document.add(image);
				document.newPage();
			} catch (BadElementException e) {
				// A sheet whose image fails is reported and skipped, and the remaining pages are
				// still written.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		    
		}
		document.close();
	}

	public ParametriGA getParametri() {
		return parametri;
	}
	
	public Populacija getPopulacija(){
		return populacija;
	}

	/**
	 * Arguments are the input file, the text output and the PDF output; parameters come from a
	 * fixed file name in the working directory, and the start time seeds the generator.
	 */
	public static void main(String[] args) {
		Date pocetak = new Date();
		File parametri = new File("BLFgroupingGA2D_param.txt");
		File ulaz = new File(args[0]);
		File izlaz = new File(args[1]);
		File slika = new File(args[2]);
		BLFGroupingGA2D algoritam = new BLFGroupingGA2D(ulaz, parametri, pocetak.getTime());
		for (int i=0; i<algoritam.getParametri().getBrojGeneracija(); i++) {
			algoritam.novaGeneracija();
		}
		algoritam.ispis(izlaz);
		algoritam.ispisSlike(slika);
	}


}
