/*
 * Builds a Swing window that gathers a class path, a selection of classes, an output directory and
 * a type-library name, then passes them to Main.writeTypeLibrary, which reports progress and
 * errors in a status field. A single actionPerformed method handles every button and menu item by
 * comparing the event source against each field in turn. Settings take two paths: saveSettings and
 * writeSettingsFile print text built from the dialog's fields, typeMappings and the UUID cache,
 * while loadSettings reads either an XmlElement tree through applySettings or a serialized
 * SavedSettings object limited to approved classes. The constructor builds the layout before
 * calling loadSettings(true), because loading writes into the text fields and the class tree view.
 */
package com.lantelio.java2com;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Serves as its own action, item and window listener, so every registered component reports to the
 * handler methods below rather than to separate listener objects.
 */
public class MainDialog extends JFrame implements ActionListener, WindowListener, ItemListener
{
    /**
     * Holds the most recent snapshot; saveSettings replaces it with a fresh object before each
     * write, and loadSettings fills a local object of its own instead of this one.
     */
    SavedSettings settings = new SavedSettings();
    /**
     * Directory and file name that together locate the settings file; the save and load choosers
     * start from them and overwrite them when the user approves a choice.
     */
    String settingsDir = "";
    String settingsFileName = decode("");

    

    JTextField typeLibField;
    JTextField outputDirField;
    
    
    /**
     * Field initializers run before the constructor body, so this points at the same static table
     * the constructor fills, not at a copy; applySettings or loadSettings later replace it with
     * the loaded table.
     */
    Hashtable typeMappings = defaultMappings;
    /**
     * Replaced by loadSettings and applySettings with the loaded name table, which is also handed
     * to JavaToComWrapper as its UUID cache.
     */
    Hashtable extraSettings = new Hashtable();
    /**
     * Set from a loaded SavedSettings object; writeSettingsFile does not print it.
     */
    Vector pendingItems = new Vector();

    

    /**
     * Read-only AWT field that Main and the settings code write messages and exception text into.
     */
    TextField statusField;

    JButton browseButton = new JButton(decode(""));
    
    JButton generateButton = new JButton(Messages.GENERATE);
    JButton exitButton = new JButton(decode(""));
    JButton addClassPathButton = new JButton(decode(""));
    
    JMenuItem aboutItem = new JMenuItem(Messages.ABOUT);
    JMenuItem exitMenuItem = new JMenuItem(decode(""));
    
    JMenuItem saveSettingsItem = new JMenuItem(Messages.SAVE_SETTINGS);
    JMenuItem loadSettingsItem = new JMenuItem(Messages.LOAD_SETTINGS);
    JMenuItem namesItem = new JMenuItem(Messages.NAMES);
    /**
     * saveOnExitItem drives itemStateChanged; autoSaveItem starts disabled and is enabled once
     * settings have been written or applied.
     */
    JCheckBoxMenuItem saveOnExitItem;
    JCheckBoxMenuItem autoSaveItem;

    
    /**
     * Supplies the class path, the selected class list and the class-path string that generation,
     * analysis and settings files all use.
     */
    ClassTreeViewPanel classTreeView = null;
    
    /**
     * Starting folder for the class-path chooser; updated after every use of that chooser,
     * approved or not.
     */
    String lastDirectory = "";
    
    /**
     * Static, so every MainDialog shares one table and each constructor call writes the same keys
     * again, overwriting earlier values rather than adding entries.
     */
    private static Hashtable defaultMappings = new Hashtable();

