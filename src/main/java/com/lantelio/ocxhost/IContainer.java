/*
 * Declares the calls a Java caller makes on a hosting container: making a control from a name,
 * showing and placing its window, and getting a further container, each of which may fail with an
 * IOException or an AutomationException.
 */
package com.lantelio.ocxhost;

/**
 * The container COM object's interface: it creates controls in itself,
 * shows and moves its window, and makes further containers.
 */
public interface IContainer
{
    Object create(String name) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

    void setVisible(boolean flag) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

    void move(int left, int top, int width, int height) throws java.io.IOException, com.lantelio.jintegra.AutomationException;

    IContainer newContainer() throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}
