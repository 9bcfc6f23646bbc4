package com.lantelio.jintegra;

/** Marks the RPC association messages (bind and alter context). */
interface RpcMessage
{
}
