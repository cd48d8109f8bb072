/*
 * Base for parsed responses: a head status of zero means success, otherwise parameter 0 is kept as
 * the error code; the subclass then parses the rest.
 */
package com.eldanix.base.command.response;

public abstract class ABSResponse {
	public static final String TAG = "ABSResponse";

	private boolean isCorrect;
	public String errCode;

	public ABSResponse(QDResponse qdResponse) {
		isCorrect = qdResponse.getHead().getCmdStatus() == 0;
		if(!isCorrect) {
			errCode = qdResponse.getParam(0);
		}
		// This runs before subclass field initializers, so any field set inside transResponse must
		// have no initializer of its own.
		transResponse(qdResponse);
	}

	public boolean isCorrect() {
		return isCorrect;
	}
	
	protected abstract void transResponse(QDResponse qdResponse);
}
