/*
 * Covers the first-run tutorial prompt. CompeticionesActivity starts TutorialInitDialogActivity.
 * Accepting with the check box ticked turns off the stored flag and opens the TutorialAppActivity
 * pager. A second CompeticionesActivity then starts nothing. The last page is checked through its
 * title and through the drawable resource of the attached page fragments.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialInitDialogActivityTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void elAvisoDelPrimerArranqueLlevaALasPaginasYNoVuelve() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(CompeticionesActivity.class).setup();
		Intent aviso = shadowOf(app).getNextStartedActivity();
		assertEquals(TutorialInitDialogActivity.class.getName(), aviso.getComponent().getClassName());

		TutorialInitDialogActivity dialogo = Robolectric.buildActivity(TutorialInitDialogActivity.class, aviso).setup().get();
		((CheckBox) dialogo.findViewById(R.id.tuto_check)).setChecked(true);
		// The box is ticked before accepting, and that is what must clear the flag that
		// StaticDeportesData.isShowTutorialOnInit reads.
		dialogo.findViewById(R.id.tuto_yes).performClick();
		assertTrue(dialogo.isFinishing());
		assertFalse(StaticDeportesData.isShowTutorialOnInit(app));

		Intent tutorial = shadowOf(app).getNextStartedActivity();
		TutorialAppActivity paginas = Robolectric.buildActivity(TutorialAppActivity.class, tutorial).setup().get();
		ViewPager pager = paginas.findViewById(R.id.tutorial_pager);
		// Nine pages, so index 8 is the last one, the notifications page.
		assertEquals(9, pager.getAdapter().getCount());
		pager.setCurrentItem(8);
		Feed.settle();
		assertEquals("Notificaciones", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		boolean tuto9 = false;
		// ViewPager keeps only the current page and its neighbours as fragments, so the loop
		// searches every attached fragment for tuto9 instead of relying on a fixed index.
		for (Fragment pagina : paginas.getSupportFragmentManager().getFragments()) {
			ImageView imagen = pagina.getView().findViewById(R.id.tutorial_page_image);
			tuto9 |= shadowOf(imagen.getDrawable()).getCreatedFromResId() == R.drawable.tuto9;
		}
		assertTrue(tuto9);

		// ya no vuelve a salir
		shadowOf(app).clearNextStartedActivities();
		// The queue is cleared first, so the null check sees only what this second
		// CompeticionesActivity starts.
		Robolectric.buildActivity(CompeticionesActivity.class).setup();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
