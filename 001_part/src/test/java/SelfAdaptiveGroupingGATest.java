/*
 * Runs the self-adaptive grouping program end to end through the Plan helper, which writes the
 * input under algoritmi, copies the parameter file and reads back the last solution block from
 * rjesenja. The same tests check that Gray codes convert back to the same numbers, that the
 * parameter bits turn into probabilities, and that a chromosome with less remainder ranks first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SelfAdaptiveGroupingGATest {

	@Test
	public void zadatakDodajePlanUIzlaz() throws Exception {
		Plan.pripremi("samoprilagodljivi", Plan.ULAZ, "SAgroupingGA_param.txt");
		SelfAdaptiveGroupingGA.main(new String[] { "samoprilagodljivi" });
		Plan.provjeri(Plan.ULAZ, Plan.zadnjiBlok("SelfAdaptiveGroupingGA", "samoprilagodljivi"));
	}

	/**
	 * The input allows five seconds, zero saw thickness, unlimited 6000 stock and four 3000
	 * pieces, so two pieces fill each stock exactly; the timeout fails the test if the run does
	 * not end while every chromosome costs the same.
	 */
	@Test(timeout = 20000)
	public void zavrsavaKadSviPlanoviImajuIstiTrosak() throws Exception {
		// Svaki plan su dvije zalihe s po dva komada, pa je trosak svih kromosoma jednak.
		String ulaz = "5\t0\t50\n6000\t-1\n----------\n3000\t4\n";
		Plan.pripremi("isti", ulaz, "SAgroupingGA_param.txt");
		SelfAdaptiveGroupingGA.main(new String[] { "isti" });
		Plan.provjeri(ulaz, Plan.zadnjiBlok("SelfAdaptiveGroupingGA", "isti"));
	}

	@Test
	public void grayevKodSeVracaUIstiBrojIVjerojatnosti() {
		// Gray of 5 is 5 XOR 2 = 7, written in seven bits, and the loop covers all 128 seven-bit
		// values.
		assertEquals("0000111", GrayCode.decToGray(5));
		for (int i = 0; i < 128; i++) {
			assertEquals(i, GrayCode.grayToDec(GrayCode.decToGray(i)));
		}
		// The first seven bits hold the crossover percent and the last seven the mutation percent,
		// so 80 and 7 read back as 0.80 and 0.07.
		SAKromosom k = new SAKromosom(GrayCode.decToGray(80) + GrayCode.decToGray(7));
		assertEquals(0.80, k.vjerojatnostKrizanja(), 1e-9);
		assertEquals(0.07, k.vjerojatnostMutacije(), 1e-9);
	}

	@Test
	public void trosakVidiOstatke() {
		// Both chromosomes use 6000 stock, but the remainders are 997 and 2997; the one with the
		// smaller remainder must have positive cost and compare as lower, so it sorts first.
		SAKromosom puni = new SAKromosom("");
		puni.addGroup(new HGrupa(new ArrayList<Integer>(Arrays.asList(5000)), 6000, 997), false, false);
		SAKromosom prazni = new SAKromosom("");
		prazni.addGroup(new HGrupa(new ArrayList<Integer>(Arrays.asList(3000)), 6000, 2997), false, false);
		assertTrue(puni.getCost() > 0);
		assertTrue(puni.compareTo(prazni) < 0);
	}
}
