/*
 * Runs the TCP side of a PDU transport: a single listener accepts connections, and each connection
 * reads length-framed PDUs and passes them to a PDUFeedable. start() sets up the shared static
 * state (host names, timeout, bound port), binds a ServerSocket and launches a daemon listener
 * thread. For each accepted socket the listener asks the registered ConnectionHandler for a
 * PDUFeedable and starts a daemon reader thread. start() only proceeds once a license value is
 * present or register() has been called, and a connection handler must be set before any socket is
 * accepted. Outgoing connections are opened through openConnection.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.Container;
import com.dorrotor.license.LicenseException;
import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * An instance plays one of two roles depending on its constructor: listener (serverSocket set) or
 * per-connection reader (feedable and socket set); run() branches on which fields are non-null.
 */
public class PDUManagerImpl implements PDUManager, Runnable, PDUTransport {
    /**
     * Starting size of the per-connection read buffer; a larger PDU replaces it with a bigger
     * array that is then kept.
     */
    private static final int bufferSize = 5840;
    private static String[] localHostNames;
    /**
     * start() increments this until a bind succeeds, so after a successful bind it holds the
     * actual listening port.
     */
    private static int localPort = Settings.getPortOrRandom(-1);
    private PDUFeedable feedable;
    private Socket socket;
    private ServerSocket serverSocket;
    private static int connectionCount = 0;
    private static int soTimeout = 0;
    private static boolean tcpNoDelay = Settings.isTcpNoDelay();

    private static boolean registered = false;
    private static ConnectionHandler connectionHandler;

    /**
     * Marks the process as registered, which lets start() proceed without the container value,
     * once the class name passes the prefix check.
     */
    protected static synchronized void register(Class licenseVerificationClass) {
        if (!licenseVerificationClass.getName().startsWith(decodeString("")))
            throw new LicenseException(decodeString(""));
        registered = true;
        ObjectExporter2.checkLicense(licenseVerificationClass);
        NativeObjectProxy.register(licenseVerificationClass);
    }

    public void registerConnectionHandler(ConnectionHandler ch) {
        // Assigns the static handler through an instance, so it replaces the handler used by every
        // listener; start() is a no-op if already started.
        this.connectionHandler = ch;
        start();
    }

    private static boolean started = false;

    static synchronized void start() {
        if (started)
            return;

        if (Container.getValue(decodeString("")) == null && !registered)
            throw new LicenseException(decodeString(""));

        // Set before binding, so if no port can be bound, later calls still return early and never
        // retry.
        started = true;
        // the server socket is bound to a specific address only when a local host name was configured
        boolean gotIps = false;
        try {
            String localHostname = Settings.getLocalHostName();
            if (localHostname != null) {
                localHostNames = new String[1];
                localHostNames[0] = localHostname;
            }
            soTimeout = Settings.getSoTimeout();
            // Without a configured host name, every address of the local host is collected for
            // getLocalHostNames(); gotIps stays false, so the socket listens on all interfaces.
            if (localHostNames == null) {
                InetAddress inetAddresses[] = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
                if (inetAddresses == null) {
                    Log.logInfo(ErrorMessages.CANNOT_GET_LOCAL_HOST);
                    throw new UnknownHostException(decodeString(""));
                }
                localHostNames = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++)
                    localHostNames[i] = inetAddresses[i].getHostAddress();
            } else {
                gotIps = true;
            }

        } catch (Throwable t) {
            // Resolution failures are only logged; binding still goes ahead, and localHostNames
            // may then be null.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.CANNOT_GET_LOCAL_HOST_ADDRESSES,  t));
        }
        ServerSocket ss = null;
        // Scans upward for a free port: if 5000 is taken, 5001 is tried, and so on until a bind
        // succeeds or 65536 is reached; a SecurityException stops the scan at once.
        while (true) {
            if (localPort >= 65536) {
                break;
            }
            try {
                try {
                    if (gotIps) {
                        ss = new ServerSocket(localPort, 50, InetAddress.getByName(localHostNames[0]));
                        break;
                    }
                    ss = new ServerSocket(localPort);
                    break;
                } catch (IOException e) {
                    // port not available, try the next one
                }

            } catch (SecurityException e) {
                Log.logInfo(ErrorMessages.translate(ErrorMessages.SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT, decodeString(""), ""));
                break;
            }
            localPort++;
        }

