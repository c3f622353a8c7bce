/*
 * Marker event with no fields; receivers can only react to its type.
 */
package com.velrarix.common.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
