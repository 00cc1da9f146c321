package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cuadrado: su ancho es igual a su alto. Se usa para los escudos de los partidos;
 * la imagen del escudo local se ajusta a su derecha y la del visitante a su izquierda (hacia los nombres).
 */
public class SquareHeightImageView extends ImageView {

	public SquareHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param local true si es el escudo del equipo local
	 */
	public void setLocal(boolean local) {
		setScaleType(local ? ScaleType.FIT_END : ScaleType.FIT_START);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		setMeasuredDimension(height, height);
	}
}
