import java.io.File;

import org.junit.Test;

public class HybridGroupingGATest {

	@Test
	public void planIzPrimjeraRezeTrazeneKomade() throws Exception {
		File izlaz = new File("target/rjesenje.txt");
		izlaz.delete();
		HybridGroupingGA.main(new String[] { "primjer.in", izlaz.getPath() });
		Plan.provjeri(new String(java.nio.file.Files.readAllBytes(new File("primjer.in").toPath()), "UTF-8"), Plan.ispis(izlaz));
	}
}
