/*
 * Root of a parsed ad configuration: a global UEAdTime plus a map of UEAdSection by string key,
 * with integer error-code constants. UEGetDFPAsyncTask hands one to its listener on success.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.Map;

public class UEDFPStructure {
	
	public static final int UE_DFP_NO_ERROR = 0;
	public static final int UE_DFP_NETWORK_ERROR = 1;
	public static final int UE_DFP_EMPTY_JSON = 2;
	public static final int UE_DFP_PARSER_ERROR = 3;
	
	private UEAdTime globalTime;
	
	private Map<String, UEAdSection> sections;

	public UEAdTime getGlobalTime() {
		return globalTime;
	}
	
	/**
	 * Returns 0 when no global time is set.
	 */
	public int getGlobalTimeGap() {
		return globalTime != null ? globalTime.getGlobalAppTimeGap() : 0;
	}

	public void setGlobalTime(UEAdTime globalTime) {
		this.globalTime = globalTime;
	}

	public Map<String, UEAdSection> getSections() {
		return sections;
	}
	
	public void setSections(Map<String, UEAdSection> sections) {
		this.sections = sections;
	}

}
