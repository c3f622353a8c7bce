/*
 * Event reporting a payment's outcome as a success flag plus a message.
 */
package com.velrarix.common.event;

/**
 * 支付结果通知
 */
public class PayResultEvent {
    public boolean success;
    public String message;

    public PayResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
