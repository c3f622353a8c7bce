/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Adds no child view, so a banner that reports onADReceive stays empty, unlike the SDK, which
 * renders the banner inside this view.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (destroyed) {
                return;
            }
            if (GDTAdSdk.isTestAdFill()) {
                listener.onADReceive();
                listener.onADExposure();
            } else {
                listener.onNoAD(GDTAdSdk.noAdError());
            }
        });
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
