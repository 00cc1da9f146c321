/*
 * Gathers the shared string keys that name ad unit kinds and the default AdSize arrays offered for
 * roba, banner, autopromo and static slots, all as static members read without an instance.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import com.google.android.gms.ads.AdSize;

public abstract class UEAdUnitTypes {
	
	public static final int CUSTOM_DEFAULT = -1;
	
	/**
	 * Keys are plain text, so a map lookup such as UEAdSection.hasGap matches them exactly and
	 * case-sensitively.
	 */
	public final static String DFP_ADUNIT_ROBA_LIST = "roba_list";
	public final static String DFP_ADUNIT_BANNER_LIST = "banner_list";
	public final static String DFP_ADUNIT_BANNER_DETAIL = "banner_detail";
	public final static String DFP_ADUNIT_BANNER_AUTOPROMO_LIST = "banner_autopromo_list";
	public final static String DFP_ADUNIT_BANNER_AUTOPROMO_DETAIL = "banner_autopromo_detail";
	public final static String DFP_ADUNIT_INTERSTITIAL = "interstitial";
	public final static String DFP_ADUNIT_ROBA_DETAIL = "roba_detail";
	public final static String DFP_ADUNIT_ROBA_AUTOPROMO_LIST = "roba_autopromo_list";
	public final static String DFP_ADUNIT_ROBA_AUTOPROMO_DETAIL = "roba_autopromo_detail";
	public final static String DFP_ADUNIT_VIDEO = "video";
	public final static String DFP_ADUNIT_RICHMEDIA = "richmedia";
	public final static String DFP_ADUNIT_FOTOGALERIA = "roba_fotogaleria";
	public final static String DFP_ADUNIT_STATIC_NODFP_LIST = "static_no_dfp_list";
	public final static String DFP_ADUNIT_STATIC_NODFP_DETAIL = "static_no_dfp_detail";
	public final static String DFP_ADUNIT_NATIVE = "native";
	public final static String DFP_ADUNIT_NATIVE_APPINSTALL = "native_appinstall";
	public final static String DFP_ADUNIT_NATIVE_CONTENT = "native_content";
	
	/**
	 * The array references are final but their elements are not, so code that assigns into one
	 * changes the default for every caller.
	 */
	public final static AdSize[] DEFAULT_ROBA_SIZES = {new AdSize(300,250),
		new AdSize(300,300),new AdSize(1,1)};
	
	public final static AdSize[] DEFAULT_BANNER_SIZES = {new AdSize(320,53),
		new AdSize(320,50), new AdSize(320,100), new AdSize(1,1)};
	
	public final static AdSize[] DEFAULT_ROBA_AUTOPROMO_SIZES = {new AdSize(300,100),
		new AdSize(300,150),new AdSize(1,1)};
	
	/**
	 * Holds one 320x50 size and, unlike the other default arrays, no 1x1 entry.
	 */
	public final static AdSize[] DEFAULT_STATIC_NODFP_SIZES = {new AdSize(320,50)};
	
	/**
	 * Private constructor, together with abstract, stops instantiation.
	 */
	private UEAdUnitTypes() {}
}
