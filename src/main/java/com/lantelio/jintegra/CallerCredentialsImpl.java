/*
 * Keeps the user, domain and authentication flag fixed at construction and hands them back
 * unchanged through the CallerCredentials getters; no method alters them afterwards.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/** The caller of a connection, as its AUTH3 message named it. */
class CallerCredentialsImpl implements CallerCredentials
{
    private String user;
    private String domain;
    private boolean authenticated;

    CallerCredentialsImpl(String user, String domain, boolean authenticated)
    {
        this.user = user;
        this.domain = domain;
        this.authenticated = authenticated;
    }

    public String getCallerDomain()
    {
        return domain;
    }

    public String getCallerUser()
    {
        return user;
    }

    public boolean isCallerAuthenticated()
    {
        return authenticated;
    }
}
