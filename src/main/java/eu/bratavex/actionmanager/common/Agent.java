/*
 * Immutable holder of an agent's id, name and type; human is the only type.
 */
package eu.bratavex.actionmanager.common;

public class Agent {
	public enum AGENT_TYPE {
		human
	}

	private final String id;
	private final String name;
	private final AGENT_TYPE type;

	public Agent(String id, String name, AGENT_TYPE type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public AGENT_TYPE getType() {
		return type;
	}
}
