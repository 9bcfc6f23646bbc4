package com.lantelio.jintegra;

/** Marks the PDU parts that write themselves to an NDR stream. */
interface NdrWritable
{
}
