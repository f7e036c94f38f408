/*
 * Stand-in for the help framework's ErrorStatus: an error id with its message, logged through
 * java.util.logging. Only the members that the plug-in calls.
 */
package com.ibm.ut.help.common.error;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.ut.help.parser.json.JSONElement;

public class ErrorStatus {

	private final String eid;
	private final String message;
	private final String pluginId;
	private final Exception exception;

	public ErrorStatus(String eid, String message, String pluginId) {
		this(eid, message, pluginId, null);
	}

	public ErrorStatus(String eid, String message, String pluginId, Exception exception) {
		this.eid = eid;
		this.message = message;
		this.pluginId = pluginId;
		this.exception = exception;
	}

	public void logError() {
		Logger.getLogger(pluginId).log(Level.SEVERE, eid + " " + message, exception);
	}

	public JSONElement toJSON() {
		JSONElement json = new JSONElement();
		json.setProperty("eid", eid);
		json.setProperty("message", message);
		return json;
	}
}