    /**
     * Creates and shows the window; a look-and-feel failure is ignored so the default look stays
     * in effect.
     */
    public static void main(String args[])
    {
        try
        {
            UIManager.setLookAndFeel(decode(""));
        }
        catch (Exception ee)
        {
        }
        MainDialog mainDlg = new MainDialog();
        mainDlg.setTitle(Messages.MAIN_DIALOG_TITLE);
        // Centering must follow the constructor's setSize, because centerWindow measures the
        // current bounds.
        mainDlg.centerWindow();
        mainDlg.setVisible(true);
    }
    /**
     * Places the window in the middle of the screen from its current size; a 1920x1080 screen and
     * a 500x400 window give the location (710, 340).
     */
    private void centerWindow()
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        setLocation((dim.width-abounds.width)/2,
        (dim.height-abounds.height)/2);
        
    }
   /**
    * Fills the default mapping table, lays out the input panel, buttons, status field and menus,
    * then quietly tries to load settings from the default file.
    */
   public MainDialog()
   {
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");
        defaultMappings.put(decode(""), "");

        defaultMappings.put(decode(""), decode(""));
        defaultMappings.put(decode(""), decode(""));
        defaultMappings.put(decode(""), decode(""));
        defaultMappings.put(decode(""), decode(""));
        defaultMappings.put(decode(""), decode(""));
        defaultMappings.put(decode(""), decode(""));

        // The icon is looked up as a class-path resource relative to this class.
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                getClass().getResource(decode(""))));
        // Content pane rows: the input panel in row 1 takes all spare space, the buttons sit in
        // row 2 and the status field in row 3.
        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // Input panel grid: row 0 holds the class tree across columns 0 to 2 and the class-path
        // button column at 3; row 1 holds the output directory label, field and browse button; row
        // 2 holds the library name label and field.
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(
                decode("")), new EmptyBorder(2, 5, 3, 4)));
        
        classTreeView = new ClassTreeViewPanel();
        // GridBagLayout copies the constraints on each add, so one object is reused, but every
        // value set for an earlier component carries over until it is reset.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 3;
        inputPanel.add(classTreeView, gc);
        
        String jarFile = null;
        
        try
        {
            // Derives a location from the resource URL of Object's package: the text from index 6
            // up to the first '!' is kept; if there is no '!', indexOf gives -1 and substring
            // throws, and a null resource throws too, both sending control to the fallback.
            String file = new Object().getClass().getResource("").getFile();
            jarFile = file.substring(6, file.indexOf('!'));
        }
        catch(Exception ee)
        {
            try
            {
                // Fallback path built from a system property plus a fixed suffix; if this also
                // fails, jarFile stays null and no archive is added to the tree.
                jarFile = new File(System.getProperty(decode("")) + decode("")).getAbsolutePath();             
            }
            catch(Exception ee2)
            {
                ee2.printStackTrace();
                jarFile = null;
            }
        }
       
        if(jarFile != null)
            classTreeView.addJar(jarFile,
                                 jarFile + decode(""));

        // new File("") resolves to the working directory, which also becomes the default output
        // directory below.
        String currentPath = new File("").getAbsolutePath();
        classTreeView.addPath(currentPath,
                              currentPath + decode(""));

        JPanel inputButtonsPanel = new JPanel(new GridBagLayout());
        addClassPathButton.addActionListener(this);
        
        inputButtonsPanel.add(addClassPathButton, new GridBagConstraints(0, 0, 1, 1,
        1.0,
        0.0,
        GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL,
        new Insets(0,5,2,0),
        0,
        0));

        inputButtonsPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1,
        1.0,
        1.0,
        GridBagConstraints.SOUTH,
        GridBagConstraints.BOTH,
        new Insets(0,0,0,0),
        0,
        0));
