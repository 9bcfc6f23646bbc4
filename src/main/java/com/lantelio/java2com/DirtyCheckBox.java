/*
 * Shows a partly chosen state by setting the button model's armed and pressed flags together,
 * which the look and feel draws as a pushed box; setDirty(false) clears both.
 */
package com.lantelio.java2com;

import javax.swing.JCheckBox;

/**
 * The check box of a class tree node; a dirty one (a package with some of
 * its classes chosen) is drawn pressed.
 */
class DirtyCheckBox extends JCheckBox
{
    void setDirty(boolean dirty)
    {
        getModel().setArmed(dirty);
        getModel().setPressed(dirty);
    }
}
