/*
 * Shows the stock held in the database as a sortable table and lets the user add, top up, reduce
 * or delete entries, one at a time or in bulk from a text file. The window registers itself as a
 * database change listener, and each databaseChanged call rebuilds the table model and the type
 * combo from fresh database data. Add and remove both read the length and amount fields, look for
 * a table row with the same length and type, and rewrite that row as a database remove followed by
 * an insert. A static flag keeps one window open at a time; closing unregisters the listener,
 * disposes the frame and clears the flag.
 */
package hr.fer.zemris.projekt.swing;

import hr.fer.zemris.projekt.database.DatabaseChangeListener;
import hr.fer.zemris.projekt.database.DatabaseProvider;
import hr.fer.zemris.projekt.util.Config;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

/**
 * Reacts to database changes by reloading its table and type list; all edits go to the database,
 * never to the table directly.
 */
public class StockWindow extends JFrame implements DatabaseChangeListener {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Column order must match the indices 0, 1 and 2 that addStock and removeStock read with
	 * getValueAt.
	 */
	private static final String[] stockTableColumnNames = { "Duljina",
			"Količina", "Tip" };
	/**
	 * Shared by all instances. It is set when a window is built and cleared when the window is
	 * closed, by the title-bar close or the Gotovo button.
	 */
	private static boolean windowExists = false;

	private JTable stockTable;
	private JFormattedTextField stockSize;
	private JFormattedTextField stockAmount;
	/**
	 * The selected entry is the type that add, remove and file import apply to.
	 */
	private JComboBox stockTypeName;

	/**
	 * While another window is open, this returns a frame that is never built, never shown and
	 * never registered as a listener.
	 */
	public StockWindow() {
		super();
		// An already open window stays the only one.
		if (windowExists)
			return;
		windowExists = true;
		initGUI();
		// Registration comes after initGUI, which has already filled the table once by calling
		// databaseChanged itself.
		DatabaseProvider.getDatabase().addDatabaseChangeListener(this);
	}

