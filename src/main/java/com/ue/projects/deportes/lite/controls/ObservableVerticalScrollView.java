/*
 * Extends ScrollView to pass every scroll change to one listener and to paint a sticky section
 * header over its rows. The rows are the children of the ViewGroup given to setLayoutContent. The
 * adapter says which row index is a section header and which section comes before a given row. On
 * each draw pass, dispatchDraw finds the first visible row, takes a bitmap of the header row that
 * applies to it, and paints it at the top of the visible area, cropping its top so the next header
 * can push it up. No header is painted until both setLayoutContent and setAdapter have been
 * called. lastHeaderBitmap and lastHeaderPaintedPosition keep the cached header from one frame to
 * the next.
 */
package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;

public class ObservableVerticalScrollView extends ScrollView {
    /**
     * While this is null, dispatchDraw paints no header at all.
     */
    private SectionableArrayAdapter<?> adapter;
    
	private ScrollViewListener scrollViewListener = null;
	/**
	 * Its child indices are the positions passed to adapter.isSection and
	 * adapter.getPreviousSectionPosition.
	 */
	private ViewGroup ll;
	public interface ScrollViewListener {
		void onScrollChanged(ObservableVerticalScrollView scrollView,
				int x, int y, int oldx, int oldy);
	}
	public ObservableVerticalScrollView(Context context) {
		super(context);
		init();
	}
	public ObservableVerticalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ObservableVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Filtering and dithering smooth the header bitmap when dispatchDraw scales it into a
	 * destination rect.
	 */
	private void init () {
		  this.paint = new Paint();
		  this.paint.setAntiAlias(true);
		  this.paint.setFilterBitmap(true);
		  this.paint.setDither(true);		
	}
	
	public void setLayoutContent(ViewGroup ll) {
		this.ll = ll;
	}
	
	public void setObservableScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only one listener is kept; each call to setObservableScrollViewListener replaces the
		// last one.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * This method will return the first visible row position
	 */
	public int getFirstVisibleChildPosition() {
		// If ll is null, ll.getChildCount throws; the exception is caught and logged, and the
		// method returns -1.
		try {
			final int firstVisibleRowPos = this.getScrollY();
			for (int i=0; i<ll.getChildCount(); i++) {
				// A row counts as visible once its bottom is below the scroll offset. For example,
				// with scrollY 150 and child bottoms 100 and 200, the result is 1. If every bottom
				// is at or above scrollY, the result is -1.
				if (ll.getChildAt(i).getBottom() > firstVisibleRowPos) {
					return i;
				}			
			}	
		} catch (Exception e) {
			Log.e("UE", "ObservableVerticalScrollView null layout content...");
		}
		
		return -1;
	}
	
	/**
	 * ViewGroup.getChildAt returns null when the index is out of range, so a negative section
	 * position gives null here.
	 */
	public View getChildRow(int index) {
		if (ll == null)
			return null;
		return ll.getChildAt(index);
	}
	
