/*
 * Runs a list of workouts one after another on a Timer view. setWorkout builds the list, and
 * startIt takes the workout at sessionInd and starts a countdown for its next step. When a
 * countdown finishes, the Timer listener calls doNext, which starts the following step. When the
 * current workout has no more steps, doNext advances sessionInd and chains into startIt. The
 * fields started, sessionInd, session and current carry the run's state between these calls.
 * setWorkout and startIt use the views, so onCreateView must have run first.
 */
package com.pelravia.workouttimer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelravia.workouttimer.Components.Timer;
import com.pelravia.workouttimer.CountdownListener.CDlisten;
import com.pelravia.workouttimer.Objects.DoIt;
import com.pelravia.workouttimer.Objects.WorkOut;

import java.util.ArrayList;

/**
 * fragment to hold just the running timer face.
 * Simple interface to see the time and those things that will advance the repetition.
 */

public class TimerFragment extends Fragment
{
    View fragView;

    Timer display;

    TextView title;

    TextView set;

    Button start;

    /**
     * Index into session of the workout being run. It is reset to 0 after the last workout, on
     * stop and when a new workout is set.
     */
    int sessionInd = 0;

    WorkOut current;

    ArrayList<WorkOut> session;

    boolean started;

    Toaster toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        fragView = inflater.inflate(R.layout.fragment_running_timer, container, false);

        display = fragView.findViewById(R.id.timer);

        title = fragView.findViewById(R.id.title);

        set = fragView.findViewById(R.id.setNo);

        start = fragView.findViewById(R.id.starter);

        display.picker(false);

        // This callback is what moves the run forward; without it each countdown would simply
        // stop.
        display.setListener(new CDlisten()
        {
            @Override
            public void finished()
            {
                doNext();
            }
        });

        toast = new Toaster(getContext());

        return fragView;
    }

    /**
     * When position is 0, only work is run, wrapped in a one-item list, and sess is ignored.
     * Otherwise sess is used as given, the title comes from name, and the start button names the
     * first workout.
     */
    public void setWorkout(String name, int position, WorkOut work, ArrayList<WorkOut> sess)
    {
        //work out what to do based on this info and which form controls we need to show

        session = new ArrayList<WorkOut>();

        sessionInd = 0;

        if(position == 0)
        {
            session.add(work);

            title.setText(session.get(0).name);
        }
        else
        {
            session = sess;

            title.setText(name);

            start.setText(String.format("Start\n%s", session.get(0).name));
        }

        // Alert settings are read here, so a change in settings takes effect from the next workout
        // that is set.
        checkAlertType();
    }

    private void checkAlertType()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        display.isFiveBeep(prefs.getBoolean("isFinalBeep",true));
        display.isBeep(prefs.getBoolean("isBeep", true));
        display.isVibrate(prefs.getBoolean("isVibrate", true));
    }

    /**
     * v is not used, which lets doNext call this with null. After stopClicked, session is null, so
     * only the toast appears.
     */
    public void startIt(View v)
    {
        if(session != null)
        {
            started = true;

            current = session.get(sessionInd);

            title.setText(current.name);

            if(current.isNext())
            {
                DoIt next = current.getSet();

                start.setVisibility(View.GONE);

                // A step of type 1 gets face 1, one beep and a "Set n" label; any other type gets
                // face 2, two beeps and "Cooldown".
                if(next.type == 1)
                {
                    display.setFaceBackground(1);

                    display.setNumberOfBeeps(1);

                    set.setText(String.format("Set %d",current.setcount));
                }
                else
                {
                    display.setFaceBackground(2);

                    display.setNumberOfBeeps(2);

                    set.setText("Cooldown");
                }

                display.doCountDown(next.Mili);
            }
        }
        else
            toast.ToastIt("No workout set up");
    }

    public void doNext()
    {
        if(started)
        {
            current = session.get(sessionInd);

            title.setText(current.name);

            if (current.isNext())
            {
                DoIt next = current.getSet();

                if(next.type == 1)
                {
                    display.setFaceBackground(1);

                    display.setNumberOfBeeps(1);

                    set.setText(String.format("Set %d",current.setcount));
                }
                else
                {
                    display.setFaceBackground(2);

                    display.setNumberOfBeeps(2);

                    set.setText("Cooldown");
                }

                display.doCountDown(next.Mili);
            }
            else
            {
                // For a two-workout session, finishing the first gives sessionInd 1 < 2, so the
                // second starts at once. Finishing the second gives 2, which resets the index to 0
                // and offers "Repeat Workout", with session kept for the rerun.
                started = false;

                current.resetSession();

                sessionInd += 1;

                // Made visible first; if startIt continues the chain, it hides the button again.
                start.setVisibility(View.VISIBLE);

                if(sessionInd < session.size())
                    startIt(null);
                else
                {
                    sessionInd = 0;

                    start.setText("Repeat Workout");
                }
            }
        }
    }

    /**
     * v must be the pause button itself, since its label is flipped between "Pause" and "Resume".
     */
    public void pauseClicked(View v)
    {
        if(started)
        {
            if (display.isPaused())
            {
                display.resume();
                ((Button) v).setText("Pause");
            }
            else
            {
                display.pause();
                ((Button) v).setText("Resume");
            }
        }
    }

    /**
     * Clearing session means Start only shows the toast until setWorkout is called again.
     */
    public void stopClicked(View v)
    {
        started = false;

        display.cancel();

        title.setText("Workout");

        set.setText("Set 1");

        sessionInd = 0;

        session = null;

        start.setVisibility(View.VISIBLE);

        start.setText("Start Workout");
    }

    public void skipClicked(View v)
    {
        if(started)
            display.cancel();
    }
}
