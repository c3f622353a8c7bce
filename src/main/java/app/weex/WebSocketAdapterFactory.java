/*
 * Gives Weex a new, unconnected WebSocketAdapterImpl on every request, so callers never share
 * socket state.
 */
package app.weex;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class WebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new WebSocketAdapterImpl();
    }
}
