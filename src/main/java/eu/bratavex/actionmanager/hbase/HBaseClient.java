/*
 * Carries an HBase configuration and a table name for whatever is handed it; it opens no
 * connection.
 */
package eu.bratavex.actionmanager.hbase;

import org.apache.hadoop.conf.Configuration;

public class HBaseClient {
	private Configuration config;
	private String tableName;

	public Configuration getConfig() {
		return config;
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
