package com.ue.projects.framework.ueconnectivity.cache.inmemory;

/**
 * Dato guardado en la cache en memoria junto con la fecha de ultima modificacion del recurso.
 */
public class VolatileObject<T> {

	private T data;

	private long lastModificationTime;

	public VolatileObject(T data, long lastModificationTime) {
		this.data = data;
		this.lastModificationTime = lastModificationTime;
	}

	public T getData() {
		return data;
	}

	public long getLastModificationTime() {
		return lastModificationTime;
	}
}
