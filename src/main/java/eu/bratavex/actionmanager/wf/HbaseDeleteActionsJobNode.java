/*
 * Delete step whose source and target are both the process's actionTable, so it works within that
 * table.
 */
package eu.bratavex.actionmanager.wf;

import com.googlecode.sarasvati.NodeToken;

public class HbaseDeleteActionsJobNode extends AbstractHbaseActionJobNode {

	@Override
	protected String getSourceTable(NodeToken token) {
		return token.getFullEnv().getAttribute("actionTable");
	}

	@Override
	protected String getTargetTable(NodeToken token) {
		return token.getFullEnv().getAttribute("actionTable");
	}

}
