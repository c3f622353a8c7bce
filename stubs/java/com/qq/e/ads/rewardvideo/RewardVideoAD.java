/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private NegativeFeedbackListener negativeFeedbackListener;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private DownloadConfirmListener downloadConfirmListener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        this.negativeFeedbackListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.serverSideVerificationOptions = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (GDTAdSdk.isTestAdFill()) {
                loaded = true;
                shown = false;
                extraInfo.put("request_id", UUID.randomUUID().toString());
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(GDTAdSdk.noAdError());
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /** Plays the delivered ad through: shown, exposed, watched to the end, rewarded, closed. */
    public void showAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        GDTAdSdk.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    /**
     * Fixed at 0 once loaded and -1 before, where the SDK reports the ad's price; getECPMLevel
     * likewise always gives null.
     */
    public int getECPM() {
        return loaded ? 0 : -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
