/*
 * Paints a table header cell as a panel holding one bold 12-point label, plus a light-gray
 * vertical divider near the right edge for every column except index 3. One instance serves all
 * columns. getTableCellRendererComponent stores the column index and text, and doLayout and paint
 * read them back when that cell is drawn.
 */
package com.lantelio.java2com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class HeaderRenderer extends JPanel implements TableCellRenderer {
	int column = 0;

	JLabel label = new JLabel();

	boolean drawDivider = false;

	public HeaderRenderer(Color color) {
		add(label);
		label.setFont(new Font(decrypt(""), Font.BOLD, 12));
		setBackground(color);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Column index 3 is the last of the four columns MappingTableModel reports, so it gets no
		// divider after it.
		drawDivider = (column != 3);
		this.column = column;
		// The cast requires header values to be Strings; column names from the table model are
		// passed in here.
		label.setText((String) value);
		return this;
	}

	public void doLayout() {
		int x = 0;
		// Only column 0 centres its label; for example a 35-wide cell and a 20-wide label give x =
		// 17 - 10 = 7. Other columns start at x 0.
		if (column == 0) {
			x = this.getWidth() / 2 - label.getPreferredSize().width / 2;
		}
		label.setLocation(x, 0);
		label.setBounds(x, 0, label.getPreferredSize().width, label
				.getPreferredSize().height);
	}

	public Dimension getPreferredSize() {
		return label.getPreferredSize();
	}

	/**
	 * Replacing paint skips paintComponent, so the panel's background is not filled. The divider
	 * is drawn 5 pixels in from the right edge, before the border and the label.
	 */
	public void paint(Graphics g) {
		if (drawDivider) {
			g.setColor(Color.lightGray);
			g.drawLine(this.getWidth() - 5, 0, this.getWidth() - 5, this
					.getHeight());
		}
		paintBorder(g);
		paintChildren(g);
	}

	// XOR-decodes a string with a repeating five-value key.
	private static String decrypt(String s) {
		char[] encryptedChars = s.toCharArray();
		char[] decryptedChars = new char[encryptedChars.length];
		int length = encryptedChars.length;
		for (int counter = 0; counter < length; counter++) {
			// The key value is picked by index modulo 5, so every fifth character shares one
			// value.
			decryptedChars[counter] = (char) (encryptedChars[counter] ^ (switch (counter % 5) {
			case 0:
				yield 16;
			case 1:
				yield 84;
			case 2:
				yield 84;
			case 3:
				yield 62;
			default:
				yield 26;
			}));
		}
		return new String(decryptedChars);
	}
}
