/*
 * A touch surface that turns a drag into incremental scroll deltas and the lift-off into a fling
 * with velocities, both sent to one listener. A down event records the start point and obtains a
 * VelocityTracker. Each move reports the distance since the last reported point. An up event
 * computes velocity in pixels per second and releases the tracker.
 */
package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class BidirectionalScrollDetector extends View {

	private BidirectionalScrollDetectorListener listener;

	private PointF start = new PointF();

	private VelocityTracker velocityTracker;

	private boolean stateScrolling;

	public BidirectionalScrollDetector(Context context) {
		super(context);
	}

	public BidirectionalScrollDetector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BidirectionalScrollDetector(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking keeps only the action code, dropping the pointer index bits.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();
			start.set(event.getX(), event.getY());
			stateScrolling = true;
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.addMovement(event);
			// A unit of 1000 makes getXVelocity and getYVelocity return pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			if (listener != null)
				listener.onFling((int) event.getX(), (int) event.getY(),
						velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
			velocityTracker.recycle();
			velocityTracker = null;
			stateScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (stateScrolling && start != null) {
				if (listener != null) {
					// Each delta is measured from the previous reported point, not from the down
					// point. Example: start x 100 and a move to 112.6 report 13, then start
					// becomes 112.6.
					listener.onScroll(Math.round(event.getX() - start.x),
							Math.round(event.getY() - start.y));
					// start advances only while a listener is set.
					start.set(event.getX(), event.getY());
				}
				velocityTracker.addMovement(event);
			}
			break;
		}

		// Returning true for every event keeps the whole gesture delivered to this view.
		return true;
	}

	public void setBidirectionalScrollListener(
			BidirectionalScrollDetectorListener listener) {
		this.listener = listener;
	}

	public interface BidirectionalScrollDetectorListener {
		public void onFling(int x, int y, float velocityX, float velocityY);

		public void onScroll(int deltaX, int deltaY);
	}
}
