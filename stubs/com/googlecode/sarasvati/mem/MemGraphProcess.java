package com.googlecode.sarasvati.mem;

import com.googlecode.sarasvati.Graph;
import com.googlecode.sarasvati.GraphProcess;

/** Stand-in for the Sarasvati workflow engine's in-memory process. */
public class MemGraphProcess extends GraphProcess {
	public MemGraphProcess(Graph graph) {
		super(graph);
	}
}
