/*
 * Calls the Callable stored in the env under callbackName and completes no arc, so the workflow
 * ends here.
 */
package eu.bratavex.actionmanager.wf;

import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.Node;
import com.googlecode.sarasvati.NodeToken;

import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Ends a workflow: calls the Callable stored in the env under the given name.
 */
public class CallbackJobNode implements Node {
	private static final Log log = LogFactory.getLog(CallbackJobNode.class);
	private String callbackName;

	@Override
	public void execute(Engine engine, NodeToken token) {
		// Any exception, including the NullPointerException of a missing attribute or the
		// ClassCastException of a non-Callable, is only logged.
		try {
			((Callable<?>) token.getFullEnv().getTransientAttribute(callbackName)).call();
		} catch (Exception e) {
			log.error("Error calling " + callbackName, e);
		}
	}

	@Required
	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}
}
