/*
 * Runs the bottom-left program on the shared example, then checks how insert points are ordered
 * and how a plate rejects overlapping pieces.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class BLFGroupingGA2DTest {

	@Test
	public void primjerSlazeSvePredmeteBezPreklapanja() throws Exception {
		File tekst = new File("target/rjesenje.txt");
		File pdf = new File("target/rjesenje.pdf");
		BLFGroupingGA2D.main(new String[] { Ploce.PRIMJER.getPath(), tekst.getPath(), pdf.getPath() });
		Ploce.provjeri(Ploce.PRIMJER, tekst, pdf);
	}

	@Test
	public void mjeriloSlikeBrojiOdDna() {
		Ploce.provjeriMjerilo(new Grupa(1000, 600).toPicture());
	}

	@Test
	public void tockeSeRedajuOdozdoPaSlijeva() {
		// Sorting by y first and then by x gives (0,0), (5,0), (0,3), (2,3), so (5,0) comes before
		// (0,3) even though its x is larger.
		InsertPoint[] tocke = { new InsertPoint(5, 0), new InsertPoint(0, 3), new InsertPoint(0, 0), new InsertPoint(2, 3) };
		Arrays.sort(tocke);
		assertArrayEquals(new InsertPoint[] { new InsertPoint(0, 0), new InsertPoint(5, 0), new InsertPoint(0, 3),
				new InsertPoint(2, 3) }, tocke);
	}

	@Test
	public void predmetNeSmijePreklopitiPostojeci() {
		// The 6x2 piece takes (0,0)-(6,2) and the 2x6 piece goes to (6,0), right of it.
		Grupa ploca = new Grupa(10, 10);
		assertTrue(ploca.addItem(new Predmet(1, 6, 2)));
		assertTrue(ploca.addItem(new Predmet(2, 2, 6)));
		// Tocka (0,2) je slobodna, ali 8x2 na njoj presijeca predmet 2x6 na (6,0).
		assertFalse(ploca.addItem(new Predmet(3, 8, 2)));
		// A 6x2 piece at (0,2) ends at x 6, where the 2x6 piece starts, so it fits.
		assertTrue(ploca.addItem(new Predmet(4, 6, 2)));
		assertTrue(ploca.toString().contains("(0,2) - (6,4)"));
	}
}
