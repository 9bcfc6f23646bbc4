/*
 * Each instance draws a fresh challenge from a SecureRandom that all instances share, and it
 * upper-cases the server name once.
 */
package com.lantelio.jintegra;

import java.security.SecureRandom;

/**
 * The server side of NTLM for one bind: the challenge sent in the bind
 * acknowledgement (an 8-byte random challenge and this server's name as
 * target name), then the check of the caller's AUTHENTICATE answer.
 * Checking the answer needs the caller's account data, which only the
 * domain holds and this runtime does not; the caller is taken as not
 * authenticated.
 */
class NTLMAuthenticate
{
    private static SecureRandom random = new SecureRandom();
    private byte[] challenge = new byte[8];
    private String targetName;

    NTLMAuthenticate(String serverName)
    {
        random.nextBytes(challenge);
        targetName = serverName.toUpperCase();
    }

    byte[] getChallenge()
    {
        // The array itself is returned, so changes the caller makes show in this object's
        // challenge.
        return challenge;
    }

    String getTargetName()
    {
        return targetName;
    }

    boolean authenticate(String user, String domain, byte[] ntResponse, byte[] lmResponse)
    {
        return false;
    }

    void release()
    {
        // After this call, getChallenge returns null.
        challenge = null;
    }
}
