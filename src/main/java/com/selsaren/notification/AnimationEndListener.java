/*
 * Runs the follow-up work of the notification screen when one of its animations ends, reading
 * request flags the owner set beforehand. Depending on those flags it opens the article page
 * through a view intent, completes a right swipe on one of three notification views, shows the
 * share board, or hides a flipper after a left swipe and tells the owner. The owner's flags and
 * its static views are the only state it touches.
 */
package com.selsaren.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{
	final NotificationDisplayActivity owner;
	AnimationEndListener(NotificationDisplayActivity owner){
		this.owner = owner;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each flag is tested on its own in this fixed order, so one animation end can both open
		// an article and complete a swipe.
		if (owner.openArticleRequested == true) {
			Uri uri2 = Uri
					.parse("http://www.lockscreen.example/app/app.php?mod=ct&aid="
							+ owner.articleId);
			Intent it = new Intent(Intent.ACTION_VIEW, uri2);
			// The new-task flag lets startActivity succeed when the owner's stored context is not
			// an activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.prepareOpenArticle();
			owner.context.startActivity(it);// 打开页面
			NotificationDisplayActivity.articleView.setVisibility(View.GONE);
		}
		if (owner.firstSwipedRight == true) {
			owner.handleSwipeRight(NotificationDisplayActivity.firstNotificationView);
		}
		if (owner.secondSwipedRight == true) {
			owner.handleSwipeRight(NotificationDisplayActivity.secondNotificationView);

		}
		if (owner.thirdSwipedRight == true) {
			owner.handleSwipeRight(NotificationDisplayActivity.thirdNotificationView);

		}
		if (owner.shareRequested == true) {
			// The flag is cleared before showing, so a later animation end does not reopen the
			// board; show also ignores calls while a board is already up.
			owner.shareRequested = false;
			ShareBoardWindow.show(owner.context, owner.articleId, owner.comedyContent);
		}

		if (owner.firstSwipedLeft == true) {
			owner.shareRequested = false;
			// A left swipe hides the whole flipper rather than only moving to its next child.
			NotificationDisplayActivity.firstFlipper.setVisibility(View.GONE);
			owner.onFlipperDismissed();
		}

		if (owner.secondSwipedLeft == true) {
			owner.shareRequested = false;
			NotificationDisplayActivity.secondFlipper.setVisibility(View.GONE);
			owner.onFlipperDismissed();
		}

		if (owner.thirdSwipedLeft == true) {
			owner.shareRequested = false;
			NotificationDisplayActivity.thirdFlipper.setVisibility(View.GONE);
			owner.onFlipperDismissed();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
