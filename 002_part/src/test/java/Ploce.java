import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pomocni razred testova dvodimenzionalnih programa: pokrece program na primjeru iz 002_part i
 * provjerava ispis i PDF.
 */
public class Ploce {

	public static final File PRIMJER = new File("../002_part/primjer.txt");

	/**
	 * Predmeti na svakoj ploci leze unutar ploce i ne preklapaju se, izrezano je tocno ono sto se
	 * trazi, a PDF ima stranicu po ploci.
	 */
	public static void provjeri(File primjer, File tekst, File pdf) throws Exception {
		List<String> ulaz = Files.readAllLines(primjer.toPath());
		String[] ploca = ulaz.get(0).split("\t");
		int sirina = Integer.parseInt(ploca[0]);
		int visina = Integer.parseInt(ploca[1]);
		Map<String, Integer> trazeno = new HashMap<String, Integer>();
		for (String red : ulaz.subList(1, ulaz.size())) {
			String[] t = red.split("\t");
			trazeno.merge(vrsta(Integer.parseInt(t[0]), Integer.parseInt(t[1])), Integer.valueOf(t[2]), Integer::sum);
		}

		String ispis = new String(Files.readAllBytes(tekst.toPath()), "UTF-8");
		assertTrue(ispis.contains("Iskoristenost: "));
		String[] ploce = ispis.substring(0, ispis.lastIndexOf("################")).split("################");
		Map<String, Integer> izrezano = new HashMap<String, Integer>();
		Pattern p = Pattern.compile("\\((\\d+),(\\d+)\\) - \\((\\d+),(\\d+)\\)");
		for (String opis : ploce) {
			List<int[]> predmeti = new ArrayList<int[]>();
			Matcher m = p.matcher(opis);
			while (m.find()) {
				int[] r = { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
						Integer.parseInt(m.group(4)) };
				assertTrue("izvan ploce: " + m.group(), r[0] >= 0 && r[1] >= 0 && r[2] <= sirina && r[3] <= visina);
				for (int[] q : predmeti) {
					assertFalse("preklapanje: " + m.group(), r[0] < q[2] && q[0] < r[2] && r[1] < q[3] && q[1] < r[3]);
				}
				predmeti.add(r);
				izrezano.merge(vrsta(r[2] - r[0], r[3] - r[1]), 1, Integer::sum);
			}
		}
		assertEquals(trazeno, izrezano);
		assertEquals(ploce.length, new PdfReader(pdf.getPath()).getNumberOfPages());
	}

	/**
	 * Okomito mjerilo slike ploce visine 600 broji od donjeg ruba, gdje predmeti imaju y 0: duga
	 * crtica oznake 500 lezi 500 piksela iznad donjeg ruba (mjerilo je siroko 35 piksela).
	 */
	public static void provjeriMjerilo(BufferedImage slika) {
		assertEquals(0xff000000, slika.getRGB(28, 35 + 600 - 500));
		assertEquals(0xff000000, slika.getRGB(28, 35 + 600));
	}

	private static String vrsta(int a, int b) {
		return Math.min(a, b) + "x" + Math.max(a, b);
	}
}
