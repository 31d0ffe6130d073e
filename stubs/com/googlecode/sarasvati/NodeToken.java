package com.googlecode.sarasvati;

/** Stand-in for the Sarasvati workflow engine's token; it shares the process's env. */
public class NodeToken {
	final GraphProcess process;
	final Node node;

	NodeToken(GraphProcess process, Node node) {
		this.process = process;
		this.node = node;
	}

	public Env getEnv() {
		return process.getEnv();
	}

	public Env getFullEnv() {
		return process.getEnv();
	}
}
