/*
 * Operations an action can record; INSERT is the only one.
 */
package eu.bratavex.actionmanager.common;

public enum Operation {
	INSERT
}
