/*
 * Callback that Timer calls on a natural finish and on cancel().
 */
package com.pelravia.workouttimer.CountdownListener;

public interface CDlisten
{
    public void finished();
}