	public void setAdapter(SectionableArrayAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Index of the row that lastHeaderBitmap was taken from; -1 means nothing is cached.
	 */
	int lastHeaderPaintedPosition = -1;
	Bitmap lastHeaderBitmap;
	Paint paint;
	
	@Override
	protected void dispatchDraw(Canvas canvas) {	
		// The children are drawn first so the header bitmap lands on top of them.
		super.dispatchDraw(canvas);
		
		int firstVisibleChildPosition = this.getFirstVisibleChildPosition();
		
		if (adapter != null && firstVisibleChildPosition >= 0) {	
			
			// The first visible row is itself a header that is not cached yet, so take a fresh
			// bitmap of it.
			if (adapter.isSection(firstVisibleChildPosition) && firstVisibleChildPosition != lastHeaderPaintedPosition) {
				
				/**
				 * si el primer visible es cabecera, la pintamos
				 */
				View row = this.getChildRow(firstVisibleChildPosition);
                row.setDrawingCacheEnabled(true);
                row.destroyDrawingCache(); // Clear
                row.buildDrawingCache();
                lastHeaderBitmap = row.getDrawingCache();
                lastHeaderPaintedPosition = firstVisibleChildPosition;
                
                // This is how far the header's top has scrolled above the visible top, floored at
                // 0. For example, scrollY 300 and top 280 give 20, so the bitmap is drawn at y
                // 320.
                int distanceY = this.getScrollY() - this.getChildRow(firstVisibleChildPosition).getTop();
                
                if (distanceY < 0)
                	distanceY = 0;
				
				if (lastHeaderBitmap != null) {
					canvas.drawBitmap(lastHeaderBitmap, 0, this.getScrollY() + distanceY, paint);
				}						
			} else if (firstVisibleChildPosition >= lastHeaderPaintedPosition && 
					   lastHeaderPaintedPosition != -1) {
				/**
				 * Cuando tenemos una cabecera en cache
				 */
				if (lastHeaderBitmap != null && !lastHeaderBitmap.isRecycled()){
					
					// Take a new bitmap when the first row belongs to a different section than the
					// cached one, or when the cached width no longer matches that row.
					if (adapter.getPreviousSectionPosition(firstVisibleChildPosition) != lastHeaderPaintedPosition ||
						   lastHeaderBitmap.getWidth() != this.getChildRow(lastHeaderPaintedPosition).getWidth()) {
		
						final int previousSectionPosition = adapter.getPreviousSectionPosition(firstVisibleChildPosition);
						
						 View previousRow = this.getChildRow(previousSectionPosition);
						 
						 // A negative previous position keeps the old cached position instead of
						 // storing -1.
						 lastHeaderPaintedPosition = previousSectionPosition >= 0 ? previousSectionPosition : lastHeaderPaintedPosition;
						 
						 if (previousRow != null) {
			                    previousRow.setDrawingCacheEnabled(true);
			                    previousRow.destroyDrawingCache(); // Clear
			                    previousRow.buildDrawingCache();
			                    lastHeaderBitmap = previousRow.getDrawingCache();
			                    // If there is no bitmap, return early and paint no header in this
			                    // frame.
			                    if (lastHeaderBitmap == null)
			                    	return;
						 }
					}

					// Walk down from the first visible row. Stop at a header row, noting its
					// distance below the top, or at a row whose bottom reaches past the header's
					// height.
					int rowOffset = 0;
					int distanceToTop = 0;
					boolean onHeader = true;
					while (onHeader) {
						if (adapter.isSection(firstVisibleChildPosition+rowOffset)) {
							distanceToTop = this.getChildRow(firstVisibleChildPosition+rowOffset).getTop() - this.getScrollY();
							break;
						} else if ((this.getChildRow(firstVisibleChildPosition+rowOffset).getBottom() - this.getScrollY()) >= lastHeaderBitmap.getHeight()) {
							onHeader = false;
						} else {
							rowOffset++;
						}
					}
					
					// An offset of 0 means the first row already reaches past the header height,
					// so the full cached header is drawn at the top.
					if (rowOffset == 0) {
						// Si pintamos header(rowOffset es 0 en la primera iteración), dejamos pasar el original
						canvas.drawBitmap(lastHeaderBitmap, 0, this.getScrollY(), paint);
						return;
					}
					
					// This turns the next header's distance from the top into the number of pixels
					// to crop. For example, a 60-pixel bitmap with the next header 40 below the
					// top crops 20.
					if (distanceToTop != 0)
						distanceToTop = lastHeaderBitmap.getHeight() - distanceToTop;
					
					if (distanceToTop < 0)
						distanceToTop = 0;
					
					if (lastHeaderBitmap != null) {
			            // The source rect skips the cropped top rows and the destination starts at
			            // scrollY with the remaining height, so the header looks pushed upward.
			            canvas.drawBitmap(lastHeaderBitmap, new Rect(0, distanceToTop, lastHeaderBitmap.getWidth(), 
									  lastHeaderBitmap.getHeight()), new Rect(0, this.getScrollY(),
	                          		  lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight() - distanceToTop + 
	                            	  this.getScrollY()), paint);
			        }
					// Return here so the rebuild path below runs only when the cached bitmap is
					// missing or recycled.
					return;
				}

				/**
				 * La cabecera en cache no es válida, la regeneramos desde la sección anterior
				 */
				int distanceToTop = 0;
				
				// Only when the next row is a header is its position against the scroll offset
				// used to crop the rebuilt bitmap.
				if (adapter.isSection(firstVisibleChildPosition + 1))
					distanceToTop = this.getScrollY() - this.getChildRow(firstVisibleChildPosition+1).getTop();

				 // Rebuild the header from the section that owns the first visible row.
				 int previousSectionPosition = adapter.getPreviousSectionPosition(firstVisibleChildPosition);
				 
				 View previousRow = this.getChildRow(previousSectionPosition);
				 
				 lastHeaderPaintedPosition = previousSectionPosition >= 0 ? previousSectionPosition : lastHeaderPaintedPosition;
				 
				 if (previousRow != null) {
	                    previousRow.setDrawingCacheEnabled(true);
	                    previousRow.destroyDrawingCache(); // Clear
	                    previousRow.buildDrawingCache();
	                    lastHeaderBitmap = previousRow.getDrawingCache();
	                    
	                    if (distanceToTop != 0 && lastHeaderBitmap != null)
							distanceToTop = lastHeaderBitmap.getHeight() - distanceToTop;
	                    
	                    if (distanceToTop < 0)
	                    	distanceToTop = 0;
	                    
	                    if (lastHeaderBitmap != null) {
				            canvas.drawBitmap(lastHeaderBitmap, new Rect(0, distanceToTop, lastHeaderBitmap.getWidth(), 
				   		   		  lastHeaderBitmap.getHeight()), new Rect(0, this.getScrollY(),
		                          lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight() - distanceToTop + 
		                          this.getScrollY()), paint);
				        }
				 } else {
					 // With no owning section row, clear the cache so the next frame starts with
					 // nothing cached.
					 lastHeaderBitmap = null;
					 lastHeaderPaintedPosition = -1;
				 }
			}  else {
				/**
				 * Si no tenemos nada en cache, pero hay algo visible, calculamos la diferencia
				 * de movimiento para pintarla desde donde toque
				 */
				
				int distanceToTop = 0;
				
				// Nothing is cached yet, so build the header from the owning section, cropped the
				// same way as the rebuild path above.
				if (adapter.isSection(firstVisibleChildPosition + 1))
					distanceToTop = this.getScrollY() - this.getChildRow(firstVisibleChildPosition+1).getTop();

				
				 int previousSectionPosition = adapter.getPreviousSectionPosition(firstVisibleChildPosition);
				 
				 View previousRow = this.getChildRow(previousSectionPosition);
				 
				 lastHeaderPaintedPosition = previousSectionPosition >= 0 ? previousSectionPosition : lastHeaderPaintedPosition;
				 
				 if (previousRow != null) {
	                    previousRow.setDrawingCacheEnabled(true);
	                    previousRow.destroyDrawingCache(); // Clear
	                    previousRow.buildDrawingCache();
	                    lastHeaderBitmap = previousRow.getDrawingCache();
	                    
	                    if (distanceToTop != 0 && lastHeaderBitmap != null)
							distanceToTop = lastHeaderBitmap.getHeight() - distanceToTop;
	                    
	                    if (distanceToTop < 0)
	                    	distanceToTop = 0;
	                    
	                    if (lastHeaderBitmap != null) {
				            canvas.drawBitmap(lastHeaderBitmap, new Rect(0, distanceToTop, lastHeaderBitmap.getWidth(), 
				   		   		  lastHeaderBitmap.getHeight()), new Rect(0, this.getScrollY(),
		                          lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight() - distanceToTop + 
		                          this.getScrollY()), paint);
				        } 				    
                    

				 } else {
					 // No section comes before this row, so reset the cache state.
					 lastHeaderBitmap = null;
					 lastHeaderPaintedPosition = -1;
				 }
			}
		}
	}
}
