package com.zalrevo.tub.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer whose handle holds buttons: a touch on one of them goes to the button instead of
 * moving the drawer.
 */
public class ClickableSlidingDrawer extends SlidingDrawer {

	public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		ViewGroup handle = (ViewGroup) getHandle();
		Rect hit = new Rect();
		for (int i = 0; i < handle.getChildCount(); i++) {
			View child = handle.getChildAt(i);
			child.getHitRect(hit);
			hit.offset(handle.getLeft(), handle.getTop());
			if (child.isClickable() && hit.contains((int) event.getX(), (int) event.getY())) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
