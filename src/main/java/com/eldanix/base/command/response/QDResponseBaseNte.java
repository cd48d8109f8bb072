/*
 * Base for notification responses that reads the "ack" property; subclasses that override
 * transResponse call super first so the ack is still filled.
 */
package com.eldanix.base.command.response;

public class QDResponseBaseNte extends ABSResponse {
	private static final String ACK = "ack";
	
	private String ack;
	
	public QDResponseBaseNte(QDResponse qdResponse) {
		super(qdResponse);
	}

	@Override
	protected void transResponse(QDResponse qdResponse) {
		ack = qdResponse.getProp(ACK);
	}

	public String getAck() {
		return ack;
	}
}
