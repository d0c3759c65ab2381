/*
 * Runs the hybrid program with explicit input and output paths, takes the plan up to the
 * utilisation line with Plan.ispis, and checks it against the input.
 */
import java.io.File;

import org.junit.Test;

public class HybridGroupingGATest {

	@Test
	public void planIzPrimjeraRezeTrazeneKomade() throws Exception {
		File izlaz = new File("target/rjesenje.txt");
		// Deleting the old output means Plan.ispis reads only what this run wrote.
		izlaz.delete();
		HybridGroupingGA.main(new String[] { "primjer.in", izlaz.getPath() });
		Plan.provjeri(new String(java.nio.file.Files.readAllBytes(new File("primjer.in").toPath()), "UTF-8"), Plan.ispis(izlaz));
	}

	@Test(timeout = 20000)
	public void zavrsavaKadSviPlanoviImajuIstiTrosak() throws Exception {
		// Svaki plan su dvije zalihe s po dva komada, pa je trosak svih kromosoma jednak.
		String ulaz = "5\t0\t50\n6000\t-1\n----------\n3000\t4\n";
		// Here the input goes to a file whose path is passed as an argument, not into the
		// algoritmi folder.
		File datoteka = new File("target/isti.in");
		java.nio.file.Files.write(datoteka.toPath(), ulaz.getBytes("UTF-8"));
		File izlaz = new File("target/isti.txt");
		izlaz.delete();
		HybridGroupingGA.main(new String[] { datoteka.getPath(), izlaz.getPath() });
		Plan.provjeri(ulaz, Plan.ispis(izlaz));
	}
}
