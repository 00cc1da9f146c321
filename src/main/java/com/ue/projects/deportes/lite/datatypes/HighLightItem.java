/*
 * Holds one match event (a goal, yellow card, red card or substitution) with the player's name,
 * the minute as text and the side it belongs to. It copies the event to and from an Android Bundle
 * under the keys "type", "name", "minute" and "team".
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class HighLightItem {
	/**
	 * Event types run from 1 to 4 and team sides from 5 to 7, so the two sets never share a value.
	 */
	public static final int TYPE_GOAL = 1;
	public static final int TYPE_YELLOW_CARD = 2;
	public static final int TYPE_RED_CARD = 3;
	public static final int TYPE_SUBSTITUTION = 4;
	
	public static final int TEAM_LOCAL = 5;
	public static final int TEAM_VISITANTE = 6;
	public static final int TEAM_INDETERMINATE = 7;
	
	private int type;							//Gol / Amarilla / Roja / ...
	private String name;						//Nombre jugador
	private String minute;						//Minuto
	private int team;							//Equipo local / visitante
	
	public HighLightItem(int type, String name, String minute, int team){
		this.type = type;
		this.name = name;
		this.minute = minute;
		this.team = team;
	}
	
	public HighLightItem(Bundle b){
		// A Bundle lacking "type" or "team" yields 0, which matches none of the constants; missing
		// strings come back null.
		this.type = b.getInt("type");
		this.name = b.getString("name");
		this.minute = b.getString("minute");
		this.team = b.getInt("team");
	}
	
	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("minute", minute);
		b.putInt("type", type);
		b.putInt("team", team);
		return b;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public int getTeam() {
		return team;
	}
	public void setTeam(int team) {
		this.team = team;
	}

	public boolean hasHighPriority() {
		// Only goals count as high priority; cards and substitutions return false.
		if(this.type == TYPE_GOAL){
			return true;
		}
		else{
			return false;
		}
	}
	
}
