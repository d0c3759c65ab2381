package hr.fer.zemris.projekt.swing;

import hr.fer.zemris.projekt.algorithm.AlgorithmRunnerTask;
import hr.fer.zemris.projekt.database.Database;
import hr.fer.zemris.projekt.database.DatabaseChangeListener;
import hr.fer.zemris.projekt.database.DatabaseProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Pomoćni razred Swing testova: priprema kopiju radne mape u target/run (radna mapa testova) i
 * upravlja prozorima programa kao korisnik.
 */
final class Gui {

	private static boolean pripremljeno = false;

	/**
	 * Kopira bazu, parametre i config.txt iz 009_projekt u radnu mapu, prije nego što se Config i
	 * baza prvi put učitaju. Skripte algoritama ostaju u 009_projekt (config.txt ih navodi punom
	 * putanjom), a algoritmi rade u kopiji. Baza se prvi put otvara na Swing dretvi, kao u programu.
	 */
	static synchronized void pripremi() throws Exception {
		if (!pripremljeno) {
			Path projekt = Paths.get(System.getProperty("projekt.dir"));
			Files.createDirectories(Paths.get("algoritmi"));
			Files.createDirectories(Paths.get("rjesenja"));
			Files.createDirectories(Paths.get("save"));
			Files.copy(projekt.resolve("database"), Paths.get("database"), StandardCopyOption.REPLACE_EXISTING);
			for (File f : projekt.resolve("algoritmi").toFile().listFiles()) {
				Files.copy(f.toPath(), Paths.get("algoritmi", f.getName()), StandardCopyOption.REPLACE_EXISTING);
			}
			try (BufferedReader citac = new BufferedReader(new FileReader(projekt.resolve("config.txt").toFile()));
					Writer config = new FileWriter("config.txt")) {
				for (String red = citac.readLine(); red != null; red = citac.readLine()) {
					String[] t = red.split("\t");
					config.write(t[0] + "\t" + t[1] + "\t" + projekt.resolve(t[2]).toAbsolutePath() + "\n");
				}
				// Prazan redak na kraju, kakav ostavljaju uređivači teksta.
				config.write("\n");
			}
			pripremljeno = true;
		}
		naEdt(() -> {
			DatabaseProvider.getDatabase().resetDatabase();
			return null;
		});
	}

	static Database baza() {
		return DatabaseProvider.getDatabase();
	}

