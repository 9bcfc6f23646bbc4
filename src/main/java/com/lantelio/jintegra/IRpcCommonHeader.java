/*
 * Implementations return the constant kept at an index, so callers name packet types, versions and
 * flags by index rather than by value.
 */
package com.lantelio.jintegra;

/**
 * The constants of the DCE RPC connection-oriented common header, by index:
 * packet types 0-8 (request, response, fault, bind, bind_ack, co_cancel,
 * alter_context, alter_context_resp, auth3), 21 the header length,
 * 22-23 the protocol version, 24-27 the PFC flags (first fragment, last
 * fragment, both, object UUID present).
 */
interface IRpcCommonHeader
{
    int getValue(int index);
}