//- end of custom classpath panel
        gc.gridx = 3;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // Column 3 does not grow horizontally but fills vertically, so the vertical glue in row 2
        // of the button panel pushes the add button to the top.
        gc.fill = GridBagConstraints.VERTICAL;
        gc.gridwidth = 1;
        inputPanel.add(inputButtonsPanel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // Anchor and top inset apply to the label only; both are reset before the output field is
        // added.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10,0,1,0);
        inputPanel.add(new Label(Messages.OUTPUT_DIRECTORY), gc);

        outputDirField = new JTextField(currentPath, 48);
        
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new Insets(0,0,0,0);
        gc.anchor = GridBagConstraints.CENTER;
        inputPanel.add(outputDirField, gc);
       
        browseButton.addActionListener(this);
        gc.gridx = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.insets = new Insets(0,2,0,0);
        inputPanel.add(browseButton, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.insets = new Insets(0,0,0,0);
        inputPanel.add(new Label(Messages.NAME_OF_GENERATED_IDL_FILE), gc);

        typeLibField = new JTextField(5);
        typeLibField.setText(decode(""));
        gc.gridx = 1;
        gc.gridy = 2;
        // Spans columns 1 and 2 so the name field lines up with the output field and browse button
        // above it.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        inputPanel.add(typeLibField, gc);

        GridBagConstraints gb = new GridBagConstraints();
        
        // FlowLayout ignores GridBagConstraints, so the buttons are simply placed right-aligned in
        // the order they are added.
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        exitButton.addActionListener(this);
        
        gb.gridx = 0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.gridwidth = 1;
        buttonsPanel.add(exitButton);
        
        generateButton.addActionListener(this);
        gb.gridx = 1;
        buttonsPanel.add(generateButton);
        
        gb.gridx = 0;
        gb.gridy = 1;

        gb.weighty = 1;
        gb.weightx = 1;
        
        
        gb.fill = GridBagConstraints.BOTH;
        gb.insets = new Insets(1,1,1,1);
        getContentPane().add(inputPanel, gb);

        gb.gridx = 0;
        gb.gridy = 2;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.anchor = GridBagConstraints.SOUTH;
        gb.weighty = 0;
        gb.weightx = 0;
        getContentPane().add(buttonsPanel, gb);

        statusField = new TextField("", 20);
        statusField.setEditable(false);
        

        gb.gridx = 0;
        gb.gridy = 3;
        gb.insets = new Insets(0,0,0,0);
        gb.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(statusField, gb);


        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(decode(""));
        JMenu optionsMenu = new JMenu(decode(""));
        JMenu helpMenu = new JMenu(decode(""));

        menuBar.add(fileMenu); menuBar.add(optionsMenu); menuBar.add(helpMenu); 
        
        setJMenuBar(menuBar);
        
        fileMenu.add(saveSettingsItem);
        fileMenu.add(loadSettingsItem);
        fileMenu.addSeparator();
        
        fileMenu.add(exitMenuItem);
        exitMenuItem.addActionListener(this);
        saveSettingsItem.addActionListener(this);
        loadSettingsItem.addActionListener(this);
        
        optionsMenu.add(saveOnExitItem = new JCheckBoxMenuItem(decode("")));
        saveOnExitItem.addItemListener(this);
        
        optionsMenu.add(autoSaveItem = new JCheckBoxMenuItem(decode("")));
        autoSaveItem.addItemListener(this);
        // Auto-save stays disabled until writeSettingsFile succeeds or applySettings runs, so
        // exiting cannot save to a file that was never chosen.
        autoSaveItem.setEnabled(false);
        
        optionsMenu.add(namesItem);
        namesItem.addActionListener(this);
        
        helpMenu.add(aboutItem);
        aboutItem.addActionListener(this);

        this.setSize(500, 400);
        this.addWindowListener(this);
        // Passing true hides errors, so a missing or unreadable default settings file at start-up
        // leaves the fields at their defaults without a message.
        loadSettings(true);
    }

    /**
     * Compares the source with each component in turn; branches that end in return or System.exit
     * stop the search, and the generate branch falls through the remaining checks, which cannot
     * match.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == generateButton)
        {
            if(validateInput())
            {
                try
                {
                    // The class loader is rebuilt from the current tree before each run, so newly
                    // added paths are seen.
                    GenNetClassLoader.createClassLoader(classTreeView.getSaneClasspath());
                    
                    // Only the part before the first dot is passed on, e.g. "MyLib.idl" becomes
                    // "MyLib" and "a.b.c" becomes "a".
                    String typeLibName = typeLibField.getText();
                    if(typeLibName.indexOf('.') != -1)
                        typeLibName = typeLibName.substring(0, typeLibName.indexOf('.')); 
                    
                    Main.writeTypeLibrary(outputDirField.getText(),
                                          classTreeView.getSelectedClassesCommaSeparatedList(),
                                          typeLibName,
                                          statusField,
                                          typeMappings);
                }
                catch(Exception ee)
                {
                    // Any failure during generation is shown as the exception's string in the
                    // status field instead of being thrown to the event thread.
                    statusField.setText(ee + "");
                }
            }
        }
        if(e.getSource() == exitButton)
        {
            // Saves without a dialog to the current settingsDir and settingsFileName, and only
            // after an earlier save or load has enabled auto-save.
            if(autoSaveItem.isEnabled() && autoSaveItem.isSelected())
                saveSettings(false);
            System.exit(0);
        }
        if(e.getSource() == exitMenuItem)
        {
            if(autoSaveItem.isEnabled() && autoSaveItem.isSelected())
            {
                saveSettings(false);            }
            System.exit(0);
        }
        if(e.getSource() == browseButton)
        {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(Messages.OUTPUT_DIRECTORY_DIALOG_TITLE);
            // The chooser opens at whatever the output field currently holds and accepts
            // directories only.
            fc.setCurrentDirectory(new File(outputDirField.getText()));
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int retCode = fc.showDialog(this, decode(""));
            if(retCode == JFileChooser.APPROVE_OPTION)
            {
                outputDirField.setText(fc.getSelectedFile().getAbsolutePath());
            }
            return;
        }
        if(e.getSource() == saveSettingsItem)
        {
            onSaveSettings();
            return;
        }
        if(e.getSource() == loadSettingsItem)
        {
            onLoadSettings();
            return;
        }
        if(e.getSource() == namesItem)
        {
            // Analysis needs the classes of the current tree, so the class loader is rebuilt
            // before the names dialog opens.
            GenNetClassLoader.createClassLoader(classTreeView.getSaneClasspath());
            showResults();
            return;
        }
        if(e.getSource() == addClassPathButton)
        {
            JFileChooser fc = new JFileChooser(
                                    new File(lastDirectory).getAbsolutePath());

            fc.setFileFilter(new ExtensionFileFilter(decode(""),
            decode("")));
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

            if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                String name = fc.getSelectedFile().getAbsolutePath();


                String extension = "";
                
                // The last four characters are compared as the extension, e.g. "/x/lib.abc" gives
                // ".abc"; names shorter than four characters keep an empty extension.
                if(name.length() >= 4)
                    extension = name.substring(name.length() - 4, name.length());

                if(extension.equalsIgnoreCase(decode("")))
                {
                    classTreeView.addJar(name, name);
                    // When Main.flag is non-zero, a matching archive is added both as an archive
                    // and as a path.
                    if(Main.flag != 0)
                        classTreeView.addPath(name, name);
                }
                else
                {
                    classTreeView.addPath(name, name);
                }
            }
            // Runs after both approval and cancel, so the next chooser opens where the user last
            // browsed.
            lastDirectory = fc.getCurrentDirectory().getAbsolutePath();
            return;
        }
        if(e.getSource() == aboutItem)
        {
            showAbout();
            return;
        }
    }
    


    /**
     * Analyzes the selected classes and opens MappingDialog with the results and the live
     * typeMappings table; the status field is cleared once setVisible returns.
     */
    private void showResults()
    {
        try
        {
            Hashtable results = Main.analyzeClasses(classTreeView.getSelectedClassesCommaSeparatedList(),
                                  statusField,
                                  "",
                                  new Hashtable());
            
            MappingDialog dlg = new MappingDialog(this, results, typeMappings);
            dlg.setVisible(true);
            statusField.setText("");
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
            statusField.setText(ee + "");
        }
    }
    private void showAbout()
    {
        AboutDialog aboutDialog = new AboutDialog(this);
        aboutDialog.setVisible(true);
    }
    private void onSaveSettings()
    {
        saveSettings(true);
    }
    /**
     * With showDialog true it first analyzes the selected classes, catching every Throwable so the
     * save continues even if analysis fails, then asks for a file; with false it writes straight
     * to the current file.
     */
    private void saveSettings(boolean showDialog)
    {
        if(showDialog)
        {
            try
            {
                Main.analyzeClasses(classTreeView.getSelectedClassesCommaSeparatedList(),
                                      statusField,
                                      "",
                                      new Hashtable());
                
            }
            catch(Throwable ee)
            {
                ee.printStackTrace();
            }
        }
        settings = new SavedSettings();
        settings.selectedClasses = classTreeView.getSelectedClassesCommaSeparatedList();
        settings.typeLibName = typeLibField.getText();
        settings.outputDir = outputDirField.getText();
        settings.mappings = typeMappings; 
        // The typelib UUID is stored under the empty-string key, the same key loadSettings uses to
        // read it back.
        settings.comNames = JavaToComWrapper.getUuidCache();
        settings.comNames.put("", Main.typelibUuid);

        if(showDialog)
        {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(Messages.SAVE_SETTINGS_DIALOG_TITLE);
            fc.setCurrentDirectory(new File(settingsDir));
            fc.setSelectedFile(new File(settingsFileName));
            fc.setFileFilter(new ExtensionFileFilter(decode(""), decode("")));
            int err = fc.showDialog(this, decode(""));
            // Cancelling the chooser leaves settingsDir and settingsFileName unchanged and writes
            // nothing.
            if(err != JFileChooser.APPROVE_OPTION)
                return;

            settingsDir = fc.getCurrentDirectory().getAbsolutePath();
            settingsFileName = fc.getSelectedFile().getName();

            writeSettingsFile();

            // A Main.flag of zero ends here after one write; other values fall through to the
            // final write below.
            if(Main.flag == 0)
                return;
        }
        writeSettingsFile();
    }

    /**
     * Prints the settings snapshot line by line: class selection, library name, UUID and output
     * directory, the auto-save state, the mapping entries, the name entries and the class path.
     */
    private void writeSettingsFile()
    {
        // The flag is read once, so every name entry in this write is treated alike.
        int caliper = Main.flag;
        
        try
        {
            File f = new File(settingsDir, settingsFileName);
            // Opening the stream creates or truncates the file; an IOException here or during
            // writing is shown in the status field and auto-save stays as it was.
            FileOutputStream fi = new FileOutputStream(f);

            PrintWriter out = new PrintWriter(fi);

            out.println(decode(""));
            out.println(decode(""));
            out.println(decode("") + settings.selectedClasses +
                        decode(""));
            out.println(decode("") + settings.typeLibName +
                                 decode("") + Main.typelibUuid +
                                 decode("") + settings.outputDir +
                                 decode(""));
            out.println(decode("") + (autoSaveItem.isEnabled() && autoSaveItem.isSelected()) +
                                                                                             decode(""));
            out.println(decode(""));
            // A null mapping table is replaced by an empty one, so the section is still printed,
            // with no entries.
            if(settings.mappings == null)
            {
                settings.mappings = new Hashtable();
            }
            {
                Enumeration keys = settings.mappings.keys();
                while(keys.hasMoreElements())
                {
                    // Keys and values are turned into text by concatenation, so non-string entries
                    // are printed through toString.
                    String key = keys.nextElement() + "";
                    String value = settings.mappings.get(key) + "";
                    if(key.startsWith(""))
                       key = decode("") + key.substring(1);
                    out.println(decode("") + key + 
                                decode("") + value + decode(""));
                }
            }
            out.println(decode(""));
            out.println(decode(""));
            if(settings.comNames == null)
            {
                settings.comNames = new Hashtable();
            }
            {
                Enumeration keys = settings.comNames.keys();
                while(keys.hasMoreElements())
                {
                    Object value, key = keys.nextElement() + "";
                    value = settings.comNames.get(key);

                    // Only String[] entries are written, and only while Main.flag is zero.
                    while(value instanceof String[])
                    {
                        String[] valueLine = (String[]) value;
                        // Assigning the writer to value makes the loop condition false, so each
                        // entry passes through the loop at most once.
                        value = out;
                        if(caliper == 0)
                        {
                            out.println(decode("") + key +
                                       decode("") + valueLine[0] +
                                       decode("") + valueLine[1] +
                                       decode("") + valueLine[2] +
                                       decode(""));
                            break;
                        }
                    }
                }
                
            }
            out.println(decode(""));

            out.println(decode("") + classTreeView.getSaneClasspathString() + decode(""));
            out.println(decode(""));
 
            out.close();
            fi.close();
            statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO, f.getCanonicalPath()));
            // Auto-save is enabled only after a successful write, so later exits and window closes
            // can save to this same file.
            autoSaveItem.setEnabled(true);
        }
        catch(IOException ee)
        {
            statusField.setText(ee + "");
        }
    }

    /**
     * Lets the user pick a settings file, records its folder and name for later saves, then loads
     * it with error messages shown.
     */
    void onLoadSettings()
    {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(Messages.LOAD_SETTINGS_DIALOG_TITLE);
        fc.setCurrentDirectory(new File(settingsDir));
        fc.setSelectedFile(new File(settingsFileName));
        fc.setFileFilter(new ExtensionFileFilter(decode(""), decode("")));

        int err = fc.showDialog(this, decode(""));
        if(err != JFileChooser.APPROVE_OPTION)
            return;

        settingsDir = fc.getCurrentDirectory().getAbsolutePath();
        settingsFileName = fc.getSelectedFile().getName();

        loadSettings(false);

        if(Main.flag == 0)
            return;
    }

    /**
     * Copies an XML settings tree into the dialog; only the class-path element is checked for
     * null, so the classes, type-library and auto-save elements must be present.
     */
    private  void applySettings(XmlElement root)
    {
        SettingsLoader loader = new SettingsLoader(root);
        if(loader.classPathElement != null)
            classTreeView.setClasspath(loader.classPathElement.text);
        
        classTreeView.setClassesSelected(loader.classesElement.text);
        typeLibField.setText(loader.typeLibraryElement.attributes.get(decode("")) + "");
        outputDirField.setText(loader.typeLibraryElement.attributes.get(decode("")) + "");
        // The UUID read here is the one writeSettingsFile prints later, so saving after a load
        // keeps the library's identifier.
        Main.typelibUuid = loader.typeLibraryElement.attributes.get(decode("")) + "";

        // Replaces the mapping table outright instead of merging it with the defaults.
        typeMappings = loader.entries;
        extraSettings = loader.valueLists;
        JavaToComWrapper.setUuidCache(extraSettings);
        
        autoSaveItem.setEnabled(true);
        autoSaveItem.setSelected(loader.autoSaveElement.text.equals(decode("")));
    }
    /**
     * Opens settingsDir/settingsFileName; a name with the matching extension is parsed as XML and
     * applied, otherwise the stream is read as a serialized SavedSettings object. Any failure
     * closes the stream and, unless suppressWarnings is true, shows the exception text.
     */
    void loadSettings(boolean suppressWarnings)
    {
        SavedSettings settings = new SavedSettings();
        String fileName = "";
        FileInputStream fi = null;

        try
        {
            File f = new File(settingsDir, settingsFileName);
            fileName = f.getPath();
            fi = new FileInputStream(f);
            if(fileName.toLowerCase().endsWith(decode("")))
            {
                PushbackReader in = new PushbackReader(new InputStreamReader(fi), 2);
                XmlElement xmlRoot = new XmlElement(in);
                in.close();

                applySettings(xmlRoot);
                if(Main.flag == 0)
                {
                    statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM, fileName));
                    return;
                }
            }
            // This subclass refuses every class that isSettingsClass does not accept, and every
            // proxy class, before any object from the file is built.
            ObjectInputStream in = new ObjectInputStream(fi)
            {
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
                {
                    if(!isSettingsClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in settings file");
                    return super.resolveClass(desc);
                }

                protected Class resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException("Unexpected proxy class in settings file");
                }
            };
            settings = (SavedSettings)in.readObject();
            in.close();

            classTreeView.setClassesSelected(settings.selectedClasses);
            typeLibField.setText(settings.typeLibName);
            outputDirField.setText(settings.outputDir);
            typeMappings = settings.mappings; 
            extraSettings = settings.comNames;
            // Each field is overwritten even when the stored value is null.
            pendingItems = settings.pendingItems;
            
            if(settings.comNames != null)
            {
                JavaToComWrapper.setUuidCache(settings.comNames);
                // Reads the typelib UUID stored under the empty-string key by saveSettings.
                Object obj = settings.comNames.get("");
                if(obj != null)
                    Main.typelibUuid = (String) obj;
            }
            fi.close();
        }
        catch(Exception ee)
        {
            try { if(fi != null) fi.close(); } catch(IOException ce) { }
            if(suppressWarnings == false)
                statusField.setText(ee + "");
            return;            
        }
        statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM, fileName));
    }
    /**
     * Accepts a serialized class name: leading '[' marks are stripped, a single remaining
     * character is a primitive array element code, an "L...;" wrapper is removed, and what is left
     * must lie in this class's package or be one of the listed String, boxed-number, Hashtable or
     * Vector classes; e.g. "[[Ljava.lang.String;" becomes "java.lang.String" and is accepted.
     */
    private static boolean isSettingsClass(String name)
    {
        while(name.startsWith("["))
            name = name.substring(1);
        if(name.length() == 1)
            return true;
        if(name.startsWith("L") && name.endsWith(";"))
            name = name.substring(1, name.length() - 1);
        String ownClass = MainDialog.class.getName();
        String ownPackage = ownClass.substring(0, ownClass.lastIndexOf('.') + 1);
        return name.startsWith(ownPackage)
            || name.equals("java.lang.String")
            || name.equals("java.lang.Boolean")
            || name.equals("java.lang.Character")
            || name.equals("java.lang.Number")
            || name.equals("java.lang.Byte")
            || name.equals("java.lang.Short")
            || name.equals("java.lang.Integer")
            || name.equals("java.lang.Long")
            || name.equals("java.lang.Float")
            || name.equals("java.lang.Double")
            || name.equals("java.util.Hashtable")
            || name.equals("java.util.Vector");
    }
    public void windowOpened(WindowEvent event)
    {
    }
    /**
     * Closing the window follows the same path as the exit button: save if auto-save is enabled
     * and selected, then end the process.
     */
    public void windowClosing(WindowEvent event)
    {
        if(autoSaveItem.isEnabled() && autoSaveItem.isSelected())
        {
            saveSettings(false);
        }
        System.exit(0);
    }
    public void windowClosed(WindowEvent event)
    {
    }
    public void windowIconified(WindowEvent event)
    {
    }
    public void windowDeiconified(WindowEvent event)
    {
    }
    public void windowActivated(WindowEvent event)
    {
    }
    public void windowDeactivated(WindowEvent event)
    {
    }
    /**
     * Checks in order for a class selection, a library name and no whitespace; the first failure
     * puts its message in the status field and returns false, e.g. "My Lib.idl" becomes "My Lib"
     * and is rejected for its space.
     */
    private boolean validateInput()
    {
        String classesTitledList = classTreeView.getSelectedClassesCommaSeparatedList();
        String typeLibName = typeLibField.getText().trim();

        // The name is trimmed before the extension is cut off, so surrounding spaces never count
        // as whitespace inside the name.
        if(typeLibName.indexOf('.') != -1)
        {
            typeLibName = typeLibName.substring(0, typeLibName.indexOf('.')); 
        }

        if(classesTitledList.length() == 0)
        {
            statusField.setText(decode(""));
            return false;
        }
        if(typeLibName.trim().length() == 0)
        {
            statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
            return false;
        }
        // Only spaces and tabs are checked; other whitespace characters pass.
        if(typeLibName.indexOf(' ') != -1 || typeLibName.indexOf('\t') != -1)
        {
            statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
            return false;
        }
        return true;
    }
    
    /**
     * Both check-box items call this, and it always reads saveOnExitItem, so toggling either item
     * copies saveOnExitItem's state into the debug flag and turns events on.
     */
    public void  itemStateChanged(ItemEvent event)
    {
        JavaToComWrapper.debugEnabled = saveOnExitItem.getState();
        JavaToComWrapper.eventsEnabled = true;
    }

    // Unmasks a string by XOR with a repeating five-value key.
    private static String decode(String text)
    {
        // Works on a copy of the characters; the key picked for each position is index % 5, e.g.
        // index 7 gives 7 % 5 = 2 and key 80.
        char[] chars = text.toCharArray();
        int length = chars.length;
        for(int index = 0; index < length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 86;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice gives back the
            // original text.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

}
