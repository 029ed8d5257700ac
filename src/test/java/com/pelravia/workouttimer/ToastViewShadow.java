package com.pelravia.workouttimer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast the framework view that Android gives it up to targetSdkVersion 29, which
 * Toaster.ToastIt reads; Robolectric's own toast has none.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast
{
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration)
    {
        Toast toast = ShadowToast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
