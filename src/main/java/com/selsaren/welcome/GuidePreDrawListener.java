/*
 * Records the indicator dot's measured width before each draw, so GuideActivity can compute how
 * far to slide the dot per page.
 */
package com.selsaren.welcome;

import android.view.ViewTreeObserver;

class GuidePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final GuideActivity activity;
    
    GuidePreDrawListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        activity.dotWidth = activity.curDot.getWidth();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
