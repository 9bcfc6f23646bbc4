package com.lantelio.jintegra;

/**
 * The credentials a caller asks the runtime to use for a COM object.
 */
public class AuthInfo
{
}
