package com.ue.projects.deportes.lite.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;

/**
 * Dialogo con la leyenda de las alineaciones: colores de las posiciones y marcas de los jugadores
 */
public class AlineacionLeyendaDialogActivity extends AppCompatActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alineacion_leyenda_dialog);

		View main = findViewById(R.id.dialog_main_content);
		if (main != null && main.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		((TextView) findViewById(R.id.leyenda_title)).setText(R.string.alineaciones_leyenda_title);

		findViewById(android.R.id.content).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
