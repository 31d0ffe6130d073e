/*
 * Stores one info-package action as a single Put of ten string columns in one family.
 */
package eu.bratavex.actionmanager.hbase;

import eu.bratavex.actionmanager.common.Agent;
import eu.bratavex.actionmanager.common.Operation;
import eu.bratavex.actionmanager.common.Provenance;

import java.io.IOException;
import java.util.UUID;

import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * Writes an action as a row keyed by its set, "|" and a unique id: a set's actions form one key range.
 */
public class HBaseActionManagerCore {
	public static final byte[] FAMILY = Bytes.toBytes("action");

	private HBaseClient hbaseClient;

	public void applyInfoPackageAction(String splitRuleId, String set, Agent agent, Operation operation, String infoPackage,
			Provenance provenance, String trust, String nsprefix, HTable table) throws IOException {
		// The random UUID keeps rows of one set apart, and the "|" keeps prefix scans exact:
		// "cross|" matches "cross|id" but not "crossref|id".
		Put put = new Put(Bytes.toBytes(set + "|" + UUID.randomUUID()));
		String[] columns = { "splitRuleId", "set", "agentId", "agentName", "agentType", "operation", "infoPackage", "provenance", "trust", "nsprefix" };
		// Values pair with columns by index and are stored as String.valueOf text, so enums store
		// their names and a null value the text "null"; a null agent throws before anything is
		// written.
		Object[] values = { splitRuleId, set, agent.getId(), agent.getName(), agent.getType(), operation, infoPackage, provenance, trust, nsprefix };
		for (int i = 0; i < columns.length; i++) {
			put.addColumn(FAMILY, Bytes.toBytes(columns[i]), Bytes.toBytes(String.valueOf(values[i])));
		}
		table.put(put);
	}

	public HBaseClient getHbaseClient() {
		return hbaseClient;
	}

	public void setHbaseClient(HBaseClient hbaseClient) {
		this.hbaseClient = hbaseClient;
	}
}
