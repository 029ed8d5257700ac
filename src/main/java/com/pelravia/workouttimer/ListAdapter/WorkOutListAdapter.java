/*
 * Binds a list of WorkOut entries to list rows that show each entry's name, its work and cool-down
 * lengths as minutes and seconds, and its set count. Each row's toggle writes the include flag
 * back into the shared list and reports the change to the optional listener, and getWorkout later
 * gathers the included entries. When deletion is allowed, a confirmation dialog shown through the
 * Toaster removes the entry from the database and from the list. The constructor does not assign
 * the Toaster, so setToast must be called before any delete button is tapped.
 */
package com.pelravia.workouttimer.ListAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelravia.workouttimer.CountdownListener.CheckChangeWorkoutListener;
import com.pelravia.workouttimer.Database.SavedTimers;
import com.pelravia.workouttimer.Objects.WorkOut;
import com.pelravia.workouttimer.R;
import com.pelravia.workouttimer.Toaster;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WorkOutListAdapter extends BaseAdapter {
	private ArrayList<WorkOut> list;
	private Context con;
	/**
	 * Built from the context in the constructor and used only by the delete confirmation.
	 */
	private SavedTimers saved;
	private LayoutInflater li;
	private CheckChangeWorkoutListener OnCheckChange;
	Toaster toast;
	/**
	 * When false, every row hides its delete button and no click listener is attached.
	 */
	private boolean allowDelete;
	
	public WorkOutListAdapter(ArrayList<WorkOut> list, Context con, CheckChangeWorkoutListener clistener, boolean allowDelete){
		this.list = list;
		this.saved = new SavedTimers(con);
		this.con = con;
		this.OnCheckChange = clistener;
		this.allowDelete = allowDelete;
	}
	
	public void setToast(Toaster toast){ this.toast = toast; }
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is looked up on the first getView call and cached for later rows.
		if(this.li == null){ this.li=(LayoutInflater)this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }
		
		if(convertView == null) convertView=this.li.inflate(R.layout.workoutlist, parent, false);
		
		WorkOut w = this.list.get(position);
		
		// Minutes are not capped at 60, and seconds are the remainder, so wmili 95000 gives 1 m
		// and 95 % 60 = 35 s, shown as "1 m 35 s".
		int wmin = (int) TimeUnit.MILLISECONDS.toMinutes(w.wmili);
		int wsec = ((int) TimeUnit.MILLISECONDS.toSeconds(w.wmili) % 60);
		int cmin = (int) TimeUnit.MILLISECONDS.toMinutes(w.cmili);
		int csec = ((int) TimeUnit.MILLISECONDS.toSeconds(w.cmili) % 60);
		
		((TextView)convertView.findViewById(R.id.workOutName)).setText(w.name);
		((TextView)convertView.findViewById(R.id.workTime)).setText(String.format("%d m %d s",wmin,wsec));
		((TextView)convertView.findViewById(R.id.coolTime)).setText(String.format("%d m %d s",cmin,csec));
		((TextView)convertView.findViewById(R.id.sets)).setText(String.format("x %d",w.sets));
		
		ToggleButton tb = convertView.findViewById(R.id.includeInWorkOut);
		// a recycled view still holds the listener of its previous row
		tb.setOnCheckedChangeListener(null);
		// The state is restored while no listener is attached, so binding a row never changes an
		// item or calls back.
		tb.setChecked( w.include );
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				// The position captured when the row was bound selects which list item the toggle
				// updates.
				WorkOutListAdapter.this.list.get(position).include = isChecked;
				// The second argument is the negation of isChecked, so it is true when the item
				// has just been unchecked.
				if(WorkOutListAdapter.this.OnCheckChange != null)
					WorkOutListAdapter.this.OnCheckChange.changed(WorkOutListAdapter.this.list.get(position),(!isChecked));
			}
		});
		if(this.allowDelete){
			convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					WorkOutListAdapter.this.toast.simpleAlertWithListener("Delete Timer", "Deleting the timer will remove it from any workout plans this timer has been added to.\n\nDo you wish to continue?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The database row is deleted by idNum before the list item is removed
							// at the same captured position, and notifyDataSetChanged then redraws
							// the rows so their positions match the shortened list.
							WorkOutListAdapter.this.saved.deleteWorkout(WorkOutListAdapter.this.list.get(position).idNum);
							WorkOutListAdapter.this.list.remove(position);
							WorkOutListAdapter.this.notifyDataSetChanged();
						}
					}, true);
				}
			});
		}else{
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list that holds the same WorkOut objects whose include flag is set, in list
	 * order.
	 */
	public ArrayList<WorkOut> getWorkout(){
		ArrayList<WorkOut> cp = new ArrayList<WorkOut>();
		for(WorkOut w: this.list){
			if(w.include) cp.add(w);
		}
		return cp;
	}
	
	/**
	 * Refills the adapter's own list in place, so the list given to the constructor changes too;
	 * passing that same list here would empty it before addAll.
	 */
	public void updateData(ArrayList<WorkOut> list){
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

}
