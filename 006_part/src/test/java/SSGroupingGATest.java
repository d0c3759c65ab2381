/*
 * Runs the steady-state program on the example input from 003_part and checks that the printed
 * plan cuts exactly the requested pieces within the given stock.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SSGroupingGATest {

	@Test
	public void planIzPrimjeraRezeTrazeneKomade() throws Exception {
		File ulaz = new File("../003_part/primjer.in");
		File izlaz = new File("target/rjesenje.txt");
		izlaz.delete();
		SSGroupingGA.main(new String[] { ulaz.getPath(), izlaz.getPath() });
		Plan.provjeri(new String(Files.readAllBytes(ulaz.toPath()), "UTF-8"), Plan.ispis(izlaz));
	}
}
