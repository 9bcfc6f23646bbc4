/*
 * Holds the runtime-wide authentication, a NullAuth from the start, which each BindContext takes
 * when it is built; subclasses give the level, write the bind verifier and read the server's.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The authentication a client association uses: it writes the verifier of
 * the bind and reads the one the server answers with.
 */
abstract class AuthBase
{
    private static AuthBase current = new NullAuth();

    /** The authentication of the calls this runtime makes. */
    static AuthBase getCurrent()
    {
        return current;
    }

    /** The RPC authentication level (1 = none). */
    abstract int getAuthnLevel();

    abstract void write(PacketWriter writer) throws IOException;

    abstract void readBody(PacketReader reader) throws IOException;
}
