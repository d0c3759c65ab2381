package hr.fer.zemris.projekt.swing;

import hr.fer.zemris.projekt.util.Config;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Prozor s podacima o programu.
 */
public class AboutWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Definira i prikazuje novi prozor s podacima o programu.
	 */
	public AboutWindow() {
		this.setTitle(Config.aboutWindowTitle);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JLabel tekst = new JLabel(Config.aboutWindowText);
		tekst.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(tekst);
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
}
