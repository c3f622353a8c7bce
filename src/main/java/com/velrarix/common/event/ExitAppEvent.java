/*
 * Marker event with no fields; receivers can only react to its type.
 */
package com.velrarix.common.event;

/**
 * 退出应用程序
 */
public class ExitAppEvent {
    public ExitAppEvent() {
    }
}
