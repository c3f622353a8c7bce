/*
 * Each instance takes the next number from a shared counter starting at 1, and every line is
 * prefixed "WebSocket#" plus that number. Errors are logged at error level and everything else at
 * debug level.
 */
package monitor;

import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logs the life of one WebSocket connection (connect, open, send, message, close, error) under a
 * connection number, so the lines of one socket can be told apart.
 */
public class MonitorLogger {

    private static final String TAG = "WebSocket";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    /**
     * Kept from onConnect so that onClose can name the URL; it is null if onClose comes before any
     * onConnect.
     */
    private String url;

    private MonitorLogger(int id) {
        this.id = id;
    }

    public static MonitorLogger newInstance() {
        // getAndIncrement is atomic, so two sockets created on different threads never get the
        // same number.
        return new MonitorLogger(NEXT_ID.getAndIncrement());
    }

    public void onConnect(String url) {
        this.url = url;
        Logger.d(TAG + "#" + id + " connect " + url);
    }

    public void onOpen(int code, String statusText, Map<String, String> headers) {
        Logger.d(TAG + "#" + id + " open " + code + " " + statusText + " " + headers);
    }

    public void onSend(String data) {
        Logger.d(TAG + "#" + id + " send " + data);
    }

    public void onMessage(String data) {
        Logger.d(TAG + "#" + id + " message " + data);
    }

    public void onClose() {
        Logger.d(TAG + "#" + id + " closed " + url);
    }

    public void onError(String message) {
        Logger.e(TAG + "#" + id + " error " + message);
    }
}
