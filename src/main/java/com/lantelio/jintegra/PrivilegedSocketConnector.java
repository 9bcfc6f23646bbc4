/*
 * Opens an outbound TCP socket as the body of a privileged action, optionally bound to a local
 * port, and applies the read timeout and no-delay setting. It then starts a daemon thread running
 * a PDUManagerImpl over the socket for the given PDUFeedable, and returns the socket's output
 * stream for the caller to write to.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.PDUFeedable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.PrivilegedExceptionAction;

class PrivilegedSocketConnector
    implements PrivilegedExceptionAction
{
    private final String host;
    private final int port;
    private final int soTimeout;
    private final PDUFeedable feedable;
    private final PDUManagerImpl manager;
    private final int localPort;

    PrivilegedSocketConnector(PDUManagerImpl manager, int localPort, String host, int port, int soTimeout, PDUFeedable feedable)
        throws IOException
    {
        this.manager = manager;
        this.localPort = localPort;
        this.host = host;
        this.port = port;
        this.soTimeout = soTimeout;
        this.feedable = feedable;
    }

    public java.lang.Object run()
        throws IOException
    {
        Socket socket = null;

        // -1 means no local binding; otherwise the socket binds to the given port on the local
        // host address.
        if (localPort != -1)
            socket = new Socket(host, port, InetAddress.getLocalHost(), localPort);
        else
            socket = new Socket(host, port);

        socket.setSoTimeout(soTimeout);
        socket.setTcpNoDelay(PDUManagerImpl.isTcpNoDelay());

        // The main thread group is used only when settings ask for it.
        if (Settings.isMainThreadGroupUsed())
            try
            {
                Thread thr = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(feedable, socket, null), xorString(""));

                thr.setDaemon(true);
                thr.start();
            }
            catch (SecurityException ex)
            {
                // Fall back to the default thread group
                Thread thr = new Thread(new PDUManagerImpl(feedable, socket, null), xorString(""));

                thr.setDaemon(true);
                thr.start();
            }
        else
        {
            Thread thr = new Thread(new PDUManagerImpl(feedable, socket, null), xorString(""));

            thr.setDaemon(true);
            thr.start();
        }

        return socket.getOutputStream();
    }

/**
 * XORs each character with a key picked by its index mod 5 from 92, 67, 126, 96 and 110.
 */
private static String xorString(String  source)
{
char[]  arr  = source.toCharArray();
for (int  n = 0, m = arr.length; n < m; n++)
{
switch (n % 5)
{
case 0:
    arr[n] = (char) (arr[n] ^ 92);
    break;
case 1:
    arr[n] = (char) (arr[n] ^ 67);
    break;
case 2:
    arr[n] = (char) (arr[n] ^ 126);
    break;
case 3:
    arr[n] = (char) (arr[n] ^ 96);
    break;
default:
    arr[n] = (char) (arr[n] ^ 110);
    }
}
return new String(arr);
}
}
