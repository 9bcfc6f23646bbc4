/*
 * Draws tree rows as a checkbox beside an icon-and-text label, but only for TreeItem values whose
 * checkable flag is set; every other value goes to a stock DefaultTreeCellRenderer. One panel
 * instance is reused for all rows. getTreeCellRendererComponent copies the item's selected and
 * dirty state and the tree's text into the two children. Swing then calls getPreferredSize and
 * doLayout, which place the checkbox at x 0 and the label directly to its right.
 */
package com.lantelio.java2com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class ClassTreeRenderer extends JPanel implements TreeCellRenderer {
	protected DirtyCheckBox check;

	protected JLabel label;

	protected ImageIcon classIcon = null;

	/**
	 * Fallback renderer for values that are not checkable TreeItems.
	 */
	DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

	public ClassTreeRenderer() {
		// With no layout manager, the children only get positions and sizes from the manual
		// placement in doLayout.
		setLayout(null);
		add(check = new DirtyCheckBox());
		add(label = new JLabel());
		check.setBackground(UIManager.getColor(decrypt("")));
		classIcon = new ImageIcon(getClass().getResource(
				decrypt("")));
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		int flag = Main.flag;
		// A TreeItem whose checkable flag is false is treated like any other object and falls
		// through to the default renderer at the end.
		if (value instanceof TreeItem && ((TreeItem) value).checkable) {
			TreeItem currentValue = (TreeItem) value;

			setEnabled(tree.isEnabled());
			check.setSelected(currentValue.isSelected());
			check.setDirty(currentValue.isDirty());
			// JTree.convertValueToText normally returns the value's toString, so the label shows
			// the TreeItem's own text.
			String stringValue = tree.convertValueToText(currentValue,
					selected, expanded, leaf, row, hasFocus);
			label.setFont(tree.getFont());
			label.setText(stringValue);
			// A leaf gets classIcon, and non-leaf nodes get a UIManager icon chosen by whether
			// they are expanded; with Main.flag at 0 each case returns at once, so a leaf keeps
			// classIcon.
			if (leaf) {
				label.setIcon(classIcon);
				if (flag == 0)
					return this;
			}
			if (expanded) {
				label.setIcon(UIManager.getIcon(decrypt("")));
				if (flag == 0)
					return this;
			}
			label.setIcon(UIManager.getIcon(decrypt("")));

			return this;
		}

		return defaultRenderer.getTreeCellRendererComponent(tree, value,
				selected, expanded, leaf, row, hasFocus);
	}

	/** Returns the size that should be used by the renderer. */
	public Dimension getPreferredSize() {
		Dimension dCheck = check.getPreferredSize();
		Dimension dLabel = label.getPreferredSize();

		// Width is the sum of both children and height is the taller one; for example a 20x18
		// checkbox and an 80x16 label give 100x18.
		return new Dimension(dCheck.width + dLabel.width,
				((dCheck.height < dLabel.height) ? dLabel.height
						: dCheck.height));
	}

	public void doLayout() {
		Dimension dCheck = check.getPreferredSize();
		Dimension dLabel = label.getPreferredSize();

		int yCheck = 0;
		int yLabel = 0;

		// The shorter child is centred against the taller one; for example a 16-high checkbox
		// beside a 20-high label gets yCheck = (20 - 16) / 2 = 2.
		if (dCheck.height < dLabel.height) {
			yCheck = (dLabel.height - dCheck.height) / 2;
			if (Main.flag != 0)
				yLabel = (dCheck.height - dLabel.height) / 2;
		} else {
			yLabel = (dCheck.height - dLabel.height) / 2;
		}
		check.setLocation(0, yCheck);
		check.setBounds(0, yCheck, dCheck.width, dCheck.height);

		label.setLocation(dCheck.width, yLabel);
		label.setBounds(dCheck.width, yLabel, dLabel.width, dLabel.height);
	}

	/**
	 * Colours of type ColorUIResource are look-and-feel defaults; they become null, so the panel
	 * reports its parent's background instead.
	 */
	public void setBackground(Color color) {
		if (color instanceof ColorUIResource) {
			color = null;
		}
		super.setBackground(color);
	}

	// XOR-decodes a string with a repeating five-value key.
	private static String decrypt(String s) {
		char[] encryptedChars = s.toCharArray();
		char[] decryptedChars = new char[encryptedChars.length];
		int length = encryptedChars.length;
		for (int counter = 0; counter < length; counter++) {
			// Indexes 0, 5, 10 and so on use the first value, 1, 6, 11 the second, and so on;
			// output length always equals input length.
			decryptedChars[counter] = (char) (encryptedChars[counter] ^ (switch (counter % 5) {
			case 0:
				yield 31;
			case 1:
				yield 13;
			case 2:
				yield 63;
			case 3:
				yield 125;
			default:
				yield 39;
			}));
		}
		return new String(decryptedChars);
	}
}
