/*
 * Decides when to ask the user to rate the app and shows that request. Each launch is counted, and
 * the first launch time is kept, in a private preferences file. Once both the launch and day
 * thresholds are met, app_launched builds the dialog in code. It passes the same preferences
 * editor into showRateDialog, so the "Rate" and "No thanks" buttons can write the flag that stops
 * all later counting and prompting.
 */
package com.pelravia.workouttimer.Components;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelravia.workouttimer.R;

public class AppRater
{
    private final static String APP_TITLE = "WorkOut Timer & Planner";

    private final static String APP_PNAME = "com.pelravia.workouttimer";

    /**
     * Converted to milliseconds in app_launched: 3 * 24 * 60 * 60 * 1000 = 259,200,000, which
     * still fits in an int.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;

    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context mContext)
    {
        // Uses its own private preferences file, separate from the app settings.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Once the flag is set, a launch neither counts nor prompts.
        if(!prefs.getBoolean("dontshowagain", false))
        {
            SharedPreferences.Editor editor = prefs.edit();

            // The count is incremented before the threshold check, so the third launch reads 3 and
            // already passes the launch condition.
            long launch_count = prefs.getLong("launch_count", 0) + 1;

            editor.putLong("launch_count", launch_count);

            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // A stored 0 means no first launch was recorded yet, so the time is written only once.
            if(date_firstLaunch == 0)
            {
                date_firstLaunch = System.currentTimeMillis();

                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Both conditions must hold. For example, a third launch one day after the first shows
            // nothing, but any launch at least three days after the first does. The count keeps
            // rising, so every later launch prompts again until a button sets the flag.
            if(launch_count >= LAUNCHES_UNTIL_PROMPT)
                if(System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
                    showRateDialog(mContext, editor);

            // Runs after the dialog is shown, since show does not block, so the new count is saved
            // whether or not the user answers.
            editor.apply();
        }
    }

    /**
     * editor may be null, in which case the buttons close the dialog without remembering the
     * choice. The views are stacked in order: icon, text, then the rate, later and decline
     * buttons.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
    {
        final Dialog dialog = new Dialog(mContext);

        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);

        ll.setOrientation(LinearLayout.VERTICAL);

        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll.setVerticalGravity(Gravity.CENTER_VERTICAL);

        ll.setPadding(10, 10, 10, 10);

        ImageView icon = new ImageView(mContext);

        icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback));

        icon.setMaxHeight(100);

        icon.setMaxWidth(100);

        icon.setScaleType(ScaleType.FIT_CENTER);

        ll.addView(icon);

        TextView tv = new TextView(mContext);

        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it and provide feedback for improvements or features you wish to see/use. " +
                "Thanks for your support!");

        tv.setPadding(4, 0, 4, 10);

        ll.addView(tv);

        Button b1 = new Button(mContext);

        b1.setText("Rate " + APP_TITLE);

        b1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(editor != null)
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                // Opens the store listing for APP_PNAME, so that value must match the published
                // package name. Without a store app to open it, the dialog just closes.
                try
                {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                }
                catch(ActivityNotFoundException e)
                {
                }

                dialog.dismiss();
            }
        });

        ll.addView(b1);

        Button b2 = new Button(mContext);

        b2.setText("Remind me later");

        b2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Nothing is stored, and the launch count is already past the threshold, so the
                // dialog comes back on the next launch.
                dialog.dismiss();
            }
        });

        ll.addView(b2);

        Button b3 = new Button(mContext);

        b3.setText("No thanks");

        b3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(editor != null)
                {
                    editor.putBoolean("dontshowagain", true);

                    editor.commit();
                }

                dialog.dismiss();
            }
        });

        ll.addView(b3);

        dialog.setContentView(ll);

        dialog.show();
    }
}