	/** Izvodi posao na Swing dretvi i vraća rezultat. */
	static <T> T naEdt(Callable<T> posao) throws Exception {
		AtomicReference<T> rezultat = new AtomicReference<T>();
		AtomicReference<Exception> greska = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				rezultat.set(posao.call());
			} catch (Exception e) {
				greska.set(e);
			}
		});
		if (greska.get() != null) {
			throw greska.get();
		}
		return rezultat.get();
	}

	/** Klik koji ne čeka kraj akcije, jer ona može otvoriti modalni dijalog. */
	static void klikni(AbstractButton gumb) {
		SwingUtilities.invokeLater(gumb::doClick);
	}

	static void cekaj(String sto, int sekundi, BooleanSupplier uvjet) throws Exception {
		long kraj = System.currentTimeMillis() + sekundi * 1000L;
		while (!naEdt(uvjet::getAsBoolean)) {
			if (System.currentTimeMillis() > kraj) {
				throw new AssertionError("nije doceknano: " + sto + naEdt(Gui::dijalozi));
			}
			Thread.sleep(50);
		}
	}

	/** Poruke prikazanih dijaloga, za opis neuspjeha. */
	private static String dijalozi() {
		String poruke = "";
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = nadji(((JDialog) w).getContentPane(), JOptionPane.class, null);
				poruke += "; dijalog: " + (pane == null ? ((JDialog) w).getTitle() : pane.getMessage());
			}
		}
		return poruke;
	}

	/** Komponenta zadanog razreda s tim tekstom gumba ili naslovom okvira (null: bilo koja). */
	static <T extends Component> T nadji(Container c, Class<T> razred, String naslov) {
		for (Component k : c.getComponents()) {
			if (razred.isInstance(k) && (naslov == null || naslov.equals(naslov(k)))) {
				return razred.cast(k);
			}
			if (k instanceof Container) {
				T t = nadji((Container) k, razred, naslov);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String naslov(Component k) {
		if (k instanceof AbstractButton) {
			return ((AbstractButton) k).getText();
		}
		if (k instanceof JComponent && ((JComponent) k).getBorder() instanceof TitledBorder) {
			return ((TitledBorder) ((JComponent) k).getBorder()).getTitle();
		}
		return null;
	}

	/** Tablica u pomičnom okviru s tim naslovom. */
	static JTable tablica(Container c, String naslov) {
		return (JTable) nadji(c, JScrollPane.class, naslov).getViewport().getView();
	}

	static JMenuItem izbornik(JFrame prozor, String izbornik, String stavka) {
		for (int i = 0; i < prozor.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = prozor.getJMenuBar().getMenu(i);
			if (menu.getText().equals(izbornik)) {
				for (int j = 0; j < menu.getItemCount(); j++) {
					if (menu.getItem(j) != null && menu.getItem(j).getText().equals(stavka)) {
						return menu.getItem(j);
					}
				}
			}
		}
		throw new AssertionError("nema stavke " + stavka);
	}

	/** Prikazani okvir s tim naslovom. */
	static Frame okvir(String naslov) throws Exception {
		AtomicReference<Frame> nadjen = new AtomicReference<Frame>();
		cekaj("prozor " + naslov, 20, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Frame && w.isShowing() && naslov.equals(((Frame) w).getTitle())) {
					nadjen.set((Frame) w);
				}
			}
			return nadjen.get() != null;
		});
		return nadjen.get();
	}

	private static JDialog dijalog() throws Exception {
		AtomicReference<JDialog> nadjen = new AtomicReference<JDialog>();
		cekaj("dijalog", 20, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					nadjen.set((JDialog) w);
				}
			}
			return nadjen.get() != null;
		});
		return nadjen.get();
	}

	/** Odgovara na prikazani JOptionPane zadanom vrijednošću i vraća njegovu poruku. */
	static String odgovori(Object vrijednost) throws Exception {
		JDialog d = dijalog();
		return naEdt(() -> {
			JOptionPane pane = nadji(d.getContentPane(), JOptionPane.class, null);
			String poruka = String.valueOf(pane.getMessage());
			pane.setValue(vrijednost);
			return poruka;
		});
	}

	/** Zatvara prikazani dijalog gumbom prozora, bez odgovora. */
	static void zatvoriDijalog() throws Exception {
		JDialog d = dijalog();
		naEdt(() -> {
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	/** Broj prikazanih prozora zadanog razreda. */
	static int otvoreni(Class<?> razred) throws Exception {
		return naEdt(() -> {
			int n = 0;
			for (Window w : Window.getWindows()) {
				if (razred.isInstance(w) && w.isShowing()) {
					n++;
				}
			}
			return n;
		});
	}

	/** Odabire datoteku u prikazanom dijalogu za odabir datoteke. */
	static void odaberi(File datoteka) throws Exception {
		JDialog d = dijalog();
		naEdt(() -> {
			JFileChooser chooser = nadji(d.getContentPane(), JFileChooser.class, null);
			chooser.setSelectedFile(datoteka.getAbsoluteFile());
			chooser.approveSelection();
			return null;
		});
	}

	/** Zatvara sve prozore testa i odjavljuje ih iz baze. */
	static void zatvoriSve() throws Exception {
		naEdt(() -> {
			if (AlgorithmRunnerTask.currentlyRunningTask != null) {
				AlgorithmRunnerTask.currentlyRunningTask.stop();
			}
			for (Window w : Window.getWindows()) {
				// Prozori skladišta zatvaraju se kao kod korisnika, pa se smiju ponovno otvoriti.
				if (w instanceof StockWindow || w instanceof StockTypeWindow) {
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				}
				if (w instanceof DatabaseChangeListener) {
					baza().removeDatabaseChangeListener((DatabaseChangeListener) w);
				}
				w.dispose();
			}
			return null;
		});
	}

	static File datoteka(String ime, String sadrzaj) throws IOException {
		File f = new File(ime);
		Files.write(f.toPath(), sadrzaj.getBytes("UTF-8"));
		return f;
	}
}
