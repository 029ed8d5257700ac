/*
 * Robolectric tests of the Timer view on its own: the digit arrows, a countdown with its beeps,
 * vibration and finish callback, and pause, resume and cancel. face() reads the four digit views
 * as one "MMSS" string, and the main looper is advanced by hand to drive the ticks.
 */
package com.pelravia.workouttimer.Components;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;


import com.pelravia.workouttimer.R;
import com.pelravia.workouttimer.Sounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh Timer showing
     * 0000.
     */
    private final Timer timer = new Timer(context, null);

    private void click(int id, int times)
    {
        for(int i = 0; i < times; i++)
            timer.findViewById(id).performClick();
    }

    private String face()
    {
        // Tens of minutes, minutes, tens of seconds, seconds; "6259" reads as 62 minutes 59
        // seconds.
        int[] ids = {R.id.bm, R.id.sm, R.id.bs, R.id.ss};
        StringBuilder s = new StringBuilder();
        for(int id : ids)
            s.append(((TextView) timer.findViewById(id)).getText());
        return s.toString();
    }

    @Test
    public void digitArrowsWrapWithinEachDigitsRange()
    {
        // From 0000: tens of minutes down wraps 0 to 6, minutes up twice gives 2, tens of seconds
        // down wraps 0 to 5, and seconds up nine times gives 9.
        click(R.id.bmdwn, 1);
        click(R.id.smup, 2);
        click(R.id.bsdwn, 1);
        click(R.id.ssup, 9);
        assertEquals("6259", face());
        // 62 × 60 + 59 = 3779 seconds, or 3779000 ms.
        assertEquals((62 * 60 + 59) * 1000, timer.getTime());

        // Tens of minutes 6 wraps to 0, tens of seconds 5 wraps to 0, and seconds 9 wraps to 0
        // without carrying into the tens; minutes down three times from 2 goes 1, 0, 9.
        click(R.id.bmup, 1);
        click(R.id.bsup, 1);
        click(R.id.ssup, 1);
        click(R.id.smdwn, 3);
        assertEquals("0900", face());
        assertEquals(9 * 60 * 1000, timer.getTime());
    }

    @Test
    public void countdownTicksDownThenBeepsAndFinishes()
    {
        Sounds sounds = new Sounds();
        final boolean[] finished = {false};
        // A one-element array, because the lambda can only set a field of an effectively final
        // local.
        timer.setListener(() -> finished[0] = true);

        timer.doCountDown(7000);
        // idle() runs only what is due now, which draws the first face before any time passes.
        shadowOf(getMainLooper()).idle();
        assertEquals("0007", face());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0004", face());
        // Low beeps are counted by how many times their sound is created.
        assertEquals(2, sounds.count(R.raw.lowbeep));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(finished[0]);
        assertEquals("0000", face());
        assertEquals(5, sounds.count(R.raw.lowbeep));
        assertEquals(1, sounds.count(R.raw.beep));
        Vibrator vibrator = (Vibrator) context.getSystemService(Application.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second lets every created player be released.
        assertEquals(0, sounds.unreleased());
    }

    @Test
    public void aQuickPauseAndResumeKeepsOneTickPerSecondAndCancelZeroesTheTime()
    {
        new Sounds();
        // 75000 ms is 1:15.
        timer.doCountDown(75000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        timer.pause();
        timer.resume();
        // 3.5 s have passed in all, yet the face shows 1:12: three ticks, so the half second
        // before the pause adds no extra tick.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0112", face());

        timer.cancel();
        assertEquals("0000", face());
        assertEquals(0, timer.getTime());
    }
}
