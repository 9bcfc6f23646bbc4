/*
 * Pools client associations per "host:port". create reuses an idle, open association or opens a
 * new connection through the shared transport, and release files it back. ensureBound binds each
 * interface once; calls then take ids from nextCallId, send their PDUs and block in receive. The
 * transport feeds arriving PDUs to newPDU, which files fragments by call id and wakes waiters, and
 * connectionClosed marks the association dead. Call state is guarded by the instance monitor, the
 * output stream by its own.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.PDUFeedable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A client's association with one endpoint: the TCP connection, the
 * presentation contexts bound on it (one per interface), the call ids and
 * the fragments of the answers as they arrive.  Idle associations are kept
 * per endpoint and handed out again.
 */
class BindContext implements PDUFeedable
{
    /**
     * Set by create and cleared by release; release ignores an association whose flag is already
     * clear, so a second release never files it twice.
     */
    boolean inUse;

    private static Hashtable idle = new Hashtable();
    private static PDUManagerImpl transport = new PDUManagerImpl();
    /**
     * Five minutes in milliseconds: both the wait in receive and the timeout passed when the
     * connection opens.
     */
    private static final int CALL_TIMEOUT = 5 * 60 * 1000;

    private String endpoint;
    private OutputStream out;
    private AuthBase authentication = AuthBase.getCurrent();
    private Hashtable contextIds = new Hashtable();
    /**
     * Interfaces whose bind or alter context succeeded; while it is empty, the next interface
     * needs a full bind.
     */
    private Vector bound = new Vector();
    private long assocGroup;
    private long authContextId;
    private int maxSendFragment = 5840;
    private long callId;
    private long bindCallId;
    private Uuid interfaceId;
    /**
     * Call id to the fragments received so far, in arrival order; complete lists the ids whose
     * last fragment is in.
     */
    private Hashtable answers = new Hashtable();
    private Vector complete = new Vector();
    private boolean closed;

    private BindContext(String host, int port) throws IOException
    {
        endpoint = host + ":" + port;
        out = transport.openConnection(host, port, -1, CALL_TIMEOUT, this);
    }

    /** An association to the endpoint of the bindings, idle or new. */
    static BindContext create(ObjRefBindings bindings, Uuid iid, AuthInfo authInfo) throws IOException
    {
        String host = bindings.getHostName();
        int port = bindings.getPort();
        BindContext context = null;
        synchronized (idle)
        {
            // Closed entries are dropped while popping, so only an open association or none comes
            // out.
            Vector contexts = (Vector) idle.get(host + ":" + port);
            while (contexts != null && !contexts.isEmpty() && context == null)
            {
                context = (BindContext) contexts.firstElement();
                contexts.removeElementAt(0);
                if (context.closed)
                    context = null;
            }
        }
        if (context == null)
            context = new BindContext(host, port);
        context.inUse = true;
        context.interfaceId = iid;
        return context;
    }

    /** Hands the association back for the next call to the same endpoint. */
    static void release(BindContext context)
    {
        if (context == null || !context.inUse)
            return;
        context.inUse = false;
        // A closed association never goes back to a pool.
        if (context.closed)
            return;
        synchronized (idle)
        {
            Vector contexts = (Vector) idle.get(context.endpoint);
            if (contexts == null)
                idle.put(context.endpoint, contexts = new Vector());
            contexts.addElement(context);
        }
    }

    void setInterfaceId(Uuid iid)
    {
        interfaceId = iid;
    }

    AuthBase getAuthentication()
    {
        return authentication;
    }

    long getAuthContextId()
    {
        return authContextId;
    }

    long getAssocGroup()
    {
        return assocGroup;
    }

    int getMaxSendFragment()
    {
        return maxSendFragment;
    }

    /** The call id of the bind or alter context being written. */
    long getCallId()
    {
        return bindCallId;
    }

    synchronized long nextCallId()
    {
        // Pre-increment makes the first id 1; the lock keeps concurrent callers from sharing an
        // id.
        return ++callId;
    }

    /** The presentation context id of the interface, given out on first use. */
    synchronized int getContextId(Uuid iid)
    {
        Integer id = (Integer) contextIds.get(iid);
        // The size before insertion is the new id: the first interface gets 0, the second 1, and a
        // repeated UUID keeps its id.
        if (id == null)
            contextIds.put(iid, id = new Integer(contextIds.size()));
        return id.intValue();
    }

