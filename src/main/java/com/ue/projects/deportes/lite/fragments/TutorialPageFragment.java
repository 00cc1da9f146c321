/*
 * Shows one tutorial image as a fragment page, with the drawable id carried in the arguments
 * bundle so it is still there when the system recreates the fragment.
 */
package com.ue.projects.deportes.lite.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.R;

public class TutorialPageFragment extends Fragment {

	private int imageId = 0;
	private static final String IMAGE_ID_ARG = "imageid"; 

	/**
	 * Use this rather than the empty constructor, because the image id reaches onCreate only
	 * through the arguments.
	 */
	public static TutorialPageFragment instanceTutorialPage(int imageId) {
		TutorialPageFragment f = new TutorialPageFragment();
		
		// Supply the image id as an argument.
		Bundle args = new Bundle();
		args.putInt(IMAGE_ID_ARG, imageId);
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Empty constructor for Fragments creation
	 */
	public TutorialPageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if (b != null) {
			// Without arguments, or without this key, imageId stays 0.
			imageId = b.getInt(IMAGE_ID_ARG, 0);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.tutorial_page_fragment, container, false);
		
		ImageView img = (ImageView) v.findViewById(R.id.tutorial_page_image);		
		img.setImageResource(imageId);
		
		return v;
	}
}
