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

	private VelocityTracker velocityTraker;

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

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTraker == null)
				velocityTraker = VelocityTracker.obtain();
			start.set(event.getX(), event.getY());
			stateScrolling = true;
			velocityTraker.addMovement(event);
			break;
		case MotionEvent.ACTION_UP:
			velocityTraker.addMovement(event);
			velocityTraker.computeCurrentVelocity(1000);
			if (listener != null)
				listener.onFling((int) event.getX(), (int) event.getY(),
						velocityTraker.getXVelocity(),
						velocityTraker.getYVelocity());
			velocityTraker.recycle();
			velocityTraker = null;
			stateScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (stateScrolling && start != null) {
				if (listener != null) {
					listener.onScroll(Math.round(event.getX() - start.x),
							Math.round(event.getY() - start.y));
					start.set(event.getX(), event.getY());
				}
				velocityTraker.addMovement(event);
			}
			break;
		}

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
