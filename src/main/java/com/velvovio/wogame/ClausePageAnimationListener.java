/*
 * Runs when the second registration page finishes sliding out, and sets the highlight colours and
 * arrow images that mark the third step as current.
 */
package com.velvovio.wogame;

import android.graphics.Color;
import android.view.animation.Animation;

final class ClausePageAnimationListener implements Animation.AnimationListener {
    final RegistHandler handler;

    ClausePageAnimationListener(RegistHandler registhandler) {
        handler = registhandler;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The number and captcha fields keep the accent colour and the password field gets the
        // dark colour. Together with the two arrow drawables, this marks the third step as the
        // active one.
        handler.activity.inputNumberText.setBackgroundColor(Color.parseColor(RegistActivity.accentColor));
        handler.activity.arrow1Image.setBackgroundResource(R.drawable.liuc1);
        handler.activity.inputCaptchaText.setBackgroundColor(Color.parseColor(RegistActivity.accentColor));
        handler.activity.arrow2Image.setBackgroundResource(R.drawable.liuc3);
        handler.activity.inputPasswordText.setBackgroundColor(Color.parseColor(RegistActivity.darkColor));
        // loginFlag is set only after the animation has ended. Code that checks the flag therefore
        // waits until the password page has fully appeared.
        handler.activity.loginFlag = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
