/*
 * Collects results of cutting algorithms and shows them. Each batch given to
 * algorithmResultsAvailiable updates per-algorithm statistics, a bar chart of average and best
 * material use, and a combo box of algorithm names. Three parallel lists that share one index hold
 * each name, its run count and its best AlgorithmResult, the chart dataset holds the percentages,
 * and a map keyed by name caches a drawn picture of each best result. Choosing a name calls
 * updateOutput, which fills the labels and shows the cached picture or draws one with makeImage.
 * The print button hands the chosen best result a text file and can then save its picture as a
 * paged PDF, and clearResults empties all of this state.
 */
package hr.fer.zemris.projekt.swing;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import hr.fer.zemris.projekt.algorithm.AlgorithmResult;
import hr.fer.zemris.projekt.algorithm.AlgorithmResultsListener;
import hr.fer.zemris.projekt.algorithm.Layout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Panel koji prikazuje rezultate jednog ili više algoritama.
 * Program između ostalog radi ispis rješenja u datoteku i u bazu.
 *
 */
public class ResultsPanel extends JPanel implements AlgorithmResultsListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row keys of the chart dataset; columns are algorithm names, so each algorithm has one
	 * average and one best utilization bar, both in percent.
	 */
	private static final String CHART_AVG = "Prosjek";
	private static final String CHART_BEST = "Najbolji rezultat";
	
	/**
	 * Pixel height of one layout row in the drawn picture; makeImage and the PDF paging both step
	 * in units of this value.
	 */
	private static final int imageMaterialWidth = 15;
	/**
	 * Pixel height of the ruler strip at the top of the picture, which saveImageToPdf repeats at
	 * the top of every page.
	 */
	private static final int rulerWidth = 25;
	
	/**
	 * The index of a name here is also its index in runsPerAlgorithm and bestResultPerAlgorithm;
	 * entries are only appended together or cleared together.
	 */
	private List<String> algorithmNames;
	
	private List<AlgorithmResult> bestResultPerAlgorithm;
	private List<Integer> runsPerAlgorithm;
	/**
	 * Drawn pictures keyed by algorithm name; a null value or missing key means the picture must
	 * be redrawn by makeImage.
	 */
	private Map<String, BufferedImage> bestResultImages;
	
	private JFreeChart chart;
	private final DefaultCategoryDataset chartData;
	/**
	 * Name of the algorithm whose average utilization is lowest, or null when no results are held;
	 * its average sets the lower end of the chart's value axis.
	 */
	private String minimumAlg = null;
	
    private ChartPanel chartPanel;
    private JLabel imeAlgoritmaLabel;
    private JLabel iskoristenostLabel;
    private JButton ispisButton;
    private JScrollPane imageScrollPane;
    private JLabel kolicinaOtpadaLabel;
    private JLabel najboljeRjesenjeLabel;
    private JComboBox odabirAlgoritmaComboBox;
    private JLabel odabirAlgoritmaLabel;
    private JLabel prosjecnaIskoristenostLabel;
    private JLabel ukupnoMaterijalaLabel;
    private JPanel cyanIconPanel;
    private JPanel redIconPanel;
    private JPanel blueIconPanel;
    private JLabel isjecciLabel;
    private JLabel ostatakLabel;
    private JLabel otpadLabel;
    private JLabel legendaSlikeLabel;
    private JCheckBox spremiOstatkeCheckBox;

	/**
	 * Konstruktor panela.
	 */
    public ResultsPanel() {
		algorithmNames = new ArrayList<String>();
		// The dataset is final and shared with the chart, so clearResults empties it in place
		// rather than replacing it.
		chartData = new DefaultCategoryDataset();
		runsPerAlgorithm = new ArrayList<Integer>();
    	bestResultPerAlgorithm = new ArrayList<AlgorithmResult>();
    	bestResultImages = new TreeMap<String, BufferedImage>();
		// The chart is built before initComponents because the ChartPanel created there wraps
		// this.chart; the three flags turn on the legend and tooltips and leave URLs off.
		chart = ChartFactory.createBarChart("", "Algoritmi", "Iskorištenost", 
				chartData, PlotOrientation.VERTICAL, true, true, false);
		
        initComponents();
    }

    /**
     * Pokreće konfiguraciju komponenti.
     */
    private void initComponents() {

        chartPanel = new ChartPanel(this.chart);
        odabirAlgoritmaLabel = new JLabel();
        odabirAlgoritmaComboBox = new JComboBox();
        imeAlgoritmaLabel = new JLabel();
        kolicinaOtpadaLabel = new JLabel();
        ukupnoMaterijalaLabel = new JLabel();
        iskoristenostLabel = new JLabel();
        imageScrollPane = new JScrollPane();
        prosjecnaIskoristenostLabel = new JLabel();
        ispisButton = new JButton();
        najboljeRjesenjeLabel = new JLabel();
        cyanIconPanel = new JPanel();
        redIconPanel = new JPanel();
        blueIconPanel = new JPanel();
        isjecciLabel = new JLabel();
        ostatakLabel = new JLabel();
        otpadLabel = new JLabel();
        legendaSlikeLabel = new JLabel();
        spremiOstatkeCheckBox = new JCheckBox();
        
        // Makes one scroll-arrow step move 10 pixels, under one layout row of the picture.
        imageScrollPane.getVerticalScrollBar().setUnitIncrement(10);

        chartPanel.setBorder(BorderFactory.createTitledBorder(null, "Statistička usporedba algoritama", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(102, 102, 102)));

        // An empty group whose only gap gives the chart panel a preferred size of 386 by 194 that
        // can grow without limit.
        GroupLayout chartPanelLayout = new GroupLayout(chartPanel);
        chartPanel.setLayout(chartPanelLayout);
        chartPanelLayout.setHorizontalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 386, Short.MAX_VALUE)
        );
        chartPanelLayout.setVerticalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 194, Short.MAX_VALUE)
        );

        odabirAlgoritmaLabel.setText("Odaberite algoritam čije rješenje želite vidjeti: ");

        odabirAlgoritmaComboBox.setModel(new DefaultComboBoxModel());
        // Selection changes, including those caused by adding or removing items, go to
        // odabirAlgoritmaComboBoxActionPerformed.
        odabirAlgoritmaComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                odabirAlgoritmaComboBoxActionPerformed(evt);
            }
        });

        imeAlgoritmaLabel.setText("Ime algoritma:");

        kolicinaOtpadaLabel.setText("Količina otpada:");

        ukupnoMaterijalaLabel.setText("Ukupna količina materijala:");

        iskoristenostLabel.setText("Iskorištenost:");

        prosjecnaIskoristenostLabel.setText("Prosjecna iskorištenost:");

        ispisButton.setText("Ispis u datoteku i aktualiziranje baze");
        // Nothing in this class enables the button; it is handed out by getIspisButton, and
        // clearResults disables it again.
        ispisButton.setEnabled(false);
        ispisButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ispisButtonActionPerformed(evt);
            }
        });

        // The HTML prefix makes the label text render underlined.
        najboljeRjesenjeLabel.setText("<html><u>Najbolje rješenje</u>");

        // The three 10 by 10 coloured panels are legend swatches whose colours match those
        // makeImage uses for pieces, good remainder and waste.
        cyanIconPanel.setBackground(new Color(0, 255, 255));

        GroupLayout cyanIconPanelLayout = new GroupLayout(cyanIconPanel);
        cyanIconPanel.setLayout(cyanIconPanelLayout);
        cyanIconPanelLayout.setHorizontalGroup(
            cyanIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        cyanIconPanelLayout.setVerticalGroup(
            cyanIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        blueIconPanel.setBackground(new Color(0, 0, 255));

        GroupLayout blueIconPanelLayout = new GroupLayout(blueIconPanel);
        blueIconPanel.setLayout(blueIconPanelLayout);
        blueIconPanelLayout.setHorizontalGroup(
            blueIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        blueIconPanelLayout.setVerticalGroup(
            blueIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        isjecciLabel.setText("Isječci");

        ostatakLabel.setText("Ostatak");

        legendaSlikeLabel.setText("Legenda slike: ");

        redIconPanel.setBackground(new Color(255, 0, 0));

        GroupLayout redIconPanelLayout = new GroupLayout(redIconPanel);
        redIconPanel.setLayout(redIconPanelLayout);
        redIconPanelLayout.setHorizontalGroup(
            redIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        redIconPanelLayout.setVerticalGroup(
            redIconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        otpadLabel.setText("Otpad");

        spremiOstatkeCheckBox.setText("Spremi ostatke u bazu");

        // The top row places the chart, the label column and the column holding the checkbox and
        // print button side by side; below it the legend column sits left of the image scroll
        // pane, which takes all spare width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(cyanIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(isjecciLabel))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(redIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(otpadLabel))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(blueIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ostatakLabel))
                            .addComponent(legendaSlikeLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(imageScrollPane, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(chartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(odabirAlgoritmaLabel)
                                .addGap(4, 4, 4)
                                .addComponent(odabirAlgoritmaComboBox, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGap(61, 61, 61)
                                .addComponent(iskoristenostLabel))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(ukupnoMaterijalaLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(58, 58, 58)
                                    .addComponent(imeAlgoritmaLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(13, 13, 13)
                                    .addComponent(prosjecnaIskoristenostLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(51, 51, 51)
                                    .addComponent(kolicinaOtpadaLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(46, 46, 46)
                                    .addComponent(najboljeRjesenjeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(spremiOstatkeCheckBox)
                            .addComponent(ispisButton)))))
                .addContainerGap())
        );
        // In the label column a flexible gap pushes the checkbox and button to the bottom of the
        // chart's height, and the image pane takes the remaining height from a preferred 280
        // pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(odabirAlgoritmaLabel)
                            .addComponent(odabirAlgoritmaComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(imeAlgoritmaLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(prosjecnaIskoristenostLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(najboljeRjesenjeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(kolicinaOtpadaLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ukupnoMaterijalaLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(iskoristenostLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(spremiOstatkeCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ispisButton))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(chartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(legendaSlikeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(isjecciLabel)
                            .addComponent(cyanIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(ostatakLabel)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(blueIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)))
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(redIconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(otpadLabel)))
                    .addComponent(imageScrollPane, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

    /**
     * Akcija za pritisak na gumb koji pokreće ispis i aktualiziranje baze.
     * @param evt Parametar događaja
     */
    private void ispisButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        int retVal = fileChooser.showSaveDialog(null);
        // Cancelling or closing the first dialog ends the action with nothing written.
        if(retVal != JFileChooser.APPROVE_OPTION) return;
        
        File file = fileChooser.getSelectedFile();
        // A name with no dot gets ".txt" appended, so "rez" becomes "rez.txt" while "rez.dat" is
        // kept as chosen.
        if(file.getName().indexOf('.') == -1) {
        	file = new File(file.getAbsolutePath() + ".txt");
        }
        // An existing file is deleted first so that actualize starts from no file at that path.
        if(file.exists()) {
        	file.delete();
        }
        String algName = (String) this.odabirAlgoritmaComboBox.getSelectedItem();
        // The selected name is looked up by position in algorithmNames because
        // bestResultPerAlgorithm shares its index.
        int algIndex = this.algorithmNames.indexOf(algName);
        // The checkbox state is passed along as the flag for also storing remainders.
        this.bestResultPerAlgorithm.get(algIndex).actualize(file, spremiOstatkeCheckBox.isSelected());
        
        retVal = JOptionPane.showOptionDialog(null, "Želite li spremiti sliku rezultata?", "Upit spremanja slike", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{"Da", "Ne"}, "Ne");
        // Only option index 0, "Da", goes on; "Ne" or closing the dialog stops before the picture
        // is saved.
        if(retVal != 0) return;
        
        // The same chooser is reused, so the second dialog opens in the directory picked for the
        // text file.
        retVal = fileChooser.showSaveDialog(null);
        if(retVal != JFileChooser.APPROVE_OPTION) return;
        
        file = fileChooser.getSelectedFile();
        // Any name not ending in ".pdf" gets the suffix, so "slika.png" becomes "slika.png.pdf".
        if(!file.getName().endsWith(".pdf")) {
        	file = new File(file.getAbsolutePath() + ".pdf");
        }
        if(!saveImageToPdf(algName, file)) {
        	JOptionPane.showMessageDialog(null, "Neuspjelo spremanje slike!", "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sprema sliku zadanog algoritma u zadanu datoteku u PDF formatu.
     * @param algName ime algoritma
     * @param file datoteka
     * @return <code>true</code> ukoliko je ispis uspješan
     */
    private boolean saveImageToPdf(String algName, File file) {
    	// The picture is split into page-sized horizontal slices, each one preceded by a copy of
    	// the ruler strip, and every slice goes on its own PDF page; a failure to create the
    	// writer or add an image prints the stack trace and returns false.
    	Document document = new Document();
		try {
			PdfWriter.getInstance(document, new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
    	document.open();
    	// The picture comes from the cache that updateOutput fills for the algorithm on display,
    	// which is the one named in the combo box.
    	BufferedImage resultImage = bestResultImages.get(algName);
    	// Usable page area is the page size minus the margins, truncated to whole units.
    	int pageHeight = (int) (document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
    	int pageWidth = (int) (document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());
    	// y is the first source row of the next slice; it starts below the ruler, which is copied
    	// separately onto every page.
    	int y = rulerWidth;
    	// Slice height is the largest multiple of the row height that still fits with the ruler;
    	// for a usable height of 770, 770 / 15 * 15 = 765, and 765 + 25 > 770, so it drops to 750,
    	// fifty whole layout rows.
    	int tempHeight = (pageHeight / imageMaterialWidth) * imageMaterialWidth;
    	while(tempHeight + rulerWidth > pageHeight) {
    		tempHeight -= imageMaterialWidth;
    	}
    	// Full pages are made while more rows are left than one page holds.
    	while(y < resultImage.getHeight() - tempHeight) {
    		BufferedImage temp = new BufferedImage(resultImage.getWidth(), tempHeight + rulerWidth, BufferedImage.TYPE_BYTE_INDEXED);
    		Graphics2D g = temp.createGraphics();
            // First copies the ruler strip, rows 0 to 25 of the source, to the top of the slice.
            g.drawImage(resultImage, 0, 0, temp.getWidth(), rulerWidth, 0, 0, resultImage.getWidth(), rulerWidth, null);
            // Then copies tempHeight source rows starting at y under the ruler; since y - 25 is
            // always a multiple of 15, no layout row is cut between pages.
            g.drawImage(resultImage, 0, rulerWidth, temp.getWidth(), rulerWidth + tempHeight, 0, y, resultImage.getWidth(), y + tempHeight, null);
    		try {
				Image pdfImage = Image.getInstance(temp, null);
				// Images wider than the usable page width are narrowed to it.
				if(pdfImage.getWidth() > pageWidth) {
					pdfImage.scaleAbsoluteWidth(pageWidth);
				}
				document.add(pdfImage);
				document.newPage();
				y += tempHeight;
			} catch (BadElementException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			}
    	}
		// The last slice holds whatever rows are left after the full pages; with 100 layouts the
		// picture is 1525 high, one full page covers rows 25 to 775, and this slice covers rows
		// 775 to 1525, 775 pixels with the ruler.
		BufferedImage temp = new BufferedImage(resultImage.getWidth(), resultImage.getHeight() - y + rulerWidth, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D g = temp.createGraphics();
        g.drawImage(resultImage, 0, 0, temp.getWidth(), rulerWidth, 0, 0, resultImage.getWidth(), rulerWidth, null);
        g.drawImage(resultImage, 0, rulerWidth, temp.getWidth(), temp.getHeight(), 0, y, resultImage.getWidth(), resultImage.getHeight(), null);
        g.dispose();
		try {
			Image pdfImage = Image.getInstance(temp, null);
			if(pdfImage.getWidth() > pageWidth) {
				pdfImage.scaleAbsoluteWidth(pageWidth);
			}
			document.add(pdfImage);
			// The document is closed only after the last slice is added, which completes the PDF
			// file.
			document.newPage();
		} catch (BadElementException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
    	document.close();
    	return true;
	}

	/**
     * Akcija za odabir drugog algoritma u listi.
     * @param evt Parametar događaja
     */
    private void odabirAlgoritmaComboBoxActionPerformed(ActionEvent evt) {
        JComboBox comboBox = (JComboBox) evt.getSource();
        // Removing all items in clearResults also fires this listener with an empty list;
        // returning here keeps updateOutput from looking up a name that is no longer held.
        if(comboBox.getItemCount() == 0) return;
        String algName = (String) comboBox.getSelectedItem();
        updateOutput(algName);
    }

    /**
     * Aktualizira izlazne elemente nakon promjene algoritma u listi prikaza.
     * @param algName ime algoritma
     */
    private void updateOutput(String algName) {
		// The index links the name to the label data, while the picture cache is keyed by the name
		// itself.
		int index = algorithmNames.indexOf(algName);
		updateLabels(index);
        BufferedImage image = bestResultImages.get(algName);
        // A missing or nulled cache entry means the best result is new or changed, so the picture
        // is drawn again; makeImage also stores it in the cache.
        if(image == null) {
        	image = makeImage(index);
        }
		// A fresh label wrapping the picture replaces the scroll pane's view each time.
		JLabel imageLabel = new JLabel(new ImageIcon(image));
		this.imageScrollPane.setViewportView(imageLabel);
	}
    
    /**
     * Aktualizira natpise u prikazu rezultata.
     * @param index indeks algoritma
     */
    private void updateLabels(int index) {
    	String algName = algorithmNames.get(index);
    	this.imeAlgoritmaLabel.setText("Ime algoritma: " + algName);
    	// The average comes from the chart's average row and is printed with two decimals and a
    	// percent sign in the default locale, so 87.456 shows as 87.46%.
    	this.prosjecnaIskoristenostLabel.setText("Prosječna iskorištenost: " + String.format("%1$.2f%%", ((Double) chartData.getValue(CHART_AVG, algName))));
    	AlgorithmResult bestResult = bestResultPerAlgorithm.get(index);
    	// The waste label shows the best result's total remainder, while the utilization
    	// percentages are computed from its total waste.
    	this.kolicinaOtpadaLabel.setText("Količina otpada: " + bestResult.getTotalRemainder());
    	this.ukupnoMaterijalaLabel.setText("Ukupna količina materijala: " + bestResult.getTotalMaterial());
    	this.iskoristenostLabel.setText("Iskorištenost: " + String.format("%1$.2f%%", ((Double) chartData.getValue(CHART_BEST, algName))));
	}
    
    /**
     * Briše natpise u prikazu rezultata.
     */
    private void resetLabels() {
    	// Restores the caption texts without values that the labels show before any algorithm is
    	// chosen.
    	this.imeAlgoritmaLabel.setText("Ime algoritma:");
    	this.prosjecnaIskoristenostLabel.setText("Prosječna iskorištenost:");
    	this.kolicinaOtpadaLabel.setText("Količina otpada:");
    	this.ukupnoMaterijalaLabel.setText("Ukupna količina materijala:");
    	this.iskoristenostLabel.setText("Iskorištenost:");
	}

    /**
     * Prihvaća rezultat algoritma i ažurira informacije o statistici algoritama i najboljim rješenjima kao i labele prikaza.
     * @param results lista dobivenih rezultata
     */
	@Override
	public void algorithmResultsAvailiable(List<AlgorithmResult> results) {
		// Once set, the flag stays true for the rest of the batch, so later results in it also
		// recompute the axis range.
		boolean redoAxisRange = false;
		for(AlgorithmResult result : results) {
			String algName = result.getAlgorithm().getName();
			int algIndex = algorithmNames.indexOf(algName);
			double value;
			// A name not seen before gets entries appended to all three parallel lists, so they
			// keep sharing one index.
			if(algIndex < 0) {
				algorithmNames.add(algName);
				runsPerAlgorithm.add(1);
				bestResultPerAlgorithm.add(result);
				// Utilization in percent is one minus waste over material, times 100: 50 waste out
				// of 400 material gives 87.5; on a first run it is both the average and the best.
				value = 1 - (double) result.getTotalWaste() / result.getTotalMaterial();
				value *= 100;
				chartData.addValue(value, CHART_AVG, algName);
				chartData.addValue(value, CHART_BEST, algName);
				// The name is added to the combo box only after the lists and chart hold its data,
				// because adding the first item selects it and the combo box listener may then
				// call updateOutput at once.
				odabirAlgoritmaComboBox.addItem(algName);
			}
			else {
				value = 1 - (double) result.getTotalWaste() / result.getTotalMaterial();
				value *= 100;
				// Only a strictly higher utilization replaces the best result, so on a tie the
				// earlier result stays; the cached picture is nulled so it is redrawn.
				if(value > ((Double) chartData.getValue(CHART_BEST, algName))) {
					this.chartData.setValue(value, CHART_BEST, algName);
					this.bestResultPerAlgorithm.set(algIndex, result);
					this.bestResultImages.put(algName, null);
				}
				int runs = runsPerAlgorithm.get(algIndex);
				// The running average is updated from the run count: an average of 80 over 3 runs
				// and a new run of 88 give (88 + 80 * 3) / 4 = 82.
				value = (value + ((Double) chartData.getValue(CHART_AVG, algName)) * runs) / (runs + 1);
				chartData.setValue(value, CHART_AVG, algName);
				runsPerAlgorithm.set(algIndex, runs + 1);
			}
			
			// At this point value is the algorithm's new average. If it was the minimum its
			// average may have risen, so every column is scanned starting from that average and
			// the lowest average found becomes the minimum.
			if(minimumAlg != null && minimumAlg.equals(algName)) {
				for(Object cKey : chartData.getColumnKeys()) {
					String alg = (String) cKey;
					double columnValue = ((Double) chartData.getValue(CHART_AVG, alg));
					if(columnValue < value) {
						value = columnValue;
						minimumAlg = alg;
					}
				}
				redoAxisRange = true;
			}
			else if(minimumAlg == null || value < ((Double) chartData.getValue(CHART_AVG, minimumAlg))) {
				minimumAlg = algName;
				redoAxisRange = true;
			}
			
			if(redoAxisRange) {
				// The axis lower bound is the minimum average rounded down to a multiple of 5,
				// lowered by 5 more when the average is less than half a unit above it: 73.2 gives
				// 70, while 70.3 gives 65.
				value = ((Double) chartData.getValue(CHART_AVG, minimumAlg));
				int tValue = (int) value;
				tValue = tValue / 10 * 10 + ((tValue % 10 < 5) ? 0 : 5);
				if((int) (value * 10) - tValue * 10 < 5) {
					tValue -= 5;
				}
				// Dividing by 100 and multiplying back leaves the bound at tValue, the whole
				// percent chosen above; the axis top is always 100.
				value = tValue / 100d;
				value *= 100;
				chart.getCategoryPlot().getRangeAxis().setRange(value, 100);
			}
			// Labels and picture are refreshed only when the changed algorithm is the one
			// currently chosen in the combo box.
			if(this.odabirAlgoritmaComboBox.getSelectedItem().equals(algName)) {
				updateOutput(algName);
			}
		}
	}

	/**
	 * Briše sve pohranjene rezultate algoritma iz grafikona, liste algoritma u padajućoj listi.
	 */
    public void clearResults() {
    	algorithmNames.clear();
    	runsPerAlgorithm.clear();
    	bestResultPerAlgorithm.clear();
    	bestResultImages.clear();
    	// Columns are removed from the last index down so that each removal leaves the lower
    	// indices still valid.
    	for(int i = chartData.getColumnCount() - 1; i >= 0; --i) {
    		chartData.removeColumn(i);
    	}
    	resetLabels();
    	minimumAlg = null;
    	// Emptying the combo box fires its listener, which returns early since no items are left.
    	odabirAlgoritmaComboBox.removeAllItems();
    	ispisButton.setEnabled(false);
    	// Removing the viewport takes the last shown picture out of the scroll pane.
    	imageScrollPane.setViewport(null);
    }
    
    /**
     * Iscrtava sliku zadanog najboljeg rješenja.
     * @param index indeks algoritma
     * @return slika rješenja
     */
	private BufferedImage makeImage(int index) {
		// Draws a ruler strip at the top and below it one row per layout, with each piece as a
		// cyan box outlined in blue, followed by the layout's remainder, and stores the finished
		// picture in the cache.
		AlgorithmResult result = bestResultPerAlgorithm.get(index);
		int height = imageMaterialWidth;
		// Picture height is one 15-pixel row per layout plus the 25-pixel ruler, so 100 layouts
		// give 1525 pixels; the width is fixed at 750.
		int imgHeight = result.numOfLayouts() * height + rulerWidth;
		int imgWidth = 750;
		BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D graphics = image.createGraphics();
        // TYPE_BYTE_INDEXED uses a fixed colour palette, and clearing with white first gives the
        // picture a white background.
        graphics.setBackground(Color.white);
        graphics.clearRect(0, 0, imgWidth, imgHeight);
        double x = 0, y = rulerWidth;
        graphics.setColor(Color.black);
        int preciznost = 100;
        // increment is the pixel distance between ticks that are preciznost length units apart,
        // with the longest length mapped to the full width.
        double increment = (double) imgWidth / ((double) result.getLongest() / preciznost);
        // The tick step in length units grows by 100 until ticks are at least 5 pixels apart; for
        // a longest length of 30000, 100 gives 2.5 pixels, so the step becomes 200 and ticks are 5
        // pixels apart.
        while(increment < 5) {
        	preciznost += 100;
        	increment = (double) imgWidth / ((double) result.getLongest() / preciznost);
        }
        int counter = 0;
        while(x < imgWidth) {
        	// Every tick runs up from the ruler's bottom edge at y = 25; every fifth tick is 10
        	// pixels tall instead of 5, and every tenth gets its length value written above it.
        	if(counter % 5 == 0) {
        		graphics.draw(new Line2D.Double(x, y, x, y - 10));
        		if(counter % 10 == 0) {
        			graphics.drawString(String.valueOf(counter * preciznost),
        					(float) x,
        					(float) (y - 15));
        		}
        	}
        	else {
        		graphics.draw(new Line2D.Double(x, y, x, y - 5));
        	}
        	x += increment;
        	counter++;
        }
        
		for(Layout layout : result) {
			x = 0;
			for(int numOfItem = 0; numOfItem < layout.numOfItemTypes(); numOfItem++) {
				// Pieces are scaled by the same rule as the ruler, their length over the longest
				// length times 750 pixels, and each item type is drawn as many times as its count.
				double width = ((double) layout.getItem(numOfItem) / result.getLongest()) * imgWidth;
				for(int itemCounter = layout.getNumOfItems(numOfItem) - 1; itemCounter >= 0; itemCounter--) {
		            Rectangle2D.Double rect = new Rectangle2D.Double(x, y, width, height);
		            graphics.setColor(Color.cyan);
		            graphics.fill(rect);
		            graphics.setColor(Color.blue);
		            graphics.draw(rect);
		            x += width;
				}
			}
			double width = ((double) layout.getRemainder() / result.getLongest()) * imgWidth;
            Rectangle2D.Double rect = new Rectangle2D.Double(x, y, width, height);
            // A remainder no larger than the result's good cut is filled red, as in the legend's
            // waste swatch, and a larger one is filled blue, as in the remainder swatch; both get
            // a dark gray outline.
            if(layout.getRemainder() <= result.getGoodCut()) {
            	graphics.setColor(Color.red);
            }
            else {
            	graphics.setColor(Color.blue);
            }
            graphics.fill(rect);
            graphics.setColor(Color.darkGray);
            graphics.draw(rect);
            x += width;
            // Each layout moves the next row down by one row height, keeping rows at 25 + 15 * n,
            // as the PDF paging expects.
            y += height;
		}
		graphics.dispose();
		// The picture is cached under the algorithm's name, so updateOutput and saveImageToPdf can
		// reuse it until a better result nulls the entry.
		bestResultImages.put(algorithmNames.get(index), image);
		return image;
	}

	/**
	 * Vraća gumb za ispis u datoteku.
	 * @return gumb za ispis u datoteku
	 */
	public JButton getIspisButton() {
		// Hands out the print button so that code outside this class can enable it.
		return ispisButton;
	}
}
