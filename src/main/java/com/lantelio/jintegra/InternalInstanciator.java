/*
 * One shared instance serves a fixed 28-slot table that the static block fills once. Slots 9 to 20
 * are never set and read as zero.
 */
package com.lantelio.jintegra;

/**
 * Hands out the table of RPC common header constants.
 */
final class InternalInstanciator implements IRpcCommonHeader
{
    private static final int[] values = new int[28];
    private static final InternalInstanciator table = new InternalInstanciator();

    static
    {
        values[0] = 0;      // request
        values[1] = 2;      // response
        values[2] = 3;      // fault
        values[3] = 11;     // bind
        values[4] = 12;     // bind_ack
        values[5] = 18;     // co_cancel
        values[6] = 14;     // alter_context
        values[7] = 15;     // alter_context_resp
        values[8] = 16;     // auth3
        values[21] = 16;    // common header length
        values[22] = 5;     // rpc_vers
        values[23] = 0;     // rpc_vers_minor
        values[24] = 0x01;  // PFC_FIRST_FRAG
        values[25] = 0x02;  // PFC_LAST_FRAG
        values[26] = 0x03;  // PFC_FIRST_FRAG | PFC_LAST_FRAG
        values[27] = 0x80;  // PFC_OBJECT_UUID
    }

    /** The table; every PDU class asks with itself or a key object. */
    static Object getObj(Object key)
    {
        // The key is ignored, so every caller gets the same instance.
        return table;
    }

    public int getValue(int index)
    {
        // An index outside 0 to 27 throws ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
