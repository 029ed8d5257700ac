/*
 * Tests of the activity as a whole: launch, switching screens, the toast shown when nothing is
 * chosen, the rating dialog and the ads setup. Its static helpers launch the app, find buttons by
 * text, tap timer rows, advance the looper and read the vibration total; the other activity tests
 * reuse them.
 */
package com.pelravia.workouttimer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    static MainActivity launch()
    {
        // setup() takes the activity through create, start and resume, so onCreate's wiring is in
        // place.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search for a Button whose text equals the given text; returns null when no view
     * in the tree matches.
     */
    static View button(View v, String text)
    {
        if(v instanceof Button && text.contentEquals(((Button) v).getText()))
            return v;
        if(v instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = button(((ViewGroup) v).getChildAt(i), text);
                if(found != null)
                    return found;
            }
        return null;
    }

    static void clicks(View v, int times)
    {
        for(int i = 0; i < times; i++)
            v.performClick();
    }

    /**
     * Shows the timers screen and chooses its row i, as a tap on it does.
     */
    static void chooseTimer(MainActivity main, int i)
    {
        main.findViewById(R.id.showTimers).performClick();
        ListView list = (ListView) main.findViewById(R.id.timerList);
        // The row view is built with getView and passed to performItemClick, which calls the
        // listener set in onCreate with position i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    static void idleFor(int seconds)
    {
        // idle() first runs what the last click posted; only then does the clock advance.
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static long vibrated()
    {
        // The total milliseconds recorded by the vibrator shadow during the test.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void startsOnTheTimerScreenAndReachesEveryScreen()
    {
        MainActivity main = launch();
        int[] screens = {R.id.timerScreen, R.id.timersScreen, R.id.plansScreen, R.id.settingsScreen};
        int[] buttons = {R.id.showTimer, R.id.showTimers, R.id.showPlans, R.id.showSettings};

        assertEquals("Start Workout", ((Button) main.findViewById(R.id.starter)).getText().toString());
        // Counting down from the settings button makes the timer screen, which shows at launch,
        // the last one selected.
        for(int shown = buttons.length - 1; shown >= 0; shown--)
        {
            main.findViewById(buttons[shown]).performClick();
            for(int i = 0; i < screens.length; i++)
                assertEquals(i == shown, main.findViewById(screens[i]).isShown());
        }
    }

    @Test
    public void startWithNothingChosenShowsAToast()
    {
        launch().findViewById(R.id.starter).performClick();

        assertEquals("No workout set up", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Launches three times, lets three days pass, then launches once more.
     */
    private static MainActivity launchUntilRatingIsAsked()
    {
        // Three launches alone are not enough to bring the dialog.
        for(int i = 0; i < 3; i++)
            launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Three days pass: the first launch is moved back by that much.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // commit() writes synchronously, so the next launch reads the earlier first-launch time.
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - Duration.ofDays(3).toMillis()).commit();
        return launch();
    }

    @Test
    public void ratingDialogComesOnceBothThresholdsAreMetAndRateOpensTheStore()
    {
        MainActivity main = launchUntilRatingIsAsked();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        button(dialog.getWindow().getDecorView(), "Rate WorkOut Timer & Planner").performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Rating opens the store's details page for this package.
        assertEquals("market://details?id=com.pelravia.workouttimer", store.getDataString());

        launch();
        // The launch after rating adds no dialog, so only the first one is ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateWithNoStoreAppJustClosesTheDialog()
    {
        launchUntilRatingIsAsked();
        // With activity checking on, starting an intent that nothing handles fails; the rate click
        // must still close the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        button(dialog.getWindow().getDecorView(), "Rate WorkOut Timer & Planner").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adsAreSetUpAndNoneShowsWithoutOneReady()
    {
        MainActivity main = launch();

        assertTrue(UnityAds.isInitialized());
        // No ad is ready, so no ad activity starts and no dialog appears.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
