import org.junit.Test;

public class MaxMinASTest {

	@Test
	public void zadatakRezeTocnoTrazeneKomade() throws Exception {
		Plan.pripremi("mravi", Plan.ULAZ, "MaxMinAS.config");
		MaxMinAS.main(new String[] { "mravi" });
		Plan.provjeri(Plan.ULAZ, Plan.zadnjiBlok("MaxMinAS", "mravi"));
	}
}
