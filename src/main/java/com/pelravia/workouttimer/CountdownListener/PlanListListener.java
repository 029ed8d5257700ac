/*
 * Callback that takes add() with a plan number, and play() with a workout list and plan name.
 */
package com.pelravia.workouttimer.CountdownListener;

import com.pelravia.workouttimer.Objects.WorkOut;

import java.util.ArrayList;

public interface PlanListListener
{
    void add(int plannum);
    void play(ArrayList<WorkOut> list, String planname);
}
