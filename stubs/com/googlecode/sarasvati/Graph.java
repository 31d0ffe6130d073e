package com.googlecode.sarasvati;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Sarasvati workflow engine's graph: a start node and named arcs. */
public class Graph {
	final Node start;
	final Map<Node, Map<String, Node>> arcs = new HashMap<>();

	public Graph(Node start) {
		this.start = start;
	}

	public Graph arc(Node from, String name, Node to) {
		arcs.computeIfAbsent(from, node -> new HashMap<>()).put(name, to);
		return this;
	}
}
