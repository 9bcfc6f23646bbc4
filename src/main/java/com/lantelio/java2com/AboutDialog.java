/*
 * Builds a modal AWT About box with a one-column grid of centred labels and one OK button. The
 * version label reads Version.getVersion each time a dialog is built. Pressing OK disposes the
 * dialog, and window events go to a WindowCloseListener given this dialog.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Version;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The modal About box: the tool and product names, the version and the
 * copyright lines.
 */
class AboutDialog extends Dialog implements ActionListener
{
    AboutDialog(Frame parent)
    {
        // true makes the dialog modal, so showing it blocks the caller until it closes.
        super(parent, Messages.ABOUT_DIALOG_TITLE, true);
        setLayout(new BorderLayout());
        // GridLayout(0, 1) means one column with as many rows as labels, so adding a line needs no
        // layout change.
        Panel text = new Panel(new GridLayout(0, 1));
        text.add(new Label(Messages.ABOUT_TOOL_NAME, Label.CENTER));
        text.add(new Label(Messages.ABOUT_PRODUCT_NAME, Label.CENTER));
        text.add(new Label(Messages.PRODUCT_VERSION + " " + Version.getVersion(), Label.CENTER));
        text.add(new Label(Messages.ABOUT_COPYRIGHT_1, Label.CENTER));
        text.add(new Label(Messages.ABOUT_COPYRIGHT_2, Label.CENTER));
        add(text, BorderLayout.CENTER);
        Button ok = new Button(Messages.OK);
        ok.addActionListener(this);
        Panel buttons = new Panel();
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowCloseListener(this));
        // pack must come before setLocationRelativeTo, since centring over the parent uses the
        // packed size.
        pack();
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e)
    {
        // dispose closes the dialog and frees its native window resources.
        dispose();
    }
}
