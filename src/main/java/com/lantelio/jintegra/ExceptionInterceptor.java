/*
 * One method maps a thrown Java throwable to the AutomationException returned to COM.
 */
package com.lantelio.jintegra;

/**
 * Given the first chance to turn a Java throwable into the
 * AutomationException a COM caller gets; null leaves it to the runtime.
 */
public interface ExceptionInterceptor
{
    AutomationException handleException(Throwable t);
}
