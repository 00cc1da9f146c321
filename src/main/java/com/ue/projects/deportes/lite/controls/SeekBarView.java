package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ue.projects.deportes.lite.R;

/**
 * Barra de navegacion rapida por las jornadas: una marca por jornada, la jornada actual resaltada
 * y un selector con el numero de la jornada elegida. Al pulsar o arrastrar se elige una jornada
 * y al soltar se avisa al listener (valores desde 1).
 */
public class SeekBarView extends View {

	public interface SeekBarListener {
		public void onValueSelected(int value);
	}

	private int min = 1;
	private int max = 1;
	private int highLightPosition = -1;
	private int valueSelected = 1;
	private SeekBarListener listener;

	private Paint trackPaint;
	private Paint highLightPaint;
	private Paint thumbPaint;
	private Paint textPaint;
	private float density;

	public SeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;

		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(getResources().getColor(R.color.text_gray));
		trackPaint.setStrokeWidth(2 * density);

		highLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highLightPaint.setColor(getResources().getColor(R.color.text_red));

		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setColor(getResources().getColor(R.color.main_black));

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.text_white));
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSeekBarListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Rango de valores seleccionables
	 */
	public void setRange(int max, int min) {
		this.max = max;
		this.min = min;
		valueSelected = Math.max(min, Math.min(max, valueSelected));
		invalidate();
	}

	/**
	 * Valor resaltado (la jornada actual)
	 */
	public void setHighLightPosition(int position) {
		highLightPosition = position;
		invalidate();
	}

	/**
	 * Valor seleccionado, sin avisar al listener
	 */
	public void setValueSelected(int value) {
		valueSelected = Math.max(min, Math.min(max, value));
		invalidate();
	}

	private float getThumbRadius() {
		return 12 * density;
	}

	private float getXForValue(int value) {
		float left = getPaddingLeft() + getThumbRadius();
		float right = getWidth() - getPaddingRight() - getThumbRadius();
		if (max <= min)
			return left;
		return left + (right - left) * (value - min) / (max - min);
	}

	private int getValueForX(float x) {
		float left = getPaddingLeft() + getThumbRadius();
		float right = getWidth() - getPaddingRight() - getThumbRadius();
		if (max <= min || right <= left)
			return min;
		int value = min + Math.round((x - left) * (max - min) / (right - left));
		return Math.max(min, Math.min(max, value));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getPaddingTop() + getPaddingBottom() + (int) (2 * getThumbRadius() + 8 * density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(getXForValue(min), cy, getXForValue(max), cy, trackPaint);
		for (int i = min; i <= max; i++)
			canvas.drawCircle(getXForValue(i), cy, 2 * density, trackPaint);
		if (highLightPosition >= min && highLightPosition <= max)
			canvas.drawCircle(getXForValue(highLightPosition), cy, 5 * density, highLightPaint);
		float cx = getXForValue(valueSelected);
		canvas.drawCircle(cx, cy, getThumbRadius(), thumbPaint);
		canvas.drawText(String.valueOf(valueSelected), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			setValueSelected(getValueForX(event.getX()));
			return true;
		case MotionEvent.ACTION_MOVE:
			setValueSelected(getValueForX(event.getX()));
			return true;
		case MotionEvent.ACTION_UP:
			setValueSelected(getValueForX(event.getX()));
			performClick();
			if (listener != null)
				listener.onValueSelected(valueSelected);
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onValueSelected(valueSelected);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
