/*
 * Slides the view at 1-based position i sideways by (j - i) of its own widths over 500 ms.
 * AnimationCallback then shows view j and hides view i.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.util.List;

public final class NavigationAnimator
{
    public static void navigationImageViewAnimation(Activity activity, List list, int i, int j, int k)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int widthPixels = displaymetrics.widthPixels;
        // Type 1 is Animation.RELATIVE_TO_SELF, so i=1, j=3 moves the view right by twice its
        // width. With fillAfter false, the view snaps back at the end.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, j - i, 1, 0.0F, 1, 0.0F);
        animation.setDuration(500L);
        animation.setFillAfter(false);
        animation.setAnimationListener(new AnimationCallback(list, j, i));
        ((View)list.get(i - 1)).startAnimation(animation);
    }
}
