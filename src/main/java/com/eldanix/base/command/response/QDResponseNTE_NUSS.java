/*
 * Parses a user status notification: after the base class reads the ack, it takes the status from
 * parameter 0, the user id from parameter 1 and the platform from parameter 4.
 */
package com.eldanix.base.command.response;

public class QDResponseNTE_NUSS extends QDResponseBaseNte {

	private int status;
	private String userID;
	private int platform;

	public QDResponseNTE_NUSS(QDResponse qdResponse) {
		super(qdResponse);
	}

	@Override
	protected void transResponse(QDResponse qdResponse) {
		super.transResponse(qdResponse);
		
		status = qdResponse.getParamToInt(0);
		userID = qdResponse.getParam(1);
		platform = qdResponse.getParamToInt(4);
	}

	public int getPlatform() {
		return platform;
	}

	public int getStatus() {
		return status;
	}
	
	public String getUserID() {
		return userID;
	}
}
