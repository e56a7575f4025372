/*
 * Reacts to guide page changes by sliding the indicator dot and by scheduling the open button to
 * show or hide; only page selection is handled.
 */
package com.selsaren.welcome;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final GuideActivity activity;
    
    GuidePageChangeListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // This must run before currentPage is updated below, because moveIndicator animates from
        // the old page.
        activity.moveIndicator(position);
        if (position == activity.guideImages.length - 1)
        {
            // Landing on the last page shows the button after 500 ms.
            activity.handler.sendEmptyMessageDelayed(GuideActivity.MSG_SHOW_OPEN,500);
        } else if (activity.currentPage == activity.guideImages.length - 1)
        {
            // Leaving the last page, for example going from 5 to 4, drops any pending show and
            // hides the button after 100 ms, so a quick swipe away never reveals it.
            activity.handler.removeMessages(GuideActivity.MSG_SHOW_OPEN);
            activity.handler.sendEmptyMessageDelayed(GuideActivity.MSG_HIDE_OPEN,100);
        }
        activity.currentPage = position;
    }
}
