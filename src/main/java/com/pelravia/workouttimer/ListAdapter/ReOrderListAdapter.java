/*
 * Shows workouts as a list whose order the user changes with up and down buttons, which swap
 * neighbours in memory only. Nothing is written to the database in this code. Callers read the
 * result with getWorkout, which keeps only entries whose include flag is set, or with
 * getReOrderedList, which returns the live list itself.
 */
package com.pelravia.workouttimer.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelravia.workouttimer.Database.SavedTimers;
import com.pelravia.workouttimer.Objects.WorkOut;
import com.pelravia.workouttimer.R;

import java.util.ArrayList;
import java.util.Collections;

public class ReOrderListAdapter extends BaseAdapter {

    private ArrayList<WorkOut> list;
    private Context con;
    private LayoutInflater li;
    SavedTimers saved;

    /**
     * Keeps the caller's list, so swaps and clear also change it.
     */
    public ReOrderListAdapter(ArrayList<WorkOut> list, Context con) {
        this.list = list;
        saved = new SavedTimers(con);
        this.con = con;
    }

    /**
     * Starts with an empty list of its own.
     */
    public ReOrderListAdapter(Context con) {
        this.list = new ArrayList<WorkOut>();
        saved = new SavedTimers(con);
        this.con = con;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        if (li == null) {
            li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (v == null) {
            v = li.inflate(R.layout.workoutorder, vg, false);
        }

        WorkOut workOut = list.get(position);
        ((TextView) v.findViewById(R.id.workOutName)).setText(workOut.name);

        ImageButton up = v.findViewById(R.id.up);
        ImageButton down = v.findViewById(R.id.down);

        // The first row has no up button and the last has no down button, so a single row shows
        // neither.
        if (position == 0) {
            up.setVisibility(View.GONE);
        } else {
            up.setVisibility(View.VISIBLE);
        }

        if (position == list.size() - 1) {
            down.setVisibility(View.GONE);

        } else {
            down.setVisibility(View.VISIBLE);
        }

        // position is captured at bind time. move calls notifyDataSetChanged, which rebinds the
        // rows so the captured positions stay current.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(position, true);

            }
        });

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(position, false);
            }
        });

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Builds a new list of the workouts marked include, in their current order, and leaves the
     * adapter's list unchanged.
     */
    public ArrayList<WorkOut> getWorkout() {
        ArrayList<WorkOut> workouts = new ArrayList<WorkOut>();

        for (WorkOut out : list) {
            if (out.include) {
                workouts.add(out);
            }
        }

        return workouts;

    }

    /**
     * Swaps with the neighbour above or below. A move past either end leaves the list as is but
     * still redraws.
     */
    private void move(int position, boolean up) {
        if (up && position > 0) {
            Collections.swap(list, position, position - 1);
        } else if (!up && position != (list.size() - 1)) {
            Collections.swap(list, position, position + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, including entries not marked include.
     */
    public ArrayList<WorkOut> getReOrderedList() {
        return list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


}
