/*
 * Keeps an ordered list of EnvivoNarracionComentario entries for a live narration and lets callers
 * add, read and count them through methods that pass straight to that list. Every constructor
 * leaves the list non-null, so the delegating methods can use it at once. getBundle and the Bundle
 * constructor share the same keys, "comentariosCount" and "comentario0" onward, so a narration can
 * be stored in a Bundle and rebuilt. autoFillNarracion appends fixed sample entries, and each of
 * them parses its own HTML when it is constructed.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class EnvivoNarracion {
	
	/**
	 * Backing list; its order is the order in which entries were added, which is also the order
	 * they are written to a Bundle.
	 */
	private ArrayList<EnvivoNarracionComentario> comentarios;
	
	/**
	 * The field is always null at this point, so a fresh empty list is created.
	 */
	public EnvivoNarracion() {
		if( this.comentarios==null )this.comentarios = new ArrayList<EnvivoNarracionComentario>();
	}
	
	/**
	 * Uses the caller's list directly, so later changes to it appear here; a null argument becomes
	 * an empty list.
	 */
	public EnvivoNarracion(ArrayList<EnvivoNarracionComentario> comentarios) {
		this.comentarios = comentarios;
		if( this.comentarios==null )this.comentarios = new ArrayList<EnvivoNarracionComentario>();
	}
	
	/**
	 * Appends fourteen sample comments to whatever the list already holds, so calling it twice on
	 * a fresh narration leaves 28 entries. All of them share the same placeholder section, author,
	 * date and time values; only the HTML body differs between the first kind and the second kind.
	 */
	public void autoFillNarracion() {
		
		String f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
					"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		
		// Each constructor call runs the comment's HTML parsing, so every sample ends up with its
		// single image source in the image list and the img tag removed from its display text.
		EnvivoNarracionComentario comentario = new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30");
		
		this.add(comentario);
		
		
		// This body mixes a link, an inline image and running text, so image removal is exercised
		// in the middle of a paragraph.
		f1="<p>Fusce non justo eget metus eleifend scelerisque id quis elit. Mauris sed fringilla purus, sit <a href=\"http://www.news-portal.example\" target=\"_blank\" title=\"portal\">amet pulvinar</a>" +
					"<img class=\"foto\" src=\"http://media-dev.example:7070/portal/eventos/multimedia/imagenes/2013/6/10/comentario_504323/300x300.jpg\" alt=\"\" title=\"\" /> lectus. Suspendisse mattis nibh eget felis tincidunt molestie."
					+" Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Aliquam et viverra turpis. Suspendisse varius venenatis eros sed posuere. Donec dapibus sapien ipsum, ut ultricies urna dictum et. Proin consectetur ligula vitae interdum sodales. Quisque tempor posuere quam eget consectetur. Curabitur non mollis velit. Praesent at risus metus.</p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		
		// The remaining twelve additions reuse the first body and build a new comment object each
		// time.
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
		
		f1 = "<p><strong>Cristiano, 'Jugador m&aacute;s saludable' 2013. No todo iban a ser malas noticias.</strong></p>" +
		"<p><img class=\"foto\" src=\"http://www.news-portal.example/eventos/en-directo/multimedia/imagenes/2013/6/1/comentario_497853/u7567567.jpg\" alt=\"\" title=\"\" /></p>";
		
		this.add(new EnvivoNarracionComentario(f1, "seccion1", "seccion2", "seccion3", "Autor Ejemplo", "01/03/2012", "21:30"));
	}
	
	/**
	 * A missing count reads as 0 and yields an empty narration. Indices whose sub-Bundle is absent
	 * are skipped; with count 3 and only comentario0 and comentario2 present, the list holds 2
	 * entries, and the next getBundle renumbers them 0 and 1.
	 */
	public EnvivoNarracion(Bundle b) {
		int comentariosCount = b.getInt("comentariosCount");
		this.comentarios = new ArrayList<EnvivoNarracionComentario>();
		for(int i=0;i<comentariosCount;i++) {
			Bundle comentario = b.getBundle("comentario"+i);
			if(comentario!=null) this.comentarios.add(new EnvivoNarracionComentario(comentario));
		}
	}
	
	/**
	 * Writes the count first and then one sub-Bundle per entry under consecutive keys, the layout
	 * the Bundle constructor reads.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		
		b.putInt("comentariosCount",this.comentarios.size());
		for(int i=0;i<this.comentarios.size();i++) {
			b.putBundle("comentario"+i, this.comentarios.get(i).getBundle());
		}
		
		return b;
	}
	
	//delegates to the comment list
	public boolean add(EnvivoNarracionComentario object) {
		return comentarios.add(object);
	}
	
	/**
	 * Follows ArrayList rules: the index may be 0 through size(), later entries shift right, and
	 * any other index throws IndexOutOfBoundsException.
	 */
	public void add(int index, EnvivoNarracionComentario object) {
		comentarios.add(index, object);
	}
	
	/**
	 * Returns true only when the collection added at least one element; an empty collection leaves
	 * the list unchanged and returns false.
	 */
	public boolean addAll(Collection<? extends EnvivoNarracionComentario> collection) {
		return comentarios.addAll(collection);
	}
	
	public boolean addAll(int index, Collection<? extends EnvivoNarracionComentario> collection) {
		return comentarios.addAll(index, collection);
	}
	
	/**
	 * Accepts indices 0 through size() minus 1; any other index throws IndexOutOfBoundsException.
	 */
	public EnvivoNarracionComentario get(int i) {
		return comentarios.get(i);
	}
	
	public int size() {
		return this.comentarios.size();
	}

	/**
	 * Returns the live list, not a copy, so edits through it change what size, get and getBundle
	 * see.
	 */
	public ArrayList<EnvivoNarracionComentario> getComentarios() {
		return comentarios;
	}

	/**
	 * Stores the given list as is; every delegating method then works on that list.
	 */
	public void setComentarios(ArrayList<EnvivoNarracionComentario> comentarios) {
		this.comentarios = comentarios;
	}

	
}
