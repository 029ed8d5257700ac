package com.pelravia.workouttimer.Components;

import android.os.Handler;

import com.pelravia.workouttimer.CountdownListener.TickListener;

/**
 * Custom CountDown that can a) pause b) know where to resume from if paused.
 * c) reset to original time without having to do another anonymous class instantiation.
 */

public class CountDown
{
    /**
     * Each pending runnable checks this flag. A paused runnable returns without scheduling
     * another, which ends the chain.
     */
    boolean pause = false;

    long miliLeft;

    long originMili;

    long interval;

    Handler handler;

    TickListener ticker;

    Runnable tick;

    Runnable starter;

    public CountDown(long mili, long interval)
    {
        miliLeft = mili;

        originMili = mili;

        this.interval = interval;

        handler = new Handler();
    }

    /**
     * The first callback runs at once with the full time and no decrement.
     */
    public void start()
    {
        starter = new Runnable()
        {
            @Override
            public void run()
            {
                if(!pause)
                {
                    ticker.onTick(miliLeft);

                    // The count finishes only on exactly 0, so mili must be a multiple of
                    // interval. For example, 30000 with 1000 gives 30 more ticks.
                    if(miliLeft == 0)
                        ticker.onFinish();
                    else
                        CountDown.this.tick();
                }
            }
        };

        handler.post(starter);
    }

    public void tick()
    {
        tick = new Runnable()
        {
            @Override
            public void run()
            {
                if(!pause)
                {
                    miliLeft -= interval;

                    ticker.onTick(miliLeft);

                    if(miliLeft == 0)
                        ticker.onFinish();
                    else
                        CountDown.this.tick();
                }
            }
        };

        // The field holds only the latest tick, which is the one destroy removes.
        handler.postDelayed(tick, interval);
    }

    public void pause()
    {
        pause = true;
    }

    /**
     * A runnable still pending from before the pause is removed first, so only one chain runs.
     */
    public void resume()
    {
        pause = false;
        destroy();
        tick();
    }

    /**
     * Only restores the time. Nothing is scheduled until start is called.
     */
    public void reset()
    {
        miliLeft = originMili;
    }

    /**
     * Removes pending callbacks; use when you are done with the entire countdown, or before a
     * new chain starts
     */
    public void destroy()
    {
        handler.removeCallbacks(starter);

        handler.removeCallbacks(tick);
    }

    /**
     * Must be set before start, because onTick is called without a null check.
     */
    public void setOnTickListener(TickListener listen)
    {
        ticker = listen;
    }
}
