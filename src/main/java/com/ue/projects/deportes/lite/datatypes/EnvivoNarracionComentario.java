/*
 * Represents one narration entry: section labels, author, date, time, the HTML as received, a
 * display version of that HTML and the image sources pulled out of it. When built from raw HTML,
 * the entry passes it through HtmlCleaner to collect each img src and remove the img tags from the
 * display text. When built from a Bundle, it restores the stored results without parsing again.
 * getBundle writes the same keys the Bundle constructor reads, with images stored as a count plus
 * "urlImage0" onward.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class EnvivoNarracionComentario {
	
	private String seccion1;
	private String seccion2;
	private String seccion3;
	private String autor;
	private String fecha;
	private String hora;
	/**
	 * Sources of the img tags removed from htmlText, in the order the search returned them.
	 */
	private List<String> urlImages;
	private String htmlText;
	/**
	 * Raw input kept unchanged, while htmlText holds the version with images removed.
	 */
	private String htmlOriginalText; 

	
	public EnvivoNarracionComentario(String texto, String seccion1, String seccion2, String seccion3, String autor, String fecha, String hora) {
		super();
		
		this.seccion1=seccion1;
		this.seccion2=seccion2;
		this.seccion3=seccion3;
		this.autor=autor;
		this.fecha=fecha;
		this.hora=hora;
		this.htmlOriginalText=texto;
		// htmlText starts as the raw text and keeps it if the cleaner returns no root.
		this.htmlText=texto;
		
		// Must exist before fillFromHtml runs, because that method appends to it.
		this.urlImages = new ArrayList<String>();
		
		fillFromHtml(htmlOriginalText);
	}	
	
	public EnvivoNarracionComentario(Bundle b) {
		this.urlImages = new ArrayList<String>();
		
		this.seccion1=b.getString("seccion1");
		this.seccion2=b.getString("seccion2");
		this.seccion3=b.getString("seccion3");
		this.autor=b.getString("autor");
		this.fecha=b.getString("fecha");
		this.hora=b.getString("hora");
		// Both HTML forms come straight from the Bundle and are not re-parsed, so urlImages and
		// htmlText stay consistent with what was saved.
		this.htmlOriginalText=b.getString("htmlOriginalText");
		this.htmlText=b.getString("htmlText");
		
		// A missing count reads as 0, giving an empty image list.
		int urlImagesCount = b.getInt("urlImagesCount");
		for(int i=0;i<urlImagesCount;i++) this.urlImages.add(b.getString("urlImage"+i));
		
	}
	
	public Bundle getBundle() {
		Bundle b = new Bundle();
		
		b.putString("seccion1", this.seccion1);
		b.putString("seccion2", this.seccion2);
		b.putString("seccion3", this.seccion3);
		b.putString("autor", this.autor);
		b.putString("fecha", this.fecha);
		b.putString("hora", this.hora);
		b.putString("htmlOriginalText", this.htmlOriginalText);
		b.putString("htmlText", this.htmlText);
		
		b.putInt("urlImagesCount", this.urlImages.size());
		for(int i=0;i<this.urlImages.size();i++) {
			b.putString("urlImage"+i, this.urlImages.get(i));
		}
		
		return b;
	}
	
	// Collects the image sources and strips the img tags from the displayed html
	private void fillFromHtml(String html) {
		HtmlCleaner htmlCleaner = new HtmlCleaner();
		CleanerProperties props = htmlCleaner.getProperties();
		props.setAllowHtmlInsideAttributes(false);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);
        
        TagNode root = htmlCleaner.clean(html);
        
        if( root!=null ) {
        	
        	
        	// The recursive search finds img nodes at any depth, and each src is recorded before
        	// its node is removed; for example, "<p>a<img src='x.jpg'/>b</p>" yields urlImages
        	// ["x.jpg"] and display HTML that keeps the paragraph text but has no img.
        	List<TagNode> images = root.getElementListByName("img", true);
        	if( images!=null ) {
        		for(TagNode tagNode:images) {
            		this.urlImages.add(tagNode.getAttributeByName("src"));
            		tagNode.removeFromTree();
            	}
            	
            	// The cleaned root is serialized after the removals, so htmlText carries the
            	// cleaner's normalized markup rather than the raw string.
            	this.htmlText=htmlCleaner.getInnerHtml(root);
        	} else this.htmlText=htmlCleaner.getInnerHtml(root);
        }
	}
	
	//getters and setters
	public String getSeccion1() {
		return seccion1;
	}

	public void setSeccion1(String seccion1) {
		this.seccion1 = seccion1;
	}

	public String getSeccion2() {
		return seccion2;
	}

	public void setSeccion2(String seccion2) {
		this.seccion2 = seccion2;
	}

	public String getSeccion3() {
		return seccion3;
	}

	public void setSeccion3(String seccion3) {
		this.seccion3 = seccion3;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public List<String> getUrlImages() {
		return urlImages;
	}

	public void setUrlImages(List<String> urlImages) {
		this.urlImages = urlImages;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public String getHtmlOriginalText() {
		return htmlOriginalText;
	}

	public void setHtmlOriginalText(String htmlOriginalText) {
		this.htmlOriginalText = htmlOriginalText;
	}
	
}
