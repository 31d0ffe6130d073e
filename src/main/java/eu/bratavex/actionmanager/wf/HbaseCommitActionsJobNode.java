/*
 * Commit step that moves actions from the process's actionTable into its dataTable, both named by
 * the launcher.
 */
package eu.bratavex.actionmanager.wf;

import com.googlecode.sarasvati.NodeToken;

public class HbaseCommitActionsJobNode extends AbstractHbaseActionJobNode {

	@Override
	protected String getSourceTable(NodeToken token) {
		return token.getFullEnv().getAttribute("actionTable");
	}

	@Override
	protected String getTargetTable(NodeToken token) {
		return token.getFullEnv().getAttribute("dataTable");
	}

}
