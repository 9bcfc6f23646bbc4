/*
 * Holds a licensee's company, contact email and license code, and shows an AWT frame for editing,
 * loading and saving them. The code is checked by building a byte string from the company and
 * email, hashing it with MD5Hasher and comparing the 16-byte digest with the code's 32 hex digits.
 * The frame is built lazily by buildFrame, which isValid and show both call first. The object
 * listens to its own buttons and fields, re-checking validity on every edit to enable Save. Only
 * the three string fields are serialized. writeLicense prints either three fixed lines or the
 * company plus a second digest derived from company, version and the stored checksum.
 */
package com.lantelio.java2com;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.io.Serializable;

class LicenseInfo implements Serializable, ActionListener, TextListener
{
   /**
    * These three are the only non-transient fields, so they are all that Save writes and Load
    * restores.
    */
   String company = "";
   String contactEmail = "";
   String licenseCode = "";
   /**
    * Last directory and file picked in a dialog, used to preselect the next Load or Save dialog;
    * null until one is picked.
    */
   transient String directory;
   transient String fileName;
   transient Button loadButton;
   transient Button saveButton;
   transient Button closeButton;
   transient Frame frame;
   transient TextField emailField;
   transient TextField companyField;
   transient TextField codeField;
   /**
    * MD5 digest of the company and email, set only by a successful isValid; writeLicense feeds it
    * into its second digest.
    */
   transient byte[] checksum;
   
   /**
    * Runs on each edit of any of the three fields, so Save is enabled only while the current text
    * passes isValid.
    */
   public void textValueChanged(TextEvent evt)
   {
      this.saveButton.setEnabled(this.isValid());
   }
   
   /**
    * Checks the trimmed field text, not the stored strings, so the frame must exist first. A blank
    * company or email, or a code that is not exactly 32 characters, is rejected before any
    * hashing.
    */
   boolean isValid()
   {
      this.buildFrame();
      
      String company = this.companyField.getText().trim();
      String email = this.emailField.getText().trim();
      String code = this.codeField.getText().trim();
      
      if ((company.length() == 0) || (email.length() == 0) || (code.length() != 32))
      {
         return false;
      }
      
      // The company and email are joined with fixed pieces, and then the last five bytes of that
      // buffer are overwritten with fixed values before hashing.
      byte[] sum = new StringBuffer().append(decode("")).append(company).append(decode("")).append(email).append(decode("")).toString().getBytes();
      
      sum[sum.length - 4] = 101;
      sum[sum.length - 2] = 117;
      sum[sum.length - 5] = 120;
      sum[sum.length - 3] = 110;
      sum[sum.length - 1] = 33;
      
      MD5Hasher hasher = new MD5Hasher();
      hasher.init();
      hasher.update(sum, sum.length);
      sum = hasher.digest();
      // Reads the code as 16 two-digit hex pairs, one per digest byte; for example "ff" gives 255,
      // whose byteValue is -1, matching a digest byte of 0xFF. A pair that is not hexadecimal
      // makes Integer.valueOf throw NumberFormatException.
      for (int i = 0; i < 16; i++)
      {
         byte check = Integer.valueOf(code.substring(i * 2, i * 2 + 2), 16).byteValue();
         if (sum[i] != check)
         {
            return false;
         }
      }
      // The stored values and checksum change only after all 16 bytes match.
      this.company = company;
      this.contactEmail = email;
      this.licenseCode = code;
      this.checksum = sum;
      return true;
   }
   
