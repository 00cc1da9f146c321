/*
 * Offers the app tutorial in a dialog-style window. "No" just closes it, and "yes" opens
 * TutorialAppActivity and then closes it. With the checkbox ticked, either button stores that the
 * tutorial should not be shown at startup again.
 */
package com.ue.projects.deportes.lite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

public class TutorialInitDialogActivity extends BaseActivity implements View.OnClickListener {

	
	CheckBox tutoCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tutorial_init_dialog);
		
		View main = findViewById(R.id.dialog_main_content);
		// Same sizing rule as the other dialogs: full width only when the root layout asks for
		// match_parent.
		if (main != null && main.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		
		findViewById(R.id.tuto_no).setOnClickListener(this);
		findViewById(R.id.tuto_yes).setOnClickListener(this);
		tutoCheck = (CheckBox)findViewById(R.id.tuto_check);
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
		
		// The opt-out is saved before checking which button was pressed, so it applies to both. An
		// unticked box leaves the stored setting as it was.
		if (tutoCheck.isChecked()) {
			StaticDeportesData.setShowTutorialOnInit(getApplicationContext(), false);
		}
		if (v.getId() == R.id.tuto_no) {
			finish();
		} else if (v.getId() == R.id.tuto_yes) {
			Intent i = new Intent(getApplicationContext(), TutorialAppActivity.class);
			startActivity(i);
			// Finishing after the start keeps this dialog from showing again when the tutorial is
			// closed.
			finish();
		}
		
	}
}
