/*
 * Carries one public text field, set by the constructor and readable directly.
 */
package com.velrarix.weex.vo;

/**
 * A QR code's text, handed from the scanner to the page.
 */
public class QRScanResultEvent {

    public String result;

    public QRScanResultEvent(String result) {
        this.result = result;
    }
}
