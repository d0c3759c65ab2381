import org.junit.Test;

public class HybridGroupingGATest {

	@Test
	public void zadatakDodajePlanUIzlaz() throws Exception {
		Plan.pripremi("hibrid", Plan.ULAZ, "HgroupingGA_param.txt");
		HybridGroupingGA.main(new String[] { "hibrid" });
		Plan.provjeri(Plan.ULAZ, Plan.zadnjiBlok("HybridGroupingGA", "hibrid"));
	}

	@Test(timeout = 20000)
	public void zavrsavaKadSviPlanoviImajuIstiTrosak() throws Exception {
		// Svaki plan su dvije zalihe s po dva komada, pa je trosak svih kromosoma jednak.
		String ulaz = "5\t0\t50\n6000\t-1\n----------\n3000\t4\n";
		Plan.pripremi("isti", ulaz, "HgroupingGA_param.txt");
		HybridGroupingGA.main(new String[] { "isti" });
		Plan.provjeri(ulaz, Plan.zadnjiBlok("HybridGroupingGA", "isti"));
	}
}
