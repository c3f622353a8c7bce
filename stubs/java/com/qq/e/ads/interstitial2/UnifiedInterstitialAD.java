/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (destroyed) {
                return;
            }
            if (GDTAdSdk.isTestAdFill()) {
                loaded = true;
                listener.onADReceive();
            } else {
                listener.onNoAD(GDTAdSdk.noAdError());
            }
        });
    }

    /**
     * Puts nothing on screen and only fires the render, open and exposure callbacks, whereas the
     * SDK shows a full-screen ad over the activity.
     */
    public void show() {
        if (loaded && !destroyed && !showing) {
            showing = true;
            listener.onRenderSuccess();
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void close() {
        if (showing) {
            showing = false;
            listener.onADClosed();
        }
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
