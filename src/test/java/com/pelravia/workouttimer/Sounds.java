package com.pelravia.workouttimer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets MediaPlayer.create load the raw sounds under Robolectric and counts how often each is
 * created.
 */
public class Sounds
{
    private final Map<DataSource, Integer> created = new HashMap<>();

    public Sounds()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            created.merge(source, 1, Integer::sum);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    public int count(int rawId)
    {
        return created.getOrDefault(DataSource.toDataSource("android.resource://com.pelravia.workouttimer/" + rawId), 0);
    }

    public void clear()
    {
        created.clear();
    }
}
