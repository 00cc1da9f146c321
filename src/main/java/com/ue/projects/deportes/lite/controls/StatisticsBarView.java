package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ue.projects.deportes.lite.R;

/**
 * Barra de estadisticas de un partido: la parte izquierda es el porcentaje del equipo local
 * y la derecha el del visitante. En modo indeterminado (sin datos) se pinta entera en gris.
 */
public class StatisticsBarView extends View {

	private Paint localPaint;
	private Paint visitantePaint;
	private Paint indeterminatePaint;

	private boolean indeterminate = true;
	private float percentageLevel = 50f;

	public StatisticsBarView(Context context) {
		super(context);
		init();
	}

	public StatisticsBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StatisticsBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		localPaint = new Paint();
		localPaint.setColor(getResources().getColor(R.color.estadisticas_bar_local));
		visitantePaint = new Paint();
		visitantePaint.setColor(getResources().getColor(R.color.estadisticas_bar_visitante));
		indeterminatePaint = new Paint();
		indeterminatePaint.setColor(getResources().getColor(R.color.main_gray));
	}

	/**
	 * Sin datos que comparar: la barra se pinta sin reparto
	 */
	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		invalidate();
	}

	/**
	 * Porcentaje (0..100) que corresponde al equipo local
	 */
	public void setPercentageLevel(float percentageLevel) {
		this.percentageLevel = Math.max(0f, Math.min(100f, percentageLevel));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();

		if (indeterminate) {
			canvas.drawRect(left, top, right, bottom, indeterminatePaint);
		} else {
			float split = left + (right - left) * percentageLevel / 100f;
			canvas.drawRect(left, top, split, bottom, localPaint);
			canvas.drawRect(split, top, right, bottom, visitantePaint);
		}
	}
}
