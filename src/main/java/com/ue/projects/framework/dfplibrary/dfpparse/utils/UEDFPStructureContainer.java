/*
 * Holds the single parsed ad configuration for the app and answers lookups against it by section
 * and unit id. It loads through the parser from a string or synchronously from a URL, in both
 * cases calling onDFPLoadCompleted or onDFPLoadError directly, or it starts an AsyncTask that is
 * given this container as its listener. On completion the container stores the structure and
 * passes the global time gap to recycleAds; on a network error it schedules a retry. Until a
 * structure is stored, every lookup returns null, false or an empty result. Display timings go
 * through timmingInterface: the show-media setters write them and hasToShowAds checks them against
 * the configured gaps.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ue.projects.framework.dfplibrary.dfpparse.asynctask.UEGetDFPAsyncTask;
import com.ue.projects.framework.dfplibrary.dfpparse.database.Database;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.interfaces.TimmingInterface;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UEDFPStructureContainer implements UEGetDFPAsyncTask.OnDFPLoadedListener{
	
	/**
	 * Created when the class loads: getInstance finds INSTANCE still null and constructs it.
	 */
	public static UEDFPStructureContainer INSTANCE =  UEDFPStructureContainer.getInstance();
	 
 	private String url;
 	
 	/**
 	 * Delay in milliseconds before retrying a failed network load; 150000 is 150 seconds.
 	 */
 	private int retryTime = 150000;	//150 segundos para relanzar
	
	/**
	 * Unit ids grouped for the list and detail convenience lookups below; getAdUnit matches them
	 * against the ids of units in a section.
	 */
	public final static String[] TYPE_LIST_ARRAY = {"banner_list","roba_autopromo_list","roba_list","banner_autopromo_list", "native_appinstall","native_content", "native", "static_no_dfp_list"};
	public final static String[] TYPE_DETAIL_ARRAY = {"banner_detail", "roba_autopromo_detail","roba_detail","banner_autopromo_detail", "static_no_dfp_detail"};

	private UEDFPStructure dfpStructure;

	private UEGetDFPAsyncTask mTask;

	/**
	 * Replaces the current structure, so a null argument clears it and later lookups behave as if
	 * nothing had been loaded.
	 */
	@Override
	public void onDFPLoadCompleted(Context c, UEDFPStructure dfpStructure) {
		this.dfpStructure = dfpStructure;
		if (this.dfpStructure != null){
			timmingInterface.recycleAds(c,System.currentTimeMillis(), dfpStructure.getGlobalTimeGap());
		}
	}

	/**
	 * Only UE_DFP_NETWORK_ERROR schedules a retry, posted to the main looper after retryTime ms,
	 * using the url last stored by createDFPStructure. Parse and empty-JSON errors are not
	 * retried. Only the async path sets url, so a failed createSyncDFPStructure retries only if an
	 * async load ran earlier.
	 */
	@Override
	public void onDFPLoadError(Context c, int error) {
		if (error == UEDFPStructure.UE_DFP_NETWORK_ERROR) { //LOCAL_DFP_ERROR = Error al recuperar el fichero, intento recuperarlo en X segundos pues pueden estar datos olvidados
			if (url != null) {
				Handler mHandler = new Handler(Looper.getMainLooper());				
				Runnable runnable = new Runnable() {
					  @Override
					  public void run() {
						  createDFPStructure(c, url);
					  }
				};
				
				mHandler.postDelayed(runnable, retryTime);	
			}
		}	
	}
	
	public int getRetryTime() {
		return retryTime;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}

	public boolean isRunningAsyncTask(){
		return mTask != null && mTask.isRunning();
	}
		
	public boolean isDFPStructureAvailable(){
		return dfpStructure != null;
	}
	
	/**
	 * True only when a structure is loaded and contains a section with this id; the lookups below
	 * rely on it to avoid null sections.
	 */
	public boolean isSectionValid(String idSection){
		return isDFPStructureAvailable() && dfpStructure.getSections() != null && dfpStructure.getSections().containsKey(idSection);
	}
	
	public UEAdUnit getAdUnit(String idSection, String idUnitType){
		return isSectionValid(idSection)  ? dfpStructure.getSections().get(idSection).getAdUnit(idUnitType) : null;
	}
	
	public boolean hasAdUnit(String idSection, String idUnitType){
		return isSectionValid(idSection)  ? dfpStructure.getSections().get(idSection).getAdUnit(idUnitType) != null : false;
	}
	
	public void createDFPStructureFromJson(Context context, String jsonString){
		UEDFPStructure dfpStructure = UEDFPStructureParser.getUEDFPStructureFromJson(jsonString);
		if (dfpStructure != null){
			this.onDFPLoadCompleted(context, dfpStructure);
		}else{
			this.onDFPLoadError(context, UEDFPStructureParser.getError());
		}
	}
	
	/**
	 * Fetches and parses on the calling thread, blocking until both finish.
	 */
	public void createSyncDFPStructure(Context context, String url){
		UEDFPStructure dfpStructure = UEDFPStructureParser.getUEDFPStructure(url);
		if (dfpStructure != null){
			this.onDFPLoadCompleted(context, dfpStructure);
		}else{
			this.onDFPLoadError(context, UEDFPStructureParser.getError());
		}
	}
	
	public void createAsyncDFPStructure(Context context, String url){
		this.createDFPStructure(context, url);
	}
	
	
	/*Crea el objeto con la informacion para los DFP*/
	private void createDFPStructure(Context c,String url){
		this.url = url;
		
		if(!isDFPStructureAvailable()){
			if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED){
				mTask = new UEGetDFPAsyncTask(c, this);
			}
			if (!mTask.isRunning()){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					try{
						mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
					}
					catch(Exception e){
						Log.e("UE", "Error on Thread Pool Executor");
					}
				} else {
					mTask.execute(url);
				}	        
			}
		}
	}
	
	public static UEDFPStructureContainer getInstance(){
		if (INSTANCE == null) INSTANCE = new UEDFPStructureContainer();
		return INSTANCE;
	}

	public UEDFPStructure getDfpStructure() {
		return dfpStructure;
	}

	/**
	 * Writes time 0 under the same key that setLastShowMedia uses: table id, item id and position
	 * in the JSON.
	 */
	public void resetLastShowMedia(Context context,String idTabla, UEAdItem adItem){
		if (adItem != null){
			try{
				timmingInterface.setTimming(context,idTabla, adItem.getId(), adItem.getPositionInJson(), adItem.getTimeGap(), 0);
			}catch (NullPointerException npException){
				Log.e("ERROR", "resetLastShowMedia of null object");
				npException.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*Para marcar cuando se mostró una publicidad*/
	public void setLastShowMedia(Context context,String idTabla, UEAdItem adItem){

		if (adItem != null){
			try{
				timmingInterface.setTimming(context,idTabla, adItem.getId(), adItem.getPositionInJson(), adItem.getTimeGap(), System.currentTimeMillis());
			}catch (NullPointerException npException){
				Log.e("ERROR", "setLastShowMedia of null object");
				npException.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}				
	}

	/*
	 * Si no hay que mostrar nada, lo guardo con fecha 0 (EPOC) para cuando lo llame, el tiempo de última vez lejano al momento actual para que lo vuelva a saltar (no instert si es nulo)
	 */

	/*
	 * Miro si hay que mostrar anuncios mirando el GlobalTime y el tiempo de ultima seccion.
	 */
	public boolean hasToShowAds(Context context,String idTabla, UEAdItem adItem){

		// True only when both gaps have passed: the app-wide global_app_time_gap, in seconds,
		// since getLastSharedTimming, and the item's own time gap since it was last shown, where a
		// stored 0 counts as never shown. For example, an app gap of 30 with the last shared time
		// 40 s ago, and an item gap of 60 with the last showing 90 s ago, gives true; a last
		// showing 50 s ago gives false.
		if (adItem != null){
			try{
				long lastTimeShowMedia = timmingInterface.getTimming(context,idTabla, adItem.getId(),adItem.getPositionInJson());
				long lastSharedTime = timmingInterface.getLastSharedTimming(context);			
				long sharedTime = dfpStructure.getGlobalTime().getGlobalAppTimeGap();			
				long currentTime = System.currentTimeMillis();

				if (currentTime - lastSharedTime > (1000 * sharedTime)){ // Si el último tiempo global es superior multiplicado al coger de los resources para determinar si sí o si hay que volver a mostrar un anuncio independientemente del tiempo de la publi.				
					if (lastTimeShowMedia == 0 || (currentTime - lastTimeShowMedia) > (adItem.getTimeGap() * 1000)){
						return true;
					}				
				}
			}catch (NullPointerException npException){
				// A missing structure or global time throws a NullPointerException that is caught
				// here, so the method returns false.
				Log.e("ERROR", "setLastShowMedia of null object");
				npException.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Concatenates the positions of each named unit in argument order. Unknown unit ids are
	 * skipped, and when there is no structure or section the array is empty.
	 */
	public Integer[] getPositionsList(String idAdSection, String... args) {
		
		ArrayList<Integer> list =  new ArrayList<Integer>();

		if (isDFPStructureAvailable() && dfpStructure.getSections() != null){
			UEAdSection adSection = dfpStructure.getSections().get(idAdSection);
			if (adSection != null){
				for (String idAdUnitType: args){
					UEAdUnit adUnit = adSection.getAdUnit(idAdUnitType);
					if (adUnit != null) list.addAll(Arrays.asList(adUnit.getPositionsList()));
				}
			}	
		}
		return list.toArray(new Integer[list.size()]);		
	}
	
	/**
	 * Same walk as getPositionsList, but it collects the items themselves into a new list.
	 */
	public List<UEAdItem> getUEAdItemsList(String idAdSection, String... args) {
		
		ArrayList<UEAdItem> list =  new ArrayList<UEAdItem>();

		if (isDFPStructureAvailable() && dfpStructure.getSections() != null){
			UEAdSection adSection = dfpStructure.getSections().get(idAdSection);
			if (adSection != null){
				for (String idAdUnitType: args){
					UEAdUnit adUnit = adSection.getAdUnit(idAdUnitType);
					if (adUnit != null) list.addAll(Arrays.asList(adUnit.getItems()));
				}
			}	
		}
		return list;		
	}	
	
	/**
	 * Counts custom items across the section's list-type units, in the order getAdunits() yields
	 * them, and returns the one whose zero-based count equals orderInlist. For example, with unit
	 * A holding custom items a1 and a2, then unit B holding b1, orderInlist 2 returns b1 and 3
	 * returns null.
	 */
	public UEAdItem getUEAdItemCustomTypeList(String idAdSection, int orderInlist){
		int order = -1;

		if (isDFPStructureAvailable() && dfpStructure.getSections() != null){
			UEAdSection adSection = dfpStructure.getSections().get(idAdSection);
			if (adSection != null){
				for (String idAdUnitType: adSection.getAdunits().keySet()){
					UEAdUnit adUnit = adSection.getAdUnit(idAdUnitType);
					if (adUnit != null && adUnit.isListType()){
						for (UEAdItem UEAditem : adUnit.getItems()){
							if (UEAditem.isCustom()){
								order = order + 1;
								if (order == orderInlist){
									return UEAditem;
								} 								
							}
						}
					}
				}
			}	
		}
		return null;	
	}	
	
	/**
	 * Same count as the overload above, but only over units for which
	 * isThisType(idAdUnitTypeFilter) is true.
	 */
	public UEAdItem getUEAdItemCustomTypeList(String idAdSection, String idAdUnitTypeFilter, int orderInlist){
		int order = -1;

		if (isDFPStructureAvailable() && dfpStructure.getSections() != null){
			UEAdSection adSection = dfpStructure.getSections().get(idAdSection);
			if (adSection != null){
				for (String idAdUnitType: adSection.getAdunits().keySet()){
					UEAdUnit adUnit = adSection.getAdUnit(idAdUnitType);
					if (adUnit != null && adUnit.isThisType(idAdUnitTypeFilter)){
						for (UEAdItem UEAditem : adUnit.getItems()){
							if (UEAditem.isCustom()){
								order = order + 1;
								if (order == orderInlist){
									return UEAditem;
								} 								
							}
						}
					}
				}
			}	
		}
		return null;	
	}

	public List<UEAdItem> getUEAdItemsListTypeList(String idAdSection){
		return this.getUEAdItemsList(idAdSection,UEDFPStructureContainer.TYPE_LIST_ARRAY);		
	}
	
	public List<UEAdItem> getUEAdItemsListTypeDetail(String idAdSection){
		return this.getUEAdItemsList(idAdSection,UEDFPStructureContainer.TYPE_DETAIL_ARRAY);
	}
	
	public List<UEAdItem> getUEAdItemsListTypeFotogaleria(String idAdSection){
		return this.getUEAdItemsList(idAdSection,"roba_fotogaleria");
	}

	public Integer[] getPositionsArrayTypeFotogaleria(String idAdSection){
		return this.getPositionsList(idAdSection,"roba_fotogaleria");
	}
	
	public Integer[] getPositionsArrayTypeList(String idAdSection){
		return this.getPositionsList(idAdSection,UEDFPStructureContainer.TYPE_LIST_ARRAY);
		
	}
	
	public Integer[] getPositionsArrayTypeDetail(String idAdSection){
		return this.getPositionsList(idAdSection,UEDFPStructureContainer.TYPE_DETAIL_ARRAY);
	}

	/**
	 * args is null only when a null array is passed explicitly, and then every unit is checked.
	 * Calling with no type names passes an empty array, so nothing is checked and the result is
	 * false.
	 */
	public boolean hasCustomPosition(String idAdSection, String... args){
		
		if (isDFPStructureAvailable() && dfpStructure.getSections() != null){
			UEAdSection adSection = dfpStructure.getSections().get(idAdSection);
			if (adSection != null){
				if (args == null){
					for (UEAdUnit unitItem: adSection.getAdunits().values()){
						for (Integer position : unitItem.getPositionsList()){
							if (position == UEAdItem.DEFAULT_CUSTOM_POSITION)
								return true;	
						}
					}
				}else{
					for (String idAdUnitType: args){
						if (adSection.getAdUnit(idAdUnitType) != null){
							for (Integer position : adSection.getAdUnit(idAdUnitType).getPositionsList()){
								if (position == UEAdItem.DEFAULT_CUSTOM_POSITION)
									return true;	
							}
						}						
					}
				}
			}	
		}
		return false;	
	}
	
	public boolean hasListTypeCustomPosition(String idAdSection){
		return this.hasCustomPosition(idAdSection,UEDFPStructureContainer.TYPE_LIST_ARRAY);	
	}
	
	/**
	 * Passes every timing read and write straight to Database's static methods; hasToShowAds, the
	 * show-media setters and onDFPLoadCompleted all use it.
	 */
	private TimmingInterface timmingInterface = new TimmingInterface() {
		
		@Override
		public void setTimming(Context c, String tag,String idItem,  int posItem, long time_gap, long time) {
			Database.setTimming(c,tag, idItem, posItem, time_gap, time);			
		}
		
		@Override
		public long getTimming(Context c, String tag,String idItem,int posItem) {
			return Database.getTimming(c,tag, idItem, posItem);
		}
		
		@Override
		public void recycleAds(Context c, long time, long time_gap) {
			Database.recycleAds(c,time, time_gap);
			
		}
		
		@Override
		public long getLastSharedTimming(Context c) {			
			return Database.getLastSharedTimming(c);
		}
	};
	
}
