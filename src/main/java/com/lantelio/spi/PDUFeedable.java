/*
 * One feedable serves one connection: newPDU gets each unit as its own stream, and
 * connectionClosed ends the sequence.
 */
package com.lantelio.spi;

import java.io.IOException;
import java.io.InputStream;

/** Takes the protocol data units that arrive on one connection. */
public interface PDUFeedable
{
    void newPDU(InputStream pdu) throws IOException;

    void connectionClosed();
}
