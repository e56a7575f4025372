package com.selsaren.lockscreen.unlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁圆环（R.styleable.GlowPadView）：按住中间的把手拖到圆环上的某个目标后松开即触发该目标。
 * 目标按序号从右侧（0 度）开始逆时针均匀排列。
 */
public class GlowPadView extends View {

	public interface OnTriggerListener {
		void onGrabbed(View v);

		void onReleased(View v);

		void onTrigger(View v, int target);
	}

	private Drawable handleDrawable;
	private Drawable outerRingDrawable;
	private Drawable pointDrawable;
	private float innerRadius;
	private float outerRadius;
	private float snapMargin;
	private int vibrationDuration;
	private final List<Drawable> targets = new ArrayList<Drawable>();
	private OnTriggerListener listener;
	private boolean grabbed;
	private float handleX;
	private float handleY;
	private int activeTarget = -1;

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
		handleDrawable = a.getDrawable(R.styleable.GlowPadView_handleDrawable);
		outerRingDrawable = a.getDrawable(R.styleable.GlowPadView_outerRingDrawable);
		pointDrawable = a.getDrawable(R.styleable.GlowPadView_pointDrawable);
		innerRadius = a.getDimension(R.styleable.GlowPadView_innerRadius, 24);
		outerRadius = a.getDimension(R.styleable.GlowPadView_outerRadius, 100);
		snapMargin = a.getDimension(R.styleable.GlowPadView_snapMargin, 24);
		vibrationDuration = a.getInt(R.styleable.GlowPadView_vibrationDuration, 0);
		a.recycle();
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		this.listener = listener;
	}

	public void setTargetResources(int[] resourceIds) {
		targets.clear();
		for (int id : resourceIds) {
			targets.add(getResources().getDrawable(id));
		}
		invalidate();
	}

	public void setTargetDrawable(int index, Drawable drawable) {
		targets.set(index, drawable);
		invalidate();
	}

	private float targetX(int i) {
		return getWidth() / 2f + outerRadius * (float) Math.cos(2 * Math.PI * i / targets.size());
	}

	private float targetY(int i) {
		return getHeight() / 2f - outerRadius * (float) Math.sin(2 * Math.PI * i / targets.size());
	}

	private int targetAt(float x, float y) {
		for (int i = 0; i < targets.size(); i++) {
			if (Math.hypot(x - targetX(i), y - targetY(i)) <= innerRadius + snapMargin) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f) > innerRadius + snapMargin) {
					return false;
				}
				grabbed = true;
				moveHandle(x, y);
				if (listener != null) {
					listener.onGrabbed(this);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (grabbed) {
					moveHandle(x, y);
				}
				return grabbed;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!grabbed) {
					return false;
				}
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					moveHandle(x, y);
				}
				int target = event.getActionMasked() == MotionEvent.ACTION_UP ? activeTarget : -1;
				grabbed = false;
				activeTarget = -1;
				invalidate();
				if (listener != null) {
					listener.onReleased(this);
				}
				if (target >= 0 && listener != null) {
					if (vibrationDuration > 0) {
						((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE))
								.vibrate(vibrationDuration);
					}
					listener.onTrigger(this, target);
				}
				return true;
		}
		return false;
	}

	private void moveHandle(float x, float y) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		double d = Math.hypot(x - cx, y - cy);
		if (d > outerRadius) {
			x = cx + (float) ((x - cx) * outerRadius / d);
			y = cy + (float) ((y - cy) * outerRadius / d);
		}
		handleX = x;
		handleY = y;
		activeTarget = targetAt(x, y);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (grabbed) {
			drawAt(canvas, outerRingDrawable, cx, cy, outerRadius + innerRadius, 255);
			for (int i = 0; i < targets.size(); i++) {
				drawAt(canvas, targets.get(i), targetX(i), targetY(i), innerRadius,
						i == activeTarget ? 255 : 160);
			}
			drawAt(canvas, handleDrawable, handleX, handleY, innerRadius, 255);
		} else {
			for (int i = 0; i < targets.size(); i++) {
				drawAt(canvas, pointDrawable, targetX(i), targetY(i), innerRadius / 4, 255);
			}
			drawAt(canvas, handleDrawable, cx, cy, innerRadius, 255);
		}
	}

	private void drawAt(Canvas canvas, Drawable d, float x, float y, float radius, int alpha) {
		if (d == null) {
			return;
		}
		d.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
		d.setAlpha(alpha);
		d.draw(canvas);
	}
}
