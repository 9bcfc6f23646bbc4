/*
 * Edits the name mappings for one ClassNode at a time, using a JTable over MappingTableModel above
 * a footer that holds the class name as a title and one of two toolbars. The panel and the model
 * share one Hashtable, keyed by full class name, by field signature or by bare field name, so
 * edits made on either side show on the other. setCurrentClassNode has to run before any listener
 * fires, because the action, focus and selection handlers all read classNode or the model's
 * current node. For a global-mapping node the toolbar adds and removes rows. For an ordinary class
 * it switches the class mapping on or off and edits its COM name, and setEnabled greys out the
 * table to match.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MappingPanel extends JPanel implements ActionListener, FocusListener,
		ListSelectionListener {

	final static Color blackColor = Color.black;

	final static Color gridColor = new Color(186, 216, 246);

	final static Color headerColor = new Color(194, 228, 248);

	final static Color toolbarColor = new Color(15398138);

	final static Color titleColor = new Color(2073599);

	final static Color footerBorderColor = new Color(4569595);

	ClassNode classNode = null;

	Hashtable mappings = null;

	JLabel statusLabel = null;

	JTable table = null;

	MappingTableModel tableModel = null;

	HeaderRenderer headerRenderer = null;

	JScrollPane scrollPane;

	JLabel titleLabel = null;

	JPanel bottomPanel = null;

	JToolBar globalToolBar = null;

	JButton addButton = null;

	JButton removeButton = null;

	JToolBar classToolBar = null;

	JCheckBox enableCheckBox = null;

	JTextField comNameField = null;

	JLabel hintLabel = null;

	/**
	 * Increases on every add click and is appended to the new row's key and value so that rows
	 * differ; for example the third click uses suffix 3. It is never reset, so numbering carries
	 * on across nodes.
	 */
	int counter = 0;

	ImageIcon fieldIcon;

	/**
	 * statusLabel belongs to the caller; valueChanged writes field hints into it.
	 */
	MappingPanel(Hashtable mappings, JLabel statusLabel) {
		fieldIcon = new ImageIcon(getClass().getResource(
				decrypt("")));
		this.mappings = mappings;
		this.statusLabel = statusLabel;
		setLayout(new BorderLayout());
		globalToolBar = new JToolBar();
		globalToolBar.setFloatable(false);
		addButton = new JButton(decrypt(""), new ImageIcon(getClass()
				.getResource(decrypt(""))));
		removeButton = new JButton(decrypt(""), new ImageIcon(getClass()
				.getResource(decrypt(""))));
		globalToolBar.add(addButton);
		globalToolBar.add(removeButton);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		// A 1-pixel width with no border colour gives an empty 1-pixel border, and the final 1
		// gives 1-pixel margins.
		styleButton(addButton, null, toolbarColor, 1, null, 1);
		styleButton(removeButton, null, toolbarColor, 1, null, 1);
		styleComponent(globalToolBar, null, toolbarColor, 2, null);
		classToolBar = new JToolBar();
		classToolBar.setFloatable(false);
		comNameField = new JTextField();
		enableCheckBox = new JCheckBox(decrypt(""));
		hintLabel = new JLabel(decrypt(""));
		styleComponent(classToolBar, null, toolbarColor, 2, null);
		styleComponent(enableCheckBox, null, toolbarColor, 2, null);
		// Width -1 removes the border entirely.
		styleComponent(hintLabel, null, null, -1, null);
		// With both a width and a colour the field gets a 1-pixel line border in headerColor.
		styleComponent(comNameField, null, null, 1, headerColor);
		classToolBar.add(enableCheckBox);
		classToolBar.addSeparator();
		classToolBar.add(hintLabel);
		classToolBar.add(comNameField);
		comNameField.addActionListener(this);
		comNameField.addFocusListener(this);
		enableCheckBox.addActionListener(this);
		tableModel = new MappingTableModel(mappings);
		table = new JTable(tableModel);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(false);
		table.setGridColor(gridColor);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		styleComponent(table, null, Color.white, -1, null);
		table.getSelectionModel().addListSelectionListener(this);
		styleComponent(table.getTableHeader(), null, headerColor, -1, null);
		headerRenderer = new HeaderRenderer(headerColor);
		table.getTableHeader().setDefaultRenderer(headerRenderer);
		// Column 0 holds the enable checkboxes, so it is kept narrow: preferred width 35, minimum
		// 1.
		table.getColumnModel().getColumn(0).setMinWidth(1);
		table.getColumnModel().getColumn(0).setPreferredWidth(35);
		styleComponent(this, null, Color.white, -1, null);
		scrollPane = new JScrollPane(table);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		styleComponent(scrollPane, null, headerColor, 0, null);
		scrollPane.getViewport().setBackground(Color.white);
		add(scrollPane, decrypt(""));
		titleLabel = new JLabel();
		styleComponent(titleLabel, titleColor, Color.white, -1, null);
		titleLabel.setFont(new Font(decrypt(""), Font.PLAIN, 20));
		titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bottomPanel = new JPanel(new BorderLayout());
		styleComponent(bottomPanel, null, Color.white, 1, footerBorderColor);
		bottomPanel.add(titleLabel, decrypt(""));
		add(bottomPanel, decrypt(""));
	}

	/**
	 * Sets only the colours that are non-null and always applies a plain 10-point font. It then
	 * picks a border: width -1 means none, a null colour means an empty border of that width on
	 * all four sides, and otherwise a line border. With Main.flag at 0 each case returns right
	 * after setting its border.
	 */
	private void styleComponent(/* @NotNull */JComponent component,
			/* @Nullable */Color foreground, /* @Nullable */Color background,
			int borderWidth, /* @Nullable */Color borderColor) {
		int flag = Main.flag;
		if (foreground != null)
			component.setForeground(foreground);
		if (background != null)
			component.setBackground(background);
		component.setFont(new Font(decrypt(""), 0,
				10));

		if (borderWidth == -1) {
			component.setBorder(null);
			if (flag == 0)
				return;
		}
		if (borderColor == null) {
			component.setBorder(BorderFactory.createEmptyBorder(borderWidth,
					borderWidth, borderWidth, borderWidth));
			if (flag == 0)
				return;
		}
		component.setBorder(BorderFactory.createLineBorder(borderColor,
				borderWidth));
	}

	/**
	 * Applies styleComponent and then equal margins on all four sides; width -1 also turns off
	 * border painting so that no look-and-feel border appears.
	 */
	private void styleButton(AbstractButton button, Color foreground,
			Color background, int borderWidth, Color borderColor, int margin) {
		styleComponent(button, foreground, background, borderWidth, borderColor);
		button.setMargin(new Insets(margin, margin, margin, margin));

		if (borderWidth == -1) {
			button.setBorderPainted(false);
		}
	}

	/**
	 * Stopping the editor first commits any pending cell edit to the old node before the model
	 * switches nodes. Clearing the selection stops valueChanged from reading a row index that
	 * belongs to the old node.
	 */
	public void setCurrentClassNode(ClassNode classNode) {
		if (table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
		table.getSelectionModel().clearSelection();
		this.classNode = classNode;
		tableModel.setCurrentClassNode(classNode);
		titleLabel.setText(classNode.getFullClassname());
		// The matching toolbar is added to the footer and the other one removed, and the
		// visibility flags are set to match.
		bottomPanel
				.add(this.classNode.isGlobalMapping() ? globalToolBar
						: classToolBar, decrypt(""));
		bottomPanel.remove(this.classNode.isGlobalMapping() ? classToolBar
				: globalToolBar);
		globalToolBar.setVisible(this.classNode.isGlobalMapping());
		classToolBar.setVisible(!this.classNode.isGlobalMapping());
		// For a class the mapping value has three meanings: no entry means the default COM name
		// applies, "" means the class is disabled, and any other text is a custom name. For
		// example an entry of "" unticks the box and greys out the panel, while no entry ticks it
		// and shows getCOMName.
		if (this.classNode.isClass()) {
			String comName = (String) mappings.get(classNode
					.getFullClassname());

			if (comName != null) {
				comNameField.setText(comName);
				enableCheckBox.setSelected(!comName.equals(""));

				if (Main.flag != 0) {
					enableCheckBox.setSelected(true);
					comNameField.setText(this.classNode.getCOMName());
				}
			} else {
				enableCheckBox.setSelected(true);
				comNameField.setText(this.classNode.getCOMName());
			}
			// A missing entry gives comName null, and "".equals(null) is false, so the panel stays
			// enabled.
			setEnabled(!"".equals(comName));
		} else
			setEnabled(true);

		repaint();
	}

	public void actionPerformed(ActionEvent e) {
		int flag = Main.flag;
		// Ticking the box removes the class's entry so the default COM name applies again and is
		// shown. Unticking stores "", the marker setCurrentClassNode reads as disabled.
		if (e.getSource() == enableCheckBox) {
			setEnabled(enableCheckBox.isSelected());
			if (enableCheckBox.isSelected()) {
				mappings.remove(classNode.getFullClassname());
				comNameField.setText(classNode.getCOMName());
				if (flag == 0)
					return;
			}
			mappings.put(classNode.getFullClassname(), "");
			if (flag == 0)
				return;
		}
		if (e.getSource() == addButton) {
			counter++;
			tableModel.addGlobalMapping(decrypt("") + counter,
					decrypt("") + counter);
			// The rectangle starts at the current visible width and height and is as tall as the
			// table, so scrolling to it moves the view toward the table's end.
			table.scrollRectToVisible(new Rectangle((int) table
					.getVisibleRect().getWidth(), (int) table
					.getVisibleRect().getHeight(), 0, table.getHeight()));
			if (flag == 0)
				return;
		}
		if (e.getSource() == removeButton) {
			// With no row selected, the remove button does nothing.
			if (table.getSelectedRow() == -1)
				return;
			// Column 1 holds the field name, and on a global node that name is the mapping key
			// that gets removed.
			tableModel.removeGlobalMapping((String) tableModel.getValueAt(
					table.getSelectedRow(), 1));
			if (flag == 0)
				return;
		}
		// Pressing Enter in the name field applies the text; focusLost does the same when focus
		// leaves the field.
		if (e.getSource() == comNameField)
			applyCOMName(comNameField.getText());
	}

	/**
	 * super.setEnabled is never called, so only the table, header, name field and hint label
	 * change while the panel's own enabled flag stays as it is. With Main.flag at 0 the enabled
	 * branch returns before the greying steps.
	 */
	public void setEnabled(boolean isEnabled) {
		if (isEnabled) {
			table.setEnabled(true);
			table.setForeground(blackColor);
			table.setGridColor(gridColor);
			headerRenderer.setBackground(headerColor);
			table.getTableHeader().repaint();
			comNameField.setEnabled(true);
			hintLabel.setForeground(Color.black);
			if (Main.flag == 0)
				return;
		}
		comNameField.setEnabled(false);
		table.setEnabled(false);
		table.setForeground(Color.lightGray);
		table.setGridColor(Color.lightGray);
		headerRenderer.setBackground(Color.lightGray);
		hintLabel.setForeground(Color.lightGray);
		table.getTableHeader().repaint();
	}

	/**
	 * The entry is dropped first and written back only when it differs from the default COM name,
	 * so typing the default name again removes the override. An empty text is stored as "" unless
	 * the default name is itself empty.
	 */
	private void applyCOMName(String name) {
		String fullClassname = classNode.getFullClassname();
		mappings.remove(fullClassname);
		if (!(name.equals(classNode.getCOMName()))) {
			mappings.put(fullClassname, name);
		}
	}

	public void focusLost(FocusEvent e) {
		if (e.getSource() == comNameField) {
			applyCOMName(comNameField.getText());
		}
	}

	public void focusGained(FocusEvent e) {
	}

	public void valueChanged(ListSelectionEvent e) {
		// A hint is shown only when the selected row on a class node has a global mapping, which
		// means a global rule overrides that field. Every other case clears the status label.
		if ((table.getSelectedRow() != -1)
				&& (tableModel.getGlobalMapping(table.getSelectedRow()) != null)
				&& (!tableModel.getCurrentNode().isGlobalMapping())) {
			String fieldName = tableModel.getCurrentNode().getFieldName(
					table.getSelectedRow());
			// Any parameter list is cut off, so "run(int)" is shown as "run".
			if (fieldName.indexOf('(') != -1)
				fieldName = fieldName.substring(0, fieldName
						.indexOf('('));
			statusLabel.setText(decrypt("") + fieldName
					+ decrypt(""));
			statusLabel.setIcon(fieldIcon);
			if (Main.flag == 0)
				return;
		}
		statusLabel.setText("");
		statusLabel.setIcon(null);
	}

	// XOR-decodes a string with a repeating five-value key.
	private static String decrypt(String s) {
		char[] encryptedChars = s.toCharArray();
		char[] decryptedChars = new char[encryptedChars.length];
		int length = encryptedChars.length;
		for (int counter = 0; counter < length; counter++) {
			// The same five-value repeat applies, with each character XORed by the value at its
			// index modulo 5.
			decryptedChars[counter] = (char) (encryptedChars[counter] ^ (switch (counter % 5) {
			case 0:
				yield 15;
			case 1:
				yield 116;
			case 2:
				yield 84;
			case 3:
				yield 58;
			default:
				yield 79;
			}));
		}
		return new String(decryptedChars);
	}
}
