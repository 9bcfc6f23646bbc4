package com.lantelio.jintegra;

/** Marks the transport classes that read PDUs from a socket. */
interface PDUTransport
{
}
