/*
 * Runs the adaptive program on Plan.ULAZ with its own parameter file and checks the last block it
 * appends.
 */
import org.junit.Test;

public class AdaptiveGroupingGATest {

	@Test
	public void zadatakDodajePlanUIzlaz() throws Exception {
		Plan.pripremi("adaptivni", Plan.ULAZ, "AgroupingGA_param.txt");
		AdaptiveGroupingGA.main(new String[] { "adaptivni" });
		Plan.provjeri(Plan.ULAZ, Plan.zadnjiBlok("AdaptiveGroupingGA", "adaptivni"));
	}
}
