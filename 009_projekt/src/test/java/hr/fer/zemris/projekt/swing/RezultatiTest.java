/*
 * The four algorithms from config.txt run once for the whole class, on the task built by
 * otvoriSZadatkom, which MainWindowTest also uses. Setup waits up to 60 seconds for the run to
 * end. One test checks the written input file, the chart, each algorithm's image, and that each
 * algorithm's layouts cut exactly the requested pieces. The other test prints MaxMinAS's plan and
 * checks the text file, the PDF and the stock left in the database.
 */
package hr.fer.zemris.projekt.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.fer.zemris.projekt.algorithm.AlgorithmResult;
import hr.fer.zemris.projekt.algorithm.Layout;
import hr.fer.zemris.projekt.util.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Kreni s četiri algoritma iz config.txt, zatim tab Rezultati. */
public class RezultatiTest {

	static final String[] ALGORITMI = { "HybridGroupingGA", "AdaptiveGroupingGA", "SelfAdaptiveGroupingGA", "MaxMinAS" };

	private static MainWindow prozor;
	private static ResultsPanel rezultati;

	/** Upisuje polja glavnog taba i zahtjeve, kao korisnik. */
	static MainWindow otvoriSZadatkom(String naziv) throws Exception {
		// The stock type and both stock entries go into the database before the window is built.
		// The 6000 length is unlimited (-1) and the 4000 length has 5 pieces.
		MainWindow w = Gui.naEdt(() -> {
			Gui.baza().insertStockType("Cijev", 20, "Čelik", "Siva");
			Gui.baza().insertStock(6000, -1, "Cijev");
			Gui.baza().insertStock(4000, 5, "Cijev");
			return new MainWindow();
		});
		Gui.naEdt(() -> {
			Gui.nadji(w, JTextField.class, "Naziv problema (bez razmaka)").setText(naziv);
			Gui.nadji(w, JTextField.class, "Dobar izrezak").setText("50");
			Gui.nadji(w, JTextField.class, "Debljina rezne ploče").setText("3");
			// The two 800 rows are entered separately on purpose, so the tests can see them merge
			// into 800x9.
			int[][] zahtjevi = { { 1200, 7 }, { 1500, 5 }, { 800, 4 }, { 2300, 3 }, { 800, 5 } };
			for (int[] z : zahtjevi) {
				Gui.nadji(w, JTextField.class, "Duljina").setText(String.valueOf(z[0]));
				Gui.nadji(w, JTextField.class, "Količina").setText(String.valueOf(z[1]));
				Gui.nadji(w, JButton.class, "Dodaj izrezak").doClick();
			}
			return null;
		});
		return w;
	}

	@BeforeClass
	public static void pokreni() throws Exception {
		Gui.pripremi();
		prozor = otvoriSZadatkom("ispitni zadatak");
		rezultati = prozor.getResultsPanel();
		JButton kreni = Gui.nadji(prozor, JButton.class, "Kreni");
		Gui.naEdt(() -> {
			for (String a : ALGORITMI) {
				Gui.nadji(prozor, JCheckBox.class, a).setSelected(true);
			}
			return null;
		});
		Gui.klikni(kreni);
		// Gui.klikni is asynchronous, so kreni.isEnabled alone could hold before the run starts.
		// Also requiring four results in the combo box avoids that.
		Gui.cekaj("kraj izvodenja", 60, () -> kreni.isEnabled() && Gui.nadji(rezultati, JComboBox.class, null).getItemCount() == 4);
	}

	@AfterClass
	public static void zatvori() throws Exception {
		Gui.zatvoriSve();
	}

