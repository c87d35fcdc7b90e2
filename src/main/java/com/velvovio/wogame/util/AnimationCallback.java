/*
 * Animation listener that swaps which of two views in a list is visible once a slide finishes. It
 * keeps AppConstants.flagR false while the animation runs and sets it true when it ends.
 */
package com.velvovio.wogame.util;

import android.view.View;
import android.view.animation.Animation;

import com.velvovio.wogame.app.AppConstants;

import java.util.List;

final class AnimationCallback implements android.view.animation.Animation.AnimationListener
{

    private final List views;
    private final int hideIndex;
    private final int showIndex;

    /**
     * Argument j is the view to show and k the view to hide, both 1-based positions in views.
     */
    AnimationCallback(List views1, int j, int k)
    {
        views = views1;
        hideIndex = k;
        showIndex = j;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        AppConstants.flagR = true;
        ((View)views.get(showIndex - 1)).setVisibility(View.VISIBLE);
        ((View)views.get(hideIndex - 1)).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        AppConstants.flagR = false;
    }
}
