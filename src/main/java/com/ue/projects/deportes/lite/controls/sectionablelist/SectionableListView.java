/*
 * Extends ListView so that the section heading for the rows at the top stays pinned while the list
 * scrolls, and reports scroll direction through a listener. After the children are drawn,
 * dispatchDraw looks up the section adapter, which may be wrapped in a HeaderViewListAdapter, and
 * finds the section that owns the first visible row. It turns that section's view into a bitmap
 * and draws it over the top of the list. When the next section's row comes near, it crops the
 * bitmap so the next heading pushes it up. The cached bitmap and its position live in fields
 * across frames. onTouchEvent separately compares the first row's position and offset with the
 * previous event to call the listener.
 */
package com.ue.projects.deportes.lite.controls.sectionablelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Only draws a pinned header when the adapter is a SectionableArrayAdapter, directly or wrapped
 * for header views; with any other adapter it behaves as a plain ListView.
 */
public class SectionableListView extends ListView {


    // Bitmap con la cabecera
    private Bitmap lastHeaderBitmap;

    // Position de la ultima sección pintada
    private int lastHeaderPaintedPosition = -1;

    // Interfaz para indicar subida y bajada
    private SectionableListViewListener listener;

    // Paint usado para dibujar la cabecera
    private Paint paint;

    // Posiciones previas de scroll, para saber si se scrollea hacia arriba o hacia abajo
    private int lastFirstPosition = -1;
    /**
     * Both scroll markers start at -1, meaning unset; the first touch event that finds a child
     * seeds them before any comparison is made.
     */
    private int lastFirstElementOffset = -1;


    // Posicion Y de donde se presionó la primera vez
    private Float downY;


    /**
     * Each constructor calls init so the paint exists before the first dispatchDraw.
     */
    public SectionableListView(Context context) {
        super(context);
        init();
    }

