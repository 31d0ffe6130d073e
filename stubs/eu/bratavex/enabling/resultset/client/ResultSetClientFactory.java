package eu.bratavex.enabling.resultset.client;

import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.ws.wsaddressing.W3CEndpointReference;

import org.dom4j.io.SAXReader;

/** Stand-in for the result set service's client: the EPR's Address is a file, a record a line. */
public class ResultSetClientFactory {
	public List<String> getClient(W3CEndpointReference epr) throws Exception {
		String address = new SAXReader().read(new StringReader(epr.toString())).valueOf("//*[local-name()='Address']");
		return Files.readAllLines(Paths.get(URI.create(address.trim())));
	}
}
