/*
 * Checks that PingManager is shared per resolver address and that a LongListRpc's lists, oid and
 * count survive the trip to the resolver side, whose answer returns a 64-bit oid to the client.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class PingTest
{
    static ObjRefBindings binding(String address)
    {
        ObjRefBindings bindings = new ObjRefBindings();
        bindings.addStringBinding(7, address);
        return bindings;
    }

    @Test
    public void resolverIsReachedAtThePortTheBindingNames()
    {
        PingManager first = PingManager.forResolver(binding("127.0.0.1[4711]"));
        assertEquals("127.0.0.1[4711]", first.getResolver().getNetworkAddress());
        // Equal bindings give the very same manager and a different port a new one; forResolver is
        // static, so this cache persists across tests.
        assertSame(first, PingManager.forResolver(binding("127.0.0.1[4711]")));
        assertNotSame(first, PingManager.forResolver(binding("127.0.0.1[4712]")));
    }

    @Test
    public void complexPingCarriesAddedAndRemovedIdsAndGetsTheSetIdBack() throws Exception
    {
        Vector add = new Vector();
        add.addElement(new Long(11));
        add.addElement(new Long(12));
        Vector del = new Vector();
        del.addElement(new Long(9));
        PacketWriter request = WireFormatTest.writer(true);
        // The constructor arguments are the add and delete lists, oid 77 and count 3, as the
        // asserts below read them back.
        new LongListRpc(add, del, 77, 3).writeBody(request);

        // read as the resolver reads it
        LongListRpc received = new LongListRpc();
        received.readLists(WireFormatTest.reader(request.toByteArray(), true));
        assertEquals(77, received.getOid());
        assertEquals(3, received.count);
        assertEquals(add, received.getAdd());
        assertEquals(del, received.getDel());

        PacketWriter answer = WireFormatTest.writer(true);
        // 1234567890123 exceeds 2^32, 4294967296, so an intact read shows the oid travels as 64
        // bits.
        received.setOid(1234567890123L);
        received.writeRelease(answer, 0);
        LongListRpc client = new LongListRpc(add, del, 0, 1);
        client.readBody(WireFormatTest.reader(answer.toByteArray(), true));
        assertEquals(1234567890123L, client.getOid());
    }
}
