import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pomocni razred testova jednodimenzionalnih programa: priprema radnu mapu kao 009_projekt i
 * provjerava plan rezanja prema ulazu.
 */
public class Plan {

	/** Dvije duljine zaliha (jedna neogranicena) i cetiri duljine komada, debljina reza 3. */
	public static final String ULAZ = "2\t3\t50\n6000\t-1\n4000\t5\n----------\n1200\t7\n1500\t5\n800\t9\n2300\t3\n";

	/** Pise algoritmi/naziv.in u radnu mapu i kopira datoteke parametara iz 009_projekt/algoritmi. */
	public static void pripremi(String naziv, String ulaz, String... parametri) throws IOException {
		Path algoritmi = Paths.get("algoritmi");
		Files.createDirectories(algoritmi);
		Files.createDirectories(Paths.get("rjesenja"));
		Files.write(algoritmi.resolve(naziv + ".in"), ulaz.getBytes("UTF-8"));
		for (String p : parametri) {
			Files.copy(Paths.get(System.getProperty("projekt.dir"), "algoritmi", p), algoritmi.resolve(p),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Redci zadnjeg bloka iza "##########" u rjesenja/program_naziv.out. */
	public static List<String> zadnjiBlok(String program, String naziv) throws IOException {
		List<String> redci = Files.readAllLines(Paths.get("rjesenja", program + "_" + naziv + ".out"));
		int pocetak = redci.lastIndexOf("##########");
		assertTrue("nema bloka rjesenja", pocetak >= 0);
		return redci.subList(pocetak + 1, redci.size());
	}

	/** Redci plana iz ispisa programa s datotekama, do retka s iskoristenoscu. */
	public static List<String> ispis(File izlaz) throws IOException {
		List<String> plan = new ArrayList<String>();
		for (String red : Files.readAllLines(izlaz.toPath())) {
			if (red.startsWith("ukupno iskoristenost")) {
				return plan;
			}
			plan.add(red);
		}
		throw new AssertionError("nema iskoristenosti u ispisu");
	}

	/**
	 * Provjerava da plan reze tocno trazene komade, iz danih zaliha i ne vise komada zalihe nego
	 * sto ih ima, i da svaki razrez stane u svoju zalihu s debljinom reza.
	 */
	public static void provjeri(String ulaz, List<String> plan) {
		String[] redci = ulaz.split("\n");
		int rez = Integer.parseInt(redci[0].split("\t")[1]);
		Map<Integer, Integer> zalihe = new HashMap<Integer, Integer>();
		Map<Integer, Integer> trazeno = new HashMap<Integer, Integer>();
		Map<Integer, Integer> mapa = zalihe;
		for (int i = 1; i < redci.length; i++) {
			if (redci[i].startsWith("-")) {
				mapa = trazeno;
				continue;
			}
			String[] t = redci[i].split("\t");
			mapa.put(Integer.valueOf(t[0]), Integer.valueOf(t[1]));
		}
		Map<Integer, Integer> izrezano = new HashMap<Integer, Integer>();
		Map<Integer, Integer> potroseno = new HashMap<Integer, Integer>();
		for (String red : plan) {
			String[] t = red.split("\t");
			int duljina = Integer.parseInt(t[0]);
			assertTrue("zaliha " + duljina + " nije dana", zalihe.containsKey(duljina));
			potroseno.merge(duljina, 1, Integer::sum);
			int zbroj = 0;
			String[] komadi = t[1].split("\\s*\\+\\s*");
			for (String k : komadi) {
				izrezano.merge(Integer.valueOf(k), 1, Integer::sum);
				zbroj += Integer.parseInt(k);
			}
			assertTrue("razrez ne stane: " + red, zbroj + rez * (komadi.length - 1) <= duljina);
		}
		assertEquals(trazeno, izrezano);
		for (Integer duljina : potroseno.keySet()) {
			int ima = zalihe.get(duljina);
			assertTrue("previse zalihe " + duljina, ima == -1 || potroseno.get(duljina) <= ima);
		}
	}
}
