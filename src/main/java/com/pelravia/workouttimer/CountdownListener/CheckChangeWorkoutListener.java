/*
 * Callback that delivers a WorkOut together with a boolean state.
 */
package com.pelravia.workouttimer.CountdownListener;

import com.pelravia.workouttimer.Objects.WorkOut;

public interface CheckChangeWorkoutListener
{
    void changed(WorkOut w, boolean state);
}
