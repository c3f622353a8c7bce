/*
 * Public string fields for an order prepared by the server; Serializable, so an instance can
 * travel in an Intent or Bundle.
 */
package com.velrarix.common.vo;

import java.io.Serializable;

/**
 * A WeChat Pay order as the server prepared it.
 */
public class WXPayPreOrder implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
