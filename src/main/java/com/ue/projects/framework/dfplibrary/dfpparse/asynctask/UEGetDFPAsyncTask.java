/*
 * Fetches and parses the ad structure from the first URL on a background thread, then reports on
 * the main thread. A non-null result goes to onDFPLoadCompleted; null goes to onDFPLoadError with
 * UEDFPStructureParser.getError(). After reporting, the task drops its listener and context and
 * clears the running flag, so each instance reports once.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

public class UEGetDFPAsyncTask extends AsyncTask<String, Void, UEDFPStructure> {
	
	public interface OnDFPLoadedListener {
		public void onDFPLoadCompleted(Context c,UEDFPStructure result);
		public void onDFPLoadError(Context c,int err);
	}
	
	private Context c;
	private OnDFPLoadedListener mListener;
	private boolean mIsRunning = false;
	
	public UEGetDFPAsyncTask(Context c, OnDFPLoadedListener listener) {
		this.c = c;
		this.mListener = listener;
	}
	
	@Override
	protected UEDFPStructure doInBackground(String... urls) {
		mIsRunning = true;
		// Only urls[0] is read, so execute must be given at least one URL. mIsRunning becomes true
		// only once this starts, not at execute.
		return UEDFPStructureParser.getUEDFPStructure(urls[0]);
	}
	
	@Override
	protected void onPostExecute(
			UEDFPStructure result) {
		super.onPostExecute(result);
		if(result != null)
			mListener.onDFPLoadCompleted(c, result);
		else
			mListener.onDFPLoadError(c, UEDFPStructureParser.getError());
		mListener = null;
		mIsRunning = false;
		c = null;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public void setIsRunning(boolean b) {
		mIsRunning = b;
	}
	
	

}
