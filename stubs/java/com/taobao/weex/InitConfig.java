// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.performance.IApmGenerator;

public class InitConfig {
    private IWXHttpAdapter httpAdapter;
    private IWXImgLoaderAdapter imgAdapter;
    private IWXStorageAdapter storageAdapter;
    private IWXJSExceptionAdapter jsExceptionAdapter;
    private IWebSocketAdapterFactory webSocketAdapterFactory;
    private IApmGenerator apmGenerater;

    private InitConfig() {
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public IWebSocketAdapterFactory getWebSocketAdapterFactory() {
        return webSocketAdapterFactory;
    }

    public IApmGenerator getApmGenerater() {
        return apmGenerater;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            config.httpAdapter = httpAdapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            config.imgAdapter = imgAdapter;
            return this;
        }

        public Builder setStorageAdapter(IWXStorageAdapter storageAdapter) {
            config.storageAdapter = storageAdapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter jsExceptionAdapter) {
            config.jsExceptionAdapter = jsExceptionAdapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory webSocketAdapterFactory) {
            config.webSocketAdapterFactory = webSocketAdapterFactory;
            return this;
        }

        public Builder setApmGenerater(IApmGenerator apmGenerater) {
            config.apmGenerater = apmGenerater;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
