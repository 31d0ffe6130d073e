package com.googlecode.sarasvati;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the Sarasvati workflow engine's env. */
public class Env {
	/**
	 * Plain and transient attributes share one map, unlike Sarasvati.
	 */
	private final Map<String, Object> attributes = new ConcurrentHashMap<>();

	public String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Object getTransientAttribute(String name) {
		return attributes.get(name);
	}

	public void setTransientAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
