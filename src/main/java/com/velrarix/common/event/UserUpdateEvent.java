package com.velrarix.common.event;

/**
 * 用户数据更新
 */
public class UserUpdateEvent {
    /**
     * Marker event with no fields; posting it signals that user data changed.
     */
    public UserUpdateEvent() {
    }
}
