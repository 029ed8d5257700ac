/*
 * Tick callback used by Timer: it gets the remaining milliseconds on each tick, then onFinish().
 */
package com.pelravia.workouttimer.CountdownListener;

public interface TickListener
{
    void onTick(long millisUntilFinished);

    void onFinish();
}
