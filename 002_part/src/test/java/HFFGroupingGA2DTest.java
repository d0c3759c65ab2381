import java.io.File;

import org.junit.Test;

public class HFFGroupingGA2DTest {

	@Test
	public void primjerSlazeSvePredmeteBezPreklapanja() throws Exception {
		File tekst = new File("target/rjesenje.txt");
		File pdf = new File("target/rjesenje.pdf");
		HFFGroupingGA2D.main(new String[] { Ploce.PRIMJER.getPath(), tekst.getPath(), pdf.getPath() });
		Ploce.provjeri(tekst, pdf);
	}
}
