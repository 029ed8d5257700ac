/*
 * Runs the timer, timers, plans and settings screens in one activity and links the saved timers
 * and plans to their lists. onCreate reads both from SavedTimers, builds the three list adapters
 * and registers an observer on the timers adapter, so the new plan's order and the plans list
 * follow every refill of the timers. A tapped timer row or a played plan has its sessions reset,
 * is handed to the TimerFragment, and the timer screen is shown. The start, pause, skip and stop
 * clicks are passed on to that fragment. The toggle callback keeps planOrder in step with the
 * ticks in the timers list, and savePlan stores that order.
 */
package com.pelravia.workouttimer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pelravia.workouttimer.Components.AppRater;
import com.pelravia.workouttimer.Components.Timer;
import com.pelravia.workouttimer.Components.numberpicker;
import com.pelravia.workouttimer.CountdownListener.CheckChangeWorkoutListener;
import com.pelravia.workouttimer.CountdownListener.PlanListListener;
import com.pelravia.workouttimer.Database.SavedTimers;
import com.pelravia.workouttimer.ListAdapter.ExpPlansListAdapter;
import com.pelravia.workouttimer.ListAdapter.ReOrderListAdapter;
import com.pelravia.workouttimer.ListAdapter.WorkOutListAdapter;
import com.pelravia.workouttimer.Objects.WorkOut;
import com.unity3d.ads.IUnityAdsListener;

import java.util.ArrayList;

/**
 * The one activity: the timer, timers, plans and settings screens, one shown at a time and chosen
 * by the buttons along the top.
 */
public class MainActivity extends FragmentActivity implements IUnityAdsListener, CheckChangeWorkoutListener, PlanListListener
{
    /**
     * SCREENS and SHOW_BUTTONS are paired by index: showScreen shows SCREENS[i] only when the
     * clicked view's id equals SHOW_BUTTONS[i], so the two arrays must keep the same length and
     * order.
     */
    private static final int[] SCREENS = {R.id.timerScreen, R.id.timersScreen, R.id.plansScreen, R.id.settingsScreen};

    private static final int[] SHOW_BUTTONS = {R.id.showTimer, R.id.showTimers, R.id.showPlans, R.id.showSettings};

    /**
     * Looked up once in onCreate; every chosen timer, played plan and timer button click goes to
     * it, so it must be found before any of those can happen.
     */
    TimerFragment timerFragment;

    /**
     * The one store this activity reads and writes: rows and plans come from it, and saveTimer,
     * savePlan and the add dialog write to it.
     */
    SavedTimers saved;

    /**
     * The timers list's rows; WorkOutListAdapter keeps and refills this same list.
     */
    ArrayList<WorkOut> timerRows;

    /**
     * Built with this activity as both its second and third arguments, so the activity receives
     * its row toggles through changed().
     */
    WorkOutListAdapter timers;

    /**
     * The timers toggled on in the timers list, in the order the new plan will have.
     */
    ArrayList<WorkOut> planOrder = new ArrayList<WorkOut>();

    /**
     * Shows planOrder itself, so changes to that list appear once notifyDataSetChanged is called;
     * its getWorkout() gives the list savePlan stores, including up and down moves.
     */
    ReOrderListAdapter order;

    /**
     * Refreshed with updateData whenever the timers change or timers are added to a plan.
     */
    ExpPlansListAdapter plans;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        timerFragment = (TimerFragment) getSupportFragmentManager().findFragmentById(R.id.timerScreen);

        saved = new SavedTimers(this);

        // The pickers wear the faces that work and cooldown have when they run.
        ((Timer) findViewById(R.id.workTime)).picker(true);

        ((Timer) findViewById(R.id.workTime)).setFaceBackground(1);

        ((Timer) findViewById(R.id.coolTime)).picker(true);

        ((Timer) findViewById(R.id.coolTime)).setFaceBackground(2);

        // The same list object is given to the adapter below, so a row's position indexes straight
        // into it.
        timerRows = saved.getWorkouts();

        timers = new WorkOutListAdapter(timerRows, this, this, true);

        timers.setToast(new Toaster(this, this));

        ListView timerList = findViewById(R.id.timerList);

        timerList.setAdapter(timers);

        timerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is valid for timerRows because the adapter displays that very list.
                WorkOut chosen = timerRows.get(position);

                // Reset before it is handed over, just as play resets each timer of a plan.
                chosen.resetSession();

                // A single timer goes in with mode 0, itself as the workout and no list; play uses
                // mode 1 with a list instead.
                timerFragment.setWorkout(chosen.name, 0, chosen, null);

