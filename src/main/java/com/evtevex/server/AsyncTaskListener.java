/*
 * Receives a parsed server reply on the UI thread, or a failure notice on the worker thread.
 */
package com.evtevex.server;

public interface AsyncTaskListener {
	public void setResponse(ServerResponse serverResponse);
	public void serverFail();
}
