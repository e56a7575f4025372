/*
 * Shows a swipeable guide of six full-screen images with a sliding indicator dot and an open
 * button that appears only on the last page. onCreate builds one ImageView per image and hands the
 * list to GuidePagerAdapter. It also wires GuideOpenListener, GuidePreDrawListener and
 * GuidePageChangeListener, and those helpers read and write this activity's package-visible
 * fields. Page changes move the dot through moveIndicator and post show or hide messages to
 * GuideHandler. GuideHandler then toggles the open button.
 */
package com.selsaren.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.selsaren.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends  Activity
{
    /**
     * Message codes posted by GuidePageChangeListener and read by GuideHandler; the two values
     * must stay distinct.
     */
    static final int MSG_SHOW_OPEN=0;
    static final int MSG_HIDE_OPEN=1;
    /**
     * Its length sets both the page count and the last index (5), and the last index is the page
     * that reveals the open button.
     */
    int [] guideImages={R.drawable.welcome1,R.drawable.welcome2,R.drawable.welcome3,R.drawable.welcome4,R.drawable.welcome5,R.drawable.welcome6};
    private ViewPager viewPager;
    ImageView openButton,curDot;
    private List<View> pageViews=new ArrayList<View>();
    /**
     * Horizontal step per page for the dot, in pixels, refreshed by GuidePreDrawListener before
     * each draw.
     */
    int dotWidth;
    /**
     * Index of the page selected before the current change; GuidePageChangeListener reads it
     * before overwriting it.
     */
    int currentPage=0;
    GuideHandler handler=new GuideHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        // Each image fills the pager page and is stretched to fit with FIT_XY.
        for (int i=0;i<guideImages.length;i++){
            ImageView pageView = new ImageView(this);
            pageView.setImageResource(guideImages[i]);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(pageView);
        }
        curDot = (ImageView)findViewById(R.id.cur_dot);
        openButton=(ImageView) findViewById(R.id.open);
        openButton.setOnClickListener(new GuideOpenListener(this));
        // The dot's width is known only after layout, so it is read in a pre-draw callback rather
        // than here.
        curDot.getViewTreeObserver().addOnPreDrawListener(new GuidePreDrawListener(this));

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager=(ViewPager)findViewById(R.id.contentPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));



    }

    final void moveIndicator(int position){
        // The dot slides from the old page's offset to the new one. For example, with dotWidth 20,
        // going from page 1 to page 2 moves it from 20 to 40 pixels. This works only if
        // currentPage still holds the old page when this runs.
        TranslateAnimation translateAnimation = new TranslateAnimation(dotWidth*currentPage, dotWidth*position, 0, 0);
        translateAnimation.setDuration(300);
        // Fill-after keeps the dot at its end offset, so the next animation starts from where this
        // one left it.
        translateAnimation.setFillAfter(true);
        curDot.startAnimation(translateAnimation);

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


}
