/*
 * Stores a section id and a map of ad units keyed by gap type, which getAdUnit and hasGap read.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.LinkedHashMap;

public class UEAdSection{
	/**
	 * Stays null until setAdUnits runs, so lookups before that throw NullPointerException.
	 */
	private LinkedHashMap<String, UEAdUnit> adUnits;
	
	private String id;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public LinkedHashMap<String, UEAdUnit> getAdunits() {
		return adUnits;
	}
	
	public UEAdUnit getAdUnit(String gapType) {
		return adUnits.get(gapType);
	}

	public void setAdUnits(LinkedHashMap<String, UEAdUnit> adunits) {
		this.adUnits = adunits;
	}
	
	public boolean hasGap(String adunitType) {
		return adUnits.containsKey(adunitType);
	}
	
}
