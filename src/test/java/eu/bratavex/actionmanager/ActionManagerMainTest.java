/*
 * Drives ActionManagerMain.run against one HBase mini cluster shared by both tests. store writes a
 * temp file of claim lines, each with an identifier and a user, and rows reads a set's rows by the
 * same set|id key prefix the core writes.
 */
package eu.bratavex.actionmanager;

import static org.junit.Assert.assertEquals;

import eu.bratavex.actionmanager.hbase.HBaseActionManagerCore;
import eu.bratavex.actionmanager.rmi.ActionManagerException;

import java.nio.file.Files;

import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActionManagerMainTest {
	private static final HBaseTestingUtility hbase = new HBaseTestingUtility();
	private static final String CROSSREF = "userclaim_search_crossref";
	private static final String DRIVER = "userclaim_search_driver";

	@BeforeClass
	public static void start() throws Exception {
		hbase.startMiniCluster();
	}

	@AfterClass
	public static void stop() throws Exception {
		hbase.shutdownMiniCluster();
	}

	@Test
	public void storesCommitsAndDeletesClaims() throws Exception {
		// The assertions expect crossref____ identifiers to land in CROSSREF, driver______ ones in
		// DRIVER, and the agent id to be trimmed from " alice ".
		assertEquals("completed", store("crossref____::10.1000/x", " alice ", "driver______::42", "bob"));
		assertEquals("alice", Bytes.toString(rows("actions", CROSSREF)[0].getValue(HBaseActionManagerCore.FAMILY, Bytes.toBytes("agentId"))));
		assertEquals(1, rows("actions", DRIVER).length);

		assertEquals("completed", run("commit", CROSSREF));
		assertEquals(1, rows("data", CROSSREF).length);
		assertEquals(0, rows("data", DRIVER).length);

		// Deleting CROSSREF leaves DRIVER's action and CROSSREF's committed copy in "data".
		assertEquals("completed", run("delete", CROSSREF));
		assertEquals(0, rows("actions", CROSSREF).length);
		assertEquals(1, rows("actions", DRIVER).length);
		assertEquals(1, rows("data", CROSSREF).length);

		assertEquals("completed", run("commit", "__ALL__"));
		assertEquals(1, rows("data", DRIVER).length);

		// Only DRIVER is checked after this second store: its action count goes from one to two.
		assertEquals("completed", store("other::1", "dave", "crossref____::10.1000/y", " ", "driver______::43", "carol"));
		assertEquals(2, rows("actions", DRIVER).length);
	}

	@Test(expected = ActionManagerException.class)
	public void refusesUnknownSet() throws Exception {
		// run itself throws no ActionManagerException, so this expects one from the commit launch.
		run("commit", "unknown");
	}

	private static String run(String... args) throws Exception {
		return ActionManagerMain.run(hbase.getConfiguration(), args);
	}

	private static String store(String... idsAndUsers) throws Exception {
		String records = "";
		for (int i = 0; i < idsAndUsers.length; i += 2) {
			records += "<claim><objIdentifier>" + idsAndUsers[i] + "</objIdentifier><user>" + idsAndUsers[i + 1] + "</user></claim>\n";
		}
		// Each call writes a fresh temp file and passes its path as args[1].
		return run("store", Files.writeString(Files.createTempFile("claims", ".txt"), records).toString());
	}

	private static Result[] rows(String table, String set) throws Exception {
		try (HTable t = new HTable(hbase.getConfiguration(), table); ResultScanner s = t.getScanner(new Scan().setRowPrefixFilter(Bytes.toBytes(set + "|")))) {
			// next(100) returns at most 100 rows, and an empty array when no row has the prefix.
			return s.next(100);
		}
	}
}