                // showScreen matches on the view's id, so passing the showTimer button selects the
                // timer screen.
                showScreen(findViewById(R.id.showTimer));
            }
        });

        // Starts empty and is filled only through changed().
        order = new ReOrderListAdapter(planOrder, this);

        ((ListView) findViewById(R.id.planOrder)).setAdapter(order);

        ExpandableListView plansList = findViewById(R.id.plansList);

        // The expandable list is passed in as well as set as the adapter's view.
        plans = new ExpPlansListAdapter(saved.getPlans(), this, this, plansList);

        plans.setToaster(new Toaster(this, this));

        plansList.setAdapter(plans);

        // A timer saved or deleted, or a plan saved, renews the timers' rows: the new plan keeps
        // only the rows still listed, and the plans are read again, as a deleted timer leaves them.
        timers.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                // retainAll drops every planned entry not found in the refilled rows by equals;
                // after a plan is saved the plans test finds the order list empty.
                planOrder.retainAll(timerRows);

                order.notifyDataSetChanged();

                plans.updateData(saved.getPlans());
            }
        });

        // The app always opens on the timer screen.
        showScreen(findViewById(R.id.showTimer));

        // Counts this launch; the tests show the rating dialog appears after three launches once
        // three days have passed since the first.
        AppRater.app_launched(this);

        // The handler object is not kept; this activity is both its context and its ads listener.
        new UnityAdvertHandler(this, this);
    }

    /**
     * Walks all four screens, making exactly the one paired with the button visible and the rest
     * GONE. For example, the showPlans button (index 2) shows plansScreen and hides the other
     * three; a view whose id is in no pair hides all four.
     */
    public void showScreen(View button)
    {
        for(int i = 0; i < SCREENS.length; i++)
            findViewById(SCREENS[i]).setVisibility(SHOW_BUTTONS[i] == button.getId() ? View.VISIBLE : View.GONE);
    }

    public void startIt(View v)
    {
        timerFragment.startIt(v);
    }

    public void pauseClicked(View v)
    {
        timerFragment.pauseClicked(v);
    }

    public void skipClicked(View v)
    {
        timerFragment.skipClicked(v);
    }

    public void stopClicked(View v)
    {
        timerFragment.stopClicked(v);
    }

    /**
     * Name comes from the text field, work and cooldown times in milliseconds from the two Timer
     * pickers, and the set count from the number picker.
     */
    public void saveTimer(View v)
    {
        saved.addWorkout(((EditText) findViewById(R.id.timerName)).getText().toString(),
                ((Timer) findViewById(R.id.workTime)).getTime(),
                ((Timer) findViewById(R.id.coolTime)).getTime(),
                ((numberpicker) findViewById(R.id.setCount)).getChoice());

        // Refilling the adapter fires the observer from onCreate, which prunes planOrder and
        // rereads the plans.
        timers.updateData(saved.getWorkouts());
    }

    public void savePlan(View v)
    {
        // The plan takes the order adapter's list, so up and down moves made on the order screen
        // are kept.
        saved.SavePlan(((EditText) findViewById(R.id.planName)).getText().toString(), order.getWorkout());

        // Timers are refilled although none changed, so that the observer rereads the plans and
        // prunes planOrder.
        timers.updateData(saved.getWorkouts());
    }

    /**
     * WorkOutListAdapter hands over the state before the toggle.
     */
    @Override
    public void changed(WorkOut w, boolean wasIncluded)
    {
        // A timer that was ticked is removed at its first equal entry; a newly ticked one is
        // appended, so the plan follows the order of ticking.
        if(wasIncluded)
            planOrder.remove(w);
        else
            planOrder.add(w);

        order.notifyDataSetChanged();
    }

    @Override
    public void add(final int plannum)
    {
        // A separate adapter over a fresh read of the timers, with a null listener and false flag;
        // its rows hide the delete button, and getWorkout() returns the ticked rows.
        final WorkOutListAdapter choice = new WorkOutListAdapter(saved.getWorkouts(), this, null, false);

        // No item listener is given, so tapping a row does nothing; timers are chosen only through
        // each row's own tick box.
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Add timers")
                .setAdapter(choice, null)
                .setPositiveButton("Add", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Each ticked timer is appended to plan plannum in list order, and the
                        // plans are read again once all are written.
                        for(WorkOut w : choice.getWorkout())
                            saved.addTimerToPlan(plannum, w.idNum);

                        plans.updateData(saved.getPlans());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void play(ArrayList<WorkOut> list, String planname)
    {
        // Each timer of the plan is reset so a plan played again starts from its first set.
        for(WorkOut w : list)
            w.resetSession();

        // Mode 1 carries the whole list and no single workout; the plan name becomes the title.
        timerFragment.setWorkout(planname, 1, null, list);

        showScreen(findViewById(R.id.showTimer));
    }
}
