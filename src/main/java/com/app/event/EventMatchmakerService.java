/*
 * Carries one public flag telling whether the user has matchmaker service.
 */
package com.app.event;

/**
 * 红娘服务状态
 */
public class EventMatchmakerService {
	public boolean isMatchmakerUser;

	public EventMatchmakerService(boolean isMatchmakerUser) {
		this.isMatchmakerUser = isMatchmakerUser;
	}
}
