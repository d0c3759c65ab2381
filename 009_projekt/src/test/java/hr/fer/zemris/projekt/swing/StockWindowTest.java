/*
 * Checks the stock window for the type Cijev, which is inserted into the freshly reset database
 * before each test opens a StockWindow. Windows are closed after each test. zalihe reads the
 * database into a map from length to quantity, and RezultatiTest and MainWindowTest use it too.
 * The tests cover adding by hand and from a file, deleting, and closing with Gotovo.
 */
package hr.fer.zemris.projekt.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StockWindowTest {

	private Frame prozor;

	@Before
	public void otvori() throws Exception {
		Gui.pripremi();
		prozor = Gui.naEdt(() -> {
			Gui.baza().insertStockType("Cijev", 20, "Čelik", "Siva");
			return new StockWindow();
		});
	}

	@After
	public void zatvori() throws Exception {
		Gui.zatvoriSve();
	}

	/** Duljina -> količina zaliha tipa Cijev u bazi. */
	static Map<Integer, Integer> zalihe() throws Exception {
		return Gui.naEdt(() -> {
			Map<Integer, Integer> m = new TreeMap<Integer, Integer>();
			for (Object[] red : Gui.baza().getStockData()) {
				// A TreeMap keeps the lengths in ascending order, so the string comparisons have a
				// fixed order. A repeated length would keep only its last quantity.
				m.put((Integer) red[0], (Integer) red[1]);
			}
			return m;
		});
	}

	private void klikni(String gumb, String duljina, String kolicina) throws Exception {
		// Fills both fields and clicks in one synchronous Swing job; it is used only for clicks
		// that need no dialog answer.
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JTextField.class, "Duljina").setText(duljina);
			Gui.nadji(prozor, JTextField.class, "Količina(-1 za beskonačno)").setText(kolicina);
			Gui.nadji(prozor, JButton.class, gumb).doClick();
			return null;
		});
	}

	@Test
	public void dodajeDodajeIzDatotekeIBrise() throws Exception {
		klikni("Dodaj", "6000", "-1");
		klikni("Dodaj", "4000", "5");
		// An unlimited quantity entered as -1 reads back as Integer.MAX_VALUE.
		assertEquals("{4000=5, 6000=" + Integer.MAX_VALUE + "}", zalihe().toString());

		Gui.klikni(Gui.nadji(prozor, JButton.class, "Dodaj iz datoteke"));
		Gui.odaberi(Gui.datoteka("zalihe.txt", "Cijev\n3000\t2\n2500\n4000\t3\n"));
		// Redak bez količine javlja grešku, a ostali se redci ipak dodaju.
		assertEquals("Količina i duljina zaliha moraju biti cijeli brojevi!", Gui.odgovori(0));
		Gui.cekaj("zalihe iz datoteke", 10, () -> Gui.tablica(prozor, "Zalihe").getRowCount() == 3);
		// The file's 4000x3 is added to the existing 4000x5, giving 8, and 3000x2 is new. The 2500
		// line has no quantity and adds nothing.
		assertEquals("{3000=2, 4000=8, 6000=" + Integer.MAX_VALUE + "}", zalihe().toString());

		// Deleting 3 from 4000x8 leaves 5.
		klikni("Briši", "4000", "3");
		// Deleting with -1 removes the unlimited 6000 entry entirely.
		klikni("Briši", "6000", "-1");
		assertEquals("{3000=2, 4000=5}", zalihe().toString());
	}

	@Test
	public void gotovoOdjavljujeProzorKojiSeOpetOtvara() throws Exception {
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JButton.class, "Gotovo").doClick();
			// The insert runs in the same Swing job, right after Gotovo closes the window.
			Gui.baza().insertStock(6000, 2, "Cijev");
			return null;
		});
		// Zatvoreni prozor više ne prati bazu, a novi se otvara.
		assertEquals(0, (int) Gui.naEdt(() -> Gui.tablica(prozor, "Zalihe").getRowCount()));
		Gui.naEdt(StockWindow::new);
		// Only the newly opened StockWindow is showing, since Gotovo closed the first.
		assertEquals(1, Gui.otvoreni(StockWindow.class));
	}
}
