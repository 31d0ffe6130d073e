package com.googlecode.sarasvati;

/** Stand-in for the Sarasvati workflow engine's process. */
public class GraphProcess {
	final Graph graph;
	private final Env env = new Env();

	protected GraphProcess(Graph graph) {
		this.graph = graph;
	}

	public Env getEnv() {
		return env;
	}
}
