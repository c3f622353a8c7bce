/*
 * Marker event with no fields; receivers can only react to its type.
 */
package com.velrarix.common.event;

/**
 * 登出成功
 */
public class LogoutSuccessEvent {
    public LogoutSuccessEvent() {
    }
}
