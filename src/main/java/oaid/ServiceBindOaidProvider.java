/*
 * Gets the OAID by binding to a device ID service and waiting up to five seconds for its binder,
 * which arrives through a blocking queue. It then reads the ID through a binder wrapper. The
 * calling thread blocks during the wait while BinderConnection receives the binder in the
 * connection callback. A failed bind or any exception gives null, and a successful bind is always
 * unbound in the finally block.
 */
package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oaidapi.OaidProvider;

public class ServiceBindOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        final BinderConnection connection = new BinderConnection();
        final Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // BIND_AUTO_CREATE starts the service if needed; a false result means no connection was
        // made, so there is nothing to unbind.
        final boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bound) {
            try {
                //等待设备标识服务的绑定结果
                final IBinder binder = connection.awaitBinder();
                return com.alipay.sdk.m.p0.a.a_2.d(binder).a();
            } catch (Exception ignored) {
                return null;
            } finally {
                context.unbindService(connection);
            }

        } else {
            return null;
        }
    }

    public static final class BinderConnection implements ServiceConnection {
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
        public boolean bound = false;

        /**
         * Returns the binder, or null if none arrives within five seconds. A second call on the
         * same connection throws IllegalStateException, because the flag allows only one wait per
         * connection.
         */
        public IBinder awaitBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }

            bound = true;
            return binderQueue.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The queue has no capacity limit, so put does not block the callback thread.
                binderQueue.put(iBinder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
