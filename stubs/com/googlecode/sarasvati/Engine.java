package com.googlecode.sarasvati;

import java.util.Map;

/** Stand-in for the Sarasvati workflow engine: runs a process from its start node along named arcs; it ends where none leads on. */
public class Engine {
	public void startProcess(GraphProcess process) {
		process.graph.start.execute(this, new NodeToken(process, process.graph.start));
	}

	public void complete(NodeToken token, String arcName) {
		Node next = token.process.graph.arcs.getOrDefault(token.node, Map.of()).get(arcName);
		if (next != null) {
			next.execute(this, new NodeToken(token.process, next));
		}
	}
}