	@Test
	public void kreniPrikazujeRezultateSvakogAlgoritma() throws Exception {
		// The input file name is the task name with its space replaced by an underscore. The first
		// line must hold the thickness 3 and the good cut 50.
		assertEquals("5\t3\t50", Files.readAllLines(new File("algoritmi/ispitni_zadatak.in").toPath()).get(0));
		// The chart must have one category column per algorithm.
		assertEquals(4, (int) Gui.naEdt(() -> Gui.nadji(rezultati, ChartPanel.class, null).getChart().getCategoryPlot().getDataset().getColumnCount()));
		Map<Integer, Integer> trazeno = new HashMap<Integer, Integer>();
		trazeno.put(1200, 7);
		trazeno.put(1500, 5);
		trazeno.put(800, 9);
		trazeno.put(2300, 3);
		HashSet<String> imena = new HashSet<String>();
		for (String a : ALGORITMI) {
			Gui.naEdt(() -> {
				Gui.nadji(rezultati, JComboBox.class, null).setSelectedItem(a);
				return null;
			});
			// imena.add returns false for a repeated name, so each selection must show a different
			// algorithm.
			assertTrue(Gui.naEdt(() -> imena.add(Gui.nadji(rezultati, JComboBox.class, null).getSelectedItem().toString())));
			JLabel slika = Gui.naEdt(() -> (JLabel) Gui.nadji(rezultati, JScrollPane.class, null).getViewport().getView());
			assertTrue(((ImageIcon) slika.getIcon()).getIconHeight() > 0);

			Map<Integer, Integer> izrezano = new HashMap<Integer, Integer>();
			for (Layout l : Config.algorithms.get(a).getLatestResult()) {
				for (int i = 0; i < l.numOfItemTypes(); i++) {
					// Piece counts per length are summed over all layouts with Integer::sum, so a
					// length spread across several layouts adds up, as 800 must to 9.
					izrezano.merge(l.getItem(i), l.getNumOfItems(i), Integer::sum);
				}
			}
			assertEquals(a, trazeno, izrezano);
		}
		assertEquals(new HashSet<String>(Arrays.asList(ALGORITMI)), imena);
	}

	@Test
	public void ispisZapisujePlanIAzuriraBazu() throws Exception {
		Gui.naEdt(() -> {
			Gui.nadji(rezultati, JComboBox.class, null).setSelectedItem("MaxMinAS");
			Gui.nadji(rezultati, JCheckBox.class, "Spremi ostatke u bazu").setSelected(true);
			return null;
		});
		AlgorithmResult rezultat = Config.algorithms.get("MaxMinAS").getLatestResult();
		// Expected stock: the 4000 entry starts at 5 and loses one per layout cut from a 4000
		// piece. The 6000 entry stays unlimited. Each remainder longer than the good cut of 50
		// adds one piece of its own length.
		Map<Integer, Integer> ocekivano = new TreeMap<Integer, Integer>();
		ocekivano.put(4000, 5);
		ocekivano.put(6000, Integer.MAX_VALUE);
		for (Layout l : rezultat) {
			if (l.getStockSize() == 4000) {
				ocekivano.merge(4000, -1, Integer::sum);
			}
		}
		// The two-argument remove drops the 4000 entry only when its count fell to exactly 0.
		ocekivano.remove(4000, 0);
		for (Layout l : rezultat) {
			if (l.getRemainder() > 50) {
				ocekivano.merge(l.getRemainder(), 1, Integer::sum);
			}
		}

		Gui.klikni(Gui.nadji(rezultati, JButton.class, "Ispis u datoteku i aktualiziranje baze"));
		Gui.odaberi(new File("plan"));
		// The order is a file choice, a confirmation with "Da", then a second file choice for the
		// same base name.
		Gui.odgovori("Da");
		Gui.odaberi(new File("plan"));
		// Provjera na Swing dretvi čeka kraj akcije gumba.
		Gui.cekaj("slika", 10, () -> new File("plan.pdf").exists());
		// The text file must contain one line per layout.
		assertEquals(rezultat.numOfLayouts(), Files.readAllLines(new File("plan.txt").toPath()).size());
		// ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the
		// PDF header.
		assertEquals("%PDF", new String(Files.readAllBytes(new File("plan.pdf").toPath()), "ISO-8859-1").substring(0, 4));
		assertEquals(ocekivano, StockWindowTest.zalihe());
	}
}
