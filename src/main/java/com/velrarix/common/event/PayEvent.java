/*
 * Event wrapping the PayInfo for a requested payment.
 */
package com.velrarix.common.event;

import com.velrarix.common.vo.PayInfo;

/**
 * 请求支付事件
 */
public class PayEvent {
    public PayInfo payInfo;

    public PayEvent(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
