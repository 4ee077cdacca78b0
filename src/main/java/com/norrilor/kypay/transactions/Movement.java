package com.norrilor.kypay.transactions;

import java.io.Serializable;

/**
 * A transfer to start by phone: movementId is the source phone, summary the target phone,
 * occurredAt the source card code.
 */
public class Movement implements Serializable {
	private String movementId;
	private String summary;
	private String occurredAt;
	private Direction direction;

	public String getMovementId() {
		return movementId;
	}

	public void setMovementId(String movementId) {
		this.movementId = movementId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getOccurredAt() {
		return occurredAt;
	}

	public void setOccurredAt(String occurredAt) {
		this.occurredAt = occurredAt;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
