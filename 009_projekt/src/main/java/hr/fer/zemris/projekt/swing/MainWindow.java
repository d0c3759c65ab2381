package hr.fer.zemris.projekt.swing;

import hr.fer.zemris.projekt.algorithm.Algorithm;
import hr.fer.zemris.projekt.algorithm.AlgorithmProblem;
import hr.fer.zemris.projekt.algorithm.AlgorithmRunnerTask;
import hr.fer.zemris.projekt.database.DatabaseChangeListener;
import hr.fer.zemris.projekt.database.DatabaseProvider;
import hr.fer.zemris.projekt.util.Config;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * <p>Klasa koja predstavlja glavni prozor programa.</p>
 */
public final class MainWindow extends JFrame implements DatabaseChangeListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * <p>Polje sa stringovima koji opisuju tablicu zaliha. Koristi se za prikaz oznaka stupaca.</p>
	 */
	private static final String[] stockTableColumnNames =
		{ "Duljina", "Količina", "Tip" };

	/**
	 * <p>Polje sa stringovima koji opisuju tablicu reza.</p>
	 */
	private static final String[] itemTableColumnNames =
		{ "Duljina", "Količina" };

	/**
	 * <p>Objekt klase {@link ResultsPanel} koji prikazuje rezultate pokretanja algoritma.</p>
	 */
    private ResultsPanel resultsPanel;

    /**
     * <p>Tablica u koju se prikazuje sve raspoložive zalihe.</p>
     */
    private JTable stockTable;

    /**
     * <p>Tablica u koju se prikazuje sve zahtijevani resici.</p>
     */
    private JTable itemTable;

    /**
     * <p>Komponenta koja prikazuje (i, moguće, filtrira tip zaliha) u <code>stockTable</code> tablici.</p>
     */
    private JComboBox stockTypeFilter;

    /**
     * <p>Komponenta u koju korisnik upisuje duljinu dobrog izreska.</p>
     */
    private JFormattedTextField goodEnoughCut;

    /**
     * <p>Komponenta u koju korisnik upisuje debljinu rezne ploče.</p>
     */
    private JFormattedTextField sawWidth;

    /**
     * <p>Komponenta koja prikazuje koliko puta svaki odabrani algoritam treba pokrenuti.</p>
     */
    private JFormattedTextField numberOfRuns;

    /**
     * <p>Komponenta koja omogućuje pokretanje algoritma.</p>
     */
    private JButton startButton;

    /**
     * <p>Komponenta koja omogućuje prekidanje algoritma.</p>
     */
    private JButton stopButton;

    /**
     * <p>Komponenta koja prikazuje stanje pokrenutog algoritma, ako postoji.</p>
     */
    private JProgressBar progressBar;

    /**
     * <p>Komponenta u koju korisnik upisuje naziv problema.</p>
     */
    private JTextField problemName;

    /**
     * <p>Komponenta koja se koristi kao <i>panel</i> za grupiranje <code>JCheckBox</code> komponenata.</p>
     */
    private Box algorithmCheckBoxesBox;

    /**
     * <p>Komponenta koja prikazuje duljinu reza koja se unosi kako bi se dodala lista potrebnih reza.</p>
     */
    private JFormattedTextField addItemSize;

    /**
     * <p>Komponenta koja prikazuje količinu reza koja se unosi kako bi se dodala lista potrebnih reza.</p>
     */
    private JFormattedTextField addItemAmount;

    /**
     * <p>Komponenta u koju korisnik upisuje maksimalno vrijeme izvođenja algoritama.</p>
     */
    private JFormattedTextField runTime;

    /**
     * <p>Mapa svih komponenti klase <code>JCheckBox</code> koja uparuje vrstu algoritma sa popisom komponenti
     * klase <code>JCheckBox</code>.</p>
     */
    private Map<String, List<JCheckBox>> algorithmCheckBoxes;

    /**
     * <p>Konstruktor ove klase. Prijavljuje prozor kao slušatelja promjena {@link DatabaseProvider baze podataka}.</p>
     */
    public MainWindow() {
        // The window registers as a database listener only after initGUI() has built every
        // component. A change notification therefore never reaches fields that are still null.
        this.initGUI();
        DatabaseProvider.getDatabase().addDatabaseChangeListener(this);
    }

    /**
     * <p>Pokreće program: stvara glavni prozor na Swing dretvi.</p>
     * @param args Argumenti komandne linije, ne koriste se.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainWindow();
            }
        });
    }

    /**
     * <p>Stvara i upravlja svim komponentama grafičkog sučelja koje ova klasa definira.</p>
     */
    private void initGUI() {
        this.setTitle(Config.mainWindowTitle);
        // Closing the window is routed through exit() so the database listener is removed and any
        // running task is stopped before the JVM ends. With the default dispose behaviour those
        // steps would be skipped.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        Container contentPane = this.getContentPane();
        JMenuBar menuBar;
        JTabbedPane tabbedPane;

        //---init Components---
        menuBar = new JMenuBar();

        tabbedPane = new JTabbedPane();

        this.resultsPanel = new ResultsPanel();

        this.problemName = new JTextField();
        this.problemName.setBorder(BorderFactory.createTitledBorder(Config.problemNameBorder));
        this.problemName.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // A very large width with a height of 44 lets BoxLayout stretch the field sideways while
        // keeping its height fixed.
        this.problemName.setMaximumSize(new Dimension(99999, 44));

        this.stockTypeFilter = new JComboBox<String>();
        this.stockTypeFilter.setOpaque(true);
        this.stockTypeFilter.setBackground(Color.WHITE);
        this.stockTypeFilter.setBorder(BorderFactory.createTitledBorder(Config.stockTypeFilterBorder));
        this.stockTypeFilter.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        this.stockTypeFilter.setMaximumSize(new Dimension(99999, 44));

        this.goodEnoughCut = new JFormattedTextField();
        this.goodEnoughCut.setBorder(BorderFactory.createTitledBorder(Config.goodEnoughCutBorder));
        this.goodEnoughCut.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        this.goodEnoughCut.setMaximumSize(new Dimension(99999, 44));

        this.sawWidth = new JFormattedTextField();
        this.sawWidth.setBorder(BorderFactory.createTitledBorder(Config.sawWidthBorder));
        this.sawWidth.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        this.sawWidth.setMaximumSize(new Dimension(99999, 44));

        this.algorithmCheckBoxes = new HashMap<String, List<JCheckBox>>();
        this.algorithmCheckBoxesBox = Box.createVerticalBox();
        this.algorithmCheckBoxesBox.setOpaque(true);
        this.algorithmCheckBoxesBox.setBackground(Color.WHITE);

        JScrollPane algorithmCheckBoxesScrollPane = new JScrollPane(
            	this.algorithmCheckBoxesBox, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            );
        algorithmCheckBoxesScrollPane.setOpaque(true);
        algorithmCheckBoxesScrollPane.setBackground(Color.WHITE);
        algorithmCheckBoxesScrollPane.setBorder(BorderFactory.createTitledBorder(Config.algorithmCheckBoxesBorder));
        algorithmCheckBoxesScrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        this.numberOfRuns = new JFormattedTextField();
        this.numberOfRuns.setBorder(BorderFactory.createTitledBorder(Config.numberOfRunsBorder));
        this.numberOfRuns.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);
        this.numberOfRuns.setMaximumSize(new Dimension(99999, 44));

        this.runTime = new JFormattedTextField();
        this.runTime.setBorder(BorderFactory.createTitledBorder(Config.runTimeBorder));
        this.runTime.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);
        this.runTime.setMaximumSize(new Dimension(99999, 44));
        // The default run time equals the minimum enforced in makeAlgorithmProblem.
        this.runTime.setValue(5);

        this.startButton = new JButton();
        this.startButton.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);

        this.stopButton = new JButton();
        this.stopButton.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);

        this.progressBar = new JProgressBar();
        this.progressBar.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        this.stockTable = new MyTable(0);
        this.itemTable = new MyTable(0);

        JScrollPane stockTableScrollPane = new JScrollPane(
			this.stockTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);
        stockTableScrollPane.setBorder(BorderFactory.createTitledBorder(Config.stockTableBorder));
        stockTableScrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        JScrollPane itemTableScrollPane = new JScrollPane(
			this.itemTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);
        itemTableScrollPane.setBorder(BorderFactory.createTitledBorder(Config.itemTableBorder));
        itemTableScrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        this.addItemSize = new JFormattedTextField();

        this.addItemAmount = new JFormattedTextField();

        JButton addItemButton = new JButton();

        //---MENU---
        JMenu menu;
        JMenuItem menuItem;

        menu = new JMenu(Config.menuFile);
        menu.setMnemonic('Z');

        menuItem = new JMenuItem(Config.menuNew, 'N');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clear();
            }
        });
        menu.add(menuItem);

        menuItem = new JMenuItem(Config.menuOpen, 'O');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fileOpen();
            }
        });
        menu.add(menuItem);

        menu.addSeparator();

        menuItem = new JMenuItem(Config.menuSave, 'S');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fileSave();
            }
        });
        menu.add(menuItem);

        menu.addSeparator();

        menuItem = new JMenuItem(Config.menuExit, 'X');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        menu.add(menuItem);

        menuBar.add(menu);

        menu = new JMenu(Config.menuEdit);
        menu.setMnemonic('U');

        menuItem = new JMenuItem(Config.menuStock, 'R');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new StockWindow();
            }
        });
        menu.add(menuItem);

        menuItem = new JMenuItem(Config.menuStockType, 'T');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new StockTypeWindow();
            }
        });
        menu.add(menuItem);

        menuItem = new JMenuItem(Config.menuReset, 'D');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                resetDatabase();
            }
        });
        menu.add(menuItem);

        menuBar.add(menu);

        menu = new JMenu(Config.menuInfo);
        menu.setMnemonic('I');

        menuItem = new JMenuItem(Config.menuAbout, 'P');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new AboutWindow();
            }
        });
        menu.add(menuItem);

        menuBar.add(menu);

        this.setJMenuBar(menuBar);

        //---add Listeners---
        this.stockTypeFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshStockTableFilter();
            }
        });

        this.startButton.setText(Config.startButtonText);
        this.startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startTask();
            }
        });

        this.stopButton.setText(Config.stopButtonText);
        // Stop is disabled until a task starts. Both buttons are then passed to the runner task.
        this.stopButton.setEnabled(false);
        this.stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopTask();
            }
        });

        this.progressBar.setStringPainted(true);
        this.progressBar.setString(Config.progressBarReadyText);

        this.stockTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.stockTable.setRowSelectionAllowed(true);
        this.stockTable.setColumnSelectionAllowed(false);
        this.stockTable.setShowHorizontalLines(true);
        this.stockTable.setShowVerticalLines(false);
        this.stockTable.setFillsViewportHeight(true);
        // Automatic sorters stay off for the stock table because fillStock installs its own
        // TableRowSorter for every new model. refreshStockTableFilter casts getRowSorter() to
        // TableRowSorter and depends on that sorter being there.
        this.stockTable.setAutoCreateRowSorter(false);
        // Tooltips are switched off for the stock table and its header.
        ToolTipManager.sharedInstance().unregisterComponent(this.stockTable);
		ToolTipManager.sharedInstance().unregisterComponent(this.stockTable.getTableHeader());

        this.itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.itemTable.setRowSelectionAllowed(true);
        this.itemTable.setColumnSelectionAllowed(false);
        this.itemTable.setShowHorizontalLines(true);
        this.itemTable.setShowVerticalLines(false);
        this.itemTable.setFillsViewportHeight(true);
        // With automatic sorters on, every setModel call from fillItems gives the request table a
        // fresh sorter for the new model.
        this.itemTable.setAutoCreateRowSorter(true);
        ToolTipManager.sharedInstance().unregisterComponent(this.itemTable);
		ToolTipManager.sharedInstance().unregisterComponent(this.itemTable.getTableHeader());

        this.addItemSize.setBorder(BorderFactory.createTitledBorder(Config.itemSizeBorder));
        this.addItemSize.setMaximumSize(new Dimension(99999, 44));

        this.addItemAmount.setBorder(BorderFactory.createTitledBorder(Config.itemAmountBorder));
        this.addItemAmount.setMaximumSize(new Dimension(99999, 44));

        addItemButton.setText(Config.itemButtonText);
        addItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both input fields are cleared after every click, whether or not the item was
                // accepted.
                addItem();
                addItemSize.setText(null);
                addItemAmount.setText(null);
            }
        });

        //---init Boxes---
        Box mainBox = Box.createHorizontalBox();
        mainBox.setOpaque(true);
        mainBox.setBackground(Color.WHITE);

        Box utilBox = Box.createVerticalBox();
        // The left column has a fixed preferred width of 250. The stock and request panels share
        // the rest.
        utilBox.setPreferredSize(new Dimension(250, 0));
        utilBox.setOpaque(true);
        utilBox.setBackground(Color.WHITE);
        utilBox.setAlignmentY(JComponent.TOP_ALIGNMENT);

        Box paramBox = Box.createVerticalBox();
        paramBox.setOpaque(true);
        paramBox.setBackground(Color.WHITE);
        paramBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        Box runParamBox = Box.createHorizontalBox();
        runParamBox.setOpaque(true);
        runParamBox.setBackground(Color.WHITE);
        runParamBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        Box startBox = Box.createHorizontalBox();
        startBox.setOpaque(true);
        startBox.setBackground(Color.WHITE);
        startBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        Box stockBox = Box.createVerticalBox();
        stockBox.setOpaque(true);
        stockBox.setBackground(Color.WHITE);
        stockBox.setAlignmentY(JComponent.TOP_ALIGNMENT);

        Box itemBox = Box.createVerticalBox();
        itemBox.setOpaque(true);
        itemBox.setBackground(Color.WHITE);
        itemBox.setAlignmentY(JComponent.TOP_ALIGNMENT);

        Box addItemBox = Box.createHorizontalBox();
        addItemBox.setOpaque(true);
        addItemBox.setBackground(Color.WHITE);
        addItemBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        //---connect Components---
        utilBox.add(this.problemName);
        utilBox.add(this.stockTypeFilter);
        paramBox.add(this.goodEnoughCut);
        paramBox.add(this.sawWidth);
        utilBox.add(paramBox);
        utilBox.add(algorithmCheckBoxesScrollPane);
        runParamBox.add(this.numberOfRuns);
        runParamBox.add(this.runTime);
        startBox.add(this.startButton);
        startBox.add(Box.createHorizontalGlue());
        startBox.add(this.stopButton);
        // The 44 pixel strut matches the height of one field. The glue below it pushes the run
        // controls to the bottom.
        utilBox.add(Box.createVerticalStrut(44));
        utilBox.add(Box.createVerticalGlue());
        utilBox.add(runParamBox);
        utilBox.add(startBox);
        utilBox.add(Box.createVerticalStrut(5));
        utilBox.add(this.progressBar);

        stockBox.add(stockTableScrollPane);

        itemBox.add(itemTableScrollPane);
        addItemBox.add(this.addItemSize);
        addItemBox.add(this.addItemAmount);
        addItemBox.add(addItemButton);
        itemBox.add(addItemBox);

        mainBox.add(utilBox);
        mainBox.add(stockBox);
        mainBox.add(itemBox);

        //---add Components---
        tabbedPane.addTab(Config.tabMainText, mainBox);
        tabbedPane.addTab(Config.tabResultsText, this.resultsPanel);
        contentPane.add(tabbedPane);

        //---load data---
        this.fillAlgorithms();
        // fillAlgorithms must run before clear(), because clearFields() deselects the check boxes
        // stored in algorithmCheckBoxes. databaseChanged() runs last to load the stock types and
        // stock table the first time.
        this.clear();
        this.databaseChanged();

        this.pack();
        this.setResizable(true);
        this.setVisible(true);
    }

    /**
     * <p>Dodaje izrezak u listu zahtijevanih reza</p>
     */
    private void addItem() {
    	int size;
    	int amount;
    	
    	try {
    		// Integer.valueOf throws NumberFormatException on empty or non-numeric text, so blank
    		// fields lead to the error message.
    		size = Integer.valueOf(this.addItemSize.getText());
    		amount = Integer.valueOf(this.addItemAmount.getText());
    	} catch (NumberFormatException ex) {
    		JOptionPane.showMessageDialog(this, "Duljina i količina reza moraju biti pozitivni cijeli brojevi!", "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	// Zero and negative values are rejected, so every row in the request table is positive.
    	if (size <= 0 || amount <= 0) {
    		JOptionPane.showMessageDialog(this, "Duljina i količina reza moraju biti pozitivni cijeli brojevi!", "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	boolean found = false;
    	
        //find this length, if item already exists...
        int r = this.itemTable.getRowCount();
        for (int i = 0; i < r; ++i) {
            // Lengths are unique in the request table. Adding a length that is already listed
            // increases its amount instead of adding a row. For example, 120 x 3 followed by 120 x
            // 2 gives one row of 120 x 5. Column 0 must hold Integer values for this cast and
            // equals() to work. Reads and writes both use view row indices, so they stay
            // consistent under sorting.
            if (((Integer) this.itemTable.getValueAt(i, 0)).equals(size)) { //if already exists
                this.itemTable.setValueAt((Integer) this.itemTable.getValueAt(i, 1) + amount, i, 1);
                found = true;
                break;
            }
        }

        // but, if not exists, add row
        if (!found) {
        	((DefaultTableModel) this.itemTable.getModel()).addRow( new Object[] { size, amount });
        }
    }

    /**
     * <p>Pokreće izvođenje algoritama koji su odabrani na <code>JCheckBox</code> komponentama koja se nalaze u
     * komponenti <code>algorithmCheckBoxesBox</code>.</p>
     * <p>Broj izvođenja određen je vrijednošću komponente <code>numberOfRuns</code></p>.<p>Za svako izvođenje
     * koristi <code>dobar izrezak</code> iz komponente, <code>debljinu rezne ploče</code> iz komponente,
     * <code>tip zaliha</code> iz komponente, <code>max. izvršavanje</code> i <code>naziv problema</code>
     * iz komponenti.</p>
     */
    private void startTask() {
        List<Algorithm> algorithmList = new LinkedList<Algorithm>();
        for (List<JCheckBox> checkBoxList : this.algorithmCheckBoxes.values()) {
            for (JCheckBox checkBox : checkBoxList) {
                if (checkBox.isSelected()) {
                    // Check boxes are labelled with Algorithm.getName(), and the label is used as
                    // the key back into Config.algorithms.
                    algorithmList.add(Config.algorithms.get(checkBox.getText()));
                }
            }
        }

    	int n;
    	int sw;
    	
    	try {
    		n = Integer.valueOf(this.numberOfRuns.getText());
    	} catch (NumberFormatException ex) {
    		JOptionPane.showMessageDialog(this, "Broj pokretanja mora biti cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	try {
    		sw = Integer.valueOf(this.sawWidth.getText());
    	} catch (NumberFormatException ex) {
    		JOptionPane.showMessageDialog(this, "Debljina rezne ploče mora biti cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// This check runs after both number fields have been parsed, so parse errors are reported
    	// first.
    	if (algorithmList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Potrebno je odabrati barem jedan algoritam!", "", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A non-positive run count is treated as a single run, and a negative saw width as zero. A
        // value that is not an integer, including an empty field, is rejected instead.
        if (n <= 0) {
            n = 1;
        }

        if (sw < 0) {
            // The clamped saw width passed to the task is worked out here, separately from the
            // value makeAlgorithmProblem puts into the problem.
            sw = 0;
        }

        AlgorithmProblem algorithmInputData = this.makeAlgorithmProblem();
        // A null result means makeAlgorithmProblem rejected a field. isValid() covers an empty
        // request list and cuts that cannot be obtained from the stock.
        if (algorithmInputData == null || !algorithmInputData.isValid()) {
            JOptionPane.showMessageDialog(this, "Lista zahtjeva za rezanjem prazna ili se izresci ne mogu dobiti iz dostupnih zaliha!", "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The input file is written before the buttons are switched and the task is started, so
        // the run reads this problem.
        algorithmInputData.exportToAlgorithmInputFile();

        this.startButton.setEnabled(false);
        this.stopButton.setEnabled(true);

        // The progress bar restarts at 0 for each run and shows the working text from Config.
        this.progressBar.setValue(0);
        this.progressBar.setString(Config.progressBarWorkingText);

        // The wait cursor is set here and stays until something resets it.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        for (Algorithm i : algorithmList) {
        	// Every selected algorithm gets the current problem name before the runner task is
        	// built.
        	i.setProblemName(this.problemName.getText());
        }

        AlgorithmRunnerTask task = new AlgorithmRunnerTask(
        		algorithmList,
        		n,
        		this,
        		this.progressBar,
        		this.startButton,
        		this.stopButton,
        		sw,
        		this.problemName.getText(),
        		(String) this.stockTypeFilter.getSelectedItem(),
        		this.goodEnoughCut.getText()
        	);
        // The window receives progress changes through propertyChange, and the results panel
        // receives the algorithm results.
        task.addPropertyChangeListener(this);
        task.addAlgorithmResultsListener(this.resultsPanel);

        // Old results are cleared after the results panel is registered and before execute(), so
        // the panel shows only this run.
        this.clearResults();

        //start algorithm...
        task.execute();

    }

	/**
	 * <p>Stvara i vraća novi objekt klase {@link AlgorithmProblem}, koji modelira zadatak nad kojim
	 * je potrebno pokrenuti algoritme.</p>
	 * <p>Vrijednosti svih komponenti ovog grafičkog sučelja su različito formatirane, pa je potrebno kasnije
	 * formatirati u pravi tip podatka.</p>
	 * @return Novostvoreni objekt klase {@link AlgorithmProblem}, koji modelira zadatak nad kojim
	 * je potrebno pokrenuti algoritme, ili <code>null</code> ako unos nije ispravan.
	 */
	private AlgorithmProblem makeAlgorithmProblem() {
        int gdCut;
        int sw;
        int mt;

        try {
        	gdCut = Integer.valueOf(this.goodEnoughCut.getText());
        } catch (NumberFormatException ex) {
        	JOptionPane.showMessageDialog(this, "Duljina dobrog reza mora biti cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
        	return null;
        }

        try {
        	sw = Integer.valueOf(this.sawWidth.getText());
        	mt = Integer.valueOf(this.runTime.getText());
        } catch (NumberFormatException ex) {
        	JOptionPane.showMessageDialog(this, "Maksimalno vrijeme izvođenja mora biti cijeli broj!", "", JOptionPane.ERROR_MESSAGE);
        	return null;
        }

        if (gdCut < 0) {
            gdCut = 0;
        }
        if (sw < 0) {
            sw = 0;
        }
        // A run time below 5 is raised to 5, the same value the field starts with.
        if (mt < 5) { // TODO: konstante...
            mt = 5;
        }

        //check for invalid input...
        if (this.stockTypeFilter.getSelectedIndex() == -1 || ((String) this.stockTypeFilter.getSelectedItem()).isEmpty()) {
        	JOptionPane.showMessageDialog(this, "Mora biti odabran tip zaliha koji se koristi!", "", JOptionPane.ERROR_MESSAGE);
        	return null;
        }

        if (this.problemName.getText().isEmpty()) {
        	JOptionPane.showMessageDialog(this, "Naziv problema nije popunjen!", "", JOptionPane.ERROR_MESSAGE);
        	return null;
        }

        // Spaces become underscores, and the field is updated so the name shown matches the one
        // passed on. fileSave builds the file name the same way.
        this.problemName.setText(this.problemName.getText().replace(' ', '_'));
        return new AlgorithmProblem(
			this.stockTable,
			this.itemTable,
			gdCut,
			sw,
			(String) this.stockTypeFilter.getSelectedItem(),
			this.problemName.getText(),
			mt
		);

    }

    /**
     * <p>Prekida trenutačno pokrenuti ansamble algoritama, ako postoji.</p>
     * <p>{@link AlgorithmRunnerTask#stop()}</p>
     */
    private void stopTask() {
        // The running task is held in a static field of AlgorithmRunnerTask. Stop is a no-op when
        // it is null.
        if (AlgorithmRunnerTask.currentlyRunningTask == null) {
            return;
        }
        AlgorithmRunnerTask.currentlyRunningTask.stop();
    }

    /**
     * <p>Otvara izbornik za odabir datoteke sa zadatkom i učitava odabrani zadatak.</p>
     */
	private void fileOpen() {

        // The chooser opens in ./save/, where fileSave writes its .sav files.
        JFileChooser fileChooser = new JFileChooser("./save/");

        int retVal = fileChooser.showOpenDialog(null);
        // Cancelling or closing the chooser leaves the current problem unchanged.
        if (retVal != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File f = fileChooser.getSelectedFile();
        AlgorithmProblem p = new AlgorithmProblem(f);
        // A file that could not be read leaves no problem name, and the current problem stays.
        if (p.getProblemName() == null) {
            JOptionPane.showMessageDialog(this, "Neuspjelo čitanje zadatka iz datoteke!", "", JOptionPane.ERROR_MESSAGE);
            return;
        }

        this.loadProblem(p);
    }

	/**
	 * <p>Sprema trenutačni zadatak u datoteku sa nazivom {@link #problemName}.</p>
	 */
    private void fileSave() {
        if (this.problemName.getText().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Naziv problema nije popunjen!", "", JOptionPane.ERROR_MESSAGE);
            return;
        }

        String problemName = this.problemName.getText();
        problemName = problemName.replace(' ', '_');

        // The path is relative to the working directory. fileOpen starts its chooser in the same
        // ./save/ folder, so saved problems appear there.
        File f = new File("./save/" + problemName + ".sav");
        if (f.exists()) {
            int izbor = JOptionPane.showConfirmDialog(this, "Problem istog imena već postoji. Prebrisati?", "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit Yes overwrites; closing the dialog cancels like No.
            if (izbor != JOptionPane.YES_OPTION) {
                return;
            }
        }

        AlgorithmProblem p = this.makeAlgorithmProblem();
        if (p != null) {
            // The existing file is removed only once the problem is valid, before the new
            // contents are exported to the same path.
            f.delete();
            p.exportToProblemSaveFile(f);
        }
    }

    /**
     * <p>Čita zadanu vrijednost <code>AlgorithmProblem</code> (tj. zadatak) i postavlja tip zaliha, naziv
     * problema, dobar izrezak, debljinu rezne ploče i zahtjeve za rezanjem.</p>
     * @param p Objekt klase {@link AlgorithmProblem} koji služi kao ulaz.
     */
    private void loadProblem(AlgorithmProblem p) {
        // A null stock type keeps the current selection. Because the combo box is not editable, a
        // type missing from its list also leaves the selection unchanged.
        if (p.getStockType() != null) {
            this.stockTypeFilter.setSelectedItem(p.getStockType());
        }

        this.problemName.setText(p.getProblemName());
        this.goodEnoughCut.setText(String.valueOf(p.getGoodEnoughCut()));
        this.sawWidth.setText(String.valueOf(p.getSawWidth()));

        Integer[][] itemTableData = p.getItems();
        // The request table gets a new model built from the loaded data, replacing every row
        // entered so far.
        this.fillItems(itemTableData);

        this.clearResults();
    }

	/**
	 * <p>Stvara komponente klase <code>JCheckBox</code> za sve algoritme koje definira klasa
	 * {@link Config}, i dodjeljuje ih grupama <code>JCheckBox</code> komponenti prema tipu.</p>
	 */
	private void fillAlgorithms() {
        for (Algorithm a : Config.algorithms.values()) {
            JCheckBox checkBox = new JCheckBox(a.getName());
            checkBox.setOpaque(true);
            checkBox.setBackground(Color.WHITE);

            // Algorithms with the same getType() share one list, and the list is created on first
            // use.
            List<JCheckBox> checkBoxList = this.algorithmCheckBoxes.get(a.getType());
            if (checkBoxList == null) {
                checkBoxList = new LinkedList<JCheckBox>();
                this.algorithmCheckBoxes.put(a.getType(), checkBoxList);
            }
            checkBoxList.add(checkBox);
        }

        // algorithmCheckBoxes is a HashMap, so the order of the type groups is not fixed. Within a
        // group, boxes keep the order of Config.algorithms.values().
        for (String type : this.algorithmCheckBoxes.keySet()) {
            List<JCheckBox> checkBoxList = this.algorithmCheckBoxes.get(type);

            Box checkBoxBox = Box.createVerticalBox();
            checkBoxBox.setOpaque(true);
            checkBoxBox.setBackground(Color.WHITE);
            checkBoxBox.setBorder(BorderFactory.createTitledBorder(type));

            for (JCheckBox checkBox : checkBoxList) {
                checkBoxBox.add(checkBox);
            }

            this.algorithmCheckBoxesBox.add(checkBoxBox);
        }

    }

	/**
	 * <p>Puni tablicu reza za rezanje sa elementima iz <code>itemTableData</code> listi, i formatira tablicu
	 * kao oblik {@link MyTableModel}.</p>
	 * @param itemTableData Dvodimenzionalna lista objekata koja se koristi za popunjavanje tablice zahtjeva za
	 * rezanjem.
	 */
    private void fillItems(Integer[][] itemTableData) {
        TableModel tableModel = new MyTableModel(itemTableData, MainWindow.itemTableColumnNames, true);
        this.itemTable.setModel(tableModel);
    }

    /**
     * <p>Čisti sve <code>JTextfield</code> komponente i tablice, i vraća podrazumijevane vrijednosti
     * iz zapisa {@link Config}.</p>
     * <p>{@link #clearFields()}   {@link #clearItems()} <br>
     * <p>{@link #clearResults()}   {@link #stopTask()}</p>
     */
    private void clear() {
        this.clearFields();
        this.clearItems();
        this.clearResults();
        // clear() also stops a running task. stopTask does nothing when no task is running.
        this.stopTask();
    }

    /**
     * <p>Vraća polja za unos na podrazumijevane vrijednosti iz zapisa {@link Config} i poništava odabir
     * algoritama.</p>
     * <p>{@link Config#defaultProblemName}   {@link Config#defaultGoodEnoughCut} <br>
     * <p>{@link Config#defaultSawWidth}</p>
     */
    private void clearFields() {
        // Defaults come from Config. The run count resets to 1, and all algorithm selections are
        // cleared.
        this.problemName.setText(Config.defaultProblemName);
        this.goodEnoughCut.setText(Config.defaultGoodEnoughCut);
        this.sawWidth.setText(Config.defaultSawWidth);
        for (List<JCheckBox> l : this.algorithmCheckBoxes.values()) {
            for (JCheckBox cb : l) {
                cb.setSelected(Config.defaultAlgorithmsSelected);
            }
        }
        this.numberOfRuns.setText(Config.defaultNumberOfRuns);
    }

    /**
     * <p>Briše rezultate prethodnih izvođenja algoritama.</p>
     */
    private void clearResults() {
        this.resultsPanel.clearResults();
    }

    /**
     * <p>Briše sve reze koji su definirani u tablici <code>itemTable</code>.</p>
     */
    private void clearItems() {
        // An empty array gives the request table zero rows but keeps its column names.
        this.fillItems(new Integer[0][]);
    }

	/**
	 * <p>Uklanja objekt ove klase iz liste slušatelja baze podataka, zaustavlja pokrenute algoritme i
	 * izlazi iz programa.</p>
	 */
	private void exit() {
        // The listener is removed and the task stopped before System.exit, which ends the program
        // without returning.
        DatabaseProvider.getDatabase().removeDatabaseChangeListener(this);
        this.stopTask();
        System.exit(0);
    }

	/**
	 * <p>Kada se dogodi <code>progress</code> promjena koja poziva ovu metodu, pogledati će u trenutačno
	 * pokrenuti algoritam, ako postoji, te poslati podatke o njegovom napredovanju u
	 * <code>progressBar</code>.</p>
	 * <p>{@link JProgressBar#setValue(int)}   {@link AlgorithmRunnerTask#getProgress()}</p>
	 */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Progress is read from the currently running task, not from the event source. Events
        // arriving when no task is current are ignored.
        if (AlgorithmRunnerTask.currentlyRunningTask != null && evt.getPropertyName().equals("progress")) {
            this.progressBar.setValue(AlgorithmRunnerTask.currentlyRunningTask.getProgress());
        }
    }

    /**
     * <p>Ažurira tip zaliha i tablicu zaliha ovom klasom, kada se dogodi promjena u stanju baze podataka.</p>
     */
	@Override
	public void databaseChanged() {
		// The combo box model is replaced first, so that fillStock's call to
		// refreshStockTableFilter filters by the type selected in the new model.
		this.updateStockTypeFilter();
		this.updateStockTable();
	}

	/**
	 * <p>Ažurira komponentu <code>stockTypeFilter</code>, kako bi prikazala sve tipove zaliha koje sadrži
	 * baza podataka.</p>
	 * <p>{@link DatabaseProvider#getDatabase()}</p>
	 */
	private void updateStockTypeFilter() {
		Object[] stockTypes = DatabaseProvider.getDatabase().getStockTypes();
        // If the database returns null, the previous model and its selection stay in place.
        if (stockTypes != null) {
            // Each refresh replaces the combo box model completely with the current types from the
            // database.
            this.stockTypeFilter.setModel(new DefaultComboBoxModel<Object>(stockTypes));
        }
    }

	/**
	 * <p>Ažurira komponentu <code>stockTable</code>, kako bi prikazala sve podatke o zalihama koje sadrži
	 * baza podataka.</p>
	 * <p>{@link DatabaseProvider#getDatabase()}</p>
	 */
	private void updateStockTable() {
		Object[][] stockTableData = DatabaseProvider.getDatabase().getStockData();
        // Replacing the stock model also replaces its sorter and reapplies the type filter.
        this.fillStock(stockTableData);
    }

	/**
	 * <p>Popunjava tablicu zaliha elementima iz <code>stockTableData</code>, postavlja joj novi
	 * {@link TableRowSorter sorter redaka} i osvježava filtar metodom <code>refreshStockTableFilter</code>.</p>
	 * <p>Novi model tablice formatiran je kao {@link MyTableModel}.</p>
	 * @param stockTableData Dvodimenzionalna lista objekata koja se koristi za popunjavanje tablice zaliha.
	 */
	private void fillStock(Object[][] stockTableData) {
        TableModel tableModel = new MyTableModel(stockTableData, MainWindow.stockTableColumnNames, false);
        this.stockTable.setModel(tableModel);

        TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(tableModel);
        this.stockTable.setRowSorter(rowSorter);

        this.refreshStockTableFilter();
    }

	/**
	 * <p>Ažurira filtar sortera redaka komponente <code>stockTable</code>, koji je stvoren u metodi
	 * <code>fillStock</code>, na način da prikazuje samo zalihe čiji <i>tip</i> je jednak trenutačno
	 * odabranom polju unutar komponente <code>stockTypeFilter</code>.</p>
	 */
	private void refreshStockTableFilter() {
        // With nothing selected, the filter applied earlier stays in place.
        if (this.stockTypeFilter.getSelectedIndex() == -1) {
            return;
        }

        ((TableRowSorter<?>) this.stockTable.getRowSorter()).setRowFilter(
            	RowFilter.regexFilter(
            		"^" + Pattern.quote((String) this.stockTypeFilter.getSelectedItem()) + "$", 2
            		)
            );
    }

	/**
	 * <p>Dohvaća objekt klase {@link ResultsPanel} unutar ove klase.</p>
	 * @return Objekt klase {@link ResultsPanel} unutar ove klase.
	 */
	public ResultsPanel getResultsPanel() {
        return this.resultsPanel;
    }

	/**
	 * <p>Briše sve zalihe i tipove zaliha iz baze podataka.</p>
	 */
	public void resetDatabase() {
    	int izbor = JOptionPane.showConfirmDialog(this, "Ova opcija će izbrisati sve podatke o zalihama i tipovima zaliha iz baze. Nastaviti?", "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    	// Closing the dialog cancels like No.
    	if (izbor != JOptionPane.YES_OPTION) {
    		return;
    	}
    	// The database notifies its listeners of changes, so this window refreshes its own tables
    	// through databaseChanged.
    	DatabaseProvider.getDatabase().resetDatabase();
    }
}
