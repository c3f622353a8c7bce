/*
 * Event carrying a new JSESSIONID string to its receivers.
 */
package com.velrarix.common.event;

public class SessionUpdateEvent {
    public String JSESSIONID;

    public SessionUpdateEvent(String JSESSIONID) {
        this.JSESSIONID = JSESSIONID;
    }
}
