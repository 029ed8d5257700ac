/*
 * A named plan holding a list of workouts, with runtime as the sum of each workout's runtime. Only
 * the id and name go through a Parcel, so a plan rebuilt from one has a null workout list and a
 * runtime of 0. Calling recalculateRuntime on it throws until a list is assigned.
 */
package com.pelravia.workouttimer.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Plans implements Parcelable {
	public int idNum;
	public String name;
	public long runtime = 0;
	public ArrayList<WorkOut> planWorkout;
	public Plans(int idNum, String name, ArrayList<WorkOut> plan){
		this.idNum = idNum;
		this.name = name;
		this.planWorkout = plan;
		for(WorkOut w: plan){
			this.runtime += w.runtime;
		}
	}
	public Plans(Parcel in){
		this.idNum = in.readInt();
		this.name = in.readString();
	}
	/**
	 * Must be called after the plan's workouts are added, removed or replaced, because runtime is
	 * only summed here and in the constructor.
	 */
	public void recalculateRuntime(){
		this.runtime = 0;
		for(WorkOut w:this.planWorkout){
			this.runtime += w.runtime;
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.idNum);
		dest.writeString(this.name);
	}
	public static final Parcelable.Creator<Plans> CREATOR
    		= new Parcelable.Creator<Plans>() {
        @Override
        public Plans createFromParcel(Parcel in) {
            return new Plans(in);
        }

        @Override
        public Plans[] newArray(int size) {
            return new Plans[size];
        }
    };
}
