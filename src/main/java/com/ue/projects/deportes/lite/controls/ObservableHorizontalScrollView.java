/*
 * Forwards horizontal scroll changes to a listener and, when it sits inside a vertical ScrollView,
 * paints a pinned section header over its own content. Its first child is read as a LinearLayout
 * of rows. Once setAdapter and setVerticalScrollContainer have been called, dispatchDraw finds the
 * first row still visible below the parent's scroll position. It snapshots the current section row
 * through its drawing cache and draws it at the parent's scrollY, so it stays at the top of the
 * visible area. An approaching section row pushes that header up by clipping its top.
 * lastHeaderBitmap and lastHeaderPaintedPosition carry the snapshot between draws.
 */
package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;

public class ObservableHorizontalScrollView extends HorizontalScrollView  {

	private ScrollViewListener scrollViewListener = null;
	private SectionableArrayAdapter<?> adapter;
	private ScrollView verticalScrollParent;
	/**
	 * Taken lazily from the first child and then reused; it is not looked up again once set.
	 */
	private LinearLayout ll;
	Bitmap lastHeaderBitmap;
	Paint paint;
	/**
	 * Row index of the section whose bitmap is cached, or -1 when none is cached.
	 */
	int lastHeaderPaintedPosition = -1;
	/**
	 * Last index found; returned unchanged when there is no vertical parent to measure against.
	 */
	int lastFirstItem = -1;

	public ObservableHorizontalScrollView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ObservableHorizontalScrollView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ObservableHorizontalScrollView(final Context context) {
		super(context);
		init();
	}

