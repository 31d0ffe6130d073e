package com.googlecode.sarasvati;

/** Stand-in for the Sarasvati workflow engine's node. */
public interface Node {
	void execute(Engine engine, NodeToken token);
}
