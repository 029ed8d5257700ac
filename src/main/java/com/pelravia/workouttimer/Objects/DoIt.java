/*
 * One timed period: a type code and its length in milliseconds.
 */
package com.pelravia.workouttimer.Objects;

public class DoIt {
	public int type;
	public long Mili;
	public DoIt(int type, long mili){
		this.type = type;
		this.Mili = mili;
	}
}
