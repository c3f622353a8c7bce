/*
 * Marker event with no fields; receivers can only react to its type.
 */
package com.velrarix.common.event;

/**
 * 检测更新完成的事件
 */
public class CheckUpdateEvent {
    public CheckUpdateEvent() {
    }
}
