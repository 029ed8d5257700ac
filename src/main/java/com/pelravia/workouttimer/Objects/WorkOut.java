/*
 * A timer made of sets, each one a work period followed by a cool-down, which the constructors
 * expand into a sequence of DoIt steps. Callers walk that sequence with isNext and getSet, which
 * advance a shared index and count the work periods handed out, and resetSession rewinds both. A
 * Parcel carries the id, name, both lengths and the set count, and the steps and runtime are
 * rebuilt from them. The include flag, ptIdNum and progress are not carried.
 */
package com.pelravia.workouttimer.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WorkOut implements Parcelable{
	public int idNum;
	public int index = 0;
	public int setcount = 0;
	public int ptIdNum;
	public String name;
	public long wmili;
	public long cmili;
	public int sets;
	public boolean include = false;
	public long runtime = 0;
	ArrayList<DoIt> session;
	public WorkOut(int idNum, String name, long wmili, long cmili, int sets){
		this.idNum = idNum;
		this.name = name;
		this.wmili = wmili;
		this.cmili = cmili;
		this.sets = sets;
		this.session = new ArrayList<DoIt>();
		this.createSession();
	}
	public WorkOut(Parcel in){
		this.idNum = in.readInt();
		this.name = in.readString();
		this.wmili = in.readLong();
		this.cmili = in.readLong();
		this.sets = in.readInt();
		this.session = new ArrayList<DoIt>();
		this.createSession();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.idNum);
		dest.writeString(this.name);
		dest.writeLong(this.wmili);
		dest.writeLong(this.cmili);
		dest.writeInt(this.sets);
	}
	public static final Parcelable.Creator<WorkOut> CREATOR
    		= new Parcelable.Creator<WorkOut>() {
        @Override
        public WorkOut createFromParcel(Parcel in) {
            return new WorkOut(in);
        }

        @Override
        public WorkOut[] newArray(int size) {
            return new WorkOut[size];
        }
    };
	public void addPTID(int ptIdNum){ this.ptIdNum = ptIdNum; }
    // type 1 is a work period, type 0 a cool-down period
    private void createSession(){
    	// For example, sets 3, wmili 30000 and cmili 10000 give six alternating steps and a
    	// runtime of 120000. A sets value of 0 or less leaves the session empty, so isNext is
    	// false at once.
    	for(int i=0;i<this.sets;i++){
    		this.session.add(new DoIt(1,this.wmili));
    		this.session.add(new DoIt(0,this.cmili));
    		this.runtime += this.wmili + this.cmili;
    	}
    }
    public boolean isNext(){
    	return (this.index < this.session.size());
    }
    /**
     * Callers must check isNext first, because reading past the last step throws
     * IndexOutOfBoundsException.
     */
    public DoIt getSet(){
    	DoIt d = this.session.get(this.index);
    	this.index++;
    	// setcount counts only the work periods returned so far, so it gives the number of the set
    	// in progress.
    	this.setcount = (d.type == 1)?this.setcount+1:this.setcount;
    	return d;
    }
    /**
     * Replays the steps already built, so changes made to the lengths or sets after construction
     * are not picked up.
     */
    public void resetSession(){
    	this.index = 0;
    	this.setcount = 0;
    }
}
