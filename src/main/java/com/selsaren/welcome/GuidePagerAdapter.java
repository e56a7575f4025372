package com.selsaren.welcome;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Feeds the pager a fixed list of prebuilt page views, using each view itself as the page key.
 */
public class GuidePagerAdapter extends PagerAdapter
{
    /**
     * The same list the activity built; the adapter reads from it but never adds to or removes
     * from it.
     */
    private List<View> views;

    public GuidePagerAdapter(List<View> views)

    {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container)
    {

    }

    @Override
    public int getCount()
    {
        // One page per view in the list, six for the guide's images.
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(views.get(position), 0);


        // The view is added to the container and returned as its own key, which is what
        // isViewFromObject relies on.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The check is by identity, so it matches only the exact view returned by instantiateItem.
        return view == (object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        // Returning null means the adapter saves no state of its own.
        return null;
    }

    @Override
    public void startUpdate(View container)
    {

    }
}
