/*
 * Presents the fields of the current ClassNode in four columns: an enable checkbox, the field
 * name, the COM name and an override icon. Values are read from the shared Hashtable. Field
 * signatures map to a custom name, or to "" when the field is disabled. Bare field names, taken as
 * the text before '(', map to global names, and those take precedence. When a global-mapping node
 * is current, the rows are the global rules themselves, and editing a field name renames the
 * rule's key.
 */
package com.lantelio.java2com;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

class MappingTableModel extends DefaultTableModel {
	static final int COL_ENABLED = 0;

	static final int COL_FIELD_NAME = 1;

	static final int COL_COM_NAME = 2;

	static final int COL_ICON = 3;

	/**
	 * The icon is loaded once, when the class initialises, from a class resolved by name through
	 * loadClass.
	 */
	static final ImageIcon overrideIcon = new ImageIcon(
			(MappingTableModel.resourceOwnerClass == null ? (MappingTableModel.resourceOwnerClass = loadClass(decrypt(""))) : MappingTableModel.resourceOwnerClass)
					.getResource(decrypt("")));

	private ClassNode currentNode;

	public ClassNode getCurrentNode() {
		return currentNode;
	}

	private Hashtable mappings = null;

	public MappingTableModel(Hashtable fieldToCOMMappings) {
		this.mappings = fieldToCOMMappings;
	}

	public void addGlobalMapping(String fromField, String toCOMName) {
		mappings.put(fromField, toCOMName);
		currentNode.addField(fromField);
		fireTableDataChanged();
	}

	public void removeGlobalMapping(String field) {
		mappings.remove(field);
		currentNode.removeField(field);
		fireTableDataChanged();
	}

	public void setCurrentClassNode(ClassNode classNode) {
		currentNode = classNode;
		fireTableDataChanged();
	}

	public int getRowCount() {
		// With no node set there are zero rows; every other accessor assumes a current node
		// exists.
		return (currentNode == null) ? 0 : currentNode.getFieldCount();
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		switch (column) {
		case COL_ENABLED:
			return decrypt("");
		case COL_FIELD_NAME:
			return decrypt("");
		case COL_COM_NAME:
			return decrypt("");
		case COL_ICON:
			return " ";
		default:
			return null;
		}
	}

	/**
	 * Each column class is resolved by name on first use and cached in a static field.
	 */
	public Class getColumnClass(int column) {
		if (column == COL_ENABLED)
			return booleanClass == null ? (booleanClass = loadClass(decrypt(""))) : booleanClass;
		if (column == COL_ICON)
			return iconClass == null ? (iconClass = loadClass(decrypt(""))) : iconClass;
		return stringClass == null ? (stringClass = loadClass(decrypt(""))) : stringClass;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// On a global node the checkbox is always editable, and the other columns are editable
		// unless the rule's value is "".
		if (currentNode.isGlobalMapping() && ((columnIndex == COL_ENABLED) || (!"".equals(getGlobalMapping(rowIndex)))))
			return true;

		// A field covered by a global rule is read-only. Otherwise the COM name is editable when
		// no mapping exists or the mapping is not "", and the checkbox column is always editable.
		boolean returnValue = !(getGlobalMapping(rowIndex) != null);

		if (returnValue) {
			if (columnIndex == COL_COM_NAME) {
				if (getMappedName(rowIndex) == null) {
					return true;
				}
				returnValue = !"".equals(getMappedName(rowIndex));
			} else
				returnValue = (columnIndex == COL_ENABLED);
		}

		return returnValue;
	}

	private String getMappedName(int rowIndex) {
		return getGlobalMapping(rowIndex) != null ? getGlobalMapping(rowIndex) : (String) mappings
				.get(currentNode.getFieldSignature(rowIndex));
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == COL_FIELD_NAME)
			return currentNode.getFieldName(rowIndex);
		if (columnIndex == COL_ICON)
			return (getGlobalMapping(rowIndex) != null && !currentNode.isGlobalMapping()) ? overrideIcon : null;
		String signature = currentNode.getFieldSignature(rowIndex);

		String mapping = (String) mappings.get(signature);

		// The global name wins, then the per-signature mapping, and a missing entry shows as "".
		if (columnIndex == COL_COM_NAME)
			return (getGlobalMapping(rowIndex) != null) ? getGlobalMapping(rowIndex)
					: ((mapping == null) ? "" : mapping);

		if (columnIndex == COL_ENABLED)
			return ((getGlobalMapping(rowIndex) != null) ? new Boolean(!"".equals(getGlobalMapping(rowIndex)))
					: ((mapping != null) ? new Boolean(!"".equals(mapping)) : new Boolean(true)));

		return null;
	}

	public String getGlobalMapping(int rowIndex) {
		String key = currentNode.getFieldName(rowIndex);
		// For example "getValue(int)" looks up the key "getValue".
		key = (key.indexOf('(') != -1) ? key.substring(0, key.indexOf('(')) : key;
		return (String) mappings.get(key);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		int flag = Main.flag;
		if (columnIndex != COL_FIELD_NAME) {
			String fieldSignature = currentNode.getFieldSignature(rowIndex);
			// A non-empty COM name is stored against the signature with any "(...)" suffix cut
			// off. An empty COM name falls to the next test and is dropped.
			if (columnIndex == COL_COM_NAME && !(aValue.equals(""))) {
				String mapping = (String) aValue;
				mapping = (mapping.indexOf('(') != -1) ? mapping.substring(0, ((String) aValue).indexOf('('))
						: mapping;
				mappings.put(fieldSignature, mapping);
				if (flag == 0)
					return;
			}

			if (columnIndex != COL_ENABLED)
				return;

			// Ticking removes the entry so the default applies, and unticking stores "". With
			// Main.flag at 0 each branch returns here.
			if (((Boolean) aValue).booleanValue()) {
				mappings.remove(fieldSignature);
				if (flag == 0)
					return;
			}

			mappings.put(fieldSignature, "");
			if (flag == 0)
				return;
		}
		// Field-name edits take effect only on global nodes: the rule's value moves from the old
		// name key to the new one, and then the node renames the field.
		if (currentNode.isGlobalMapping()) {
			String fieldSignature = (String) mappings.get(currentNode.getFieldName(rowIndex));
			String oldKey = currentNode.getFieldName(rowIndex);
			if (fieldSignature != null) {
				mappings.remove(oldKey);
				mappings.put(aValue, fieldSignature);
			}
			currentNode.updateFieldName(oldKey, (String) aValue);
			fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}

	// Lazily resolved class references.
	static Class resourceOwnerClass;

	static Class booleanClass;

	static Class iconClass;

	static Class stringClass;

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * method can be called from static initialisers and field expressions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// XOR-decodes a string with a repeating five-value key.
	private static String decrypt(String s) {
		char[] encryptedChars = s.toCharArray();
		char[] decryptedChars = new char[encryptedChars.length];
		int length = encryptedChars.length;
		for (int counter = 0; counter < length; counter++) {
			// Each character is XORed with the key value at its index modulo 5, and the length is
			// kept.
			decryptedChars[counter] = (char) (encryptedChars[counter] ^ (switch (counter % 5) {
			case 0:
				yield 101;
			case 1:
				yield 119;
			case 2:
				yield 56;
			case 3:
				yield 111;
			default:
				yield 104;
			}));
		}
		return new String(decryptedChars);
	}
}
