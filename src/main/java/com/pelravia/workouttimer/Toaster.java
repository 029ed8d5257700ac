/*
 * Shows short styled toasts and simple alert dialogs. Only the two-argument constructor creates
 * the shared AlertDialog.Builder, so the alert methods need an instance built that way. Every
 * alert method sets the title, message and buttons on that one builder and stores the new dialog
 * in alert. Anything set on the builder and not set again, such as an icon or a Cancel button,
 * stays for later alerts. isAlert, setAlertListener and cancel act on the last created dialog.
 */
package com.pelravia.workouttimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * This is going to show little messages to the user saying what they need to do or something.
 */

public class Toaster
{
	/**
	 * Kept so each new toast can cancel the one before it.
	 */
	private Toast multiMessage;

    private AlertDialog alert;

    private AlertDialog.Builder dialog;

    private Context context;
	
	public Toaster(Context context, Context dialogContext)
	{
		this.context = context;

        dialog = new AlertDialog.Builder(dialogContext,R.style.AlertDialog);
	}

	public Toaster(Context context)
    {
        this.context = context;
    }

	public void ToastIt(String data)
	{
		ToastIt(data,Gravity.CENTER_HORIZONTAL);
	}
	
	public void ToastIt(String data, int which)
	{
        // Cancelling first stops quick successive messages from queueing behind each other.
        if(multiMessage != null)
            multiMessage.cancel();

		multiMessage = Toast.makeText(context, data, Toast.LENGTH_SHORT);
	
		View toastView = multiMessage.getView();
		
		TextView text = toastView.findViewById(android.R.id.message);
		
		text.setTextColor(context.getResources().getColor(R.color.WHITE));
		text.setShadowLayer(0, 0, 0, 0);
		
		toastView.setBackgroundResource(R.drawable.toast);
		text.setPadding(30,10,30,10);
		
		// The center flag is always ORed in, so the default call uses CENTER_HORIZONTAL | CENTER
		// with no offset.
		multiMessage.setGravity(which|Gravity.CENTER,0,0);
		
		multiMessage.show();
	}

    public void simpleAlertWithListener(String header, String message, DialogInterface.OnClickListener listen, boolean includeCancel)
    {
        dialog.setTitle(header);

        dialog.setCancelable(true);

        dialog.setMessage(message);

        dialog.setPositiveButton("Ok",
                listen);

        if(includeCancel)
        {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });
        }

        alert = dialog.create();

        alert.show();
    }

    public void simpleAlertWith2ListenerAndACancel(String header, String message, DialogInterface.OnClickListener listen, String posBtn,
                                                   DialogInterface.OnClickListener listen2, String neutral)
    {
        dialog.setTitle(header);

        dialog.setCancelable(true);

        dialog.setMessage(message);

        dialog.setPositiveButton(posBtn, listen);

        dialog.setNeutralButton(neutral, listen2);

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

        alert = dialog.create();

        alert.show();
    }

    public void simpleAlertIt(String header, String message, Drawable icon)
    {
        dialog.setTitle(header);

        dialog.setCancelable(true);

        dialog.setMessage(message);

        if(icon  != null)
            dialog.setIcon(icon);

        dialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });

        alert = dialog.create();

        alert.show();
    }

    public void simpleAlertIt(String header, String message)
    {
        simpleAlertIt(header,message,null);
    }

    /**
     * Requires an alert to have been created first, since alert is null until then.
     */
    public boolean isAlert()
    {
        return alert.isShowing();
    }

    /**
     * getButton returns null until the dialog is shown. A listener set this way replaces the
     * builder's, so the button no longer dismisses the dialog by itself.
     */
    public void setAlertListener(View.OnClickListener click)
    {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(click);
    }

    /**
     * Closes the alert if it is showing, otherwise the toast; both an alert and a toast must
     * already exist.
     */
    public void cancel()
    {
        if(!isAlert())
            multiMessage.cancel();
        else
            alert.cancel();
    }
}
