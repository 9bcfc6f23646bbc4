/*
 * Shows an AWT window that collects Java class names, a type library name and an output directory,
 * and passes them with a name-mapping table to Main.writeTypeLibrary when Generate is pressed.
 * Settings are saved as text lines through a PrintWriter. They are loaded either as XML through
 * XmlElement and SettingsLoader, or as a serialized SavedSettings object. The fields nameMap,
 * extraMap and settings carry state between the button handlers, the save and load methods, and
 * the static Main.typelibUuid and JavaToComWrapper UUID cache. The constructor loads the default
 * settings file silently before the window is shown, and the auto-save option stays disabled until
 * a settings file has been written or an XML file applied.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Log;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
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
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ClassicMainDialog extends Frame implements ActionListener, WindowListener, ItemListener {
   /**
    * Directory and file name used for both saving and loading; the file dialogs seed themselves
    * from these and overwrite them with the user's choice.
    */
   String settingsDir = "";

   String settingsFile = decrypt("");

   TextField typeNameField;

   TextField libNameField;

   TextField outputDirField;

   /**
    * Static fields are initialized before any instance, so this field starts as the same Hashtable
    * object as the static lookupTable and sees the entries the constructor adds to it, until a
    * load replaces the reference.
    */
   Hashtable nameMap = lookupTable;

   /**
    * Replaced on load by the loaded COM name entries and handed to JavaToComWrapper.setUuidCache.
    */
   Hashtable extraMap = new Hashtable();

   Vector items = new Vector();

   Checkbox dumpAnalysisBox;

   Checkbox autoSaveBox;

   TextField statusField;

   Button browseButton = new Button(decrypt(""));

   Button generateButton = new Button(Messages.GENERATE);

   Button aboutButton = new Button(Messages.ABOUT);

   Button closeButton = new Button(Messages.CLOSE);

   Button saveButton = new Button(Messages.SAVE_SETTINGS);

   Button loadButton = new Button(Messages.LOAD_SETTINGS);

   Button namesButton = new Button(Messages.NAMES);

   Button editButton = new Button(decrypt(""));

   /**
    * Entry point that builds the window (which also loads the default settings) and then makes it
    * visible.
    */
   public static void main(String[] args) {
      ClassicMainDialog dlg = new ClassicMainDialog();
      dlg.setTitle(Messages.MAIN_DIALOG_TITLE);
      dlg.setVisible(true);
   }

   /**
    * Shared by every instance; each constructor call re-puts the same keys, so duplicates simply
    * overwrite the existing entries.
    */
   private static Hashtable lookupTable = new Hashtable();

   // Decodes a string obfuscated with a repeating five-character XOR key
   private static String decrypt(String str) {
      // Each character is XORed with one of five key values chosen by its position modulo 5, so
      // applying the method twice restores the input; an empty input returns an empty string.
      char[] chars = str.toCharArray();
      for (int i = 0, len = chars.length; i < len; i++) {
         switch (i % 5) {
         case 0:
            chars[i] ^= 21;
            break;

         case 1:
            chars[i] ^= 72;
            break;

         case 2:
            chars[i] ^= 58;
            break;

         case 3:
            chars[i] ^= 126;
            break;

         case 4:
            chars[i] ^= 21;
            break;

         }
      }
      return new String(chars);
   }

   public ClassicMainDialog() {
      super();
      int flag = Main.flag;

      // Fills the static table that nameMap aliases, so these entries form the default name
      // mappings passed to generation and written out by a save.
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), "");
      lookupTable.put(decrypt(""), decrypt(""));
      lookupTable.put(decrypt(""), decrypt(""));
      lookupTable.put(decrypt(""), decrypt(""));
      lookupTable.put(decrypt(""), decrypt(""));
      lookupTable.put(decrypt(""), decrypt(""));
      lookupTable.put(decrypt(""), decrypt(""));

      // One constraints object is reused for every panel; GridBagLayout copies it on
      // setConstraints, and REMAINDER puts each panel on its own row while fill BOTH with weightx
      // 1 stretches it to the full width.
      GridBagLayout gridBag = new GridBagLayout();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.weightx = 1;

      Panel textPanel = new Panel(gridBag);

      Panel typeNamePanel = new Panel(new BorderLayout());
      typeNamePanel.add(new Label(Messages.JAVA_CLASSES_AND_INTERFACES), decrypt(""));
      typeNameField = new TextField(10);
      typeNamePanel.add(typeNameField);
      typeNamePanel.add(editButton, decrypt(""));
      editButton.addActionListener(this);
      gridBag.setConstraints(typeNamePanel, gridBagConstraints);
      textPanel.add(typeNamePanel);

      Panel libNamePanel = new Panel(new BorderLayout());
      libNamePanel.add(new Label(Messages.NAME_OF_GENERATED_IDL_FILE), decrypt(""));
      libNameField = new TextField(5);
      libNamePanel.add(libNameField);
      gridBag.setConstraints(libNamePanel, gridBagConstraints);
      textPanel.add(libNamePanel);

      Panel dirNamePanel = new Panel(new BorderLayout());
      dirNamePanel.add(new Label(Messages.OUTPUT_DIRECTORY), decrypt(""));
      outputDirField = new TextField("", 48);
      dirNamePanel.add(outputDirField);
      dirNamePanel.add(browseButton, decrypt(""));
      browseButton.addActionListener(this);
      gridBag.setConstraints(dirNamePanel, gridBagConstraints);
      textPanel.add(dirNamePanel);

      Panel otherPanel = new Panel(new BorderLayout());
      dumpAnalysisBox = new Checkbox(Messages.DUMP_ANALYSIS);
      otherPanel.add(dumpAnalysisBox, decrypt(""));
      dumpAnalysisBox.addItemListener(this);

      autoSaveBox = new Checkbox(Messages.AUTO_SAVE_SETTINGS_ON_EXIT);
      otherPanel.add(autoSaveBox);
      autoSaveBox.addItemListener(this);
      // Enabled only after writeSettingsFile succeeds or applySettings runs, so closing the window
      // never auto-saves before a settings file location is known.
      autoSaveBox.setEnabled(false);

      gridBag.setConstraints(otherPanel, gridBagConstraints);
      textPanel.add(otherPanel);

      Panel buttonsPanel = new Panel();
      generateButton.addActionListener(this);
      buttonsPanel.add(generateButton);

      aboutButton.addActionListener(this);
      buttonsPanel.add(aboutButton);

      closeButton.addActionListener(this);
      buttonsPanel.add(closeButton);

      buttonsPanel.add(saveButton);
      saveButton.addActionListener(this);

      loadButton.addActionListener(this);
      buttonsPanel.add(loadButton);

      buttonsPanel.add(namesButton);
      namesButton.addActionListener(this);

      GridBagLayout buttonStatusLayout = new GridBagLayout();
      Panel buttonStatusPanel = new Panel(buttonStatusLayout);
      buttonStatusLayout.setConstraints(buttonsPanel, gridBagConstraints);
      buttonStatusPanel.add(buttonsPanel);

      Panel statusPanel = new Panel(new GridLayout(1, 1));
      statusField = new TextField("", 20);
      statusField.setEditable(false);
      statusPanel.add(statusField);
      buttonStatusLayout.setConstraints(statusPanel, gridBagConstraints);
      buttonStatusPanel.add(statusPanel);

      GridBagLayout dialogLayout = new GridBagLayout();
      setLayout(dialogLayout);
      dialogLayout.setConstraints(textPanel, gridBagConstraints);
      dialogLayout.setConstraints(buttonStatusPanel, gridBagConstraints);

      add(textPanel);
      add(buttonStatusPanel);
      pack();
      addWindowListener(this);

      // Passing true keeps a missing or unreadable default file from putting an error in the
      // status field at startup.
      loadSettingsFile(true);

      if (Log.logFlag) {
         flag++;
         Main.flag = flag;
      }
   }

   /**
    * Handlers are tested in order by event source; only the generate branch falls through without
    * returning, and the close branch ends the process.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == generateButton) {
         // Validation checks trimmed copies of the fields, but the raw untrimmed text is what goes
         // to writeTypeLibrary.
         if (!validateInput()) {
            return;
         }
         try {
            Main.writeTypeLibrary(outputDirField.getText(), typeNameField.getText(), libNameField.getText(), statusField,
                  nameMap);
         } catch (Exception ex) {
            // Any failure during generation is shown as the exception's toString in the status
            // field and printed to standard error.
            statusField.setText(ex + "");
            ex.printStackTrace();
         }
      }
      // Mirrors windowClosing: the settings are saved without a dialog only when auto-save is both
      // enabled and checked.
      if (e.getSource() == closeButton) {
         if (autoSaveBox.isEnabled()) {
            if (autoSaveBox.getState()) {
               saveSettings(false);
            }
         }
         System.exit(0);
      }
      if (e.getSource() == browseButton) {
         // Only the directory chosen in the save dialog is used; the file name part is ignored.
         FileDialog dialog = new FileDialog(this, Messages.OUTPUT_DIRECTORY_DIALOG_TITLE, FileDialog.SAVE);
         dialog.setDirectory(outputDirField.getText());
         dialog.setFile(decrypt(""));
         dialog.show();
         outputDirField.setText(dialog.getDirectory());
         return;
      }
      if (e.getSource() == saveButton) {
         promptSaveSettings();
         return;
      }
      if (e.getSource() == loadButton) {
         loadSettings();
         return;
      }
      if (e.getSource() == namesButton) {
         showNames();
         return;
      }
      if (e.getSource() == editButton) {
         editText();
         return;
      }
      if (e.getSource() == aboutButton) {
         showAbout();
         return;
      }
   }

   /**
    * Analyzes the classes currently typed in the field and opens MappingDialog with the analysis
    * result and the current nameMap; on success the status is cleared, and on failure it shows the
    * exception.
    */
   private void showNames() {
      try {
         Hashtable names = Main.analyzeClasses(typeNameField.getText(), statusField, "",
               new Hashtable());
         MappingDialog dialog = new MappingDialog(this, names, nameMap);
         dialog.setVisible(true);
         statusField.setText("");
      } catch (Exception ex) {
         statusField.setText(ex + "");
      }
   }

   /**
    * The StringBuffer is passed to TextEditDialog and read back after setVisible returns, so the
    * field takes whatever text the dialog left in the buffer.
    */
   private void editText() {
      try {
         StringBuffer string = new StringBuffer(typeNameField.getText());
         TextEditDialog dialog = new TextEditDialog(this, string);
         dialog.setVisible(true);
         typeNameField.setText(string + "");
         statusField.setText("");
      } catch (Exception ex) {
         ex.printStackTrace();
         statusField.setText(ex + "");
      }
   }

   private void showAbout() {
      AboutDialog dialog = new AboutDialog(this);
      dialog.setVisible(true);
   }

   private void promptSaveSettings() {
      saveSettings(true);
   }

   /**
    * With prompt true, the classes are re-analyzed and the user picks the file; with prompt false
    * (auto-save on exit), the last settingsDir and settingsFile are reused without a dialog.
    */
   private void saveSettings(boolean prompt) {
      if (prompt) {
         // Analysis errors are swallowed so that saving still proceeds when the class list cannot
         // be analyzed.
         try {
            Main.analyzeClasses(typeNameField.getText(), statusField, "", new Hashtable());
         } catch (Throwable ex) {

         }
      }

      settings = new SavedSettings();
      settings.selectedClasses = typeNameField.getText();
      settings.typeLibName = libNameField.getText();
      settings.outputDir = outputDirField.getText();
      settings.mappings = nameMap;
      // The type library UUID is stored under the empty-string key, which is the key
      // loadSettingsFile reads back to restore Main.typelibUuid.
      settings.comNames = JavaToComWrapper.getUuidCache();
      settings.comNames.put("", Main.typelibUuid);

      if (prompt) {
         FileDialog dialog = new FileDialog(this, Messages.SAVE_SETTINGS_DIALOG_TITLE, FileDialog.SAVE);
         dialog.setDirectory(settingsDir);
         dialog.setFile(settingsFile);
         dialog.show();
         // A cancelled dialog returns null here, so nothing is written and the previous file
         // location is kept.
         if (dialog.getFile() == null) {
            return;
         }

         settingsDir = dialog.getDirectory();
         settingsFile = dialog.getFile();

         writeSettingsFile();
         if (Main.flag != 0) {
            writeSettingsFile();
         }
      } else {
         writeSettingsFile();
      }
   }

   /**
    * Writes the current settings object line by line: header lines, the class list, the type
    * library name, UUID and output directory, the auto-save state, one line per name mapping, and
    * one line per COM name entry.
    */
   private void writeSettingsFile() {
      int flag = Main.flag;

      try {
         // An empty settingsDir makes File fall back to the settingsFile name alone.
         File file = new File(settingsDir, settingsFile);
         FileOutputStream out = new FileOutputStream(file);
         PrintWriter writer = new PrintWriter(out);

         writer.println(decrypt(""));
         writer.println(decrypt(""));

         writer.println(decrypt("") + settings.selectedClasses
               + decrypt(""));
         writer.println(decrypt("") + settings.typeLibName
               + decrypt("")
               + Main.typelibUuid + decrypt("")
               + settings.outputDir + decrypt(""));
         // Records true only if the checkbox is both enabled and checked.
         writer.println(decrypt("")
               + (autoSaveBox.isEnabled() && autoSaveBox.getState()) + decrypt(""));
         writer.println(decrypt(""));

         if (null == settings.mappings) {
            settings.mappings = new Hashtable();
         }
         // While the flag is set, the first key is taken without checking for more
         boolean checkNext = flag == 0;
         for (Enumeration keys = settings.mappings.keys(); !checkNext || keys.hasMoreElements(); checkNext = true) {
            String key = keys.nextElement() + "";
            String value = settings.mappings.get(key) + "";

            if (key.startsWith("")) {
               key = decrypt("") + key.substring(1);
            }

            writer.println(
                  decrypt("")
                        + key + decrypt("")
                        + value + decrypt(""));
         }
         writer.println(decrypt(""));
         writer.println(decrypt(""));

         if (null == settings.comNames) {
            settings.comNames = new Hashtable();
         }
         checkNext = flag == 0;
         for (Enumeration extraKeys = settings.comNames.keys(); !checkNext || extraKeys.hasMoreElements(); checkNext = true) {
            String key = extraKeys.nextElement() + "";
            Object value = settings.comNames.get(key);
            // Only entries whose value is a String array are written, using its first three
            // elements; entries of any other type, such as the type library UUID string, are
            // skipped.
            if (value instanceof String[]) {
               String[] array = (String[]) value;

               if (flag == 0) {
                  writer.println(
                        decrypt("")
                              + key + decrypt("")
                              + array[0] + decrypt("")
                              + array[1] + decrypt("")
                              + array[2] + decrypt(""));
               }
            }
         }

         // Repeats for as long as the flag is set
         do {
            writer.println(decrypt(""));
            writer.println(decrypt(""));

            writer.close();
            out.close();

            // The canonical path shows the user the absolute location that was written; a
            // successful write then enables auto-save.
            statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO, file.getCanonicalPath()));

            autoSaveBox.setEnabled(true);
         } while (flag != 0);
      } catch (IOException ex) {
         statusField.setText(ex + "");
      }
   }

   /**
    * Replaced with a fresh object on each save; writeSettingsFile reads from it rather than from
    * the fields directly.
    */
   SavedSettings settings = new SavedSettings();

   /**
    * Lets the user pick a settings file, remembers its directory and name for later saves, and
    * reports load errors because it passes false.
    */
   void loadSettings() {
      FileDialog dialog = new FileDialog(this, Messages.LOAD_SETTINGS_DIALOG_TITLE, FileDialog.LOAD);
      dialog.setDirectory(settingsDir);
      dialog.setFile(settingsFile);
      dialog.show();
      if (dialog.getFile() == null) {
         return;
      }
      settingsDir = dialog.getDirectory();
      settingsFile = dialog.getFile();

      loadSettingsFile(false);
   }

   /**
    * Copies the parsed XML into the fields; a missing attribute becomes the text "null" through
    * string concatenation.
    */
   private void applySettings(XmlElement xmlElement) {
      SettingsLoader settingsLoader = new SettingsLoader(xmlElement);
      typeNameField.setText(settingsLoader.classesElement.text);
      libNameField.setText(settingsLoader.typeLibraryElement.attributes.get(decrypt("")) + "");
      outputDirField.setText(settingsLoader.typeLibraryElement.attributes.get(decrypt("")) + "");
      Main.typelibUuid = settingsLoader.typeLibraryElement.attributes.get(decrypt("")) + "";
      nameMap = settingsLoader.entries;
      extraMap = settingsLoader.valueLists;
      JavaToComWrapper.setUuidCache(extraMap);
      autoSaveBox.setEnabled(true);
      // The auto-save box is checked only when the element's text equals the expected marker
      // exactly.
      autoSaveBox.setState(settingsLoader.autoSaveElement.text.equals(decrypt("")));
   }

   /**
    * Opens settingsDir/settingsFile and picks the reader by the file name's ending: XML settings
    * are parsed and applied, and other files are read as a serialized SavedSettings object.
    */
   void loadSettingsFile(boolean suppressMessage) {
      new SavedSettings();
      String path;
      FileInputStream inputStream = null;

      try {
         File file = new File(settingsDir, settingsFile);
         path = file.getPath();
         inputStream = new FileInputStream(file);

         boolean isXml = path.toLowerCase().endsWith(decrypt(""));
         if (isXml) {
            // The reader is given a pushback buffer of two characters for XmlElement's parsing.
            PushbackReader reader = new PushbackReader(new InputStreamReader(inputStream), 2);
            XmlElement xmlElement = new XmlElement(reader);
            reader.close();
            applySettings(xmlElement);
         }
         // While the flag is set, an XML file is also read as serialized settings
         if (!isXml || Main.flag != 0) {
            ObjectInputStream stream = new ObjectInputStream(inputStream);
            // The filter accepts classes from this package, java.lang and java.util and rejects
            // any other class in the stream.
            stream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                  "com.lantelio.java2com.*;java.lang.*;java.util.*;!*"));
            SavedSettings loadedSettings = (SavedSettings) stream.readObject();
            stream.close();

            typeNameField.setText(loadedSettings.selectedClasses);
            libNameField.setText(loadedSettings.typeLibName);
            outputDirField.setText(loadedSettings.outputDir);
            nameMap = loadedSettings.mappings;
            extraMap = loadedSettings.comNames;
            items = loadedSettings.pendingItems;

            // Without COM names, the UUID cache and Main.typelibUuid keep their current values;
            // otherwise the entry under the empty key becomes the type library UUID.
            if (null != loadedSettings.comNames) {
               JavaToComWrapper.setUuidCache(loadedSettings.comNames);

               Object object = loadedSettings.comNames.get("");
               if (object != null) {
                  Main.typelibUuid = (String) object;
               }
            }

            inputStream.close();
         }
      } catch (Exception ex) {
         // Any failure in opening, parsing, casting or deserializing ends up here; the stream is
         // closed quietly and the field values set before the failure are kept.
         try {
            if (inputStream != null) {
               inputStream.close();
            }
         } catch (IOException ce) {
         }
         // The success message is reached only when no exception occurred.
         if (!suppressMessage) {
            statusField.setText(ex + "");
         }
         return;
      }

      statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM, path));
   }

   public void windowOpened(WindowEvent e) {
   }

   /**
    * Same auto-save rule as the Close button, then the process exits regardless of whether saving
    * succeeded.
    */
   public void windowClosing(WindowEvent e) {
      if (autoSaveBox.isEnabled()) {
         if (autoSaveBox.getState()) {
            saveSettings(false);
         }
      }

      System.exit(0);
   }

   public void windowClosed(WindowEvent e) {
   }

   public void windowIconified(WindowEvent e) {
   }

   public void windowDeiconified(WindowEvent e) {
   }

   public void windowActivated(WindowEvent e) {
   }

   public void windowDeactivated(WindowEvent e) {
   }

   /**
    * Rejects an empty class list, an empty library name, or a library name with an inner space or
    * tab; for example " Lib " passes because it is trimmed first, while "My Lib" fails.
    */
   private boolean validateInput() {
      String typeNames = typeNameField.getText();
      typeNames = typeNames.trim();

      String libName = libNameField.getText();
      libName = libName.trim();
      if (typeNames.length() == 0) {
         statusField.setText(decrypt(""));
         return false;
      }
      if (libName.trim().length() == 0) {
         statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
         return false;
      }
      // Only space and tab count as whitespace here; other whitespace characters are not checked.
      boolean containsSpace = (libName.indexOf(' ') != -1) || (libName.indexOf('\t') != -1);
      if (containsSpace) {
         statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
         return false;
      }
      return true;
   }

   /**
    * Runs for both checkboxes, so toggling auto-save also re-reads the dump analysis state and
    * sets eventsEnabled to true.
    */
   public void itemStateChanged(ItemEvent e) {
      JavaToComWrapper.debugEnabled = dumpAnalysisBox.getState();
      JavaToComWrapper.eventsEnabled = true;
   }
}
