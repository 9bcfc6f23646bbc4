/*
 * Makes one copy of the caller's mapping table, and both the global node and the MappingPanel work
 * on that copy. Edits therefore stay out of the caller's table until getNameMappings hands the
 * copy back. The list starts with the global node at index 0, and addClass appends class nodes
 * after it. Each settled selection change passes the chosen node to the MappingPanel.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The body of the names dialog: the global mappings and the analysed
 * classes in a list, and the mapping panel of the one chosen.  It edits a
 * copy of the mappings, which the dialog takes back on OK.
 */
class ClassPropertyPanel extends JPanel implements ListSelectionListener
{
    private Hashtable mappings;
    private DefaultListModel nodes = new DefaultListModel();
    private JList list = new JList(nodes);
    private MappingPanel mappingPanel;

    ClassPropertyPanel(Hashtable mappings, JLabel messageLabel)
    {
        super(new BorderLayout());
        // clone is shallow: keys and values are shared, but puts and removes on the copy leave the
        // caller's table unchanged.
        this.mappings = (Hashtable)mappings.clone();
        mappingPanel = new MappingPanel(this.mappings, messageLabel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener must be registered before setSelectedIndex(0) below, so that the first
        // selection already reaches the MappingPanel.
        list.addListSelectionListener(this);
        // The global node goes in first so that it holds index 0, which the constructor selects.
        nodes.addElement(new ClassNode(this.mappings));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), mappingPanel), BorderLayout.CENTER);
        list.setSelectedIndex(0);
    }

    void addClass(JavaToComWrapper wrapper)
    {
        nodes.addElement(new ClassNode(wrapper));
    }

    Hashtable getNameMappings()
    {
        return mappings;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // getValueIsAdjusting is true while the user drags through the list; only the final event
        // is acted on, and a cleared selection is ignored.
        if (!e.getValueIsAdjusting() && list.getSelectedValue() != null)
            mappingPanel.setCurrentClassNode((ClassNode)list.getSelectedValue());
    }
}