   /**
    * One handler serves all three buttons by comparing the event source. Close only hides the
    * frame, so a later show reuses it with its current text.
    */
   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getSource() == this.closeButton)
      {
         this.frame.setVisible(false);
      }
      if (evt.getSource() == this.saveButton)
      {
         // Mode 1 is FileDialog.SAVE. show blocks until the user chooses, and a null file name
         // means the dialog was cancelled.
         FileDialog fd = new FileDialog(this.frame, Messages.SAVE_LICENSE_DIALOG_TITLE, 1);
         fd.setDirectory(this.directory);
         fd.setFile(this.fileName);
         fd.show();
         if (fd.getFile() == null)
         {
            return;
         }
         this.directory = fd.getDirectory();
         this.fileName = fd.getFile();
         try
         {
            File file = new File(fd.getDirectory(), fd.getFile());
            
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            // Serializes this object, skipping the transient UI fields and checksum. Save is
            // enabled only after a successful isValid, so what is written is the values that check
            // stored.
            out.writeObject(this);
            out.close();
         }
         catch (IOException x) {}
      }
      if (evt.getSource() == this.loadButton)
      {
         // Mode 0 is FileDialog.LOAD.
         FileDialog fd = new FileDialog(this.frame, Messages.LOAD_LICENSE_DIALOG_TITLE, 0);
         fd.setDirectory(this.directory);
         fd.setFile(this.fileName);
         fd.show();
         if (fd.getFile() == null)
         {
            return;
         }
         this.directory = fd.getDirectory();
         this.fileName = fd.getFile();
         try
         {
            File file = new File(this.directory, this.fileName);
            
            // resolveClass accepts only the LicenseInfo class name, so a stream describing any
            // other class fails with InvalidClassException before that class is resolved.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))
            {
               protected Class resolveClass(ObjectStreamClass desc)
                  throws IOException, ClassNotFoundException
               {
                  if (!LicenseInfo.class.getName().equals(desc.getName()))
                  {
                     throw new InvalidClassException(desc.getName(), "unexpected class in license file");
                  }
                  return super.resolveClass(desc);
               }
            };
            LicenseInfo li = (LicenseInfo)in.readObject();
            in.close();
            
            // The loaded strings are copied into this instance and the fields without being
            // checked here; they are validated only when isValid next runs.
            this.company = li.company;
            this.contactEmail = li.contactEmail;
            this.licenseCode = li.licenseCode;
            
            this.companyField.setText(this.company);
            this.emailField.setText(li.contactEmail);
            this.codeField.setText(li.licenseCode);
         }
         catch (Exception x) {}
      }
   }
   
   /**
    * Runs isValid again on the current field text, which builds the frame if needed and refreshes
    * checksum. Invalid input prints three fixed lines and returns. Exceptions are printed, not
    * thrown.
    */
   void writeLicense(PrintStream out, String version)
      throws IOException
   {
      try
      {
         if (!this.isValid())
         {
            out.println(decode(""));
            out.println(decode(""));
            out.println(decode(""));
            return;
         }
         out.println(new StringBuffer().append(decode("")).append(this.company).append(decode("")).toString());
         
         ByteArrayOutputStream bio = new ByteArrayOutputStream();
         // Second hash input: the company and version joined with fixed pieces, first byte forced
         // to 7, followed by the 16-byte checksum.
         byte[] buf = new StringBuffer().append(decode("")).append(this.company).append(decode("")).append(version).append(decode("")).toString().getBytes();
         buf[0] = 7;
         
         MD5Hasher hasher = new MD5Hasher();
         hasher.init();
         hasher.update(buf, buf.length);
         hasher.update(this.checksum, 16);
         buf = hasher.digest();
         
         out.print(decode(""));
         // Each digest byte is printed as a signed decimal with a fixed separator; for example,
         // 0xFF prints as -1.
         for (int i = 0; i < buf.length; i++)
         {
            out.print(buf[i] + decode(""));
         }
         out.println(decode(""));
         out.print(decode(""));
         for (int i = 0; i < this.checksum.length; i++)
         {
            out.print(this.checksum[i] + decode(""));
         }
         out.println(decode(""));
      }
      catch (Exception x)
      {
         x.printStackTrace();
      }
   }
   
   /**
    * A non-null loadButton means the UI already exists, so repeat calls return at once. After
    * deserialization the transient UI fields are null, so the frame is rebuilt here from the
    * restored strings.
    */
   void buildFrame()
   {
      if (this.loadButton != null)
      {
         return;
      }
      this.loadButton = new Button(Messages.LOAD);
      this.saveButton = new Button(Messages.SAVE);
      this.closeButton = new Button(Messages.CLOSE);
      this.frame = new Frame(Messages.LICENSE_INFORMATION);
      this.emailField = new TextField(this.contactEmail, 40);
      this.companyField = new TextField(this.company, 40);
      this.codeField = new TextField(this.licenseCode, 40);
      
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      // fill 1 is BOTH and gridwidth 0 is REMAINDER, so each field and the button panel stretches
      // across and ends its row after its label.
      gbc.fill = 1;
      gbc.gridwidth = 0;
      gbc.weightx = 1.0D;
      
      this.frame.setLayout(gb);
      this.frame.add(new Label(Messages.COMPANY));
      this.frame.add(this.companyField);
      gb.setConstraints(this.companyField, gbc);
      this.frame.add(new Label(Messages.CONTACT_EMAIL));
      this.frame.add(this.emailField);
      gb.setConstraints(this.emailField, gbc);
      this.frame.add(new Label(Messages.LICENSE_CODE));
      this.frame.add(this.codeField);
      gb.setConstraints(this.codeField, gbc);
      
      Panel buttonPanel = new Panel();
      buttonPanel.add(this.loadButton, decode(""));
      buttonPanel.add(this.saveButton, decode(""));
      buttonPanel.add(this.closeButton, decode(""));
      
      this.frame.add(buttonPanel);
      gb.setConstraints(buttonPanel, gbc);
      this.frame.pack();
      // Listeners are attached after the fields receive their initial text, so filling the fields
      // does not trigger textValueChanged.
      this.loadButton.addActionListener(this);
      this.saveButton.addActionListener(this);
      this.closeButton.addActionListener(this);
      this.emailField.addTextListener(this);
      this.companyField.addTextListener(this);
      this.codeField.addTextListener(this);
   }
   
   /**
    * Enables Save to match the current text before the frame is shown.
    */
   void show()
   {
      this.buildFrame();
      this.saveButton.setEnabled(this.isValid());
      this.frame.setVisible(true);
   }
   
   /**
    * XORs each character with one of five fixed keys picked by index mod 5; for example, index 7
    * gives 7 % 5 = 2 and key 109. Applying it twice returns the input.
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
            key = 82;
            break;
         case 1:
            key = 19;
            break;
         case 2:
            key = 109;
            break;
         case 3:
            key = 116;
            break;
         default:
            key = 37;
            break;
         }
         chars[i] = ((char)(chars[i] ^ key));
      }
      return new String(chars);
   }
}
