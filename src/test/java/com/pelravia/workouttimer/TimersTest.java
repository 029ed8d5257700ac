/*
 * Tests of the timers screen: making timers with the pickers, listing them, deleting with a
 * confirmation, and running a chosen timer through its sets and cooldowns with pause, skip, stop
 * and repeat. row() joins a list row's four fields into one string for comparison.
 */
package com.pelravia.workouttimer;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravia.workouttimer.Database.SavedTimers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.pelravia.workouttimer.MainActivityTest.chooseTimer;
import static com.pelravia.workouttimer.MainActivityTest.clicks;
import static com.pelravia.workouttimer.MainActivityTest.idleFor;
import static com.pelravia.workouttimer.MainActivityTest.launch;
import static com.pelravia.workouttimer.MainActivityTest.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimersTest
{
    /**
     * Gives "name|work|cool|sets|" for list row i.
     */
    private static String row(MainActivity main, int i)
    {
        ListView list = (ListView) main.findViewById(R.id.timerList);
        View row = list.getAdapter().getView(i, null, list);
        int[] ids = {R.id.workOutName, R.id.workTime, R.id.coolTime, R.id.sets};
        StringBuilder s = new StringBuilder();
        for(int id : ids)
            s.append(((TextView) row.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    private static String text(MainActivity main, int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void createdTimersAreListedWithTheirTimesAndSets()
    {
        MainActivity main = launch();
        main.findViewById(R.id.showTimers).performClick();
        // The pickers keep their values after a save, so the second timer builds on the first
        // timer's settings.
        View work = main.findViewById(R.id.workTime), cool = main.findViewById(R.id.coolTime), sets = main.findViewById(R.id.setCount);

        ((EditText) main.findViewById(R.id.timerName)).setText("Run");
        // Work 5 s, cooldown 3 s, and the set count goes up from its start of one to 2.
        clicks(work.findViewById(R.id.ssup), 5);
        clicks(cool.findViewById(R.id.ssup), 3);
        clicks(sets.findViewById(R.id.up), 1);
        main.findViewById(R.id.saveTimer).performClick();

        ((EditText) main.findViewById(R.id.timerName)).setText("Row");
        // Adding a minute makes the work 1 m 5 s (65000 ms), adding ten seconds makes the cooldown
        // 13 s, and the set count goes up to 3.
        clicks(work.findViewById(R.id.smup), 1);
        clicks(cool.findViewById(R.id.bsup), 1);
        clicks(sets.findViewById(R.id.up), 1);
        main.findViewById(R.id.saveTimer).performClick();

        assertEquals("Run|0 m 5 s|0 m 3 s|x 2|", row(main, 0));
        assertEquals("Row|1 m 5 s|0 m 13 s|x 3|", row(main, 1));
        assertEquals(65000, new SavedTimers(main).getWorkouts().get(1).wmili);
    }

    @Test
    public void deleteAsksFirstAndOkRemovesTheTimer()
    {
        SavedTimers saved = new SavedTimers(RuntimeEnvironment.getApplication());
        saved.addWorkout("Run", 5000, 3000, 2);
        saved.addWorkout("Row", 6000, 2000, 1);
        MainActivity main = launch();
        main.findViewById(R.id.showTimers).performClick();
        ListView list = (ListView) main.findViewById(R.id.timerList);

        // Delete first asks; Cancel leaves both timers listed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Timer", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertEquals(2, list.getAdapter().getCount());

        // OK removes the first timer, Run, from the list and the store, leaving Row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Row|0 m 6 s|0 m 2 s|x 1|", row(main, 0));
        assertEquals(1, saved.getWorkouts().size());
    }

    @Test
    public void aChosenTimerRunsItsSetsAndCooldownsWithPauseSkipAndStop()
    {
        // Run has 3 s of work, 2 s of cooldown and two sets.
        new SavedTimers(RuntimeEnvironment.getApplication()).addWorkout("Run", 3000, 2000, 2);
        Sounds sounds = new Sounds();
        MainActivity main = launch();
        View face = main.findViewById(R.id.timer).findViewById(R.id.face);
        Button start = (Button) main.findViewById(R.id.starter), pause = (Button) main.findViewById(R.id.pause);

        chooseTimer(main, 0);
        assertTrue(main.findViewById(R.id.timerScreen).isShown());
        assertEquals("Run", text(main, R.id.title));

        // Starting shows set 1 with the work face and hides the start button.
        start.performClick();
        assertEquals("Set 1", text(main, R.id.setNo));
        assertEquals(main.getResources().getColor(R.color.redRose), ((ColorDrawable) face.getBackground()).getColor());
        assertEquals(View.GONE, start.getVisibility());

        idleFor(3);
        // 3, 2 and 1 seconds left of the work, then 2 left as the cooldown starts
        assertEquals(4, sounds.count(R.raw.lowbeep));
        assertEquals(1, sounds.count(R.raw.beep));
        assertEquals(500, vibrated());
        assertEquals("Cooldown", text(main, R.id.setNo));
        // The cooldown face uses the primary colour.
        assertEquals(main.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) face.getBackground()).getColor());

        // The 2 s cooldown ends and set 2 begins.
        idleFor(2);
        assertEquals("Set 2", text(main, R.id.setNo));
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        idleFor(5);
        // While paused, the 5 s passing leave set 2's work at its full 3 s.
        assertEquals("3", text(main, R.id.ss));
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());

        // Skip ends set 2's work early; after its 2 s cooldown the timer is done and the start
        // button offers a repeat.
        main.findViewById(R.id.skip).performClick();
        assertEquals("Cooldown", text(main, R.id.setNo));
        idleFor(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Repeat Workout", start.getText().toString());

        start.performClick();
        assertEquals("Set 1", text(main, R.id.setNo));
        // Stop resets the title, the set label and the start button to their starting texts.
        main.findViewById(R.id.stop).performClick();
        assertEquals("Workout", text(main, R.id.title));
        assertEquals("Set 1", text(main, R.id.setNo));
        assertEquals("Start Workout", start.getText().toString());
    }
}
