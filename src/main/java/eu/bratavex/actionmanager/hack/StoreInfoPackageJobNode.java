/*
 * Stores user-claim records from a result set as insert actions in HBase, one workflow token per
 * run. The result set's endpoint reference comes from the token's transient "epr" attribute and is
 * wrapped in a counting result set. Each record's user becomes a human agent, and its object
 * identifier prefix picks the set and provenance. Records with no user or an unknown prefix are
 * logged and skipped. A fresh table is opened per run and flushed and closed at the end. A clean
 * pass completes the token on the default arc, and any exception fails it instead.
 */
package eu.bratavex.actionmanager.hack;

import com.googlecode.sarasvati.Arc;
import com.googlecode.sarasvati.Engine;
import com.googlecode.sarasvati.NodeToken;

import eu.bratavex.actionmanager.common.Agent;
import eu.bratavex.actionmanager.common.Operation;
import eu.bratavex.actionmanager.common.Provenance;
import eu.bratavex.actionmanager.hbase.HBaseActionManagerCore;
import eu.bratavex.enabling.resultset.WorkflowCountingResultSetFactory;
import eu.bratavex.enabling.resultset.client.ResultSetClientFactory;
import eu.bratavex.workflow.AsyncJobNode;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.ws.wsaddressing.W3CEndpointReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hbase.client.HTable;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Required;

public class StoreInfoPackageJobNode extends AsyncJobNode {
	private static final Log log = LogFactory.getLog(StoreInfoPackageJobNode.class);
	private ResultSetClientFactory resultSetClientFactory;
	private HBaseActionManagerCore core;
	/**
	 * This default holds unless the setter supplies another; it is the first argument of every
	 * applyInfoPackageAction call.
	 */
	private String splitRuleId = "claimedMigration";
	private String defaultTrust;
	private WorkflowCountingResultSetFactory countingRSFactory;
	
	@Override
	protected void executeAsync(Engine engine, NodeToken token) {
		// A single reader parses every record of this run.
		SAXReader reader = new SAXReader();
		try {
			// If opening the table throws, the outer catch fails the token.
			HTable table = getTable();
			try {
				W3CEndpointReference epr = (W3CEndpointReference) token.getEnv().getTransientAttribute("epr");
				for (String record: resultSetClientFactory.getClient(getCountingRSFactory().createCountingResultSet(epr, token))) {
					Document doc = reader.read(new StringReader(record));
					String id = doc.valueOf("//*[local-name()='objIdentifier']"); // its prefix selects set and provenance
					String user = doc.valueOf("//*[local-name()='user']");
					// XPath valueOf yields an empty string when no element matches, so a missing
					// user reaches the empty check below rather than null.
					String nsprefix = doc.valueOf("//*[local-name()='datasourceprefix']");
					
					RequiredSet set = null;
					Provenance provenance = null;
					// Every record stored here is an insert.
					Operation operation = Operation.INSERT;
					
					Agent agent = null; 
					// A whitespace-only user counts as missing, and the trimmed value serves as
					// both agent id and name; for example, " u1 " gives agent "u1".
					if ((user != null) && !user.trim().isEmpty()) {
						agent = new Agent(user.trim(), user.trim(), Agent.AGENT_TYPE.human);
						
						// For example, "crossref____::x" maps to userclaim_search_crossref with
						// user_claim_doi, and "driver______::x" maps to userclaim_search_driver
						// with user_claim_driver.
						if (id.startsWith("crossref____::")) {
							set = RequiredSet.userclaim_search_crossref;
							provenance = Provenance.user_claim_doi;
						} else if (id.startsWith("driver______::")) {
							set = RequiredSet.userclaim_search_driver;
							provenance = Provenance.user_claim_driver;
						} else {
							// The full record is logged so the unmatched identifier can be
							// inspected; the loop then moves on to the next record.
							log.warn("I can't assign set and provenance for id " + id);
							log.warn(record);
							continue;
						}
					} else {
						log.warn("********* Missing user for record: " + id);
						continue;
					}
					
					// Set, provenance and agent are non-null here because every branch that leaves
					// them null ends in continue.
					core.applyInfoPackageAction(
							splitRuleId,
							set.toString(),
							agent,
							operation,
							record,
							provenance,
							defaultTrust,
							nsprefix,
							table);
				}
				// Reached only after every record is stored or skipped; any exception in the loop fails
				// the token instead.
				engine.complete(token, Arc.DEFAULT_ARC);
			} catch (Exception e) {
				// One bad record ends the whole loop; the finally below still flushes and closes
				// the table.
				log.error("Error storing EPR");
				failed(engine, token, e);
			} finally {
				try {
					// Close sits in an inner finally so it runs even when the flush throws; an
					// exception from either reaches the outer catch.
					table.flushCommits();
				} finally {
					table.close();
				}
			}
		} catch (Throwable e) {
			// Catching Throwable also covers errors from opening, flushing or closing the table.
			log.error("Error storing EPR");
			failed(engine, token, e);
		}
	}
	
	private HTable getTable() throws IOException {
		// Config and table name both come from the core's HBase client.
		return new HTable(core.getHbaseClient().getConfig(), core.getHbaseClient().getTableName());
	}

	public ResultSetClientFactory getResultSetClientFactory() {
		return resultSetClientFactory;
	}
	
	@Required
	public void setResultSetClientFactory(ResultSetClientFactory resultSetClientFactory) {
		this.resultSetClientFactory = resultSetClientFactory;
	}

	public HBaseActionManagerCore getCore() {
		return core;
	}

	@Required
	public void setCore(HBaseActionManagerCore core) {
		this.core = core;
	}

	public String getSplitRuleId() {
		return splitRuleId;
	}

	@Required
	public void setSplitRuleId(String splitRuleId) {
		this.splitRuleId = splitRuleId;
	}

	public String getDefaultTrust() {
		return defaultTrust;
	}

	@Required
	public void setDefaultTrust(String defaultTrust) {
		this.defaultTrust = defaultTrust;
	}

	public WorkflowCountingResultSetFactory getCountingRSFactory() {
		return countingRSFactory;
	}

	@Required
	public void setCountingRSFactory(WorkflowCountingResultSetFactory countingRSFactory) {
		this.countingRSFactory = countingRSFactory;
	}	
}
