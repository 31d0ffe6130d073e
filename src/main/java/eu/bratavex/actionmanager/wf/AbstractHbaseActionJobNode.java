/*
 * Reads the set from the token's env, scans the source, copies or deletes each row, then completes
 * on the default arc or, on any exception, through failed.
 */
package eu.bratavex.actionmanager.wf;

import com.googlecode.sarasvati.Arc;
import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.NodeToken;

import eu.bratavex.actionmanager.hbase.HBaseClient;
import eu.bratavex.workflow.AsyncJobNode;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;
import org.springframework.beans.factory.annotation.Required;

/**
 * Copies the process's set of actions (every action, where it has no set) from the source table to
 * the target, or removes them where both are one table.
 */
public abstract class AbstractHbaseActionJobNode extends AsyncJobNode {
	private HBaseClient hbaseClient;

	/**
	 * Subclasses choose both tables per token; equal names switch the job from copying to
	 * deleting.
	 */
	protected abstract String getSourceTable(NodeToken token);

	protected abstract String getTargetTable(NodeToken token);

	@Override
	protected void executeAsync(Engine engine, NodeToken token) {
		String set = token.getFullEnv().getAttribute("set");
		String source = getSourceTable(token);
		String target = getTargetTable(token);
		Scan scan = new Scan();
		// With keys of the form set|id, the "|" stops set "cross" from matching "crossref" rows; a
		// null set scans the whole table.
		if (set != null) {
			scan.setRowPrefixFilter(Bytes.toBytes(set + "|"));
		}
		try (HTable sourceTable = new HTable(hbaseClient.getConfig(), source);
				HTable targetTable = new HTable(hbaseClient.getConfig(), target);
				ResultScanner actions = sourceTable.getScanner(scan)) {
			for (Result action : actions) {
				// Rows are written one at a time, so a failure midway leaves earlier rows already
				// copied or deleted.
				if (source.equals(target)) {
					targetTable.delete(new Delete(action.getRow()));
				} else {
					// Copied cells keep their column and timestamp, so a second commit overwrites
					// them instead of adding versions.
					Put put = new Put(action.getRow());
					for (Cell cell : action.rawCells()) {
						put.add(cell);
					}
					targetTable.put(put);
				}
			}
		} catch (Exception e) {
			failed(engine, token, e);
			return;
		}
		engine.complete(token, Arc.DEFAULT_ARC);
	}

	@Required
	public void setHbaseClient(HBaseClient hbaseClient) {
		this.hbaseClient = hbaseClient;
	}
}
