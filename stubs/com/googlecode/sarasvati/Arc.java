package com.googlecode.sarasvati;

/** Stand-in for the Sarasvati workflow engine's arc. */
public class Arc {
	public static final String DEFAULT_ARC = "";
}
