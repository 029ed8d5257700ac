/*
 * Round trip of WorkOut and Plans through a Parcel. A WorkOut comes back with all its fields and a
 * rebuilt run of sets; a Plans comes back with only its id and name.
 */
package com.pelravia.workouttimer.Objects;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest
{
    private static Parcel written(android.os.Parcelable p)
    {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void workOutComesBackWithItsSetsRebuilt()
    {
        WorkOut back = WorkOut.CREATOR.createFromParcel(written(new WorkOut(7, "Run", 30000, 10000, 2)));

        assertEquals(7, back.idNum);
        assertEquals("Run", back.name);
        assertEquals(30000, back.wmili);
        assertEquals(10000, back.cmili);
        assertEquals(2, back.sets);
        // 2 sets × (30000 + 10000) = 80000 ms.
        assertEquals(80000, back.runtime);
        // Work (1) and cooldown (0) alternate, one pair per set, so two sets give four entries.
        int[] types = {1, 0, 1, 0};
        for(int type : types)
            assertEquals(type, back.getSet().type);
        assertEquals(2, back.setcount);
        // After all four entries are taken, no further set remains.
        assertFalse(back.isNext());
    }

    @Test
    public void plansCarryOnlyTheirIdAndName()
    {
        Plans plan = new Plans(3, "Morning", new ArrayList<>(Arrays.asList(new WorkOut(1, "Run", 1000, 1000, 1))));
        Plans back = Plans.CREATOR.createFromParcel(written(plan));

        assertEquals(3, back.idNum);
        assertEquals("Morning", back.name);
        // The timers list is not written, so it comes back null.
        assertNull(back.planWorkout);
    }
}
