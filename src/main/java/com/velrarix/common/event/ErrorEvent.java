/*
 * Event carrying error details as a map of names to values.
 */
package com.velrarix.common.event;

import java.util.HashMap;
import java.util.Map;

public class ErrorEvent {
    public Map<String, Object> errorInfo = new HashMap<>();

    public ErrorEvent(Map<String, Object> errorInfo) {
        // Replaces the default empty map with the caller's map, which may be null.
        this.errorInfo = errorInfo;
    }

    public ErrorEvent() {

    }
}
