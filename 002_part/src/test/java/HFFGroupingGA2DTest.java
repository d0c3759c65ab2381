/*
 * Runs the two-dimensional program on the shared example and on a generated input, writing the
 * text and PDF under target. All layout checks are left to Ploce.provjeri, and a separate test
 * checks the picture's scale.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HFFGroupingGA2DTest {

	@Test
	public void primjerSlazeSvePredmeteBezPreklapanja() throws Exception {
		File tekst = new File("target/rjesenje.txt");
		File pdf = new File("target/rjesenje.pdf");
		HFFGroupingGA2D.main(new String[] { Ploce.PRIMJER.getPath(), tekst.getPath(), pdf.getPath() });
		Ploce.provjeri(Ploce.PRIMJER, tekst, pdf);
	}

	@Test(timeout = 20000)
	public void zavrsavaKadSviPlanoviImajuIstiTrosak() throws Exception {
		// Svaki predmet zauzima cijelu plocu, pa svi planovi imaju isti trosak.
		File ulaz = new File("target/isti.txt");
		// Two 100x100 pieces on a 100x100 plate mean one piece per plate, so there must be two
		// plate blocks and two PDF pages.
		Files.write(ulaz.toPath(), "100\t100\t0\n100\t100\t2\n".getBytes("UTF-8"));
		File tekst = new File("target/isti_rjesenje.txt");
		File pdf = new File("target/isti_rjesenje.pdf");
		HFFGroupingGA2D.main(new String[] { ulaz.getPath(), tekst.getPath(), pdf.getPath() });
		Ploce.provjeri(ulaz, tekst, pdf);
	}

	@Test
	public void mjeriloSlikeBrojiOdDna() {
		// provjeriMjerilo reads fixed pixels for a plate 600 high, so the height here must stay
		// 600.
		Ploce.provjeriMjerilo(new Grupa(1000, 600).toPicture());
	}
}