        if (ss != null) {
            // Threads go into the main thread group when configured, falling back to the default
            // group if that is refused; they are daemons so they never keep the JVM alive.
            if (Settings.isMainThreadGroupUsed()) {
                try {
                    Thread myThread = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(ss), decodeString(""));
                    myThread.setDaemon(true);
                    myThread.start();
                } catch (SecurityException e) {
                    Thread myThread = new Thread(new PDUManagerImpl(ss), decodeString(""));
                    myThread.setDaemon(true);
                    myThread.start();
                }
            } else {
                Thread myThread = new Thread(new PDUManagerImpl(ss), decodeString(""));
                myThread.setDaemon(true);
                myThread.start();
            }
        } else
            Log.logInfo(ErrorMessages.translate(ErrorMessages.UNABLE_TO_RECEIVE_CALLS, decodeString(""), ""));
    }

    public String[] getLocalHostNames() {
        return localHostNames;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void run() {
            // The value this returns for key 21 is used as the fixed header length read before
            // each PDU.
            IRpcCommonHeader commonheader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
    	try {
            if (serverSocket != null) {
                // accept() failing with an IOException leaves this loop through the outer catch
                // and ends the listener thread.
                while (serverSocket != null) {
                    Socket s = serverSocket.accept();
                    // a client that fails as it is taken on is closed; the listener goes on
                    try {
                        s.setSoTimeout(soTimeout);
                        s.setTcpNoDelay(tcpNoDelay);
                        PDUFeedable pduF = connectionHandler.newConnection(s.getOutputStream(), s.getInetAddress(), s.getPort());
                        if (Settings.isMainThreadGroupUsed()) {
                            try {
                                Thread myThread = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(pduF, s), decodeString(""));
                                myThread.setDaemon(true);
                                myThread.start();
                            } catch (SecurityException e) {
                                Thread myThread = new Thread(new PDUManagerImpl(pduF, s), decodeString(""));
                                myThread.setDaemon(true);
                                myThread.start();
                            }
                        } else {
                            Thread myThread = new Thread(new PDUManagerImpl(pduF, s), decodeString(""));
                            myThread.setDaemon(true);
                            myThread.start();
                        }
                    } catch (IOException e) {
                        s.close();
                    }
                }
            } else if (feedable != null && socket != null) {
                // Each PDU is framed by its header: read the header, take the fragment length
                // using the byte order the header declares, then read the rest. For example, with
                // a 16-byte header and a fragment length of 6000, the buffer grows to 6000, the 16
                // header bytes are copied over, and 5984 more bytes are read.
                InputStream is = socket.getInputStream();
                DataInputStream dis = new DataInputStream(is);
                byte buffer[] = new byte[bufferSize];

                while (true) {
                    int headerSize = commonheader.getValue(21);
                    dis.readFully(buffer, 0, headerSize);
                    int totalSizeOfPdu = RpcHeader.readFragmentLength(buffer, RpcHeader.getByteOrder(buffer));
                    // Without this check, a length below the header size would give readFully a
                    // negative count; throwing IOException instead closes the connection.
                    if (totalSizeOfPdu < headerSize) {
                        throw new IOException("Invalid PDU length: " + totalSizeOfPdu);
                    }
                    if (totalSizeOfPdu > buffer.length) { // we need to expand our buffer
                        byte oldBuffer[] = buffer;
                        buffer = new byte[totalSizeOfPdu];
                        System.arraycopy(oldBuffer, 0, buffer, 0, headerSize);

                    }
                    dis.readFully(buffer, commonheader.getValue(21), totalSizeOfPdu - commonheader.getValue(21));
                    // The stream wraps the shared buffer, which the next loop iteration
                    // overwrites, so the feedable must finish reading it before newPDU returns.
                    feedable.newPDU(new ByteArrayInputStream(buffer, 0, totalSizeOfPdu));
                }
            }
        } catch (IOException ioe) {
            // End of stream or a read error ends the connection: the socket is closed and the
            // feedable is told; in the listener role both are null and nothing happens here.
            try {
                if (socket != null)
                    socket.close();
            } catch (Throwable t) {
            }
            if (feedable != null)
                feedable.connectionClosed();
        }
    }

    /**
     * A port other than -1 only takes effect before the listener has started; the listener starts
     * here only if a handler is already registered.
     */
    public void init(int localPort) {
        if (localPort != -1 && !started)
            this.localPort = localPort;
        if (connectionHandler != null)
            start();
    }

    public PDUManagerImpl() {
    }

    private PDUManagerImpl(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    private PDUManagerImpl(PDUFeedable feedable, Socket socket) {
        this.feedable = feedable;
        this.socket = socket;
    }

    PDUManagerImpl(PDUFeedable feedable, Socket socket, PrivilegedSocketConnector connector) {
        this(feedable, socket);
    }


    public java.io.OutputStream openConnection(String destinationInetHost, int destinationPort, int localPort, int localTimeout, PDUFeedable feedable) throws BindException, IOException {
        try {
            // Socket creation runs inside doPrivileged; the checked exception thrown by the action
            // is unwrapped and rethrown as an IOException.
            return (OutputStream) AccessController.doPrivileged(new PrivilegedSocketConnector(this, localPort, destinationInetHost, destinationPort, localTimeout, feedable));
        } catch (PrivilegedActionException pae) {
            throw (IOException) pae.getException();
        }
    }

    static boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5, so applying it
     * twice returns the input.
     */
    private static String decodeString(String arg) {
        char[] chrArr = arg.toCharArray();
        int length = chrArr.length;
        for (int i = 0; i < length; ++i) {
            chrArr[i] = (char) (chrArr[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 121 : 46) : 119) : 31) : 74));
        }
        return new String(chrArr);
    }
}
