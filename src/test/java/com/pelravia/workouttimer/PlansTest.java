/*
 * Tests of the plans screen: building a plan from ticked timers, expanding one plan at a time,
 * moving, deleting and adding timers inside a plan, and playing a plan through the timer screen.
 * Timers and plans are saved straight to the store before launch, and savedPlans() reads the store
 * back for the checks.
 */
package com.pelravia.workouttimer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravia.workouttimer.Database.SavedTimers;
import com.pelravia.workouttimer.Objects.Plans;
import com.pelravia.workouttimer.Objects.WorkOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pelravia.workouttimer.MainActivityTest.chooseTimer;
import static com.pelravia.workouttimer.MainActivityTest.idleFor;
import static com.pelravia.workouttimer.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlansTest
{
    /**
     * Uses the same application context as the activity, so what is saved here shows in the
     * launched app.
     */
    private final SavedTimers saved = new SavedTimers(RuntimeEnvironment.getApplication());

    private MainActivity main;

    private ExpandableListView plansList;

    /**
     * Saves Row (2 s, 1 s, one set) and Run (5 s, 3 s, two sets) and the named plans of both,
     * then launches the app on its plans screen.
     */
    private void launchWithPlans(String... plans)
    {
        // Row runs 1 × (2 + 1) = 3 s and Run 2 × (5 + 3) = 16 s, 19 s for a plan with both.
        saved.addWorkout("Row", 2000, 1000, 1);
        saved.addWorkout("Run", 5000, 3000, 2);
        // Each named plan holds Row then Run, the order the timers are read back in.
        for(String plan : plans)
            saved.SavePlan(plan, saved.getWorkouts());
        main = launch();
        main.findViewById(R.id.showPlans).performClick();
        plansList = (ExpandableListView) main.findViewById(R.id.plansList);
    }

    private static View row(MainActivity main, int listId, int i)
    {
        ListView list = (ListView) main.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    private View group(int i)
    {
        return plansList.getExpandableListAdapter().getGroupView(i, false, null, plansList);
    }

    private View child(int i)
    {
        // Always a child of the first plan.
        return plansList.getExpandableListAdapter().getChildView(0, i, false, null, plansList);
    }

    private String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Gives "name:timer,timer," for each plan in turn, or an empty string when there are none.
     */
    private String savedPlans()
    {
        StringBuilder s = new StringBuilder();
        for(Plans plan : saved.getPlans())
        {
            s.append(plan.name).append(':');
            for(WorkOut w : plan.planWorkout)
                s.append(w.name).append(',');
        }
        return s.toString();
    }

    @Test
    public void toggledTimersAreOrderedNamedAndSavedAsAPlan()
    {
        launchWithPlans();
        // Ticking both rows appends Row then Run to the order; moving the first row down makes it
        // Run, Row.
        row(main, R.id.timerList, 0).findViewById(R.id.includeInWorkOut).performClick();
        row(main, R.id.timerList, 1).findViewById(R.id.includeInWorkOut).performClick();
        row(main, R.id.planOrder, 0).findViewById(R.id.down).performClick();
        ((TextView) main.findViewById(R.id.planName)).setText("Morning");
        main.findViewById(R.id.savePlan).performClick();

        assertEquals("Morning:Run,Row,", savedPlans());
        assertEquals("Morning", text(group(0), R.id.planName));
        // Run's 16 s plus Row's 3 s.
        assertEquals("0m 19s", text(group(0), R.id.runtime));
        // The order list is empty once the plan is saved.
        assertEquals(0, ((ListView) main.findViewById(R.id.planOrder)).getAdapter().getCount());
    }

    @Test
    public void onePlanOpensAtATimeAndShowsItsTimers()
    {
        launchWithPlans("Morning", "Evening");

        TextView first = (TextView) group(0).findViewById(R.id.expandIt);
        assertEquals("Tap here for more info", first.getText().toString());
        first.performClick();
        assertTrue(plansList.isGroupExpanded(0));
        assertEquals("Tap to Close", first.getText().toString());
        // Child 1 is Run: 2 × (5 + 3) = 16 s.
        assertEquals("Run (0m 16s)", text(child(1), R.id.workOutName));

        TextView second = (TextView) group(1).findViewById(R.id.expandIt);
        // Opening the second plan closes the first and resets its label.
        second.performClick();
        assertFalse(plansList.isGroupExpanded(0));
        assertTrue(plansList.isGroupExpanded(1));
        assertEquals("Tap here for more info", first.getText().toString());

        second.performClick();
        assertFalse(plansList.isGroupExpanded(1));
        assertEquals("Tap here for more info", second.getText().toString());
    }

    @Test
    public void timersAreMovedRemovedAndAddedAndThePlanDeleted()
    {
        launchWithPlans("Morning");

        // Moving Run up puts it ahead of Row.
        child(1).findViewById(R.id.up).performClick();
        assertEquals("Morning:Run,Row,", savedPlans());

        // Removing Run leaves only Row's 1 × (2 + 1) = 3 s.
        child(0).findViewById(R.id.delete).performClick();
        assertEquals("Morning:Row,", savedPlans());
        assertEquals("0m 3s", text(group(0), R.id.runtime));

        child(0).findViewById(R.id.add).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ListView offered = choose.getListView();
        // Row 1 of the dialog is Run; rows offered here have no delete button.
        View runRow = offered.getAdapter().getView(1, null, offered);
        assertEquals(View.GONE, runRow.findViewById(R.id.delete).getVisibility());
        runRow.findViewById(R.id.includeInWorkOut).performClick();
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the button handling that the click posted before the store is read.
        idleFor(0);
        assertEquals("Morning:Row,Run,", savedPlans());
        assertEquals("Run (0m 16s)", text(child(1), R.id.workOutName));

        // Deleting a plan asks first; OK removes it from the store and from the list.
        group(0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("", savedPlans());
        assertEquals(0, plansList.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aPlanWithNoTimersLeftOffersAddInsteadOfPlay()
    {
        launchWithPlans("Morning");
        // Both timers are removed, each time from the first child.
        child(0).findViewById(R.id.delete).performClick();
        child(0).findViewById(R.id.delete).performClick();

        View emptied = group(0);
        assertEquals(View.GONE, emptied.findViewById(R.id.play).getVisibility());
        emptied.findViewById(R.id.add).performClick();
        assertEquals("Add timers", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTimerListedTwiceMovesAsOneEntryAfterEarlierOnesAreRemoved()
    {
        launchWithPlans();
        ArrayList<WorkOut> timers = saved.getWorkouts();
        // timers.get(1) is Run and get(0) is Row, so the plan is Run, Run, Row, Row, Run.
        saved.SavePlan("Twice", new ArrayList<>(Arrays.asList(timers.get(1), timers.get(1), timers.get(0), timers.get(0), timers.get(1))));
        // Relaunched so the plans list loads the new plan; its views are built directly, so the
        // plans screen need not be shown.
        main = launch();
        plansList = (ExpandableListView) main.findViewById(R.id.plansList);

        child(0).findViewById(R.id.delete).performClick();
        child(0).findViewById(R.id.delete).performClick();
        // After the first two Runs are deleted the plan is Row, Row, Run, and moving that Run up
        // once gives Row, Run, Row.
        child(2).findViewById(R.id.up).performClick();
        assertEquals("Twice:Row,Run,Row,", savedPlans());
    }

    @Test
    public void aPlayedPlanRunsEachTimerInTurnThenOffersARepeat()
    {
        // Lets the beep sounds load while the plan runs.
        new Sounds();
        launchWithPlans("Morning");
        Button start = (Button) main.findViewById(R.id.starter);
        TextView title = (TextView) main.findViewById(R.id.title);

        // Play shows the timer screen with the plan name as title and the first timer named on the
        // start button.
        group(0).findViewById(R.id.play).performClick();
        assertTrue(main.findViewById(R.id.timerScreen).isShown());
        assertEquals("Morning", title.getText().toString());
        assertEquals("Start\nRow", start.getText().toString());

        start.performClick();
        assertEquals("Row", title.getText().toString());
        // Row's single set and cooldown take 2 + 1 = 3 s, then Run begins.
        idleFor(3);
        assertEquals("Run", title.getText().toString());
        assertEquals("Set 1", ((TextView) main.findViewById(R.id.setNo)).getText().toString());
        // Run's two sets take 16 s, which ends the plan.
        idleFor(16);
        assertEquals("Repeat Workout", start.getText().toString());

        // Repeat restarts the plan from Row.
        start.performClick();
        assertEquals("Row", title.getText().toString());

        // A timer chosen while the plan's second one runs takes over when that period ends.
        idleFor(3);
        chooseTimer(main, 0);
        // Run's first work period lasts 5 s.
        idleFor(5);
        assertEquals("Row", title.getText().toString());
    }
}
