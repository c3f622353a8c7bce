/*
 * Backs a Weex WebSocket with OkHttp. connect opens the socket and relays the open, text, binary,
 * close and failure callbacks to the Weex listener, mirroring each one to a MonitorLogger. send,
 * close and destroy act on the held socket, and close and destroy drop the reference. connect must
 * come first, because it sets the listener and tracker that the callbacks and send rely on.
 */
package app.weex;

import androidx.annotation.Nullable;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;
import com.taobao.weex.http.Status;

import monitor.MonitorLogger;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketAdapterImpl implements IWebSocketAdapter {
    public WebSocket socket;  // 保存 WebSocket 实例

    public IWebSocketAdapter.EventListener listener;

    public MonitorLogger tracker;

    @Override
    public void connect(String url, @Nullable String protocol, IWebSocketAdapter.EventListener eventListener) {
        this.listener = eventListener;
        // Each connection gets its own tracker, replacing any earlier one on this adapter.
        tracker = MonitorLogger.newInstance();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        if (protocol != null) {
            // The subprotocol header is added only when a protocol is given.
            builder.addHeader("Sec-WebSocket-Protocol", protocol);
        }
            builder.url(url);

        tracker.onConnect(url);
        // The reference is set at once, before the handshake finishes, so send and close act on
        // this socket from here on.
        this.socket = client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                socket = webSocket;  //  保存
                listener.onOpen();
                Headers headers=response.headers();
                Map<String, String> responseHeaders = new HashMap<>();
                for (String key : headers.names()) {
                    // A header with several values becomes one list-style string, for example [a,
                    // b].
                    responseHeaders.put(key, headers.values(key).toString());
                }
                // The status text is looked up from the numeric code as a string, for example 101
                // becomes "101".
                tracker.onOpen(response.code(), Status.getStatusText(String.valueOf(response.code())),responseHeaders);

            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                listener.onMessage(text); // 将消息传递给 listener
                tracker.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are passed on as ByteString's toString text, not as decoded bytes.
                listener.onMessage(bytes.toString());
                tracker.onMessage(bytes.toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // The server's close is answered, so the handshake completes and the listener hears
                // about the close in onClosed.
                super.onClosing(webSocket, code, reason);
                webSocket.close(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                listener.onClose(code, reason, true); // 将关闭事件传递给 listener
                tracker.onClose();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                t.printStackTrace();
                // An EOF from the peer is reported as a normal close with the CLOSE_NORMAL name as
                // the reason. Every other failure goes to onError with the throwable's message.
                if (t instanceof EOFException) {
                    listener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name(), true); // 将关闭事件传递给 listener
                    tracker.onClose();

                } else {
                    // 其他异常
                    listener.onError(t.getMessage());
                    tracker.onError(t.getMessage());
                }
            }

        });
    }

    public final void notifyError(String errorMessage) {
        // The null check lets notifyError run before connect without throwing.
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }
    // 关闭 WebSocket 连接
    @Override
    public void destroy() {
        if (socket != null) {
            // Closes with the going-away code and uses the constant's name as the reason. Dropping
            // the reference makes later sends report "not ready".
            socket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            socket = null;  // 清理引用
        }
    }

    @Override
    public void send(String data) {
        // 实现发送逻辑
        if (socket != null) {
            try {
                socket.send(data);
                // The tracker logs the data only after send returns without throwing.
                tracker.onSend(data);
            }catch (Exception e){
                notifyError(e.getMessage());
                tracker.onError(e.getMessage());
            }
        } else {
            // Before connect, or after close or destroy, the caller hears this error through the
            // listener if one is set.
            notifyError("WebSocket is not ready");
        }
    }

    @Override
    // 关闭 WebSocket 连接，指定关闭代码和原因
    public void close(int code, String reason) {
        if (socket != null) {
            // Clearing the reference makes a second close a no-op and makes later sends fail with
            // "WebSocket is not ready".
            socket.close(code, reason);
            socket = null;
    }
    }
}