    public SectionableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
        init();
    }

    /**
     * Bitmap filtering and dithering smooth the header when it is drawn through the src and dest
     * rectangles.
     */
    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    /**
     * Left empty, so this view paints nothing of its own here; all header drawing happens in
     * dispatchDraw after the children.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the header bitmap lands on top of them.
        super.dispatchDraw(canvas);

        /*
        * Verifica si hay que dibujar la primera línea
         */

        // Toma la primera posición, sin tener en cuenta cualquier cabecera
        int aloneFirstPosition = this.getFirstVisiblePosition();
        // Positions below are in the section adapter's own numbering, not in ListView numbering.
        SectionableArrayAdapter<?> sectionableArrayAdapter;

        if (this.getAdapter() instanceof HeaderViewListAdapter){

            // Header views shift every adapter row down; with 2 header views and first visible
            // position 5, the adapter row is 3. While a header view is still on screen the result
            // is negative, which is never a section.
            aloneFirstPosition-=this.getHeaderViewsCount();

            if (!(((HeaderViewListAdapter)this.getAdapter()).getWrappedAdapter() instanceof SectionableArrayAdapter)){
                // No es un SectionableArrayAdapter, esto no va
                return;
            }
            sectionableArrayAdapter = (SectionableArrayAdapter<?>)((HeaderViewListAdapter)this.getAdapter()).getWrappedAdapter();

        }
        else{
            if (!(this.getAdapter() instanceof SectionableArrayAdapter)){
                // No es un SectionableArrayAdapter, esto no va
                return;
            }
            sectionableArrayAdapter = (SectionableArrayAdapter<?>)this.getAdapter();
        }


        // First case: the top row is itself a section not yet captured, so the live child view is
        // snapshotted and becomes the cached header.
        if (sectionableArrayAdapter.isSection(aloneFirstPosition) && aloneFirstPosition != lastHeaderPaintedPosition){
            View toBlitSection =  getChildAt(0) ;
            if (toBlitSection!=null){
                toBlitSection.setDrawingCacheEnabled(true);
                // Destroying the cache before building it forces a fresh snapshot instead of one
                // left over from an earlier row bound to that recycled view.
                toBlitSection.destroyDrawingCache();
                toBlitSection.buildDrawingCache();
                lastHeaderBitmap = toBlitSection.getDrawingCache();
                lastHeaderPaintedPosition = aloneFirstPosition;
                // Es sección, dibuja el encabezado
                int top = getChildAt(0).getTop();
                // Si hay un valor <0 en la vista superior, asegura imprimir desde cero
                if (top<0)
                    top=0;

                // Drawn at the child's own top, clamped to 0, so the header never goes above the
                // list.
                if (lastHeaderBitmap!=null) canvas.drawBitmap(
                        lastHeaderBitmap,
                        getPaddingLeft()+0, top, paint);
            }

        }
        else if (aloneFirstPosition >= lastHeaderPaintedPosition && lastHeaderPaintedPosition!=-1){
            // Ya hay una sección pintada, se reutiliza su bitmap
            if (lastHeaderBitmap!=null && !lastHeaderBitmap.isRecycled()){
                // i walks the visible children, and yPosition ends as the top of the next section
                // row, if one is found within the header's height.
                int yPosition = 0;
                int i = 0;
                boolean onHeader = true;

                // Si la sección anterior cambió, vuelve a generar el bitmap
                if (sectionableArrayAdapter.getPreviousSectionPosition(aloneFirstPosition) != lastHeaderPaintedPosition){
                    // The adapter makes a detached section view. It must be given layout params,
                    // measured to the list width with unspecified height, and laid out at 0,0
                    // before its drawing cache holds anything.
                    View previousSection = sectionableArrayAdapter.getPreviousSection(
                            aloneFirstPosition);
                    int previousPosition = sectionableArrayAdapter.getPreviousSectionPosition(aloneFirstPosition);
                    if (previousPosition<0)
                        previousPosition = lastHeaderPaintedPosition;
                    // When the adapter reports no section at or before this row (-1), the
                    // previously painted position is kept.
                    lastHeaderPaintedPosition = previousPosition;
                    if (previousSection!=null){
                        previousSection.setLayoutParams(new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        previousSection.setDrawingCacheEnabled(true);
                        previousSection.measure(
                                MeasureSpec.makeMeasureSpec(
                                        getWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(
                                        0, MeasureSpec.UNSPECIFIED));
                        previousSection.layout(
                                0,0,
                                previousSection.getMeasuredWidth(),
                                previousSection.getMeasuredHeight() );
                        previousSection.destroyDrawingCache();
                        previousSection.buildDrawingCache();
                        lastHeaderBitmap = previousSection.getDrawingCache();
                        // Without a bitmap nothing can be drawn this frame.
                        if (lastHeaderBitmap==null)
                            return;
                    }
                }

                // Busca la siguiente sección que queda debajo de la cabecera
                while (onHeader){
                    // A section row other than the pinned one, found while still inside the
                    // header's height, is the one pushing the header up.
                    if (sectionableArrayAdapter.isSection(aloneFirstPosition + i) && aloneFirstPosition + i != lastHeaderPaintedPosition){
                        yPosition = getChildAt(i).getTop();
                        break;
                    }
                    // Once a child reaches past the header's bottom, no later section can overlap
                    // it, so the scan stops with yPosition 0 and the full header is drawn.
                    if (getChildAt(i).getBottom()>=lastHeaderBitmap.getHeight()){
                        onHeader = false;
                    }
                    else{
                        i++;
                    }
                }

                // La primera vista es la siguiente sección: dibuja la cabecera tal cual
                if (i==0){
                    // Here the next section is the very first child; the header is drawn at that
                    // child's top, clamped to 0.
                    if (yPosition<0)
                        yPosition=0;
                    canvas.drawBitmap(
                            lastHeaderBitmap,
                            getPaddingLeft()+0, yPosition, paint);
                    return;
                }

                // yPosition becomes how many header rows are hidden. With a 50px header and the
                // next section's top at 30, it becomes 20: rows 20..50 of the bitmap are drawn
                // into 0..30, so the header appears pushed up by 20px.
                if (yPosition!=0 || onHeader){
                    yPosition = lastHeaderBitmap.getHeight() - yPosition;
                }
                if (yPosition<0)
                    yPosition=0;

                // Calcula las coordenadas del bitmap a leer y lee
                Rect src = new Rect(0,(yPosition),lastHeaderBitmap.getWidth(),lastHeaderBitmap.getHeight());
                // Calcula donde dibuja el bitmap, y dibuja
                Rect dest = new Rect(0+this.getPaddingLeft(), 0, lastHeaderBitmap.getWidth()+this.getPaddingLeft(), lastHeaderBitmap.getHeight()-yPosition);
                // Source and destination have the same size, so the header is shifted, not scaled.
                canvas.drawBitmap(lastHeaderBitmap,
                        src, dest, paint);
                return;
            }

            // No hay bitmap válido: lo genera a partir de la sección anterior
            int yPosition = 0;
            // Only the second visible child can be the next section here, so its top alone sets
            // how far the header is pushed.
            if (sectionableArrayAdapter.isSection(aloneFirstPosition+1) && getChildAt(1)!=null){
                yPosition = getChildAt(1).getTop();
            }

            // This branch rebuilds the header from the section that owns the first row, as in the
            // reuse branch.
            View previousSection = sectionableArrayAdapter.getPreviousSection(
                    aloneFirstPosition);
            int previousPosition = sectionableArrayAdapter.getPreviousSectionPosition(aloneFirstPosition);
            if (previousPosition<0)
                previousPosition = lastHeaderPaintedPosition;
            lastHeaderPaintedPosition = previousPosition;
            if (previousSection!=null){
                previousSection.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                previousSection.setDrawingCacheEnabled(true);
                previousSection.measure(
                        MeasureSpec.makeMeasureSpec(
                                getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                0, MeasureSpec.UNSPECIFIED));
                previousSection.layout(
                        0,0,
                        previousSection.getMeasuredWidth(),
                        previousSection.getMeasuredHeight() );
                previousSection.destroyDrawingCache();
                previousSection.buildDrawingCache();
                lastHeaderBitmap = previousSection.getDrawingCache();
                // Without a bitmap nothing can be drawn this frame.
                if (lastHeaderBitmap==null)
                    return;

                // Ajusta la posición de cierre
                if (yPosition!=0)
                    yPosition = lastHeaderBitmap.getHeight() - yPosition;

                // A next section below the header's height gives a negative value, and clamping it
                // to 0 draws the header whole.
                if (yPosition<0)
                    yPosition=0;

                // Lee el bitmap desde la cabecera hacia afuera
                Rect src = new Rect(0,yPosition,lastHeaderBitmap.getWidth(),lastHeaderBitmap.getHeight());
                Rect dest = new Rect(0+this.getPaddingLeft(), 0, lastHeaderBitmap.getWidth()+this.getPaddingLeft(), lastHeaderBitmap.getHeight()-yPosition);

                canvas.drawBitmap(lastHeaderBitmap,
                        src, dest, paint);
            }
            else{
                // With no section view to show, the state is reset so the next frame starts as if
                // no header had been painted.
                lastHeaderBitmap = null;
                lastHeaderPaintedPosition = -1;
            }

        }
        else{
            // Reached when the top row is not a section and either nothing has been painted yet or
            // the list was scrolled back above the painted section. The header is then rebuilt
            // from scratch.
            int yPosition = 0;
            if (sectionableArrayAdapter.isSection(aloneFirstPosition+1) && getChildAt(1)!=null){
                yPosition = getChildAt(1).getTop();
            }



            View previousSection = sectionableArrayAdapter.getPreviousSection(
                    aloneFirstPosition);

            // The returned position is the greatest section position at or before the first row,
            // or -1 when none exists.
            int previousPosition = sectionableArrayAdapter.getPreviousSectionPosition(aloneFirstPosition);
            if (previousPosition<0)
                previousPosition = lastHeaderPaintedPosition;
            lastHeaderPaintedPosition = previousPosition;

            // Si hay un header intentado pintar en ese lugar...
            if (previousSection!=null){
                // Same measure and layout steps as above, needed because the view is not attached
                // to the list.
                previousSection.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                previousSection.setDrawingCacheEnabled(true);
                previousSection.measure(
                        MeasureSpec.makeMeasureSpec(
                                getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                0, MeasureSpec.UNSPECIFIED));
                previousSection.layout(
                        0,0,
                        previousSection.getMeasuredWidth(),
                        previousSection.getMeasuredHeight() );
                previousSection.destroyDrawingCache();
                previousSection.buildDrawingCache();
                lastHeaderBitmap = previousSection.getDrawingCache();
                if (lastHeaderBitmap==null)
                    return;

                // Ajusta la posición de cierre
                if (yPosition!=0)
                    yPosition = lastHeaderBitmap.getHeight() - yPosition;

                if (yPosition<0)
                    yPosition=0;

                // Lee el bitmap desde la cabecera hacia afuera
                Rect src = new Rect(0,yPosition,lastHeaderBitmap.getWidth(),lastHeaderBitmap.getHeight());
                Rect dest = new Rect(0+this.getPaddingLeft(), 0, lastHeaderBitmap.getWidth()+this.getPaddingLeft(), lastHeaderBitmap.getHeight()-yPosition);

                canvas.drawBitmap(lastHeaderBitmap,
                        src, dest, paint);

            }
            else{
                // Clearing both fields sends the next frame back through this rebuild path.
                lastHeaderBitmap = null;
                lastHeaderPaintedPosition = -1;
            }
        }

    }

    /**
     * A null listener turns off all direction tracking in onTouchEvent.
     */
    public void setListener(SectionableListViewListener listener){
        this.listener = listener;
    }

    /**
     * Sends the event on to ListView in every case, so scrolling itself is never blocked by the
     * direction logic.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Indica si es para arriba o para abajo

        if (listener!=null){
            // Si es menor a la posición previa, debe subir, si es mayor debe bajar
            View firstElement =  this.getChildAt(0);
            // Direction is judged from where the list is, not from finger movement, except at the
            // end of the list.
            int firstPosition = this.getFirstVisiblePosition();
            if (firstElement==null){
                // With no children there is nothing to compare, so the markers stay as they were.
                return super.onTouchEvent(ev);
            }

            int firstElementOffset = firstElement.getTop();

            if (lastFirstElementOffset==-1 && lastFirstPosition == -1){
                // Da valor al offset y a la posicion
                lastFirstPosition = firstPosition;
                lastFirstElementOffset = firstElementOffset;
            }


            // downY is a Float so that null can mean no gesture is being tracked. A MOVE without a
            // prior DOWN seeds it, and UP clears it.
            if (ev.getAction()==MotionEvent.ACTION_DOWN){
                downY = ev.getY();
            } else if (ev.getAction()==MotionEvent.ACTION_UP){
                downY=null;
            } else if (ev.getAction()==MotionEvent.ACTION_MOVE ){
                if (downY==null){
                    downY = ev.getY();
                }
            }


            // A changed first position means at least one whole row scrolled past. A larger
            // position means the content moved toward the end, reported as onScroll(false).
            if (firstPosition!=lastFirstPosition){
                // Se mueve por lo menos una posición
                if (firstPosition>lastFirstPosition){
                    // Baja rápido
                    listener.onScroll(false);
                }
                else{
                    // Subió
                    listener.onScroll(true);
                }
                // Both markers are updated together so the next offset comparison is made against
                // the new first row.
                lastFirstElementOffset = firstElementOffset;
                lastFirstPosition = firstPosition;

            }
            else if (Math.abs(firstElementOffset - lastFirstElementOffset)>10){
                // Debe moverse más de 10 pixeles

                // Se mueve a menos de una posición, verifica el viewoffset
                if (firstElementOffset>lastFirstElementOffset){
                    // Baja lento
                    listener.onScroll(true);
                }
                else{
                    // Subió lento
                    listener.onScroll(false);
                }
                // Only the offset is updated, because the first row has not changed. Moves of 10px
                // or less are ignored to filter jitter.
                lastFirstElementOffset = firstElementOffset;

            } else if (getLastVisiblePosition()==getCount()-1 && downY!=null){
                // Verifica si se movió mucho hacia arriba o hacia abajo

                if (downY - ev.getY() > 10){
                    // At the last row the list cannot move further, so finger travel is used
                    // instead. A drag up of more than 10px reports forward, and resetting downY
                    // makes each further 10px report again.
                    listener.onScroll(false);
                    downY = ev.getY();
                } else if (downY - ev.getY() < -10){
                    listener.onScroll(true);
                    downY = ev.getY();
                }



            }
        }
        // Direction tracking never consumes the event.
        return super.onTouchEvent(ev);
    }


    /**
     * Called from onTouchEvent on the UI thread while the user drags the list.
     */
    public interface SectionableListViewListener{
        /**
         * backward is true when the content moves toward the start of the list.
         */
        public void onScroll(boolean backward);
    }

}
