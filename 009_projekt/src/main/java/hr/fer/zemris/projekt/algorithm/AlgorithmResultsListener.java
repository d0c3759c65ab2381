package hr.fer.zemris.projekt.algorithm;

import java.util.EventListener;
import java.util.List;

/** Interface za obradu pristiglih rezultata od algoritma za rjesavanja problema rasjeka. */
public interface AlgorithmResultsListener extends EventListener {

	/**
	 * Metoda koja se poziva kada stignu novi rezultati.
	 *
	 * @param results Lista novopristiglih rezultata.
	 */
	void algorithmResultsAvailiable(List<AlgorithmResult> results);

}
