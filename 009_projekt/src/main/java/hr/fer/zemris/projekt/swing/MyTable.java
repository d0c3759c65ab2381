package hr.fer.zemris.projekt.swing;

import javax.swing.JTable;

/**
 * Tablica programa; model joj se postavlja kasnije, kao {@link MyTableModel}.
 */
public class MyTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Definira novu tablicu bez stupaca.
	 * 
	 * @param brojRedova
	 *            početni broj redaka
	 */
	public MyTable(int brojRedova) {
		super(brojRedova, 0);
	}
}
