package eu.bratavex.enabling.resultset;

import com.googlecode.sarasvati.NodeToken;

import eu.bratavex.enabling.resultset.client.ResultSetClientFactory;

import javax.xml.ws.wsaddressing.W3CEndpointReference;

/** Stand-in for the result set service's counting factory: counts the records into the env as "total". */
public class WorkflowCountingResultSetFactory {
	public W3CEndpointReference createCountingResultSet(W3CEndpointReference epr, NodeToken token) throws Exception {
		token.getEnv().setAttribute("total", String.valueOf(new ResultSetClientFactory().getClient(epr).size()));
		return epr;
	}
}
