/*
 * A compound view that shows a four-digit minutes:seconds clock, lets the user set each digit with
 * up and down buttons, and runs a countdown that rewrites those digits every second. The int
 * mirrors bmVal, smVal, bsVal and ssVal are shared by change(), the tick callback, cancel() and
 * getTime(), so getTime() returns whatever time the digits last held, in milliseconds.
 * doCountDown() must run before pause(), resume(), cancel() or remove() do anything, because each
 * of them first checks that a CountDown exists. At the end, onFinish() vibrates and/or beeps
 * numberOfBeeps times and then calls the CDlisten.
 */
package com.pelravia.workouttimer.Components;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelravia.workouttimer.CountdownListener.CDlisten;
import com.pelravia.workouttimer.CountdownListener.TickListener;
import com.pelravia.workouttimer.R;

import java.util.concurrent.TimeUnit;

public class Timer extends RelativeLayout
{
    /**
     * The current CountDown; null until doCountDown(), and the control methods below do nothing
     * while it is null.
     */
    CountDown cd;
    View parent;
    LinearLayout clockFace;
    TextView bm, sm, bs, ss;
    LinearLayout inc;
    ImageButton ibm, ibs, ism, iss;
    LinearLayout dec;
    ImageButton dbm, dbs, dsm, dss;
    CDlisten listener;
    /**
     * Milliseconds left as of the most recent tick.
     */
    long remainder;
    /**
     * Changed only by pause() and resume(), and read only through isPaused().
     */
    boolean paused = false;
    /**
     * Enables a short low beep on each of the last five seconds.
     */
    boolean fivebeep = true;
    boolean beep = true;
    boolean vibrate = true;
    /**
     * Number of vibrate/beep rounds run by both the natural finish and cancel().
     */
    int numberOfBeeps = 1;

    /**
     * Digit values mirroring the displays: bm 0–6 and sm 0–9 form the minutes, bs 0–5 and ss 0–9
     * form the seconds, so the clock spans 00:00 to 69:59.
     */
    int bsVal, ssVal, bmVal, smVal;
    Handler finishDelay;

    public Timer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // With a non-null root this inflate attaches timeset to this view and returns it, so every
        // lookup below searches this view's own children.
        parent = LayoutInflater.from(context).inflate(R.layout.timeset, this);

        this.clockFace = parent.findViewById(R.id.face);
        bm = parent.findViewById(R.id.bm);
        sm = parent.findViewById(R.id.sm);
        bs = parent.findViewById(R.id.bs);
        ss = parent.findViewById(R.id.ss);

        inc = parent.findViewById(R.id.increase);
        ibm = parent.findViewById(R.id.bmup);
        ibs = parent.findViewById(R.id.bsup);
        ism = parent.findViewById(R.id.smup);
        iss = parent.findViewById(R.id.ssup);

        dec = parent.findViewById(R.id.decrease);
        dbm = parent.findViewById(R.id.bmdwn);
        dbs = parent.findViewById(R.id.bsdwn);
        dsm = parent.findViewById(R.id.smdwn);
        dss = parent.findViewById(R.id.ssdwn);

