/*
 * Backs an expandable list in which each group is a saved plan and each child is one workout entry
 * of that plan, in the plan's stored order. Every edit made from a row, whether deleting a plan,
 * deleting an entry or moving an entry, goes through SavedTimers first. The same edit is then
 * applied to the in-memory list, and notifyDataSetChanged redraws. lastExp and lastTextView track
 * the single group opened through the label taps, and onGroupExpanded also updates lastExp.
 * setToaster must be called before a plan's delete button is tapped, because the confirmation
 * dialog comes from that Toaster.
 */
package com.pelravia.workouttimer.ListAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelravia.workouttimer.CountdownListener.PlanListListener;
import com.pelravia.workouttimer.Database.SavedTimers;
import com.pelravia.workouttimer.Objects.Plans;
import com.pelravia.workouttimer.Objects.WorkOut;
import com.pelravia.workouttimer.R;
import com.pelravia.workouttimer.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class ExpPlansListAdapter extends BaseExpandableListAdapter {
    private ArrayList<Plans> list;
    private Context con;
    private LayoutInflater li;
    /**
     * Position of the group opened through the label, or -1 when none is open. The plan delete
     * handler shifts it when plans above it are removed.
     */
    private int lastExp;
    /**
     * Label of the open group. It is reset to the closed text when another group opens or this one
     * closes, and it is null when none is open.
     */
    private TextView lastTextView;
    private ExpandableListView exp;
    /**
     * Database helper that records plan deletions, entry deletions and order changes.
     */
    private SavedTimers saved;
    private Toaster toast;
    private PlanListListener onPlanListListener;


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The given list is kept and changed in place, so updateData and deletions also change the
     * caller's list. No group starts open.
     */
    public ExpPlansListAdapter(ArrayList<Plans> list, Context con, PlanListListener listener, ExpandableListView exp) {
        this.list = list;
        saved = new SavedTimers(con);
        this.con = con;
        onPlanListListener = listener;
        this.exp = exp;
        lastExp = -1;
    }

    public void updateData(ArrayList<Plans> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setToaster(Toaster toast) {
        this.toast = toast;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).planWorkout.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).planWorkout.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return list.get(groupPosition).idNum;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plan-entry ids, not workout ids, so a workout listed twice yields two
        // distinct ids. The child delete handler passes this id to deleteTimerFromPlan.
        return list.get(groupPosition).planWorkout.get(childPosition).ptIdNum;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View v, ViewGroup vg) {
        if (li == null) {
            li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (v == null) {
            v = li.inflate(R.layout.planslist, vg, false);

        }

        Plans plan = list.get(position);

        TextView planName = v.findViewById(R.id.planName);
        planName.setText(plan.name);

        // Runtime is in milliseconds. For 125000 ms, min is 2 and sec is 125 % 60 = 5, which shows
        // as 2m 5s.
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(plan.runtime);
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(plan.runtime) % 60;

        TextView runTime = v.findViewById(R.id.runtime);

        runTime.setText(String.format("%dm %ss", min, sec));

        TextView dropDown = v.findViewById(R.id.expandIt);
        // The label follows the group's own state, so a recycled view never keeps another's.
        dropDown.setText(isExpanded ? "Tap to Close" : "Tap here for more info");


        dropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three cases. If no group is open, this one expands. If another group
                // is open, it collapses, this one expands and the open label moves here. If this
                // group is open, it collapses and the tracking is cleared.
                if (lastExp >= 0) {
                    if (lastExp != position) {
                        exp.collapseGroup(lastExp);
                        // lastExp is not assigned in this branch. onGroupExpanded records the
                        // position when expandGroup opens this group.
                        exp.expandGroup(position);
                        if (lastTextView != null) {
                            lastTextView.setText("Tap here for more info");
                        }
                        lastTextView = ((TextView) view);
                        lastTextView.setText("Tap to Close");
                        notifyDataSetChanged();

                    } else {
                        exp.collapseGroup(lastExp);
                        lastTextView.setText("Tap here for more info");
                        notifyDataSetChanged();
                        lastExp = -1;
                        lastTextView = null;
                    }
                } else {
                    exp.expandGroup(position);
                    lastExp = position;
                    lastTextView = ((TextView) view);
                    lastTextView.setText("Tap to Close");
                }
            }
        });


        ImageButton delete = v.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.simpleAlertWithListener("Delete Plan", "Are you sure you want to remove this workout plan?", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The plan id is read from the list at tap time, and then the same
                        // position is removed from memory. position was captured when the row was
                        // bound; notifyDataSetChanged rebinds the rows so their listeners get
                        // current positions.
                        saved.deletePlan(list.get(position).idNum);
                        list.remove(position);
                        // The open group closes with its plan, or moves up one when a plan above
                        // it goes.
                        if (lastExp == position) {
                            lastExp = -1;
                        } else if (lastExp > position) {
                            lastExp--;
                        }

                        notifyDataSetChanged();
                    }
                }, true);
            }
        });



        ImageButton play = v.findViewById(R.id.play);
        // A plan with no workouts has nothing to play and no child row to carry the add button,
        // so its group row offers the add button instead.
        play.setVisibility(plan.planWorkout.isEmpty() ? View.GONE : View.VISIBLE);
        Button add = v.findViewById(R.id.add);
        add.setVisibility(plan.planWorkout.isEmpty() ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the plan id so the listener can add a workout to this plan.
                onPlanListListener.add(list.get(position).idNum);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the listener the plan's workouts in their stored order, together with the
                // plan's name.
                onPlanListListener.play(list.get(position).planWorkout, list.get(position).name);

            }
        });

        // Hides the built-in group indicator, since the text label already shows whether the group
        // is open or closed.
        exp.setGroupIndicator(null);

        return v;
    }

    @Override
    public View getChildView(final int position, final int childPosition, boolean isLastChild, View v, ViewGroup vg) {
        if (li == null) {
            li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (v == null) {
            v = li.inflate(R.layout.plansexpitemslist, vg, false);
        }

        // Clears the parent's background each time a child is bound.
        vg.setBackground(null);

        WorkOut workOut = list.get(position).planWorkout.get(childPosition);

        int min = (int) TimeUnit.MILLISECONDS.toMinutes(workOut.runtime);
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(workOut.runtime) % 60;

        TextView routine = v.findViewById(R.id.workOutName);
        routine.setText(String.format("%s (%dm %ds)", workOut.name, min, sec));

        ImageButton delete = v.findViewById(R.id.delete);
        ImageButton up = v.findViewById(R.id.up);
        ImageButton down = v.findViewById(R.id.down);
        Button add = v.findViewById(R.id.add);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by plan-entry id within this plan, so only this entry goes even if the
                // same workout appears elsewhere. SavedTimers then renumbers the remaining orders
                // to 1..n, which move relies on.
                saved.deleteTimerFromPlan((int) getChildId(position, childPosition), (int) getGroupId(position));

                list.get(position).planWorkout.remove(childPosition);
                // Recomputes the plan's total so the group row shows the new runtime on redraw.
                list.get(position).recalculateRuntime();

                notifyDataSetChanged();
            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(position, childPosition, true);
            }
        });

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(position, childPosition, false);

            }
        });

        // The first child has no up button and is the only child that shows the top view.
        if (childPosition == 0) {
            up.setVisibility(View.GONE);
        } else {
            up.setVisibility(View.VISIBLE);
        }

        if (childPosition != 0) {
            v.findViewById(R.id.top).setVisibility(View.GONE);

        } else {
            v.findViewById(R.id.top).setVisibility(View.VISIBLE);
        }

        // The add button appears only on the last child; a plan with no workouts has it on its
        // group row.
        if (childPosition == (list.get(position).planWorkout.size() - 1)) {
            // The last child cannot move down.
            down.setVisibility(View.GONE);

            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlanListListener.add(list.get(position).idNum);

                }
            });

        } else {
            down.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);

        }


        return v;
    }

    /**
     * Swaps the workouts in memory, then saves both as their new 1-based positions, as SavePlan
     * numbers them. For example, moving child 2 up writes order 2 for the entry now at 1 and order
     * 3 for the one at 2. updateOrder matches by plan-entry id, so a workout listed twice moves as
     * one entry.
     */
    private void move(int groupPosition, int childPosition, boolean up) {
        if (up && childPosition > 0) {
            Collections.swap(list.get(groupPosition).planWorkout, childPosition, childPosition - 1);
            saved.updateOrder(list.get(groupPosition).idNum, list.get(groupPosition).planWorkout.get(childPosition - 1).ptIdNum, childPosition);
            saved.updateOrder(list.get(groupPosition).idNum, list.get(groupPosition).planWorkout.get(childPosition).ptIdNum, childPosition + 1);
        } else if (!up && childPosition != (list.get(groupPosition).planWorkout.size() - 1)) {
            Collections.swap(list.get(groupPosition).planWorkout, childPosition, childPosition + 1);
            saved.updateOrder(list.get(groupPosition).idNum, list.get(groupPosition).planWorkout.get(childPosition + 1).ptIdNum, childPosition + 2);
            saved.updateOrder(list.get(groupPosition).idNum, list.get(groupPosition).planWorkout.get(childPosition).ptIdNum, childPosition + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Runs on any expansion, including the expandGroup calls from the label handler, so lastExp
     * follows the most recently opened group.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        lastExp = groupPosition;
    }
}
