package hr.fer.zemris.projekt.swing;

import hr.fer.zemris.projekt.database.DatabaseChangeListener;
import hr.fer.zemris.projekt.database.DatabaseProvider;
import hr.fer.zemris.projekt.util.Config;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

/**
 * Klasa koja predstavlja prozor za izbornik tipova zaliha.
 * Sadrži podatke o postojećim tipovima zaliha iz baze podataka i
 * omogućava korisniku dodavanje novih tipova zaliha.
 */
public class StockTypeWindow extends JFrame implements DatabaseChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Nazivi stupaca u tablici tipova zaliha.
	 */
	private static final String[] stockTypeTableColumnNames = new String[] { "Naziv", "Širina", "Materijal", "Boja" };
	/**
	 * Zastavica postojanja ovog prozora.
	 */
	private static boolean windowExists = false;
	/**
	 * Tablica tipova zaliha.
	 */
	private JTable stockTypeTable;
	/**
	 * Naziv odabranog tipa zaliha.
	 */
	private JTextField stockTypeName;
	/**
	 * Širina odabranog tipa zaliha.
	 */
	private JFormattedTextField stockTypeWidth;
	/**
	 * Materijal odabranog tipa zaliha.
	 */
	private JTextField stockTypeMaterial;
	/**
	 * Boja odabranog tipa zaliha.
	 */
	private JTextField stockTypeColor;

	/**
	 * Definira novu instancu razreda <code>StockTypeWindow</code>, prozora
	 * za izbornik tipova zaliha.
	 */
	public StockTypeWindow() {
		// Ako prozor već postoji, on ostaje jedini
		if (StockTypeWindow.windowExists) {
			return;
		}
		// The flag is static, so all instances share it. Closing the window resets it.
		StockTypeWindow.windowExists = true;
		this.initGUI();
		DatabaseProvider.getDatabase().addDatabaseChangeListener(this);
	}

	/**
	 * Pomoćna metoda koja se brine o razmještaju grafičkih elemenata.
	 */
	private void initGUI() {
		this.setTitle(Config.stockTypeWindowTitle);
		// Closing is handled by the listener below, so the window can unregister from the database
		// before it is disposed.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Unregistering stops the shared database from calling this window after it is
				// disposed.
				DatabaseProvider.getDatabase().removeDatabaseChangeListener(StockTypeWindow.this);
				StockTypeWindow.this.dispose();
				StockTypeWindow.windowExists = false;
			}
		});

		Container contentPane = this.getContentPane();

		// Tablica tipova zaliha
		this.stockTypeTable = new MyTable(0);
		this.stockTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.stockTypeTable.setRowSelectionAllowed(true);
		this.stockTypeTable.setColumnSelectionAllowed(false);
		this.stockTypeTable.setShowHorizontalLines(true);
		this.stockTypeTable.setShowVerticalLines(false);
		this.stockTypeTable.setFillsViewportHeight(true);
		this.stockTypeTable.setAutoCreateRowSorter(true);
		ToolTipManager.sharedInstance().unregisterComponent(this.stockTypeTable);
		ToolTipManager.sharedInstance().unregisterComponent(this.stockTypeTable.getTableHeader());
		JScrollPane stockTypeTableScrollPane = new JScrollPane(this.stockTypeTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		stockTypeTableScrollPane.setBorder(BorderFactory.createTitledBorder("Tipovi zaliha"));
		stockTypeTableScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		this.stockTypeName = new JTextField();
		this.stockTypeName.setBorder(BorderFactory.createTitledBorder(Config.stockTypeNameBorder));
		this.stockTypeWidth = new JFormattedTextField();
		this.stockTypeWidth.setBorder(BorderFactory.createTitledBorder(Config.stockTypeWidthBorder));
		this.stockTypeMaterial = new JTextField();
		this.stockTypeMaterial.setBorder(BorderFactory.createTitledBorder(Config.stockTypeMaterialBorder));
		this.stockTypeColor = new JTextField();
		this.stockTypeColor.setBorder(BorderFactory.createTitledBorder(Config.stockTypeColorBorder));

		// Dodaj tip zaliha
		JButton stockTypeButton = new JButton();
		stockTypeButton.setText(Config.stockTypeButtonText);
		stockTypeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The fields are cleared even when addStockType rejected the input and returned
				// early.
				StockTypeWindow.this.addStockType();
				// Resetiraj formu za unos
				StockTypeWindow.this.stockTypeName.setText(null);
				StockTypeWindow.this.stockTypeWidth.setText(null);
				StockTypeWindow.this.stockTypeMaterial.setText(null);
				StockTypeWindow.this.stockTypeColor.setText(null);
			}
		});
		// Dodaj tipove zaliha iz datoteke
		JButton stockTypeFromFileButton = new JButton();
		stockTypeFromFileButton.setText(Config.stockTypeFromFileButtonText);
		stockTypeFromFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StockTypeWindow.this.addStockTypeFromFile();
			}
		});
		// Zatvori ovaj prozor
		JButton exitButton = new JButton();
		exitButton.setText("Gotovo");
		exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DatabaseProvider.getDatabase().removeDatabaseChangeListener(StockTypeWindow.this);
				StockTypeWindow.this.dispose();
				StockTypeWindow.windowExists = false;
			}
		});

		Box stockTypeBox = Box.createVerticalBox();
		stockTypeBox.setOpaque(true);
		stockTypeBox.setBackground(Color.WHITE);

		Box addStockTypeBox = Box.createHorizontalBox();
		addStockTypeBox.setOpaque(true);
		addStockTypeBox.setBackground(Color.WHITE);
		addStockTypeBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		Box addStockTypeButtons = Box.createHorizontalBox();
		addStockTypeButtons.setOpaque(true);
		addStockTypeButtons.setBackground(Color.WHITE);
		addStockTypeButtons.setAlignmentX(Component.LEFT_ALIGNMENT);

		addStockTypeBox.add(this.stockTypeName);
		addStockTypeBox.add(this.stockTypeWidth);
		addStockTypeBox.add(this.stockTypeMaterial);
		addStockTypeBox.add(this.stockTypeColor);
		addStockTypeButtons.add(stockTypeButton);
		addStockTypeButtons.add(stockTypeFromFileButton);
		addStockTypeButtons.add(exitButton);

		// Boxovi tipova zaliha se sloze vertikalno
		stockTypeBox.add(stockTypeTableScrollPane);
		stockTypeBox.add(addStockTypeBox);
		stockTypeBox.add(addStockTypeButtons);

		contentPane.add(stockTypeBox);

		// Popuniti tablice podacima s baze
		this.databaseChanged();

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * Dodaj novi tip zaliha temeljem podataka uzetih iz pripadnih grafičkih
	 * elemenata na ekranu. Ako naziv tipa već postoji, funkcija traži odobrenje
	 * korisnika za njegovo prebrisavanje.
	 */
	private void addStockType() {
		// Provjeri ispravnost širine
		int width;
		try {
			// Integer.valueOf throws NumberFormatException for empty text, so an empty field shows
			// the same message as "abc".
			width = Integer.valueOf(this.stockTypeWidth.getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "Širina mora biti pozitivan cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Zero and negative values such as "-5" parse without error, so they are rejected here.
		if (width <= 0) {
			JOptionPane.showMessageDialog(this, "Širina mora biti pozitivan cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Provjeri je li upisan naziv, materijal i boja
		if (this.stockTypeName.getText().isEmpty() || this.stockTypeMaterial.getText().isEmpty()
				|| this.stockTypeColor.getText().isEmpty()) {
			JOptionPane.showMessageDialog(this, "Sva polja moraju biti popunjena!", "", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Provjeri postoji li već tip tog naziva
		Object[] tipovi = DatabaseProvider.getDatabase().getStockTypes();
		boolean found = false;
		for (int i = 0; i < tipovi.length; i++) {
			// Names are compared exactly, so a name that differs only in case or spacing counts as
			// a new type.
			if (tipovi[i].equals(this.stockTypeName.getText())) {
				found = true;
				break;
			}
		}
		if (found) {
			int izbor = JOptionPane.showConfirmDialog(this, "Već postoji tip tog naziva. Prebrisati?", "",
					JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes overwrites; closing the dialog cancels like No.
			if (izbor != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// Provjerena su sva polja, sada ubacujemo u bazu
		DatabaseProvider.getDatabase().removeStockType(this.stockTypeName.getText());
		DatabaseProvider.getDatabase().insertStockType(this.stockTypeName.getText(), width, this.stockTypeMaterial.getText(),
				this.stockTypeColor.getText());
	}

	@Override
	public void databaseChanged() {
		// This is called by the database's change notification and once directly from initGUI.
		this.updateStockTypeTable();
	}

	/**
	 * Ažuriraj tablicu tipova temeljem podataka u bazi.
	 */
	private void updateStockTypeTable() {
		Object[][] stockTypeTableData = DatabaseProvider.getDatabase().getStockTypeData();
		if (stockTypeTableData != null) {
			this.fillStockTypes(stockTypeTableData);
		}
	}

	/**
	 * Pomoćna metoda za unos tipova zaliha u tablicu tipova zaliha.
	 * 
	 * @param stockTypeTableData
	 *            podaci koji se unose u spomenutu tablicu
	 */
	private void fillStockTypes(Object[][] stockTypeTableData) {
		// Swapping the model drops the current selection. With auto row sorting, a new sorter is
		// also created, so the sort order resets.
		TableModel tableModel = new MyTableModel(stockTypeTableData, stockTypeTableColumnNames, true);
		this.stockTypeTable.setModel(tableModel);
	}

	/**
	 * Dodaj tipove zaliha iz odabrane datoteke.
	 */
	private void addStockTypeFromFile() {
		JFileChooser fileChooser = new JFileChooser();
		int retVal = fileChooser.showOpenDialog(null);
		if (retVal == JFileChooser.APPROVE_OPTION) {
			File f = fileChooser.getSelectedFile();
			if (!f.exists()) {
				JOptionPane.showMessageDialog(this, "Odabrana datoteka ne postoji!", "", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Svaki redak sadrži naziv, širinu, materijal i boju odvojene tabom
			try (BufferedReader citac = new BufferedReader(new FileReader(f))) {
				// Each line holds four tab-separated fields: name, width, material and colour.
				// Extra fields are ignored, and missing ones stay empty, so the line is rejected.
				String[] temp;
				String red = citac.readLine();
				while (red != null) {
					temp = Arrays.copyOf(red.split("\t"), 4);
					// Each line goes through the form fields, so it gets the same checks and
					// overwrite prompt as manual entry. An invalid line shows an error and the
					// loop continues.
					this.stockTypeName.setText(temp[0]);
					this.stockTypeWidth.setText(temp[1]);
					this.stockTypeMaterial.setText(temp[2]);
					this.stockTypeColor.setText(temp[3]);
					this.addStockType();
					red = citac.readLine();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Neuspjelo čitanje iz datoteke!", "", JOptionPane.ERROR_MESSAGE);
			}

			// The values from the last line stay in the fields until they are cleared here.
			this.stockTypeName.setText(null);
			this.stockTypeWidth.setText(null);
			this.stockTypeMaterial.setText(null);
			this.stockTypeColor.setText(null);
		}
	}
}
