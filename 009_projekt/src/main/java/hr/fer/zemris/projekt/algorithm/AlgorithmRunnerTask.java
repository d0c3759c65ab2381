package hr.fer.zemris.projekt.algorithm;

import hr.fer.zemris.projekt.swing.MainWindow;
import hr.fer.zemris.projekt.util.Config;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/** Razred koji modelira Task u kojem se asinkrono izvodi algoritam za rjesavanje problema rasjeka. */
public class AlgorithmRunnerTask extends SwingWorker<Void, AlgorithmResult> {
	
	/**
	 * Points at the task in progress from the constructor until done(). A newer task replaces the
	 * reference.
	 */
	public static AlgorithmRunnerTask currentlyRunningTask = null;
	
	/** Lista slusaca rezultata. */
	private List<AlgorithmResultsListener> algorithmResultsListeners;

	/** Lista algoritama koji se izvode. */
	private List<Algorithm> algorithmList;
	
	/** Broj izvodenja svakog od algoritama. */
	private int numberOfRuns;
	
	/**
	 * These components are touched only in done(), which runs on the EDT.
	 */
	private MainWindow mainWindow;
	private JProgressBar progressBar;
	private JButton startButton;
	private JButton stopButton;
	
	/**
	 * Non-null only while a process runs. stop() reads it from another thread.
	 */
	private Algorithm currentlyRunningAlgorithm;
	
	/**
	 * Jedini konstruktor koji inicijalizira atribute i priprema izlazne datoteke algoritama.
	 *
	 * @param algorithmList Lista algoritama.
	 * @param numberOfRuns Broj izvodenja svakog od algoritama.
	 */
	public AlgorithmRunnerTask(List<Algorithm> algorithmList, int numberOfRuns, MainWindow mainWindow, JProgressBar progressBar, JButton startButton, JButton stopButton, int sawWidth, String problemName, String stockType, String goodCut) {
		this.mainWindow = mainWindow;
		this.algorithmList = algorithmList;
		this.numberOfRuns = numberOfRuns;
		this.progressBar = progressBar;
		this.startButton = startButton;
		this.stopButton = stopButton;
		this.algorithmResultsListeners = new LinkedList<AlgorithmResultsListener>();
		for(Algorithm i : algorithmList) {
			try {
				// Any earlier file is deleted, then the three header lines that getLatestResult
				// reads back are written.
				File f = new File("rjesenja/" + i.getName() + "_" + problemName + ".out");
				if(f.exists()) f.delete();
				FileWriter ispis = new FileWriter(f);
				ispis.write(stockType + "\n");
				ispis.write(sawWidth + "\n");
				ispis.write(goodCut + "\n");
				ispis.flush();
				ispis.close();
				// Opened to all users for reading and writing after the header is written.
				f.setWritable(true, false);
				f.setReadable(true, false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		currentlyRunningTask = this;
		currentlyRunningAlgorithm = null;
	}
	
	/**
	 * Metoda koja u pozadini redom izvodi sve algoritme i objavljuje njihove rezultate.
	 */
	@Override
	protected Void doInBackground() throws Exception {
		int counter = 0;
		for(int i = 0;i < numberOfRuns; ++i)
			for(Algorithm a : algorithmList) {
				if (isCancelled()) return null;
				// Progress is set before each run. With 2 runs of 3 algorithms it steps 0, 16, 33,
				// 50, 66, 83, and done() resets the bar.
				setProgress(counter*100/(numberOfRuns*algorithmList.size()));
				currentlyRunningAlgorithm = a;
				// run() starts the process and waitFor() blocks until it exits, so the output is
				// read only after the process ends.
				a.run();
				a.waitFor();
				currentlyRunningAlgorithm = null;
				publish(a.getLatestResult());
				++counter;
			}
		return null;
	}
	
	/**
	 * Overrideana metoda razreda SwingWorker koja osigurava da se pristigli podaci procesiraju na EDT.
	 *
	 * @param results Lista pristiglih rezultata od algoritama.
	 */
	@Override
	protected void process(List<AlgorithmResult> results) {
		// Runs on the EDT. SwingWorker may merge several published results into one list.
		fireAlgorithmResultsAvailiable(results);
	}
	
	/**
	 * Metoda koju SwingWorker poziva nakon zavrsetka rada; izvrsava se na EDT-u.
	 */
	@Override
	public void done() {
		// Also called after cancel or an exception, so the buttons are always restored here.
		currentlyRunningTask = null;
		Toolkit.getDefaultToolkit().beep();
		mainWindow.setCursor(null);
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		progressBar.setValue(progressBar.getMinimum());
		progressBar.setString(Config.progressBarReadyText);
		mainWindow.getResultsPanel().getIspisButton().setEnabled(true);
	}
	
	public void stop() {
		// Izmedu dva pokretanja nijedan algoritam ne radi.
		Algorithm running = currentlyRunningAlgorithm;
		// Killing the process lets the background waitFor() return. The cancel is then noticed at
		// the next loop iteration.
		if (running != null) running.kill();
		cancel(true);
	}
	
	/**
	 * Metoda koja salje novopristigle rezultate slusacima.
	 *
	 * @param results Lista rezultata koji su novopristigli.
	 */
	private void fireAlgorithmResultsAvailiable(List<AlgorithmResult> results) {
		for(AlgorithmResultsListener l : algorithmResultsListeners)
			l.algorithmResultsAvailiable(results);
	}
	
	/**
	 * Dodaje listener za dohvacanje rezultata izvodenja algoritma.
	 *
	 * @param l Instanca klase koja implementira AlgorithmResultsListener sucelje.
	 */
	public void addAlgorithmResultsListener(AlgorithmResultsListener l) {
		algorithmResultsListeners.add(l);
	}
}
