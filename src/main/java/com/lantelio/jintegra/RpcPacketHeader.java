package com.lantelio.jintegra;

/** Marks the RPC calls that send a request PDU. */
interface RpcPacketHeader
{
}
