package com.pelravia.workouttimer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets MediaPlayer.create load the raw sounds under Robolectric and counts how often each is
 * created, and which of the players are not yet released.
 */
public class Sounds
{
    private final Map<DataSource, Integer> created = new HashMap<>();

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    public Sounds()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            created.merge(source, 1, Integer::sum);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    public long unreleased()
    {
        return players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count();
    }

    public int count(int rawId)
    {
        return created.getOrDefault(DataSource.toDataSource("android.resource://com.pelravia.workouttimer/" + rawId), 0);
    }
}
