/*
 * Runs one action-manager workflow and returns "completed" or "failed" as its outcome. run first
 * creates any missing "actions" or "data" table, then builds one-job graphs whose job leads by the
 * default arc to a completed callback and by the arc "failed" to a failed one. Both callbacks
 * complete one CompletableFuture, and run blocks on it until one of them fires. "store" starts a
 * process on a file of records itself; "commit" and "delete" pass a set name to a launcher that
 * holds both graphs.
 */
package eu.bratavex.actionmanager;

import com.googlecode.sarasvati.Arc;
import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.Graph;
import com.googlecode.sarasvati.GraphProcess;
import com.googlecode.sarasvati.mem.MemGraphProcess;

import eu.bratavex.actionmanager.hack.StoreInfoPackageJobNode;
import eu.bratavex.actionmanager.hbase.HBaseActionManagerCore;
import eu.bratavex.actionmanager.hbase.HBaseClient;
import eu.bratavex.actionmanager.is.ISClient;
import eu.bratavex.actionmanager.wf.AbstractHbaseActionJobNode;
import eu.bratavex.actionmanager.wf.ActionManagerWorkflowLauncher;
import eu.bratavex.actionmanager.wf.CallbackJobNode;
import eu.bratavex.actionmanager.wf.HbaseCommitActionsJobNode;
import eu.bratavex.actionmanager.wf.HbaseDeleteActionsJobNode;
import eu.bratavex.enabling.resultset.WorkflowCountingResultSetFactory;
import eu.bratavex.enabling.resultset.client.ResultSetClientFactory;
import eu.bratavex.workflow.AsyncJobNode;
import eu.bratavex.workflow.GraphProcessRegistry;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.client.HBaseAdmin;

/**
 * Joins the back end's classes and runs one workflow: store FILE, commit SET or delete SET.
 */
public class ActionManagerMain {

	public static void main(String[] args) throws Exception {
		// An exception from run leaves main before anything is printed or the exit is reached.
		System.out.println(run(HBaseConfiguration.create(), args));
		System.exit(0);
	}

	public static String run(Configuration config, String... args) throws Exception {
		// Existing tables are left as they are; new ones get the single family the core writes to.
		// The admin closes before any workflow starts.
		try (HBaseAdmin admin = new HBaseAdmin(config)) {
			for (String name : new String[] { "actions", "data" }) {
				if (!admin.tableExists(name)) {
					admin.createTable(new HTableDescriptor(name).addFamily(new HColumnDescriptor(HBaseActionManagerCore.FAMILY)));
				}
			}
		}
		HBaseClient hbaseClient = new HBaseClient();
		hbaseClient.setConfig(config);
		hbaseClient.setTableName("actions");
		// complete ignores every call after the first, so the first callback to run decides the
		// outcome.
		CompletableFuture<String> result = new CompletableFuture<>();
		Callable<?> callbackCompleted = () -> result.complete("completed");
		Callable<?> callbackFailed = () -> result.complete("failed");
		Engine engine = new Engine();
		// Every command needs args[1]; with fewer than two arguments an
		// ArrayIndexOutOfBoundsException is thrown before any workflow starts.
		if (args[0].equals("store")) {
			HBaseActionManagerCore core = new HBaseActionManagerCore();
			core.setHbaseClient(hbaseClient);
			StoreInfoPackageJobNode node = new StoreInfoPackageJobNode();
			node.setCore(core);
			node.setResultSetClientFactory(new ResultSetClientFactory());
			node.setCountingRSFactory(new WorkflowCountingResultSetFactory());
			node.setSplitRuleId("claimedMigration");
			node.setDefaultTrust("0.9");
			GraphProcess process = new MemGraphProcess(graph(node));
			// The env carries the endpoint reference, addressed to the file: URI of args[1], and
			// both callbacks under the names graph gives its CallbackJobNodes.
			process.getEnv().setTransientAttribute("epr", new W3CEndpointReferenceBuilder().address(new File(args[1]).toURI().toString()).build());
			process.getEnv().setTransientAttribute("callbackCompleted", callbackCompleted);
			process.getEnv().setTransientAttribute("callbackFailed", callbackFailed);
			engine.startProcess(process);
		} else {
			ActionManagerWorkflowLauncher launcher = new ActionManagerWorkflowLauncher();
			launcher.setEngine(engine);
			launcher.setProcessRegistry(new GraphProcessRegistry());
			launcher.setInfomationServiceClient(new ISClient());
			launcher.setCommitGraph(graph(hbaseNode(new HbaseCommitActionsJobNode(), hbaseClient)));
			launcher.setDeleteGraph(graph(hbaseNode(new HbaseDeleteActionsJobNode(), hbaseClient)));
			launcher.setActionTable("actions");
			launcher.setDataTable("data");
			if (args[0].equals("commit")) {
				launcher.executeCommit(args[1], callbackCompleted, callbackFailed);
			} else if (args[0].equals("delete")) {
				launcher.executeDelete(args[1], callbackCompleted, callbackFailed);
			} else {
				throw new IllegalArgumentException("Usage: store FILE | commit SET | delete SET");
			}
		}
		return result.get();
	}

	/**
	 * Returns the node as AsyncJobNode so it can go straight into graph.
	 */
	private static AsyncJobNode hbaseNode(AbstractHbaseActionJobNode node, HBaseClient hbaseClient) {
		node.setHbaseClient(hbaseClient);
		return node;
	}

	/**
	 * The arc names match AbstractHbaseActionJobNode: Arc.DEFAULT_ARC on success, "failed" through
	 * failed().
	 */
	private static Graph graph(AsyncJobNode job) {
		return new Graph(job).arc(job, Arc.DEFAULT_ARC, callback("callbackCompleted")).arc(job, "failed", callback("callbackFailed"));
	}

	private static CallbackJobNode callback(String callbackName) {
		CallbackJobNode node = new CallbackJobNode();
		node.setCallbackName(callbackName);
		return node;
	}
}