	private void initGUI() {
		setTitle(Config.stockWindowTitle);
		// Closing is left entirely to the window listener below, so the listener is removed and
		// the flag cleared on every title-bar close.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DatabaseProvider.getDatabase().removeDatabaseChangeListener(
						StockWindow.this);
				StockWindow.this.dispose();
				windowExists = false;
			}
		});

		Container contentPane = getContentPane();

		stockTable = new MyTable(0);
		stockTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		stockTable.setRowSelectionAllowed(true);
		stockTable.setColumnSelectionAllowed(false);
		stockTable.setShowHorizontalLines(true);
		stockTable.setShowVerticalLines(false);
		stockTable.setFillsViewportHeight(true);
		// Rows sort by clicking a header; because fillStock installs a new model, the sort is
		// rebuilt and resets on each database change.
		stockTable.setAutoCreateRowSorter(true);
		ToolTipManager.sharedInstance().unregisterComponent(stockTable);
		ToolTipManager.sharedInstance().unregisterComponent(
				stockTable.getTableHeader());
		JScrollPane stockTableScrollPane = new JScrollPane(stockTable,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		stockTableScrollPane.setBorder(BorderFactory.createTitledBorder(Config.stockTableBorder));
		stockTableScrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		// No formatter is set, so these fields accept any text; validation happens only when
		// addStock or removeStock parses it.
		stockSize = new JFormattedTextField();
		stockSize.setBorder(BorderFactory.createTitledBorder(Config.stockSizeBorder));
		stockAmount = new JFormattedTextField();
		stockAmount.setBorder(BorderFactory.createTitledBorder(Config.stockAmountBorder));
		stockTypeName = new JComboBox();
		stockTypeName.setOpaque(true);
		stockTypeName.setBackground(Color.WHITE);
		stockTypeName.setBorder(BorderFactory.createTitledBorder(Config.stockTypeNameBorder));
		stockTypeName.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		

		JButton stockButton = new JButton();
		stockButton.setText(Config.stockButtonText);
		stockButton.addActionListener(new ActionListener() {
			// The fields are cleared after every attempt, including input that was rejected.
			public void actionPerformed(ActionEvent e) {
				addStock();
				stockSize.setText(null);
				stockAmount.setText(null);
			}
		});
		
		JButton stockFromFileButton = new JButton();
		stockFromFileButton.setText(Config.stockFromFileButtonText);
		stockFromFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addStockFromFile();
			}
		});
		
		JButton removeStockButton = new JButton();
		removeStockButton.setText("Briši");
		removeStockButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeStock();
				stockSize.setText(null);
				stockAmount.setText(null);
			}
		});
		
		JButton exitButton = new JButton();
		exitButton.setText("Gotovo");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatabaseProvider.getDatabase().removeDatabaseChangeListener(
						StockWindow.this);
				StockWindow.this.dispose();
				windowExists = false;
			}
		});

		Box stockBox = Box.createVerticalBox();
		stockBox.setOpaque(true);
		stockBox.setBackground(Color.WHITE);
		Box addStockBox = Box.createHorizontalBox();
		addStockBox.setOpaque(true);
		addStockBox.setBackground(Color.WHITE);
		addStockBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		Box addStockParamBox = Box.createVerticalBox();
		addStockParamBox.setOpaque(true);
		addStockParamBox.setBackground(Color.WHITE);
		Box addStockFieldsBox = Box.createHorizontalBox();
		addStockFieldsBox.setOpaque(true);
		addStockFieldsBox.setBackground(Color.WHITE);
		addStockFieldsBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		addStockFieldsBox.add(stockSize);
		addStockFieldsBox.add(stockAmount);
		addStockParamBox.add(addStockFieldsBox);
		addStockParamBox.add(stockTypeName);
		addStockBox.add(stockButton);
		addStockBox.add(stockFromFileButton);
		addStockBox.add(removeStockButton);
		addStockBox.add(exitButton);

		stockBox.add(stockTableScrollPane);
		stockBox.add(addStockParamBox);
		stockBox.add(addStockBox);

		contentPane.add(stockBox);

		// Fills table and combo before pack so the window is sized to its content.
		databaseChanged();

		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Adds length and amount of the selected type, merging into an existing row of the same length
	 * and type instead of creating a second one.
	 */
	private void addStock() {
		String type = (String) stockTypeName.getSelectedItem();
		int size;
		int amount;
		try {
			// Empty or non-integer text, such as "12.5" or " 12", throws NumberFormatException and
			// shows the error dialog.
			size = Integer.valueOf(stockSize.getText());
			amount = Integer.valueOf(stockAmount.getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,
					"Količina i duljina zaliha moraju biti cijeli brojevi!",
					"", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Parsing runs first, so bad numbers are reported even when no type is selected; with no
		// selection the method returns silently.
		if(stockTypeName.getSelectedIndex() == -1)
			return;
		// Accepts a positive length and an amount that is positive or -1, the value the amount
		// field's label marks as unlimited; 0 is rejected.
		if ((size > 0) && ((amount > 0) || amount == -1)) {
			int r = stockTable.getRowCount();
			int kolicina;
			int duljina;
			Object tip;
			for (int i = 0; i < r; i++) {
				// The casts require Integer values in the first two columns; every row is scanned,
				// so sorted view order does not matter.
				duljina = (int) stockTable.getValueAt(i, 0);
				kolicina = (int) stockTable.getValueAt(i, 1);
				tip = stockTable.getValueAt(i, 2);
				if (duljina == size && tip.equals(type)) {
					// A stored Integer.MAX_VALUE is treated as unlimited; for example, row 6000,
					// 3, A plus input 6000, 2, A gives amount 5, while any -1 gives -1.
					if (amount == -1 || kolicina == Integer.MAX_VALUE)
						amount = -1;
					else
						amount += kolicina;

					// The old row is removed before the merged one is inserted, and break limits
					// the merge to one row.
					DatabaseProvider.getDatabase().removeStock(duljina,
							kolicina, (String) tip);
					break;
				}
			}
			DatabaseProvider.getDatabase().insertStock(size, amount, type);
			// Restores the chosen type in case the combo model was replaced during the insert,
			// since a new DefaultComboBoxModel selects its first entry.
			stockTypeName.setSelectedItem(type);
		} else
			JOptionPane
					.showMessageDialog(this,
							"Količina i duljina zaliha moraju biti pozitivni brojevi!",
							"", JOptionPane.ERROR_MESSAGE);
	}
	

	/**
	 * Called by the database on each change, and once directly from initGUI for the first fill.
	 */
	public void databaseChanged() {
		updateStockTable();
		updateStockType();
	}

	private void updateStockTable() {
		Object[][] stockTableData = DatabaseProvider.getDatabase()
				.getStockData();
		// A null result leaves the table showing its previous data.
		if (stockTableData != null)
			fillStock(stockTableData);
	}

	private void fillStock(Object[][] stockTableData) {
		TableModel tableModel = new MyTableModel(stockTableData,
				stockTableColumnNames, false);
		stockTable.setModel(tableModel);
	}
	
	private void updateStockType() {
		Object[] stockTypes = DatabaseProvider.getDatabase().getStockTypes();
		// A null result keeps the old list; a new model selects its first type, dropping the
		// user's choice.
		if (stockTypes != null)
			stockTypeName.setModel(new DefaultComboBoxModel(stockTypes));
	}
	
	/**
	 * Expects the first line to name a type and each following line to hold length and amount
	 * separated by a tab.
	 */
	private void addStockFromFile() {
		JFileChooser fileChooser = new JFileChooser();
		int retVal = fileChooser.showOpenDialog(null);
		if (retVal != JFileChooser.APPROVE_OPTION)
			return;

		File f = fileChooser.getSelectedFile();
		if (!f.exists()) {
			JOptionPane.showMessageDialog(this,
					"Odabrana datoteka ne postoji!", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		try (BufferedReader citac = new BufferedReader(new FileReader(f))) {
			String red = citac.readLine();
			// A non-editable JComboBox ignores a name not in its list, so the lines are then added
			// under whatever type was already selected.
			stockTypeName.setSelectedItem(red);
			red = citac.readLine();
			// Each line goes through addStock, so every bad line opens its own error dialog, and
			// merging with an earlier line relies on the table having been refreshed after that
			// line's insert.
			while(red != null) {
				// A missing amount field stays empty, so addStock reports the line as invalid.
				String[] temp = Arrays.copyOf(red.split("\t"), 2);
				// Arrays.copyOf also drops any fields after the second.
				stockSize.setText(temp[0]);
				stockAmount.setText(temp[1]);
				addStock();
				red = citac.readLine();
			}
		} catch (FileNotFoundException e1) {
			// Only the stack trace is printed here; no dialog is shown for this case.
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"Neuspjelo čitanje iz datoteke!", "", JOptionPane.ERROR_MESSAGE);
		}
		
		// Clears the fields left holding the last line's values, also after a read error.
		stockSize.setText(null);
		stockAmount.setText(null);
	}

	/**
	 * Subtracts the amount from the matching row, or deletes the row outright when the amount is
	 * -1.
	 */
	private void removeStock() {
		String type = (String) stockTypeName.getSelectedItem();
		int size;
		int amount;
		try {
			size = Integer.valueOf(stockSize.getText());
			amount = Integer.valueOf(stockAmount.getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,
					"Količina i duljina zaliha moraju biti cijeli brojevi!",
					"", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(stockTypeName.getSelectedIndex() == -1)
			return;
		if ((size > 0) && ((amount > 0) || amount == -1)) {
			int r = stockTable.getRowCount();
			int kolicina;
			int duljina;
			Object tip;
			for (int i = 0; i < r; i++) {
				duljina = (int) stockTable.getValueAt(i, 0);
				kolicina = (int) stockTable.getValueAt(i, 1);
				tip = stockTable.getValueAt(i, 2);
				// With no matching row nothing changes and no message is shown.
				if (duljina == size && tip.equals(type)) {
					if (amount == -1)
						DatabaseProvider.getDatabase().removeStock(duljina,
								kolicina, (String) tip);
					else if (amount != -1 && kolicina != Integer.MAX_VALUE) {
						// For example, row 6000, 5, A minus 2 is replaced by 6000, 3, A; minus 7
						// gives -2, so the row is removed and nothing is reinserted.
						amount = kolicina - amount;
						DatabaseProvider.getDatabase().removeStock(duljina,
								kolicina, (String) tip);
						// A row whose amount is Integer.MAX_VALUE is left unchanged by a positive
						// amount; only -1 removes it.
						if(amount > 0)
							DatabaseProvider.getDatabase().insertStock(size, amount, type);
					}
					break;
				}
			}
			// Restores the chosen type in case the database change rebuilt the combo model.
			stockTypeName.setSelectedItem(type);
		} else
			JOptionPane
					.showMessageDialog(this,
							"Količina i duljina zaliha moraju biti pozitivni brojevi!",
							"", JOptionPane.ERROR_MESSAGE);
	}
	
}
