/*
 * Shows a modal order prompt. Confirm opens the order web page, while the other button or the back
 * key runs the given Runnable on a new thread.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.velvovio.wogame.R;

public final class OrderDialogHelper
{
    public static void showUsesrOrderDialog(Activity activity, Runnable runnable)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.user_order_dialog);
        builder.setMessage(R.string.user_order_3g_text);
        builder.setPositiveButton(R.string.button_confirm, new OpenOrderPageListener(activity));
        builder.setNegativeButton(R.string.button_jump, new RunnableClickListener(runnable));
        builder.setOnKeyListener(new RunnableKeyListener(runnable));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back dismisses it, so the choice has to come through a
        // button.
        dialog.setCancelable(false);
        dialog.show();
    }
}
