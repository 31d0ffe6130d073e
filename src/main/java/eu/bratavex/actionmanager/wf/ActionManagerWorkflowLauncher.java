/*
 * Starts commit or delete workflows in the background. The set is checked against the information
 * service in the caller's thread, so a missing set throws before anything is queued. A pooled
 * thread then builds an in-memory process from the chosen graph and registers it. It fills the
 * process environment with the set, the two table names and the completion and failure callbacks,
 * and hands it to the engine. The caller returns without waiting, so later outcomes arrive only
 * through the callbacks. Job nodes read actionTable and dataTable from this environment.
 */
package eu.bratavex.actionmanager.wf;

import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.Graph;
import com.googlecode.sarasvati.GraphProcess;
import com.googlecode.sarasvati.mem.MemGraphProcess;

import eu.bratavex.actionmanager.is.ISClient;
import eu.bratavex.actionmanager.rmi.ActionManagerException;
import eu.bratavex.workflow.GraphProcessRegistry;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

public class ActionManagerWorkflowLauncher {
	private GraphProcessRegistry processRegistry;
	private Graph commitGraph;
	private Graph deleteGraph;
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so concurrent requests never
	 * queue behind each other.
	 */
	private Executor executor = Executors.newCachedThreadPool();
	private ISClient infomationServiceClient;

	/**
	 * Injected as a resource, but it can also be replaced through the setter.
	 */
	@Resource
	private transient Engine engine;

	private String actionTable;
	private String dataTable;

	private static final Log log = LogFactory.getLog(ActionManagerWorkflowLauncher.class);

	/**
	 * Sentinel meaning "no set filter"; a null set is treated the same way.
	 */
	public static final String ALL_SETS = "__ALL__";
	
	public void executeDelete(final String set, final Callable<?> callbackCompleted, final Callable<?> callbackFailed) throws ActionManagerException {
		log.info("Starting clean-wf; set=" + set);
		execute(deleteGraph, set, callbackCompleted, callbackFailed);
	}

	public void executeCommit(final String set, final Callable<?> callbackCompleted, final Callable<?> callbackFailed) throws ActionManagerException {
		log.info("Starting commit-wf; set=" + set);
		execute(commitGraph, set, callbackCompleted, callbackFailed);
	}

	private void execute(final Graph graph, final String set, final Callable<?> callbackCompleted, final Callable<?> callbackFailed) throws ActionManagerException {
		// A null set or ALL_SETS skips the lookup, while any other name must exist or the call
		// throws synchronously.
		if (set != null && !set.equals(ALL_SETS) && !infomationServiceClient.existsSet(set)) {
			throw new ActionManagerException("Missing set " + set);
		}

		executor.execute(new Runnable() {

			@Override
			public void run() {
				// Each run gets its own process object, so concurrent runs share no environment.
				final GraphProcess process = new MemGraphProcess(graph);
				processRegistry.registerProcess(process);
				// For an unfiltered run the "set" attribute is left absent rather than set to the
				// sentinel.
				if (set != null && !set.equals(ALL_SETS)) {
					process.getEnv().setAttribute("set", set);
				}
				process.getEnv().setAttribute("actionTable", actionTable);
				process.getEnv().setAttribute("dataTable", dataTable);
				// The callbacks are transient attributes, unlike the plain ones above.
				process.getEnv().setTransientAttribute("callbackCompleted", callbackCompleted);
				process.getEnv().setTransientAttribute("callbackFailed", callbackFailed);
				engine.startProcess(process);
			}
		});
	}

	public Engine getEngine() {
		return engine;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	public Graph getCommitGraph() {
		return commitGraph;
	}

	@Required
	public void setCommitGraph(Graph commitGraph) {
		this.commitGraph = commitGraph;
	}

	public Graph getDeleteGraph() {
		return deleteGraph;
	}

	@Required
	public void setDeleteGraph(Graph deleteGraph) {
		this.deleteGraph = deleteGraph;
	}

	public String getActionTable() {
		return actionTable;
	}

	@Required
	public void setActionTable(String actionTable) {
		this.actionTable = actionTable;
	}

	public String getDataTable() {
		return dataTable;
	}

	@Required
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}

	public GraphProcessRegistry getProcessRegistry() {
		return processRegistry;
	}

	@Required
	public void setProcessRegistry(GraphProcessRegistry processRegistry) {
		this.processRegistry = processRegistry;
	}

	public ISClient getInfomationServiceClient() {
		return infomationServiceClient;
	}

	@Required
	public void setInfomationServiceClient(ISClient infomationServiceClient) {
		this.infomationServiceClient = infomationServiceClient;
	}

}
