/*
 * Runs the ant algorithm end to end through Plan and checks that a piece as long as the stock can
 * be cut. It also uses reflection to set a strong pair trail and checks that ants then choose the
 * second piece by that trail.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class MaxMinASTest {

	@Test
	public void zadatakRezeTocnoTrazeneKomade() throws Exception {
		Plan.pripremi("mravi", Plan.ULAZ, "MaxMinAS.config");
		MaxMinAS.main(new String[] { "mravi" });
		Plan.provjeri(Plan.ULAZ, Plan.zadnjiBlok("MaxMinAS", "mravi"));
	}

	@Test(timeout = 20000)
	public void komadDugKaoZalihaSeReze() throws Exception {
		// A 6000 piece on 6000 stock with saw thickness 3 fits because UsedStock.addItem subtracts
		// no thickness when nothing is left (6000 - 6000 = 0). Plan.provjeri then checks 6000 +
		// 3*0 <= 6000.
		String ulaz = "5\t3\t50\n6000\t-1\n----------\n6000\t2\n1000\t1\n";
		Plan.pripremi("jednako", ulaz, "MaxMinAS.config");
		MaxMinAS.main(new String[] { "jednako" });
		Plan.provjeri(ulaz, Plan.zadnjiBlok("MaxMinAS", "jednako"));
	}

	@Test
	public void tragParaVodiIzborDrugogKomada() throws Exception {
		// Zaliha 1000 i komadi 100, 800 i 850; nakon komada 100 stane 800 ili 850.
		Parameters param = new Parameters(0, 0.95, 5, 0.5, 1.5, 0, 2.0, 0, 5, 50);
		Random rand = new Random(7);
		MaxMinAS mravi = new MaxMinAS(new int[] { 1000 }, new int[] { 100, 800, 850 }, new int[] { -1 },
				new int[] { 1, 1, 1 }, param, rand);
		// Bez iteracija findSolution samo postavlja pocetne tragove.
		mravi.findSolution(rand);
		Field polje = MaxMinAS.class.getDeclaredField("itemTrails");
		polje.setAccessible(true);
		// Par (100, 800) ima jak trag, pa nakon komada 100 mrav bira 800.
		((double[][][]) polje.get(mravi))[0][0][1] = 1e9;
		int prvih = 0;
		for (int i = 0; i < 100; i++) {
			Solution s = new Solution();
			mravi.doWalk(s, rand);
			for (UsedStock u : s) {
				// Only stocks that start with piece 100 are counted; 800+850 is more than 1000, so
				// only 100 pairs with either of the others.
				if (u.getItemNumber(0) == 0) {
					prvih++;
					assertEquals(1, u.getItemNumber(1));
				}
			}
		}
		// At least 11 matching stocks are required, so the inner check cannot pass without ever
		// running.
		assertEquals(true, prvih > 10);
	}
}
