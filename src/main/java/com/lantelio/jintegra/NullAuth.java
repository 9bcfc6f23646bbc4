/*
 * Reports authentication level 1 and writes or reads nothing.
 */
package com.lantelio.jintegra;

/**
 * No authentication: binds carry no verifier.
 */
class NullAuth extends AuthBase
{
    int getAuthnLevel()
    {
        return 1;
    }

    void write(PacketWriter writer)
    {
    }

    void readBody(PacketReader reader)
    {
    }
}
