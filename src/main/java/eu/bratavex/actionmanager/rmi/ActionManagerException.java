/*
 * Checked exception carrying a message but no cause.
 */
package eu.bratavex.actionmanager.rmi;

public class ActionManagerException extends Exception {
	public ActionManagerException(String message) {
		super(message);
	}
}