        // Each button passes a digit index to change(): 0 and 1 are the minute digits, 2 and 3 the
        // second digits, and true means increment.
        ibm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(0, true);
            }
        });
        ism.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(1, true);
            }
        });
        ibs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(2, true);
            }
        });
        iss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(3, true);
            }
        });
        dbm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(0, false);
            }
        });
        dsm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(1, false);
            }
        });
        dbs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(2, false);
            }
        });
        dss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                change(3, false);
            }
        });

        // Starting at 0:00 means getTime() returns 0 until a digit is changed or a tick runs.
        bsVal = 0;
        ssVal = 0;
        bmVal = 0;
        smVal = 0;

        finishDelay = new Handler();
    }

    /**
     * 1 and 2 select two named colours; any other value falls back to HINTBLACK.
     */
    public void setFaceBackground(int color)
    {
        switch(color)
        {
            case 1:
                clockFace.setBackgroundColor(getResources().getColor(R.color.redRose));
                break;
            case 2:
                clockFace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                clockFace.setBackgroundColor(getResources().getColor(R.color.HINTBLACK));
        }
    }

    public void isFiveBeep(boolean t)
    {
        this.fivebeep = t;
    }

    public void isBeep(boolean t)
    {
        this.beep = t;
    }

    public void isVibrate(boolean t)
    {
        this.vibrate = t;
    }

    public void setListener(CDlisten listener)
    {
        this.listener=listener;
    }
    public void setNumberOfBeeps(int no)
    {
        numberOfBeeps=no;
    }

    /**
     * GONE takes both button rows out of the layout entirely rather than just hiding them.
     */
    public void picker(boolean up)
    {
        inc.setVisibility(up? VISIBLE : GONE);
        dec.setVisibility(up? VISIBLE: GONE);
    }

    /**
     * Each digit wraps within its own range instead of carrying into its neighbour: bm at 6 goes
     * up to 0, and bs at 0 goes down to 5. The mirror and its TextView are updated together so
     * getTime() matches the display.
     */
    public void change(int item, boolean up)
    {
        switch (item)
        {
            case 0:
                if(up)
                    bmVal = (bmVal+1 <= 6)? ++bmVal : 0;
                else
                    bmVal = (bmVal-1 >= 0)? --bmVal : 6;

                bm.setText(bmVal + "");
                break;
            case 1:
                if(up)
                    smVal = (smVal+1 <= 9)? ++smVal : 0;
                else
                    smVal = (smVal-1 >= 0)? --smVal : 9;

                sm.setText(smVal + "");
                break;
            case 2:
                if(up)
                    bsVal = (bsVal+1 <= 5)? ++bsVal : 0;
                else
                    bsVal = (bsVal-1 >= 0)? --bsVal : 5;

                bs.setText(bsVal + "");
                break;
            case 3:
                if(up)
                    ssVal = (ssVal+1 <= 9)? ++ssVal : 0;
                else
                    ssVal = (ssVal-1 >= 0)? --ssVal : 9;

                ss.setText(ssVal + "");
                break;
        }
    }

    /**
     * The tick interval is 1000 ms, so the digits refresh once per second.
     */
    public void doCountDown(long time)
    {
        cd = new CountDown(time, 1000);
        cd.setOnTickListener(new TickListener()
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                System.out.println(millisUntilFinished);
                // Worked example: 754000 ms gives 12 minutes and 754 % 60 = 34 seconds. toSeconds
                // truncates, so 754999 ms also shows 12:34.
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                String minute = String.valueOf(minutes);

                // Two-digit minutes are split character by character into the tens and ones
                // displays. Below ten, the tens digit is forced to 0, so 65000 ms shows minutes as
                // "0","1".
                if(minutes >= 10)
                {
                    bm.setText(minute.substring(0,1));
                    sm.setText(minute.substring(1,2));

                    bmVal = Integer.parseInt(minute.substring(0,1));
                    smVal = Integer.parseInt(minute.substring(1, 2));
                }
                else
                {
                    bmVal=0;
                    smVal = minutes;

                    bm.setText("0");
                    sm.setText(minute);
                }

                String secs = String.valueOf(seconds);

                // The same split applies to seconds: 5 seconds becomes "0","5".
                if(seconds >= 10)
                {
                    bs.setText(secs.substring(0,1));
                    ss.setText(secs.substring(1,2));

                    bsVal = Integer.parseInt(secs.substring(0,1));
                    ssVal = Integer.parseInt(secs.substring(1,2));
                }
                else
                {
                    bsVal=0;
                    ssVal=seconds;

                    bs.setText("0");
                    ss.setText(secs);
                }

                // The low beep sounds only at 0:05 through 0:01. Each player releases itself on
                // completion, so the players created per tick are freed.
                if(minutes == 0)
                {
                    if(seconds <= 5 && seconds > 0 && fivebeep)
                    {
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.lowbeep);
                        mp.setLooping(false);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                }

                remainder = millisUntilFinished;
            }

            @Override
            public void onFinish()
            {
                // Only the ones-seconds digit and its mirror are reset here; the other digits keep
                // what the last tick wrote.
                ss.setText("0");
                ssVal = 0;

                int counter = 0;
                // The body runs before the count is checked. Rounds are not spaced apart, so each
                // 500 ms vibration and new beep player starts immediately after the previous one.
                do
                {
                    if(vibrate)
                    {
                        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if(vibrator != null)
                            vibrator.vibrate(500);
                    }
                    if(beep)
                    {
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.beep);
                        mp.setLooping(false);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                    counter++;
                } while(counter != numberOfBeeps);

                // The listener is called after the alerts have been started, not after they end.
                if(listener!=null)
                    listener.finished();
            }
        });
        cd.start();
    }

    public void pause()
    {
        if(cd!=null)
        {
            cd.pause();
            // The flag is set only when a CountDown exists, so isPaused() stays false if pause()
            // is called before doCountDown().
            paused = true;
        }
    }

    public boolean isPaused()
    {
        return paused;
    }

    public void resume()
    {
        if(cd!=null)
        {
            paused = false;
            cd.resume();
        }
    }

    /**
     * Stops the countdown and zeroes the display and its mirrors. It then alerts and calls
     * listener.finished() just as a natural finish does, so a listener cannot tell the two apart.
     */
    public void cancel()
    {
        if(cd!=null)
        {
            cd.pause();

            bm.setText("0");
            sm.setText("0");
            bs.setText("0");
            ss.setText("0");

            // Zeroing all four mirrors makes getTime() return 0 after a cancel.
            ssVal = 0;
            bmVal = smVal = bsVal = 0;

            int counter = 0;
            do
            {
                if(vibrate)
                {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if(vibrator != null)
                        vibrator.vibrate(500);
                }
                if(beep)
                {
                    MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.beep);
                    mp.setLooping(false);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                counter++;
            } while(counter != numberOfBeeps);

            if(listener!=null)
                listener.finished();
        }
    }

    /**
     * Destroys the CountDown but leaves the reference and the displayed digits as they were.
     */
    public void remove()
    {
        if(cd != null)
            cd.destroy();
    }

    public int getTime()
    {
        // %d%d joins each digit pair into a two-digit number: bmVal 1, smVal 2, bsVal 3, ssVal 4
        // give "12" and "34".
        String mintime = String.format("%d%d",bmVal,smVal);
        String sectime = String.format("%d%d",bsVal,ssVal);

        // Continuing the example: 12*60 + 34 = 754 seconds.
        long start = (getInt(mintime)*60) + (getInt(sectime));

        // 754 seconds becomes 754000 ms. The largest clock, 69:59, is 4199000 ms, which fits in an
        // int.
        return (int)TimeUnit.SECONDS.toMillis(start);
    }

    private int getInt(String t)
    {
        return Integer.parseInt(t);
    }
}
