/*
 * Marker event with no fields; receivers can only react to its type.
 */
package com.velrarix.common.event;

public class GetMessageCountEvent {
    public GetMessageCountEvent() {
    }
}
