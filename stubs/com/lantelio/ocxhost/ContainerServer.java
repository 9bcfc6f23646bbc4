/*
 * Stored visibility and bounds are never read, and each newContainer is a fresh, unrelated server.
 */
package com.lantelio.ocxhost;

/**
 * STAND-IN for the OCX container server that Container activates, which
 * these machines do not have: it opens no window and hosts no control.  It
 * is what ActivationService is given for the container's CLSID; IContainerProxy
 * calls its methods by name.
 */
public class ContainerServer
{
    private boolean visible;
    private int[] bounds = new int[4];

    /** The object that stands for the control named. */
    public static class Control
    {
        private String name;

        Control(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    public Object create(String name)
    {
        return new Control(name);
    }

    public void setVisible(boolean flag)
    {
        visible = flag;
    }

    public void move(int left, int top, int width, int height)
    {
        bounds = new int[] {left, top, width, height};
    }

    public ContainerServer newContainer()
    {
        return new ContainerServer();
    }
}
