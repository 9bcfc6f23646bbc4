/*
 * An invisible root holds one node per class path entry. Each entry groups its classes under one
 * node per package, and default-package classes hang from the entry itself. The classpath Vector
 * records every entry added, which blocks duplicates and later yields the entries that still
 * exist. Clicking a checkable node toggles it. Reading and setting the selection walk the whole
 * tree depth first and only look at nodes that carry a class name.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The class tree of the generator: the classes found in the class path's
 * jars and folders, by package, each with a check box to choose it.
 */
class ClassTreeViewPanel extends JPanel
{
    /**
     * The root only holds entries; setRootVisible(false) in the constructor makes the entries show
     * as top-level nodes.
     */
    private TreeItem root = new TreeItem("", false, null);
    private DefaultTreeModel model = new DefaultTreeModel(root);
    private JTree tree = new JTree(model);
    private Vector classpath = new Vector();

    ClassTreeViewPanel()
    {
        super(new BorderLayout());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ClassTreeRenderer());
        tree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // getPathForLocation returns null for a click on empty space, so such clicks do
                // nothing; only nodes with checkable set toggle.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && ((TreeItem)path.getLastPathComponent()).checkable)
                {
                    TreeItem item = (TreeItem)path.getLastPathComponent();
                    item.setSelected(!item.isSelected());
                    // repaint redraws the check boxes; no model event is needed because the tree's
                    // structure is unchanged.
                    tree.repaint();
                }
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /** Adds the classes of a jar file. */
    void addJar(String path, String label)
    {
        // A path already recorded is skipped, so adding the same jar twice leaves one node.
        if (classpath.contains(path))
            return;
        // Any IOException from opening or listing the jar skips it silently before addEntry, so a
        // failed jar is not recorded and can be tried again.
        try
        {
            JarFile jar = new JarFile(path);
            // The entries are copied before the jar is closed; only their names are used
            // afterwards, read through toString.
            Vector entries = new Vector(Collections.list(jar.entries()));
            jar.close();
            // JarEntryComparator fixes the order in which classes and packages enter the tree.
            Collections.sort(entries, new JarEntryComparator(this));
            Vector names = new Vector();
            for (int i = 0; i < entries.size(); i++)
                addClassName(names, entries.elementAt(i).toString());
            addEntry(path, label, names);
        }
        catch (IOException e)
        {
        }
    }

    /** Adds the classes under a folder. */
    void addPath(String path, String label)
    {
        File folder = new File(path);
        // A missing path or one that is not a folder is skipped without being recorded.
        if (classpath.contains(path) || !folder.isDirectory())
            return;
        Vector names = new Vector();
        // The walk builds slash-separated relative paths, e.g. com/x/Y.class under the folder,
        // which addClassName turns into com.x.Y.
        collect(folder, "", names);
        // Sorting the dotted names puts each package's classes next to each other; the tree keeps
        // insertion order.
        Collections.sort(names);
        addEntry(path, label, names);
    }

    private void collect(File folder, String prefix, Vector names)
    {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that cannot be read; the null test treats that
        // folder as empty.
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isDirectory())
                collect(files[i], prefix + files[i].getName() + "/", names);
            else
                addClassName(names, prefix + files[i].getName());
        }
    }

    private static void addClassName(Vector names, String entry)
    {
        // Names with '$' are left out, e.g. com/x/Y$1.class is dropped, while com/x/Y.class
        // becomes com.x.Y once the six-char .class suffix is cut and slashes become dots.
        if (entry.endsWith(".class") && entry.indexOf('$') == -1)
            names.addElement(entry.substring(0, entry.length() - 6).replace('/', '.'));
    }

    private void addEntry(String path, String label, Vector names)
    {
        // Recorded before the tree is built, so the duplicate checks and getSaneClasspath see the
        // entry.
        classpath.addElement(path);
        TreeItem entry = new TreeItem(label, false, null);
        // Maps a package name to its node within this entry only, so a package gets one node per
        // entry even when its classes are not next to each other.
        Hashtable packages = new Hashtable();
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.elementAt(i);
            int dot = name.lastIndexOf('.');
            TreeItem parent = entry;
            // dot is -1 for a default-package class, which attaches to the entry; substring(dot +
            // 1) is then the whole name.
            if (dot != -1)
            {
                parent = (TreeItem)packages.get(name.substring(0, dot));
                if (parent == null)
                {
                    parent = new TreeItem(name.substring(0, dot), true, null);
                    packages.put(name.substring(0, dot), parent);
                    entry.add(parent);
                }
            }
            // E.g. com.x.Y puts a leaf labelled Y, carrying the full name com.x.Y, under the
            // package node com.x.
            parent.add(new TreeItem(name.substring(dot + 1), true, name));
        }
        root.add(entry);
        // Nodes were added without model events, so reload tells the JTree the whole model
        // changed.
        model.reload();
    }

    /** The class path entries that exist. */
    String[] getSaneClasspath()
    {
        Vector sane = new Vector();
        for (int i = 0; i < classpath.size(); i++)
            if (new File((String)classpath.elementAt(i)).exists())
                sane.addElement(classpath.elementAt(i));
        String[] paths = new String[sane.size()];
        sane.copyInto(paths);
        return paths;
    }

    String getSaneClasspathString()
    {
        String[] paths = getSaneClasspath();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paths.length; i++)
            sb.append(i == 0 ? "" : File.pathSeparator).append(paths[i]);
        return sb.toString();
    }

    /** Replaces the class path: jars and zips by their classes, folders by theirs. */
    void setClasspath(String path)
    {
        // Clearing the tree and the recorded paths first lets every entry of the new path be
        // added, even ones present before.
        root.removeAllChildren();
        classpath.removeAllElements();
        // StringTokenizer skips empty tokens, so doubled separators add nothing.
        for (StringTokenizer st = new StringTokenizer(path, File.pathSeparator); st.hasMoreTokens();)
        {
            String entry = st.nextToken();
            // The extension test ignores case, so LIB.JAR counts as a jar; any other entry is
            // tried as a folder and skipped when it is not one.
            if (entry.toLowerCase().endsWith(".jar") || entry.toLowerCase().endsWith(".zip"))
                addJar(entry, entry);
            else
                addPath(entry, entry);
        }
        model.reload();
    }

    String getSelectedClassesCommaSeparatedList()
    {
        StringBuffer sb = new StringBuffer();
        // depthFirstEnumeration visits children before their parents, so the list follows the
        // tree's layout, not the order in which boxes were checked.
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
        {
            TreeItem item = (TreeItem)e.nextElement();
            if (item.className != null && item.isSelected())
                sb.append(sb.length() == 0 ? "" : ",").append(item.className);
        }
        return sb.toString();
    }

    void setClassesSelected(String list)
    {
        Vector chosen = new Vector();
        // A null list clears every class's box. Each name is trimmed, so "a.B, c.D" matches both
        // classes.
        for (StringTokenizer st = new StringTokenizer(list == null ? "" : list, ","); st.hasMoreTokens();)
            chosen.addElement(st.nextToken().trim());
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
        {
            TreeItem item = (TreeItem)e.nextElement();
            if (item.className != null)
                item.setSelected(chosen.contains(item.className));
        }
        tree.repaint();
    }
}
