package eu.bratavex.actionmanager.is;

import eu.bratavex.actionmanager.hack.RequiredSet;

import java.util.Arrays;

/** Stand-in for the Information Service client: it knows the sets of RequiredSet. */
public class ISClient {
	public boolean existsSet(String set) {
		return Arrays.stream(RequiredSet.values()).anyMatch(required -> required.name().equals(set));
	}
}
