/*
 * A compound view showing one counter that starts at 1 and is raised or lowered by two buttons.
 * getChoice() reads the current value.
 */
package com.pelravia.workouttimer.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelravia.workouttimer.R;

public class numberpicker extends RelativeLayout
{
    View parent;
    ImageButton up, down;
    TextView disp;
    int choice;

    public numberpicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        parent = LayoutInflater.from(context).inflate(R.layout.numbpick, this);
        disp = parent.findViewById(R.id.val);
        up = parent.findViewById(R.id.up);
        down = parent.findViewById(R.id.down);

        // The value and its text are set together so they agree before any click.
        choice = 1;
        disp.setText("1");

        up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No upper bound is applied when increasing.
                choice++;
                disp.setText(choice + "");
            }
        });
        down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The value never drops below 1: at 1 a down click keeps 1, and otherwise it
                // decrements.
                choice = (choice==1)? 1 : --choice;

                disp.setText(choice + "");
            }
        });
    }

    public int getChoice()
    {
        return choice;
    }
}
