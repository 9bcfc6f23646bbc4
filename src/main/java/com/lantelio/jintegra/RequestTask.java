/*
 * Runs one incoming call and sends back its reply. submit picks the execution context from the
 * stub that owns the IPID. execute writes an empty ORPCTHAT, routes the call, and on an
 * application fault rebuilds the reply with the fault ahead of the body. Marshal errors become
 * fault responses on the same call id and context id.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.io.IOException;

/**
 * One call on an exported object, run on the executor: IRemUnknown calls go
 * to the object exporter, the others to the stub that owns the IPID.  The
 * answer, or the fault, goes back on the caller's connection.
 */
class RequestTask implements Executable
{
    private ObjectExporter2 exporter;
    private PDUConnectionHandler connection;
    private PacketReader in;
    private PacketWriter out;
    private int opnum;
    private long callId;
    private int contextId;
    private Uuid ipid;
    private Uuid causalityId;
    private int authLength;
    private CallerCredentials credentials;

    RequestTask(ObjectExporter2 exporter, PDUConnectionHandler connection, PacketReader in, PacketWriter out,
                int opnum, long callId, int contextId, Uuid ipid, Uuid causalityId, int authLength,
                CallerCredentials credentials)
    {
        this.exporter = exporter;
        this.connection = connection;
        this.in = in;
        this.out = out;
        this.opnum = opnum;
        this.callId = callId;
        this.contextId = contextId;
        this.ipid = ipid;
        this.causalityId = causalityId;
        this.authLength = authLength;
        this.credentials = credentials;
    }

    /** Runs the call on the thread of the stub's context, or on a worker. */
    static void submit(RequestTask task)
    {
        // An unknown IPID is not rejected here: it runs with a null context, and execute then
        // reports the missing stub.
        ComRemoteProxy stub = ObjectExporter2.findByIpid(task.ipid);
        Object context = stub == null ? null : stub.context;
        // When the executor refuses the task, the caller still gets a fault response, so the call
        // does not go unanswered.
        if (!Dispatch.getExecutor().executeOnce(task, context, task.credentials))
            task.connection.sendResponse(new MarshalException(0x80010001L), task.callId, task.contextId);
    }

    public void execute()
    {
        try
        {
            // ORPCTHAT: no flags, no extensions
            out.writeUInt32(0, null, null);
            // Together with the write above, this makes eight bytes that the fault path below
            // skips when it copies the body.
            out.writeUInt32(0, null, null);
            AutomationException fault = null;
            // Calls addressed to the exporter's own IPID are IRemUnknown methods, picked by opnum
            // 3, 4 or 5; any other opnum fails.
            if (ipid.equals(ObjectExporter2.getGuid()))
            {
                if (opnum == 3)
                    exporter.handleRemQueryInterface(in, out);
                else if (opnum == 4)
                    exporter.handleRemAddRef(in, out);
                else if (opnum == 5)
                    exporter.handleRemRelease(in, out);
                else
                    throw new MarshalException(1745L);
            }
            else
            {
                ComRemoteProxy stub = ObjectExporter2.findByIpid(ipid);
                if (stub == null)
                    throw new MarshalException(0x80010108L);
                // touch runs before the call, so it happens even when handleCall fails.
                stub.touch();
                fault = stub.handleCall(in, out, ipid, opnum);
            }
            if (fault != null)
            {
                // the failed call's error goes in the ORPCTHAT, before the same body
                PacketWriter reply = out.copyStream(true);
                PDUConnectionHandler.writeFault(reply, fault);
                reply.writePadding(8);
                byte[] body = out.toByteArray();
                reply.writeBytes(body, 8, body.length - 8, null);
                out = reply;
            }
            connection.sendFragments(out, callId, contextId, authLength);
        }
        catch (MarshalException e)
        {
            connection.sendResponse(e, callId, contextId);
        }
        catch (IOException e)
        {
            // The I/O cause is logged here, and the caller gets a generic fault code in its place.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST, e));
            connection.sendResponse(new MarshalException(0x8001FFFFL), callId, contextId);
        }
    }
}
