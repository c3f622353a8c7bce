/*
 * Public fields can be set directly or through the constructor; only service and method have
 * setters.
 */
package com.velrarix.common.network;

import java.util.Map;

/**
 * One call of the server API: the service, its method and the method's parameters.
 */
public class BaseRequest {

    public String service;
    public String method;
    public Map<String, Object> params;

    /**
     * This form leaves all three fields null until they are set.
     */
    public BaseRequest() {
    }

    public BaseRequest(String service, String method, Map<String, Object> params) {
        this.service = service;
        this.method = method;
        this.params = params;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
