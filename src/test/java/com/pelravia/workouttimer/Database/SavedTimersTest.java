/*
 * Round trip of SavedTimers: two timers are saved and read back, a plan is stored in a chosen
 * order with its total runtime, and deleting a timer also removes it from the plan.
 */
package com.pelravia.workouttimer.Database;


import com.pelravia.workouttimer.Objects.Plans;
import com.pelravia.workouttimer.Objects.WorkOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SavedTimersTest
{
    /**
     * The counts assume each test starts with an empty store.
     */
    private final SavedTimers saved = new SavedTimers(RuntimeEnvironment.getApplication());

    @Test
    public void savesTimersAndAPlanAndReadsThemBack()
    {
        saved.addWorkout("Run", 30000, 10000, 3);
        saved.addWorkout("Row", 60000, 15000, 2);

        ArrayList<WorkOut> timers = saved.getWorkouts();
        assertEquals(2, timers.size());
        // Timers come back in the order they were added.
        WorkOut run = timers.get(0), row = timers.get(1);
        assertEquals("Run", run.name);
        assertEquals(30000, run.wmili);
        assertEquals(10000, run.cmili);
        assertEquals(3, run.sets);

        // The plan keeps the order it is given, Row before Run, not the order the timers were
        // saved in.
        saved.SavePlan("Morning", new ArrayList<>(Arrays.asList(row, run)));
        Plans plan = saved.getPlans().get(0);
        assertEquals("Morning", plan.name);
        assertEquals("Row", plan.planWorkout.get(0).name);
        assertEquals("Run", plan.planWorkout.get(1).name);
        // Row is 2 sets × (60000 + 15000) = 150000 ms and Run is 3 × (30000 + 10000) = 120000 ms.
        assertEquals(150000 + 120000, plan.runtime);

        // Deleting the timer also drops it from the plan that held it.
        saved.deleteWorkout(row.idNum);
        assertEquals(1, saved.getWorkouts().size());
        plan = saved.getPlans().get(0);
        assertEquals(1, plan.planWorkout.size());
        assertEquals("Run", plan.planWorkout.get(0).name);
    }
}
