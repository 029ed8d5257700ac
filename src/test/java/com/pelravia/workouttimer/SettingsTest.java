/*
 * Checks that unticking the beep settings silences a run but not the vibration, and that the
 * choice survives a relaunch. Ticking them again brings back the low beeps and beeps, counted by
 * the Sounds helper.
 */
package com.pelravia.workouttimer;

import android.widget.CheckBox;

import com.pelravia.workouttimer.Database.SavedTimers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelravia.workouttimer.MainActivityTest.chooseTimer;
import static com.pelravia.workouttimer.MainActivityTest.idleFor;
import static com.pelravia.workouttimer.MainActivityTest.launch;
import static com.pelravia.workouttimer.MainActivityTest.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    /**
     * Chooses the first saved timer, starts it and lets 3 s pass.
     */
    private static void runTheTimer(MainActivity main)
    {
        chooseTimer(main, 0);
        main.findViewById(R.id.starter).performClick();
        idleFor(3);
    }

    @Test
    public void untickedBeepsAreKeptAndSilenceTheNextTimer()
    {
        // Run has 3 s of work, no cooldown and one set.
        new SavedTimers(RuntimeEnvironment.getApplication()).addWorkout("Run", 3000, 0, 1);
        Sounds sounds = new Sounds();
        MainActivity main = launch();

        main.findViewById(R.id.showSettings).performClick();
        // Both beep settings are unticked; vibration is left on.
        main.findViewById(R.id.allowBeeps).performClick();
        main.findViewById(R.id.allowFinalBeeps).performClick();
        runTheTimer(main);
        assertEquals(0, sounds.count(R.raw.lowbeep) + sounds.count(R.raw.beep));
        // Vibration still fires while both beep settings are off.
        assertEquals(500, vibrated());

        // A fresh launch reads the settings saved by the first.
        main = launch();
        CheckBox beeps = (CheckBox) main.findViewById(R.id.allowBeeps), finalBeeps = (CheckBox) main.findViewById(R.id.allowFinalBeeps);
        assertFalse(beeps.isChecked());
        assertFalse(finalBeeps.isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.allowVibrate)).isChecked());

        beeps.performClick();
        finalBeeps.performClick();
        runTheTimer(main);
        // Low beeps at 3, 2 and 1 seconds left of the work.
        assertEquals(3, sounds.count(R.raw.lowbeep));
        // One beep ends the work, two end the cooldown.
        assertEquals(3, sounds.count(R.raw.beep));
    }
}
