/*
 * A modal dialog that fills a ClassPropertyPanel with the JavaToComWrapper values of a class
 * table, sorted by ClassNameComparator, so the user can edit name mappings. The caller's mappings
 * table is shared. It is handed to the panel and, on OK, cleared and refilled from
 * getNameMappings, while Cancel only disposes the dialog. The message label is given to the panel
 * as well, and displayMessage and clearMessage set or clear its text and icon.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MappingDialog extends Dialog implements ActionListener
{
   /**
    * Owned by the caller and changed in place only when OK is pressed.
    */
   private Hashtable mappings;
   private JButton okButton = new JButton(decode(""));
   private JButton cancelButton = new JButton(Messages.CANCEL);
   ClassPropertyPanel propertyPanel;
   JLabel messageLabel = null;
   /**
    * The icon is looked up as a resource relative to a class loaded by name. That class is cached
    * in the static dialogClass, so Class.forName runs only for the first dialog.
    */
   ImageIcon messageIcon = new ImageIcon(((dialogClass == null) ? (dialogClass = loadClass(decode("")))
      : dialogClass).getResource(decode("")));
   static Class dialogClass;
   
   MappingDialog(Frame parent, Hashtable classTable, Hashtable mappings)
   {
      // The true argument makes the dialog modal.
      super(parent, true);
      
      this.setTitle(decode(""));
      this.mappings = mappings;
      
      this.setLayout(new BorderLayout());
      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createTitledBorder(decode("")));
      // Alignment 2 is SwingConstants.LEFT. The label starts with no text and no icon.
      this.messageLabel = new JLabel("", null, 2);
      this.messageLabel.setAlignmentX(0.0F);
      this.messageLabel.setFont(new Font(decode(""), 1, 10));
      this.propertyPanel = new ClassPropertyPanel(mappings, this.messageLabel);
      panel.setLayout(new BorderLayout());
      panel.add(this.propertyPanel, decode(""));
      this.add(panel, decode(""));
      
      this.okButton.addActionListener(this);
      this.cancelButton.addActionListener(this);
      
      JPanel buttonPanel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 1.0D;
      c.weighty = 0.0D;
      c.gridx = 0;
      c.insets = new Insets(2, 2, 2, 2);
      // fill 1 is BOTH. The later insets replaces the earlier one, giving the label a 10-pixel
      // left margin. With weight 1 the label takes the spare width, while the weight-0 buttons
      // keep their natural size and anchor 13 (EAST) holds them right.
      c.fill = 1;
      c.insets = new Insets(2, 10, 2, 2);
      buttonPanel.add(this.messageLabel, c);
      c.gridx = 1;
      c.weightx = 0.0D;
      c.insets = new Insets(2, 2, 2, 2);
      c.anchor = 13;
      buttonPanel.add(this.cancelButton, c);
      c.gridx = 2;
      buttonPanel.add(this.okButton, c);
      
      this.add(buttonPanel, decode(""));
      
      this.setSize(600, 400);
      
      // Sorts a copy of the table values, so classTable is left unchanged; each value must be a
      // JavaToComWrapper or the cast fails.
      Vector classes = new Vector(classTable.values());
      Collections.sort(classes, new ClassNameComparator(this));
      for (int i = 0; i < classes.size(); i++)
      {
         JavaToComWrapper wrap = (JavaToComWrapper)classes.get(i);
         
         this.propertyPanel.addClass(wrap);
      }
      this.addWindowListener(new WindowCloseListener(this));
   }
   
   public void displayMessage(String msg)
   {
      this.messageLabel.setText(msg);
      this.messageLabel.setIcon(this.messageIcon);
   }
   
   public void clearMessage()
   {
      this.messageLabel.setText("");
      this.messageLabel.setIcon(null);
   }
   
   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getSource() == this.okButton)
      {
         // clear followed by putAll makes the caller's table exactly the panel's result, dropping
         // any keys the panel no longer returns.
         this.mappings.clear();
         this.mappings.putAll(this.propertyPanel.getNameMappings());
         
         this.dispose();
      }
      else if (evt.getSource() == this.cancelButton)
      {
         this.dispose();
      }
   }
   
   /**
    * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the call can be used in a
    * field initializer.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException x)
      {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
   
   /**
    * XORs each character with one of its own five keys picked by index mod 5; applying it twice
    * returns the input.
    */
   private static String decode(String string)
   {
      char[] chars = string.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
         case 0:
            key = 109;
            break;
         case 1:
            key = 88;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 53;
            break;
         default:
            key = 82;
            break;
         }
         chars[i] = ((char)(chars[i] ^ key));
      }
      return new String(chars);
   }
}