	private void init() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
	}

	public void setObservableScrollViewListener(
			final ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(final int x, final int y, final int oldx,
			final int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			this.scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public void setAdapter(SectionableArrayAdapter<?> adapter) {
		this.adapter = adapter;
	}

	public void setVerticalScrollContainer(ScrollView scroll) {
		this.verticalScrollParent = scroll;
	}
	
	/**
	 * Linear scan for the first row whose bottom is below the parent's scrollY; for example,
	 * bottoms 100, 200, 300 with scrollY 150 give index 1. Any exception, such as a first child
	 * that is not a LinearLayout, is printed and yields -1.
	 */
	public int getFirstVisibleChildPosition() {
		try {
			if (verticalScrollParent == null) {
				return lastFirstItem;
			}
			
			if (ll == null) {
				ll = (LinearLayout) this.getChildAt(0);
			}
	
			if (ll == null) {
				return -1;
			}
			
			int scrollY = verticalScrollParent.getScrollY();
			for (int i = 0; i < ll.getChildCount(); i++) {
				if (ll.getChildAt(i).getBottom() > scrollY) {
					lastFirstItem = i;
					return i;
				}
			}
			return -1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Returns null when there is no first child; LinearLayout.getChildAt also gives null for an
	 * index out of range.
	 */
	public View getChildRow(int index) { 
		
		if (ll == null) {
			ll = (LinearLayout) this.getChildAt(0);
		}
		
		return ll == null ? null : ll.getChildAt(index);
	}

	public interface ScrollViewListener {

		void onScrollChanged(ObservableHorizontalScrollView scrollView, int x,
				int y, int oldx, int oldy);

	}

	// Draws the current section header pinned at the top of the visible area
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// The header is drawn after the children so it paints over them.
		super.dispatchDraw(canvas);
		final int firstPos = getFirstVisibleChildPosition();
		if (adapter != null && firstPos >= 0) {
			// The first visible row is itself a new section: it is snapshotted and drawn with an
			// offset of scrollY minus its top, never less than zero.
			if (adapter.isSection(firstPos) && firstPos != this.lastHeaderPaintedPosition) {
				View v = getChildRow(firstPos);
				v.setDrawingCacheEnabled(true);
				v.destroyDrawingCache();
				v.buildDrawingCache();
				lastHeaderBitmap = v.getDrawingCache();
				lastHeaderPaintedPosition = firstPos;
				int margin = verticalScrollParent.getScrollY()
						- getChildRow(firstPos).getTop();
				if (margin < 0) {
					margin = 0;
				}
				if (lastHeaderBitmap != null) {
					canvas.drawBitmap(lastHeaderBitmap, 0,
							verticalScrollParent.getScrollY() + margin, paint);
				}
			} else {
				// The cache is rebuilt from the previous section when scrolling back above it,
				// when nothing is cached, or when the bitmap was recycled; a missing row clears
				// the cache.
				if (firstPos < lastHeaderPaintedPosition || lastHeaderPaintedPosition == -1
						|| lastHeaderBitmap == null || lastHeaderBitmap.isRecycled()) {
					int margin = 0;
					if (adapter.isSection(firstPos + 1)) {
						margin = verticalScrollParent.getScrollY()
								- getChildRow(firstPos + 1).getTop();
					}
					int idx = adapter.getPreviousSectionPosition(firstPos);
					View v = getChildRow(idx);
					if (idx < 0) {
						idx = lastHeaderPaintedPosition;
					}
					lastHeaderPaintedPosition = idx;
					
					if (v != null) {
						v.setDrawingCacheEnabled(true);
						v.destroyDrawingCache();
						v.buildDrawingCache();
						lastHeaderBitmap = v.getDrawingCache();
						if (margin != 0 && lastHeaderBitmap != null) {
							margin = lastHeaderBitmap.getHeight() - margin;
						}
						if (margin < 0) {
							margin = 0;
						}
						if (lastHeaderBitmap != null) {
							canvas.drawBitmap(lastHeaderBitmap, new Rect(0, margin, lastHeaderBitmap.getWidth(),
									lastHeaderBitmap.getHeight()), new Rect(0,
									verticalScrollParent.getScrollY(), lastHeaderBitmap
											.getWidth(), lastHeaderBitmap.getHeight() - margin
											+ verticalScrollParent.getScrollY()), paint);
						}
					} else {
						this.lastHeaderBitmap = null;
						this.lastHeaderPaintedPosition = -1;
					}
				} else {
					// The cached bitmap is reused unless the first row's section changed or the
					// row's width no longer matches the snapshot's.
					int margin = 0;
					boolean onHeader = true;
					int rowOffset = 0;
					if (adapter.getPreviousSectionPosition(firstPos) != lastHeaderPaintedPosition 
							|| lastHeaderBitmap.getWidth() != getChildRow(lastHeaderPaintedPosition).getWidth()) {
						int idx = adapter.getPreviousSectionPosition(firstPos);
						View v = getChildRow(idx);
						if (idx >= 0) {
							lastHeaderPaintedPosition = idx;
						}
					
						if (v != null) {
							v.setDrawingCacheEnabled(true);
							v.destroyDrawingCache();
							v.buildDrawingCache();
							lastHeaderBitmap = v.getDrawingCache();
							if (lastHeaderBitmap == null) {
								return;
							}
						}
					}
					// Walks down from the first visible row through rows the header would cover,
					// stopping at a section row (margin = its top relative to the scroll) or at
					// the first row whose bottom reaches past the header's height.
					while (onHeader) {
						if (adapter.isSection(firstPos + rowOffset)) {
							margin = getChildRow(firstPos + rowOffset).getTop()
									- verticalScrollParent.getScrollY();
							break;
						} else {
							int bottom = getChildRow(firstPos + rowOffset).getBottom()
									- verticalScrollParent.getScrollY();
							if (bottom >= lastHeaderBitmap.getHeight()) {
								onHeader = false;
							} else {
								rowOffset++;
							}
						}
					}

					// Stopping at the first row means nothing pushes the header, so it is drawn
					// whole at the top.
					if (rowOffset == 0) {
						canvas.drawBitmap(lastHeaderBitmap, 0,
								verticalScrollParent.getScrollY(), paint);
						return;
					}

					// The margin becomes how far the header is pushed up. For example, a 50 px
					// header with the next section 30 px below the top gives margin 20, so rows
					// 20–50 of the bitmap are drawn into the top 30 px.
					if (margin != 0) {
						margin = lastHeaderBitmap.getHeight() - margin;
					}
					if (margin < 0) {
						margin = 0;
					}
					if (lastHeaderBitmap != null) {
						canvas.drawBitmap(lastHeaderBitmap, new Rect(0, margin,
								lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()),
								new Rect(0, verticalScrollParent.getScrollY(),
										lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()
												- margin
												+ verticalScrollParent.getScrollY()), paint);
					}
				}
			}
		}
	}
}
