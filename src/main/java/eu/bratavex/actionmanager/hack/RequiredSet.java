/*
 * Sets an action can be stored under; the constant's name is passed on as the set string.
 */
package eu.bratavex.actionmanager.hack;

public enum RequiredSet {
	userclaim_search_driver,
	userclaim_search_crossref,
	sysimport_mining_repository_pubmed,
	sysimport_mining_repository_arxiv,
	sysimport_mining_repository_isiWOS,
	sysimport_mining_repository_copernicus,
	sysimport_mining_repository_unknown
}
