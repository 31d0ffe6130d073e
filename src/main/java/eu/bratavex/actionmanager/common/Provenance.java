/*
 * Origins an action can record; the core stores their names.
 */
package eu.bratavex.actionmanager.common;

public enum Provenance {
	user_claim_doi,
	user_claim_driver
}