    PacketWriter newOutputStream()
    {
        return new PacketWriter(true, null);
    }

    PacketReader createReader(byte[] pdu)
    {
        return new PacketReader(RpcHeader.getByteOrder(pdu), new ByteArrayInputStream(pdu), null);
    }

    PacketReader createResponseReader(byte[] stubData, boolean littleEndian)
    {
        return new PacketReader(littleEndian, new ByteArrayInputStream(stubData), null);
    }

    /**
     * Binds the interface on this association: a bind for the first
     * interface, an alter context for each further one.
     */
    void ensureBound(Uuid iid) throws IOException
    {
        if (bound.contains(iid))
            return;
        // The id is kept in bindCallId for getCallId while the bind is written, and boxed to match
        // the answer in receive.
        Long id = new Long(bindCallId = nextCallId());
        PacketWriter writer = newOutputStream();
        // Only the first interface goes as a full bind carrying the authentication; later ones go
        // as alter contexts on the same association.
        RpcBind bind = bound.isEmpty() ? new RpcBind(iid, 0, this, authentication)
                                       : new RpcAlterContext(iid, 0, this);
        bind.writeBind(writer);
        byte[] pdu = writer.toByteArray();
        // The lengths can only be patched in once the whole PDU, verifier included, is serialized.
        RpcHeader.writeLengths(pdu, pdu.length, bind.getAuthLength(), true);
        send(pdu);
        byte[] answer = (byte[]) receive(id).firstElement();
        PacketReader reader = createReader(answer);
        RpcHeader header = new RpcHeader(reader);
        IRpcCommonHeader constants = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        if (header.getType() == constants.getValue(4))
        {
            RpcBindAck ack = new RpcBindAck(reader, header, authentication);
            assocGroup = ack.getAssocGroup();
            authContextId = ack.getAuthContextId();
            // The smaller size wins: a server answering 4280 lowers the limit from 5840 to 4280.
            maxSendFragment = Math.min(maxSendFragment, ack.maxRecvFrag);
        }
        else if (header.getType() == constants.getValue(7))
            new RpcAlterContextResponse(reader, header);
        else
            throw new IOException(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(header.getType())));
        // Recorded only after a good answer, so a failed bind is tried again on the next call.
        bound.addElement(iid);
    }

    void send(byte[] pdu) throws IOException
    {
        try
        {
            // Locking the stream keeps the PDUs of concurrent calls from interleaving.
            synchronized (out)
            {
                out.write(pdu);
                out.flush();
            }
        }
        catch (IOException e)
        {
            // A failed write marks the association closed and wakes the waiters before the error
            // goes up.
            connectionClosed();
            throw e;
        }
    }

    /** The fragments of the answer to the call, once its last fragment is in. */
    synchronized Vector receive(Long id) throws IOException
    {
        // The deadline is fixed once, so wake-ups meant for other calls do not extend this call's
        // wait.
        long until = System.currentTimeMillis() + CALL_TIMEOUT;
        while (!complete.contains(id))
        {
            long left = until - System.currentTimeMillis();
            if (closed || left <= 0)
            {
                forgetCall(id);
                throw new IOException(ErrorMessages.RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED);
            }
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                throw new IOException(e.toString());
            }
        }
        Vector fragments = (Vector) answers.get(id);
        forgetCall(id);
        return fragments;
    }

    synchronized void forgetCall(Long id)
    {
        answers.remove(id);
        complete.removeElement(id);
    }

    /** Files an arriving PDU under its call id. */
    public synchronized void newPDU(InputStream in) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads until the stream reports no more bytes, so the whole PDU is in memory before its
        // header is parsed.
        for (int n; (n = in.read(chunk)) > 0;)
            buffer.write(chunk, 0, n);
        byte[] pdu = buffer.toByteArray();
        Long id = new Long(RpcHeader.readCallId(pdu, RpcHeader.getByteOrder(pdu)));
        Vector fragments = (Vector) answers.get(id);
        if (fragments == null)
            answers.put(id, fragments = new Vector());
        fragments.addElement(pdu);
        if (RpcHeader.isLastFragment(pdu))
        {
            // notifyAll wakes every waiting call; each checks complete for its own id and waits
            // again otherwise.
            complete.addElement(id);
            notifyAll();
        }
    }

    public synchronized void connectionClosed()
    {
        // Waiters fail at once instead of running out their timeout, and release keeps the
        // association out of the pool.
        closed = true;
        notifyAll();
    }
}
