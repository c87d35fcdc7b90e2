/*
 * Main-thread handler for the registration screen. Worker threads post message codes here to move
 * between the three registration pages, show dialogs and toasts, and set the activity's ready and
 * verified flags. Most cases dismiss the shared progress dialog, so the activity's progressDialog
 * must exist before any of these messages arrive.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

final class RegistHandler extends Handler {
    final RegistActivity activity;

    RegistHandler(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Case 0 runs after the SMS step succeeds. It slides the first page out and the second
            // page in.
            case 0:
                activity.ready = true;
                activity.progressDialog.dismiss();
                activity.firstFrameLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
                activity.firstFrameLayout.setVisibility(View.GONE);
                activity.secondFrameLayout.setVisibility(View.VISIBLE);
                activity.secondFrameLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
                // The listener is attached after setAnimation. It sets the step colours and
                // verified once the first page's exit animation ends.
                activity.firstFrameLayout.getAnimation().setAnimationListener(new SmsPageAnimationListener(this));
                Toast.makeText(activity, R.string.toast_sms_send_right, 0).show();
                break;

            // Case 2 re-enables ready and shows the activity's general dialog.
            case 2:
                activity.ready = true;
                activity.progressDialog.dismiss();
                activity.buildDialog();
                break;

            // Case 3 shows the text carried in message.obj as a short toast. Which flag is then
            // set depends on count: count 1 leaves ready set, while count 2 also sets verified.
            case 3:
                activity.ready = true;
                activity.progressDialog.dismiss();
                String s = (String) message.obj;
                Toast.makeText(activity, s, 0).show();
                if (activity.count == 1) {
                    activity.ready = true;
                } else if (activity.count == 2) {
                    activity.verified = true;
                }
                break;

            // Case 4 does not touch the progress dialog. It only starts registerRunnable on a new
            // thread.
            case 4:
                (new Thread(activity.registerRunnable)).start();
                break;

            // Case 1 moves from the second page to the third. The third page becomes visible
            // before its entry animation is set.
            case 1:
                activity.progressDialog.dismiss();
                activity.secondFrameLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
                activity.secondFrameLayout.setVisibility(View.GONE);
                activity.thirdFrameLayout.setVisibility(View.VISIBLE);
                activity.thirdFrameLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
                // The clause page listener highlights the password step and sets loginFlag once
                // the second page's exit animation has finished.
                activity.secondFrameLayout.getAnimation().setAnimationListener(new ClausePageAnimationListener(this));
                // Broadcasts a local "user_login" intent so that in-process receivers registered
                // for it can react.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("user_login"));
                break;

            // Case 6 marks the number as verified and shows the same dialog as case 2.
            case 6:
                activity.verified = true;
                activity.progressDialog.dismiss();
                activity.buildDialog();
                break;

            // Case 7 dismisses the progress dialog and shows the order check dialog.
            case 7:
                activity.progressDialog.dismiss();
                activity.buildCheckOrderDialog();
                break;

            // Case 5 dismisses the progress dialog and shows the dialog for logging in again.
            case 5:
                activity.progressDialog.dismiss();
                activity.buildLoginAgainDialog();
                break;
        }
    }
}
