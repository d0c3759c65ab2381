/*
 * Checks the stock-type window against the shared database. Before each test the database is reset
 * and a new StockTypeWindow is opened; after each test all windows are closed. The tests cover
 * adding a type by hand and from a file that contains a bad line, the Gotovo button unregistering
 * the window from database updates, and the message shown for an empty field.
 */
package hr.fer.zemris.projekt.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StockTypeWindowTest {

	private Frame prozor;

	@Before
	public void otvori() throws Exception {
		Gui.pripremi();
		prozor = Gui.naEdt(StockTypeWindow::new);
	}

	@After
	public void zatvori() throws Exception {
		Gui.zatvoriSve();
	}

	private void upisi(String naziv, String sirina, String materijal, String boja) throws Exception {
		Gui.naEdt(() -> {
			// Each of the four fields is found by the title of its border.
			Gui.nadji(prozor, JTextField.class, "Naziv tipa").setText(naziv);
			Gui.nadji(prozor, JTextField.class, "Širina").setText(sirina);
			Gui.nadji(prozor, JTextField.class, "Materijal").setText(materijal);
			Gui.nadji(prozor, JTextField.class, "Boja").setText(boja);
			return null;
		});
	}

	@Test
	public void dodajeTipRucnoIIzDatoteke() throws Exception {
		upisi("Cijev", "20", "Čelik", "Siva");
		Gui.klikni(Gui.nadji(prozor, JButton.class, "Dodaj"));
		Gui.cekaj("tip u bazi", 10, () -> Gui.baza().getStockTypeData().length == 1);
		// The width must come back from the database as the Integer 20, not as the typed string.
		assertArrayEquals(new Object[] { "Cijev", 20, "Čelik", "Siva" }, Gui.naEdt(() -> Gui.baza().getStockTypeData()[0]));

		Gui.klikni(Gui.nadji(prozor, JButton.class, "Dodaj iz datoteke"));
		// The second of the three tab-separated lines has only a name and a width.
		Gui.odaberi(Gui.datoteka("tipovi.txt", "Ploča\t600\tDrvo\tSmeđa\nStaklo\t500\nLim\t1000\tAluminij\tSrebrna\n"));
		// Redak bez materijala i boje javlja grešku, a ostali se redci ipak dodaju.
		assertEquals("Sva polja moraju biti popunjena!", Gui.odgovori(0));
		// The two valid lines plus the type added by hand make three.
		Gui.cekaj("tipovi iz datoteke", 10, () -> Gui.baza().getStockTypeData().length == 3);
		assertEquals(3, (int) Gui.naEdt(() -> Gui.tablica(prozor, "Tipovi zaliha").getRowCount()));
	}

	@Test
	public void gotovoOdjavljujeProzorKojiSeOpetOtvara() throws Exception {
		Gui.naEdt(() -> {
			Gui.nadji(prozor, JButton.class, "Gotovo").doClick();
			// Gotovo and the insert run in one Swing job, so the insert happens right after the
			// window is closed.
			Gui.baza().insertStockType("Cijev", 20, "Čelik", "Siva");
			return null;
		});
		// Zatvoreni prozor više ne prati bazu, a novi se otvara.
		assertEquals(0, (int) Gui.naEdt(() -> Gui.tablica(prozor, "Tipovi zaliha").getRowCount()));
		Gui.naEdt(StockTypeWindow::new);
		// Exactly one StockTypeWindow is showing: the new one, since Gotovo closed the first.
		assertEquals(1, Gui.otvoreni(StockTypeWindow.class));
	}

	@Test
	public void praznoPoljeJavljaGresku() throws Exception {
		upisi("Cijev", "20", "", "Siva");
		Gui.klikni(Gui.nadji(prozor, JButton.class, "Dodaj"));
		assertEquals("Sva polja moraju biti popunjena!", Gui.odgovori(0));
		// The rejected add must leave no type in the database.
		assertEquals(0, (int) Gui.naEdt(() -> Gui.baza().getStockTypeData().length));
	}
}
