/*
 * Drives MainWindow through its own fields, buttons and menus, as a user would, using the Gui
 * helpers. Before each test the database is reset and a window is filled by
 * RezultatiTest.otvoriSZadatkom under the task name "zadatak". That setup enters five requests,
 * and the two 800 requests merge, leaving four rows. After each test every window is closed. The
 * tests cover request merging, validation messages, stopping a run, clearing stock, saving and
 * opening tasks in two input formats, PDF output of a large result, and the about and exit menu
 * items. Actions that may open a modal dialog are started with Gui.klikni and answered afterwards.
 */
package hr.fer.zemris.projekt.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.fer.zemris.projekt.algorithm.AlgorithmResult;
import hr.fer.zemris.projekt.algorithm.Layout;
import hr.fer.zemris.projekt.util.Config;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainWindowTest {

	private MainWindow prozor;

	@Before
	public void otvori() throws Exception {
		Gui.pripremi();
		prozor = RezultatiTest.otvoriSZadatkom("zadatak");
	}

	@After
	public void zatvori() throws Exception {
		Gui.zatvoriSve();
	}

	private String tekst(String naslov) throws Exception {
		// Finds the text field by the title of its border and reads it on the Swing thread.
		return Gui.naEdt(() -> Gui.nadji(prozor, JTextField.class, naslov).getText());
	}

	/** Zahtjevi za rezanjem kao "duljina x količina" redom iz tablice. */
	private List<String> zahtjevi() throws Exception {
		return Gui.naEdt(() -> {
			JTable t = Gui.tablica(prozor, "Zahtjevi za rezanjem");
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < t.getModel().getRowCount(); i++) {
				// Column 0 of the model is the length and column 1 is the quantity, read in model
				// row order.
				l.add(t.getModel().getValueAt(i, 0) + "x" + t.getModel().getValueAt(i, 1));
			}
			return l;
		});
	}

	@Test
	public void dodajIzrezakZbrajaKolicineIUredjenaOstajeBroj() throws Exception {
		// The setup's separate 800x4 and 800x5 requests already appear here as one row, 800x9.
		assertEquals("[1200x7, 1500x5, 800x9, 2300x3]", zahtjevi().toString());
		Gui.naEdt(() -> {
			JTable t = Gui.tablica(prozor, "Zahtjevi za rezanjem");
			t.editCellAt(0, 1);
			((JTextField) t.getEditorComponent()).setText("4");
			t.getCellEditor().stopCellEditing();
			Gui.nadji(prozor, JTextField.class, "Duljina").setText("1200");
			Gui.nadji(prozor, JTextField.class, "Količina").setText("2");
			Gui.nadji(prozor, JButton.class, "Dodaj izrezak").doClick();
			return null;
		});
		assertEquals("[1200x6, 1500x5, 800x9, 2300x3]", zahtjevi().toString());
	}

	@Test
	public void kreniJavljaNeispravanUnos() throws Exception {
		Gui.klikni(Gui.nadji(prozor, JButton.class, "Kreni"));
		// With no algorithm selected, Kreni reports this first; answering 0 dismisses the message.
		assertEquals("Potrebno je odabrati barem jedan algoritam!", Gui.odgovori(0));
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JCheckBox.class, "MaxMinAS").setSelected(true);
			Gui.nadji(prozor, JTextField.class, "Duljina").setText("7000");
			Gui.nadji(prozor, JTextField.class, "Količina").setText("1");
			Gui.nadji(prozor, JButton.class, "Dodaj izrezak").doClick();
			return null;
		});
		Gui.klikni(Gui.nadji(prozor, JButton.class, "Kreni"));
		// The added 7000 request is longer than either stock length (6000 and 4000), so the second
		// message is expected.
		assertEquals("Lista zahtjeva za rezanjem prazna ili se izresci ne mogu dobiti iz dostupnih zaliha!", Gui.odgovori(0));
	}

	@Test
	public void prekiniZaustavljaIzvodenje() throws Exception {
		JButton kreni = Gui.nadji(prozor, JButton.class, "Kreni");
		JButton prekini = Gui.nadji(prozor, JButton.class, "Prekini");
		// The results combo box gains one entry per finished algorithm, so its count marks the
		// first result.
		JComboBox<?> algoritmi = Gui.nadji(prozor.getResultsPanel(), JComboBox.class, null);
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JCheckBox.class, "HybridGroupingGA").setSelected(true);
			// 1000 runs keep the run going long enough for Prekini to be pressed while it is still
			// active.
			Gui.nadji(prozor, JTextField.class, "Br. pokretanja").setText("1000");
			return null;
		});
		Gui.klikni(kreni);
		Gui.cekaj("prvi rezultat", 60, () -> algoritmi.getItemCount() == 1);
		assertTrue(Gui.naEdt(prekini::isEnabled));
		Gui.klikni(prekini);
		// Kreni is enabled again only once the run has stopped. After that, Prekini must be
		// disabled and the progress bar must show its idle text.
		Gui.cekaj("zaustavljanje", 20, kreni::isEnabled);
		assertFalse(Gui.naEdt(prekini::isEnabled));
		assertEquals("Ready ...", Gui.naEdt(() -> Gui.nadji(prozor, JProgressBar.class, null).getString()));
	}

	@Test
	public void zatvoreniUpitNeBriseSkladiste() throws Exception {
		Gui.klikni(Gui.izbornik(prozor, "Skladište", "Briši skladište"));
		Gui.zatvoriDijalog();
		// Closing the confirmation without an answer must leave both stock rows, 6000 and 4000, in
		// the database.
		assertEquals(2, (int) Gui.naEdt(() -> Gui.baza().getStockData().length));
	}

	@Test
	public void brisiSkladisteBriseSveZalihe() throws Exception {
		Gui.klikni(Gui.izbornik(prozor, "Skladište", "Briši skladište"));
		Gui.odgovori(JOptionPane.YES_OPTION);
		Gui.cekaj("prazna baza", 10, () -> Gui.baza().getStockData().length == 0 && Gui.baza().getStockTypes().length == 0);
		// The main window's Zalihe table must follow the now empty database.
		assertEquals(0, (int) Gui.naEdt(() -> Gui.tablica(prozor, "Zalihe").getRowCount()));
	}

	@Test
	public void spremiNovoIOtvori() throws Exception {
		File sav = new File("save/zadatak.sav");
		// Deleting the file first makes sav.exists a sign that this particular save happened.
		sav.delete();
		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Spremi"));
		Gui.cekaj("spremljeno", 10, sav::exists);
		// The overwrite test below changes the thickness to 7 and checks that this first line
		// stays 3.
		assertEquals("3", Files.readAllLines(sav.toPath()).get(0));

		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Novo"));
		// Novo empties the requests and the task name.
		Gui.cekaj("prazan zadatak", 10, () -> Gui.tablica(prozor, "Zahtjevi za rezanjem").getRowCount() == 0);
		assertEquals("", tekst("Naziv problema (bez razmaka)"));

		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Otvori"));
		Gui.odaberi(sav);
		// Opening the saved file must restore the name, the good cut, the thickness and all four
		// merged requests.
		Gui.cekaj("otvoren zadatak", 10, () -> Gui.tablica(prozor, "Zahtjevi za rezanjem").getRowCount() == 4);
		assertEquals("zadatak", tekst("Naziv problema (bez razmaka)"));
		assertEquals("50", tekst("Dobar izrezak"));
		assertEquals("3", tekst("Debljina rezne ploče"));
		assertTrue(zahtjevi().containsAll(java.util.Arrays.asList("1200x7", "1500x5", "800x9", "2300x3")));

		// Drugi oblik ulaza: tip, komadi do retka s '#', zatim ploče x, y, broj; y u širinama tipa (20).
		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Otvori"));
		Gui.odaberi(Gui.datoteka("ploce.txt", "Cijev\n500\t2\n500\t1\n#\n700\t50\t2\n500\t20\t1\n"));
		Gui.cekaj("otvorene ploce", 10, () -> Gui.tablica(prozor, "Zahtjevi za rezanjem").getRowCount() == 2);
		assertEquals("ploce", tekst("Naziv problema (bez razmaka)"));
		// The task name comes from the file name without its extension. The pieces 500x2 and 500x1
		// make 500x3, and the plate 500 20 1 adds one strip, giving 500x4. The plate 700 50 2 must
		// yield 3 strips per plate (50 over width 20, rounded up, as the expected count implies),
		// giving 700x6.
		assertTrue(zahtjevi().containsAll(java.util.Arrays.asList("500x4", "700x6")));
	}

	@Test
	public void spremiPrekoPostojecegCuvaGaBezPristanka() throws Exception {
		File sav = new File("save/zadatak.sav");
		sav.delete();
		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Spremi"));
		// The first save creates the file that the overwrite cases below must keep.
		Gui.cekaj("spremljeno", 10, sav::exists);

		// Zatvoren upit za prepisivanje ne prepisuje.
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JTextField.class, "Debljina rezne ploče").setText("7");
			return null;
		});
		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Spremi"));
		Gui.zatvoriDijalog();
		// This empty job runs after the events queued by the menu action, so the file is read only
		// after the action has finished.
		Gui.naEdt(() -> null);
		assertEquals("3", Files.readAllLines(sav.toPath()).get(0));

		// Neispravan unos ne briše staru datoteku.
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JTextField.class, "Dobar izrezak").setText("x");
			return null;
		});
		Gui.klikni(Gui.izbornik(prozor, "Zadatak", "Spremi"));
		Gui.odgovori(JOptionPane.YES_OPTION);
		// The overwrite is confirmed, but the invalid good-cut value "x" must be reported and the
		// old file must stay untouched.
		assertEquals("Duljina dobrog reza mora biti cijeli broj!", Gui.odgovori(0));
		Gui.naEdt(() -> null);
		assertEquals("3", Files.readAllLines(sav.toPath()).get(0));
	}

	@Test
	public void ispisVelikogRezultataImaSveRetkeSlike() throws Exception {
		// 50 razreza 6000 s ostatkom 1000; stranica PDF-a drži 49 redaka slike.
		AlgorithmResult rezultat = new AlgorithmResult(Config.algorithms.get("MaxMinAS"));
		rezultat.setTipMaterijala("Cijev");
		rezultat.setGoodCut(50);
		for (int i = 0; i < 50; i++) {
			Layout l = new Layout(6000, 0);
			l.addItem(5000);
			rezultat.addLayout(l);
		}
		ResultsPanel rezultati = prozor.getResultsPanel();
		Gui.naEdt(() -> {
			// The 1000 stock entry is inserted with -1, meaning unlimited. Each layout's 1000
			// remainder is then added to an unlimited entry, and the last assertion expects the
			// entry to remain Integer.MAX_VALUE.
			Gui.baza().insertStock(1000, -1, "Cijev");
			rezultati.algorithmResultsAvailiable(Arrays.asList(rezultat));
			// The result is injected rather than produced by a run, so the print button is enabled
			// by hand.
			rezultati.getIspisButton().setEnabled(true);
			Gui.nadji(rezultati, JCheckBox.class, "Spremi ostatke u bazu").setSelected(true);
			return null;
		});
		File pdf = new File("velik.pdf");
		pdf.delete();
		Gui.klikni(rezultati.getIspisButton());
		// The same file, confirm and file sequence is used in RezultatiTest, and the PDF is
		// expected as velik.pdf.
		Gui.odaberi(new File("velik"));
		Gui.odgovori("Da");
		Gui.odaberi(new File("velik"));
		Gui.cekaj("slika", 10, pdf::exists);

		// Zadnji redak svake stranice je razrez (cijan), ne prazan.
		PdfReader citac = new PdfReader(pdf.getPath());
		// 50 rows at 49 per page give two pages, and the last image row of each page is checked.
		assertEquals(2, citac.getNumberOfPages());
		for (int s = 1; s <= 2; s++) {
			PdfDictionary slike = citac.getPageN(s).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
			// The first XObject of each page's resources is taken as the page image.
			PRStream slika = (PRStream) PdfReader.getPdfObject(slike.get((PdfName) slike.getKeys().iterator().next()));
			int sirina = slika.getAsNumber(PdfName.WIDTH).intValue();
			int visina = slika.getAsNumber(PdfName.HEIGHT).intValue();
			byte[] rgb = PdfReader.getStreamBytes(slika);
			// This is the byte offset of pixel column 300 in row visina-8 of the 3-byte-per-pixel
			// RGB data. For example, a width of 1000 and a height of 500 give ((492*1000)+300)*3.
			int i = ((visina - 8) * sirina + 300) * 3;
			// Masking with 255 turns the signed bytes into values from 0 to 255.
			assertEquals("0,255,255", (rgb[i] & 255) + "," + (rgb[i + 1] & 255) + "," + (rgb[i + 2] & 255));
		}
		// Ostatak duljine neograničene zalihe ostavlja je neograničenom.
		assertEquals(Integer.MAX_VALUE, (int) StockWindowTest.zalihe().get(1000));
	}

	@Test
	public void oProgramuPokazujeTekst() throws Exception {
		Gui.klikni(Gui.izbornik(prozor, "Info", "O programu"));
		// Gui.okvir waits up to 20 seconds for a showing frame with this exact title.
		Frame o = Gui.okvir(Config.aboutWindowTitle);
		assertEquals(Config.aboutWindowText, Gui.naEdt(() -> Gui.nadji(o, JLabel.class, null).getText()));
	}

	@Test
	public void izadjiZavrsavaProgram() throws Exception {
		// The previous manager is kept so that it can be restored in finally.
		SecurityManager prije = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// A call to System.exit becomes an exception instead of ending the JVM. naEdt
				// catches it on the Swing thread and rethrows it here.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Gui.naEdt(() -> {
				Gui.izbornik(prozor, "Zadatak", "Izađi").doClick();
				return null;
			});
			// This is reached only if the menu action returned without calling exit.
			throw new AssertionError("program nije izašao");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(prije);
		}
	}
}
