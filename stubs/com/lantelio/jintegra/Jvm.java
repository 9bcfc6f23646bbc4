package com.lantelio.jintegra;

/**
 * STAND-IN for the object that represents this JVM to a native COM system
 * that hosts it, which these machines do not have.  Stubs of it never
 * expire.
 */
final class Jvm
{
}
