package com.lantelio.jintegra;

/** Marks the transport classes that read PDUs from a socket. */
interface D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D
{
}
