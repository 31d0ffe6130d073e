/*
 * Registering only appends the process to a list, keeping duplicates.
 */
package eu.bratavex.workflow;

import com.googlecode.sarasvati.GraphProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the workflow manager's process registry. */
public class GraphProcessRegistry {
	private final List<GraphProcess> processes = new CopyOnWriteArrayList<>();

	public void registerProcess(GraphProcess process) {
		processes.add(process);
	}
}
