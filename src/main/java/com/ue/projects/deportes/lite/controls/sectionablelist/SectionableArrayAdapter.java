package com.ue.projects.deportes.lite.controls.sectionablelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SectionableArrayAdapter<T> extends ArrayAdapter<T> {
	
	// Map para almacenar las posiciones de las secciones reindexadas
	private final Map<Integer,T> sectionPositions = new LinkedHashMap<Integer,T>();
	
	// Map para almacenar las posiciones de los items reindexados
	private final LinkedHashMap<Integer,Integer> itemPositions = new LinkedHashMap<Integer,Integer>();
	
	// Para guardar las posiciones de las secciones en orden
	private final ArrayList<Integer> sectionPositionsSequence = new ArrayList<Integer>();
	
	// Para controlar cuantos view types tiene, siempre sera mayor que lo devuelto
	// en el metodo getViewTypeCountCustomization(), ya que un tipo debe reservarse para las vistas
	// de las secciones en si.
	private int viewTypeCount;


	/**
	 * Lista de objetos que se seleccionaron cuando el adapter se inicializo
	 */
	private final List<T> items;
	
	/**
	 * Para inflar los views
	 */
	protected LayoutInflater inflater;

	public SectionableArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.items = new ArrayList<T>();
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		updateSectionCache();
	}
	
	public SectionableArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
		// ArrayAdapter's own list stays empty. Counts and items come from this.items through the
		// overrides below.
		super(context, textViewResourceId);
		if (objects==null){
			this.items = new ArrayList<T>();
		} else{
			// The given list is kept as it is, not copied. Changes made to it from outside reach
			// the index only when one of the mutators below runs updateSectionCache.
			this.items = objects;
		}
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		updateSectionCache();
	}
	
	public abstract boolean isTheSameSection(T previousItem,T item);
	public abstract View getSectionView(int sectionPosition,T data, View convertView, ViewGroup parent);
	public abstract View getItemView(int section,int position,T data, View convertView, ViewGroup parent);
	

	
	/**
	 * Rebuilds the flat row index. Every row position maps either to a section (sectionPositions)
	 * or to an index in items (itemPositions), and the two key sets never overlap. For example,
	 * items A1, A2, B1, where A and B are different sections, give sections at 0 and 3 and items
	 * 1→0, 2→1 and 4→2, so getCount() is 5.
	 */
	private synchronized void updateSectionCache(){
		int index = 0;
		// 0 seria el caso especial para el primer elemento
		sectionPositions.clear();
		itemPositions.clear();
		sectionPositionsSequence.clear();
		int countOriginalElements = this.items.size();
		
		// The extra view type is reserved for sections and is always the last one.
		// getItemViewTypeCustomization must return values from 0 to
		// getViewTypeCountCustomization()-1.
		viewTypeCount = getViewTypeCountCustomization() + 1;
		
		for (int i=0;i<countOriginalElements;i++){
			T actual = items.get(i);
			if (i==0){
				// The first item gets a header only if getSectionView returns non-null here. It is
				// called with null convertView and null parent, and also from the constructors
				// before subclass fields are set, so implementations must cope with both.
				if (getSectionView(0,actual,null,null)!=null){
					sectionPositions.put(index, actual);
					sectionPositionsSequence.add(index);
					index+=1;
				}				
				// El elemento debe crearse y almacenarse con su respectivo indice de linked position
				itemPositions.put(index, i);
				index+=1;
			} else{
				T prev = items.get(i-1);
				if (isTheSameSection(prev, actual)==false){
					sectionPositions.put(index,actual);
					sectionPositionsSequence.add(index);
					index+=1;
				}
				// El elemento debe crearse y almacenarse con su respectivo indice de linked position
				itemPositions.put(index, i);
				index+=1;
				
			}		
					
		}
	}
	
	
	@Override
	public final synchronized int getCount() {
		return sectionPositions.size() + itemPositions.size();
	}

	@Override
	public final synchronized T getItem(int position) {
		// Section rows have no item, so null is returned for them.
		if (this.isSection(position)){
			return null;
		} else{
			int linkedPosition = getLinkedPosition(position);
			return this.items.get(linkedPosition);
		}
	}
	

	
	public synchronized boolean isSection(int position) {
		return sectionPositions.containsKey(position);
	}
	
	public View getPreviousSection(int forPosition){
		int previousSectionPosition = getPreviousSectionPosition(forPosition);
		if (previousSectionPosition<0) return null;
		
		T sectionData=sectionPositions.get(previousSectionPosition);
		
		if (sectionData!=null)
			return getSectionView(previousSectionPosition,sectionData,null,null);
		else 
			return null;
	}
	
		
	/**
	 * Returns the closest section position at or before forPosition, or -1 if there is none. With
	 * sections at 0 and 3, position 4 gives 3, position 3 gives 3 and position 2 gives 0.
	 */
	public int getPreviousSectionPosition(int forPosition){
		int index = sectionPositionsSequence.indexOf(forPosition);
		if (index>0)
			return  sectionPositionsSequence.get(index);
		index=-1;
		for (Integer sectionPos: sectionPositionsSequence){
			if (sectionPos<=forPosition)
				index = sectionPos;
			else
				break;
		}		
		return index;
	}
	
	
	protected Integer getLinkedPosition(int forPosition){
		return this.itemPositions.get(forPosition);
	}
	
	@Override
	public final int getItemViewType(int position) {
		if (this.isSection(position)){
			return viewTypeCount - 1;
		} else{
			return getItemViewTypeCustomization(position);
		}	
	}
	


	public int getItemViewTypeCustomization(int position) {
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		return this.viewTypeCount;
	}

	public int getViewTypeCountCustomization() {
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.isSection(position)){			
			return getSectionView(position, this.sectionPositions.get(position), convertView, parent);
		}
		else{
			// Passes the flat row position as the section argument and the index in items as the
			// position argument.
			return getItemView(position, itemPositions.get(position), items.get(itemPositions.get(position)), convertView, parent);
		}
	}

	@Override
	public void addAll(Collection<? extends T> collection) {
		// Lo agrega a los items originales
		this.items.addAll(collection);
		// Recalcula de nuevo todos los indices
		this.updateSectionCache();
		notifyDataSetChanged();
	}


	@Override
	public void add(T object) {
		this.items.add(object);
		// The index must be rebuilt before notifyDataSetChanged so the list reads the new count
		// and positions.
		this.updateSectionCache();
		notifyDataSetChanged();
	}
	
	@Override
	public void addAll(T... items) {
		// Lo agrega a los items originales
		for (T item : items) {
			this.items.add(item);
		}
		// Recalcula de nuevo todos los indices
		this.updateSectionCache();
		notifyDataSetChanged();
	}


	@Override
	public void remove(T object) {
		// Removes only the first equal element.
		this.items.remove(object);
		this.updateSectionCache();
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		this.items.clear();
		this.updateSectionCache();
		notifyDataSetChanged();
	}


}
