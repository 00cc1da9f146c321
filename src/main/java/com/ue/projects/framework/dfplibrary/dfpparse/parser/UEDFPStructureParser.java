/*
 * Downloads a JSON ad configuration over HTTP, or takes it as a string, and builds a
 * UEDFPStructure of sections, ad units and ad items from it. getUEDFPStructure fetches the text
 * and passes it to getUEDFPStructureFromJson. That method reads the optional global "times" object
 * first, then walks sections, units and items, with one parse method for each level. The last
 * error code, the default time gap and delay, and the set of taken list positions are static
 * fields shared by every call, so one parse must finish before the next begins.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdParam;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdTime;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEDFPStructureParser {

	/**
	 * Last status set by the fetch and parse methods. Only getUEDFPStructure resets it, so after a
	 * direct getUEDFPStructureFromJson call it keeps any earlier value unless that call sets a new
	 * one.
	 */
	private static int UE_DFP_Error = UEDFPStructure.UE_DFP_NO_ERROR;

	/**
	 * Global defaults that parseTime copies from "times" and parseItem uses for items that omit
	 * time_gap or delay; both are zeroed at the start of every parse.
	 */
	private static int time_gap_default = 0;
	private static int delay_default = 0;

	/**
	 * Positions already claimed by list-type units in the section being parsed; parseSection
	 * clears it on entry and exit, so positions must be unique within a section but may repeat
	 * across sections.
	 */
	private static HashMap<Integer, Boolean> tempOcupadas = new HashMap<Integer, Boolean>();
	
	public static int getError(){
		return UE_DFP_Error;
	}
	
	private static String getJSONFromUrlURLConnection(String url){
        return getJSONFromUrlURLConnection(url, "UTF-8");
            
    }
	
	/**
	 * Returns the whole response body decoded with idEncoding, or null when connecting or reading
	 * throws, in which case the error code becomes UE_DFP_NETWORK_ERROR.
	 */
	private static String getJSONFromUrlURLConnection(String url, String idEncoding){
        String json = null;
        BufferedInputStream in;
		try {
			URL urldl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) urldl.openConnection(Proxy.NO_PROXY);
			urlConnection.connect();
			in = new BufferedInputStream(urlConnection.getInputStream()); 
			

			try {
				BufferedReader reader = new BufferedReader(
			            new InputStreamReader(in, idEncoding), 8);
				StringBuilder sb = new StringBuilder();

			    int cp;
			    char[] buffer = new char[4096];
			    
			    
			    // read returns -1 at end of stream, which ends the loop; each pass appends only
			    // the cp chars actually read into the 4096-char buffer.
			    while((cp = reader.read(buffer)) > 0)
			    {   
			        sb.append(buffer, 0, cp);
			   
			    }             
			    in.close();
			    json = sb.toString();
			    
			} catch (Exception e) {
				UE_DFP_Error = UEDFPStructure.UE_DFP_NETWORK_ERROR;			
	        } finally {
	            in.close();
	            urlConnection.disconnect();
	        }
			
		} catch (Exception e) {
			UE_DFP_Error = UEDFPStructure.UE_DFP_NETWORK_ERROR;	
			e.printStackTrace();
		}

        return json;
        
    }
	
	/**
	 * A network failure returns null without parsing, so callers can tell it apart from a parse
	 * failure through getError.
	 */
	public static UEDFPStructure getUEDFPStructure(String path){
		UE_DFP_Error = UEDFPStructure.UE_DFP_NO_ERROR;
		String jsonDataDFP = getJSONFromUrlURLConnection(path); 
		return UE_DFP_Error == UEDFPStructure.UE_DFP_NETWORK_ERROR ? null : getUEDFPStructureFromJson(jsonDataDFP);
	}
	
	
	/**
	 * Returns null with UE_DFP_EMPTY_JSON for null or empty text, and with UE_DFP_PARSER_ERROR
	 * when the root is not a JSON object; otherwise returns a structure even when "sections" or
	 * "times" is missing.
	 */
	public static UEDFPStructure getUEDFPStructureFromJson(String JsonData){
		UEDFPStructure retorno = null;
		if(!TextUtils.isEmpty(JsonData)){
			JSONArray jsonSections;
			JSONObject jsonTimes;
			try {	
		    	JSONObject jsonRoot = new JSONObject(JsonData);
		    	jsonSections = jsonRoot.optJSONArray("sections"); //seccions o taulas
		    	jsonTimes = jsonRoot.optJSONObject("times"); // proprietat global
			} catch (JSONException e) {
				UE_DFP_Error = UEDFPStructure.UE_DFP_PARSER_ERROR;	
				e.printStackTrace();
				return null;
			} 
		
	    	retorno = new UEDFPStructure();
	    	// Zeroing here means a document without "times" gives its items a gap and delay of 0
	    	// rather than values left from an earlier parse.
	    	time_gap_default = 0;
	    	delay_default = 0;
	    	
		    	/* global time */

			if (jsonTimes != null){
				UEAdTime time = parseTime(jsonTimes);
		    	retorno.setGlobalTime(time);
		    }			
		    
	    	/* sections */
	    	if (jsonSections != null && jsonSections.length()>0){
	    		Map<String,UEAdSection> sections  = new HashMap<String,UEAdSection>(jsonSections.length());
	    		for (int i = 0; i < jsonSections.length(); i++){
	    			JSONObject jsonSection = jsonSections.optJSONObject(i);	    				    			
	    			if (jsonSection != null){
	    				UEAdSection section = parseSection(jsonSection);
	    				// Sections without usable units are dropped; a later section with the same
	    				// id replaces the earlier one.
	    				if (section!=null && section.getAdunits() != null && section.getAdunits().size() != 0){
		    				sections.put(section.getId(), section);
		    			}
	    			}
	    		}
	    		retorno.setSections(sections);
	    	}
	    } else {
	    	UE_DFP_Error = UEDFPStructure.UE_DFP_EMPTY_JSON;	
		}
		return retorno;
	}

	private static UEAdTime parseTime(JSONObject jsonItem){
		UEAdTime retorno = null;
		try {
			retorno = new UEAdTime();
			time_gap_default = jsonItem.optInt("time_gap");
			retorno.setTimeGap(time_gap_default);
			delay_default = jsonItem.optInt("delay");
			retorno.setDelay(delay_default);
			retorno.setGlobalAppTimeGap(jsonItem.optInt("global_app_time_gap", 0));			
		} catch (Exception e) {
			retorno = null;
			e.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Any exception while parsing units, such as a non-object entry in "adunits", makes this
	 * return null, so the caller leaves the whole section out.
	 */
	private static UEAdSection parseSection(JSONObject jsonItem){

		tempOcupadas.clear();
		UEAdSection retorno = null;
		try {
			retorno = new UEAdSection();
			
			String idSection = jsonItem.optString("id");
			retorno.setId(idSection);
			
			JSONArray jsonAdunits = jsonItem.optJSONArray("adunits");

			if (jsonAdunits != null && jsonAdunits.length()>0){
				// LinkedHashMap keeps the units in JSON order; a repeated unit id replaces the
				// value but keeps its first slot.
				LinkedHashMap<String, UEAdUnit> adunits = new LinkedHashMap<String, UEAdUnit>(jsonAdunits.length());
				for (int i = 0; i < jsonAdunits.length(); i++){	    				
					JSONObject jsonAdunit = jsonAdunits.optJSONObject(i);
					UEAdUnit adunit = parseAdunit(jsonAdunit);
					if (adunit!=null && adunit.getItems() != null && adunit.getItems().length != 0){
						adunits.put(adunit.getId(), adunit);
					}

				}
				retorno.setAdUnits(adunits);
			}
			
		} catch (Exception e) {
			retorno = null;
			e.printStackTrace();
		}
		
		tempOcupadas.clear();
		return retorno;
	}
	
	/**
	 * Returns null when adunitid_android is missing or blank, since optString gives "" for a
	 * missing key; a unit whose "aditems" is missing or empty gets no items, and parseSection then
	 * drops it.
	 */
	private static UEAdUnit parseAdunit(JSONObject jsonItem){
		UEAdUnit retorno = null;
		String adUnitId = jsonItem.optString("adunitid_android");		
		if (adUnitId != null && !adUnitId.trim().equals("")){
			retorno = new UEAdUnit();
			retorno.setAdUnitId(adUnitId);
			
			String adunitFacebookId = jsonItem.optString("adunitid_facebook_android");
			String id = jsonItem.optString("id");
			String urlAds = jsonItem.optString("url_destino");
			
			retorno.setId(id);
						
    		JSONArray jsonItems = jsonItem.optJSONArray("aditems");
    		if (jsonItems != null && jsonItems.length()>0){    			
    			ArrayList<UEAdItem> itemsList = new ArrayList<UEAdItem>();
    			for (int i = 0; i < jsonItems.length(); i++){	    				
    				JSONObject jsonAdItem = jsonItems.optJSONObject(i);
    				// The index i is stored as the item's position in the JSON, which the
    				// container later uses as part of the item's timing key.
    				UEAdItem item = parseItem(jsonAdItem, id, adUnitId, adunitFacebookId, i,urlAds);

    				if (item != null){
    					// In list-type units, an item with an explicit position is kept only if no
    					// earlier unit in the same section claimed that position; for example, two
    					// list units that both place an item at position 5 keep only the first.
    					// Items at DEFAULT_CUSTOM_POSITION, and all items of other units, are
    					// always kept.
    					if (retorno.isListType() && item.getPosition() != UEAdItem.DEFAULT_CUSTOM_POSITION){
    						if (!tempOcupadas.containsKey(item.getPosition())){
    							tempOcupadas.put(item.getPosition(), true);
    							itemsList.add(item);
    						}
    					}else{
    						itemsList.add(item);
    					}
    				}
    			}
    			UEAdItem[] items = new UEAdItem[itemsList.size()];
    			retorno.setItems(itemsList.toArray(items));
    		}
		}
		return retorno;
	}
	
	/**
	 * Returns null, which skips the item, when it declares a position below
	 * DEFAULT_CUSTOM_POSITION; an item without "position" is given DEFAULT_CUSTOM_POSITION.
	 */
	private static UEAdItem parseItem(JSONObject jsonItem, String idType, String adUnitId, String adUnitFacebookId,int positionInJson, String urlAds){
		UEAdItem retorno = null;
		if (!(jsonItem.has("position") && jsonItem.optInt("position") < UEAdItem.DEFAULT_CUSTOM_POSITION)){
			retorno = new UEAdItem();
			retorno.setPositionInJson(positionInJson);

			if (jsonItem.has("position")){				
				int position = jsonItem.optInt("position");
				retorno.setPosition(position);
			}else{
				retorno.setPosition(UEAdItem.DEFAULT_CUSTOM_POSITION);
			}

			int timeGap = jsonItem.optInt("time_gap", time_gap_default);		
			retorno.setTimeGap(timeGap);	
			retorno.setId(idType);	//Esto es el nombre del tipo, es decir: "autopromo_list", etc..
			retorno.setAdUnitId(adUnitId);
			retorno.setAdUnitFacebookId(adUnitFacebookId);
			retorno.setUrlAds(urlAds);
			int delay = jsonItem.optInt("delay", delay_default);		
			retorno.setDelay(delay);
			
			JSONArray jsonParams = jsonItem.optJSONArray("params");  
			if (jsonParams != null && jsonParams.length()>0){
				UEAdParam[] params = new UEAdParam[jsonParams.length()];
				// A non-object entry in params or sizes passes null to parseParam or parseSize,
				// which throws; parseSection catches the exception and drops the section.
				for (int i = 0; i < jsonParams.length(); i++){
					JSONObject jsonParam = jsonParams.optJSONObject(i);    				
					UEAdParam param = parseParam(jsonParam);	
					params[i] = param;
				}
				retorno.setParams(params);		
			}
			
			JSONArray jsonSizes = jsonItem.optJSONArray("sizes");
			if (jsonSizes != null && jsonSizes.length()>0){    			    			
				UEAdSize[] sizes = new UEAdSize[jsonSizes.length()];
	   			for (int i = 0; i < jsonSizes.length(); i++){    				
					JSONObject jsonSize = jsonSizes.optJSONObject(i);    				
					UEAdSize size = parseSize(jsonSize);					
					sizes[i] = size;
	   			}
	   			retorno.setSizes(sizes);
			}		
			
			retorno.setPreload(jsonItem.optBoolean("preload", false));
		}
		return retorno;
	}

	private static UEAdParam parseParam(JSONObject jsonItem){
		UEAdParam retorno = new UEAdParam();
		String key = jsonItem.optString("key");
		String value = jsonItem.optString("value");
		retorno.setKey(key);
		retorno.setValue(value);
		return retorno;
	}
	
	private static UEAdSize parseSize(JSONObject jsonItem){
		UEAdSize retorno = new UEAdSize();
		int h = jsonItem.optInt("h");
		int w = jsonItem.optInt("w");
		retorno.setHeight(h);
		retorno.setWidth(w);
		return retorno;
	}
	
}
