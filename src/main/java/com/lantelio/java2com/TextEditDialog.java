/*
 * Shows a modal dialog whose text area is seeded from a shared StringBuffer. On OK the buffer's
 * content is replaced by the edited text. Cancel, or closing the window, disposes it without
 * touching the buffer.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A modal editor of a text, such as the class list: OK puts the edited
 * text back into the buffer, Cancel leaves it.
 */
class TextEditDialog extends Dialog implements ActionListener
{
    /**
     * The caller's buffer is changed in place, so the caller reads the result from it once the
     * modal dialog returns.
     */
    private StringBuffer text;
    private TextArea area;
    private Button okButton = new Button(Messages.OK);
    private Button cancelButton = new Button(Messages.CANCEL);

    TextEditDialog(Frame parent, StringBuffer text)
    {
        super(parent, Messages.JAVA_CLASSES_AND_INTERFACES, true);
        this.text = text;
        setLayout(new BorderLayout());
        area = new TextArea(text.toString(), 15, 60);
        add(area, BorderLayout.CENTER);
        Panel buttons = new Panel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowCloseListener(this));
        pack();
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // Clearing first makes the append replace the old text rather than extend it.
            text.setLength(0);
            text.append(area.getText());
        }
        // Both buttons end here, and disposing ends the modal wait.
        dispose();
    }
}
