/*
 * Shows a swipeable tutorial in a ViewPager with one TutorialPageFragment per drawable. The image
 * and title lists run in parallel by index, and the adapter reads both of them, so they must stay
 * the same length. A ninth page about notifications is added only when notifications are allowed.
 */
package com.ue.projects.deportes.lite.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.TutorialPageFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class TutorialAppActivity extends BaseActivity {

	
	private TutorialPageAdapter pageAdapter;
	private ViewPager tutorialPager;
	
	int currentImage = 0;
	
	ImageView next;
	ImageView previous;
	ImageView imageContent1;
	ImageView imageContent2;

	/**
	 * Eight pages by default; titles entry i labels imagenes entry i.
	 */
	private ArrayList<Integer> imagenes = new ArrayList<Integer>(Arrays.asList(R.drawable.tuto1, 
			R.drawable.tuto2, R.drawable.tuto3, R.drawable.tuto4, R.drawable.tuto5, R.drawable.tuto6, R.drawable.tuto7, R.drawable.tuto8));
	private ArrayList<String> titles = new ArrayList<String>(Arrays.asList("Menú", "Menú 2", 
			"Navegación Rápida", "Directos", "Navegación Directos", "Deportes Motor", 
			"Directos Motor", "Competición Inicial"));
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The extra page is added before the adapter exists, so the adapter sees the final list.
		// The lists are instance fields built fresh for each activity, so the page is never added
		// twice.
		if (StaticDeportesData.areNotificacionesAllowed() == StaticDeportesData.NOTIFICATIONS_ALLOWED) {
			imagenes.add(R.drawable.tuto9);
			titles.add("Notificaciones");
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_app);
		
		

		if (pageAdapter == null)
			pageAdapter = new TutorialPageAdapter(getSupportFragmentManager());
		
		tutorialPager = (ViewPager)findViewById(R.id.tutorial_pager);
		// Keeps one page on each side of the current one alive.
		tutorialPager.setOffscreenPageLimit(1);
		tutorialPager.setAdapter(pageAdapter);
		
		
		
	}
	
	@Override
	protected void onDestroy() {
		pageAdapter = null;
		super.onDestroy();
	}
	
	
	/**
	 * The page count comes from imagenes, and getPageTitle indexes titles with the same position,
	 * which is why the two lists must stay the same length.
	 */
	private class TutorialPageAdapter extends FragmentStatePagerAdapter  {

		public TutorialPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return TutorialPageFragment.instanceTutorialPage(imagenes.get(position));
		}

		@Override
		public int getCount() {
			return imagenes.size();
		}

		@Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
	}
}
