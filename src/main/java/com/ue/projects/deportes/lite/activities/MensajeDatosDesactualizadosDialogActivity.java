/*
 * Shows a dialog-style screen saying the data is out of date, in a warning or a blocking variant
 * chosen by an int extra, and reports the choice back to the caller as a result code. onCreate
 * sizes the window, reads the variant and fills the title, text and button. Back is ignored, so
 * the button is the normal way out.
 */
package com.ue.projects.deportes.lite.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;

public class MensajeDatosDesactualizadosDialogActivity extends AppCompatActivity implements View.OnClickListener {
	
	public static final String TIPO_AVISO = "tipoaviso_arg";
	public static final int TIPO_AVISO_ADVERTENCIA = 0;
	public static final int TIPO_AVISO_BLOQUEO = 1;
	
	/**
	 * Stays at the warning variant unless the launching intent supplies another value.
	 */
	private int tipoAviso = TIPO_AVISO_ADVERTENCIA;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.datos_desactualizados_dialog);
		
		View main = findViewById(R.id.dialog_main_content);
		// The window follows the root layout's declared width: full screen width if it is
		// match_parent, otherwise it wraps its content.
		if (main != null && main.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		Intent i = getIntent();
		if (i != null) {
			// A missing key in the extras yields 0, which is the warning variant.
			tipoAviso = i.getExtras().getInt(TIPO_AVISO);
		}
		
		TextView title = (TextView)findViewById(R.id.datos_title);
		TextView text = (TextView)findViewById(R.id.datos_text);
		Button button = (Button)findViewById(R.id.datos_button);
		button.setOnClickListener(this);
	
		title.setText(R.string.datos_desactualizados_title);
		// Any value other than 0 gets the blocking texts, not only 1.
		if (tipoAviso == TIPO_AVISO_ADVERTENCIA) {
			text.setText(R.string.datos_desactualizados_aviso_text);
			button.setText(R.string.datos_desactualizados_aviso_button);
		} else {
			text.setText(R.string.datos_desactualizados_bloqueo_text);
			button.setText(R.string.datos_desactualizados_bloqueo_button);
		}
		
	}

	@Override
	public void onBackPressed() {
		// prevent go back -> block while no action executed
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// prevent touch outside
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.datos_button) {
			// The caller tells the variants apart by result code: the warning returns RESULT_OK
			// and the blocking variant returns RESULT_CANCELED.
			if (tipoAviso == TIPO_AVISO_ADVERTENCIA) {
				setResult(RESULT_OK);
			} else { // TIPO_AVISO_BLOQUEO
				setResult(RESULT_CANCELED);
			}
			finish();
		}
		
	}
}
