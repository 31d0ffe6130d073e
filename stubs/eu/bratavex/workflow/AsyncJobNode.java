package eu.bratavex.workflow;

import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.Node;
import com.googlecode.sarasvati.NodeToken;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Stand-in for the workflow manager's job node: runs executeAsync on a thread of its own; failed logs and takes the arc "failed". */
public abstract class AsyncJobNode implements Node {
	private static final Log log = LogFactory.getLog(AsyncJobNode.class);

	@Override
	public void execute(Engine engine, NodeToken token) {
		new Thread(() -> executeAsync(engine, token)).start();
	}

	protected abstract void executeAsync(Engine engine, NodeToken token);

	protected void failed(Engine engine, NodeToken token, Throwable e) {
		log.error("Job failed", e);
		engine.complete(token, "failed");
	}
}
