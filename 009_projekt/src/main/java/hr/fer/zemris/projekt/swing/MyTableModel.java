package hr.fer.zemris.projekt.swing;

import javax.swing.table.DefaultTableModel;

/**
 * Model tablica programa. Zastavica iz konstruktora određuje mogu li se ćelije uređivati.
 */
public class MyTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Mogu li se ćelije tablice uređivati.
	 */
	private boolean editable;

	/**
	 * Definira novi model tablice.
	 * 
	 * @param data
	 *            podaci tablice po redcima
	 * @param columnNames
	 *            nazivi stupaca
	 * @param editable
	 *            mogu li se ćelije uređivati
	 */
	public MyTableModel(Object[][] data, String[] columnNames, boolean editable) {
		super(data, columnNames);
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return this.editable;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Tablica uređuje ćeliju prema razredu stupca, pa uređena duljina ili količina ostaje
		// Integer.
		if (this.getRowCount() > 0 && this.getValueAt(0, column) != null) {
			return this.getValueAt(0, column).getClass();
		}
		return Object.class;
	}
}
