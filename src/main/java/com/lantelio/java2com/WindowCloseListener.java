/*
 * Window listener that disposes its dialog when the window is closed, so closing acts like a
 * cancel and changes no data.
 */
package com.lantelio.java2com;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a dialog's window cancels it.
 */
class WindowCloseListener extends WindowAdapter
{
    private final Dialog dialog;

    WindowCloseListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        dialog.dispose();
    }
}
