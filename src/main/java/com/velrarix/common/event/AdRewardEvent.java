/*
 * Carries a success flag, a message and an optional payload as public fields, all set in the
 * constructor.
 */
package com.velrarix.common.event;

public class AdRewardEvent {

    public Boolean success;
    public String message;
    public Object data;

    public AdRewardEvent(Boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }
}
