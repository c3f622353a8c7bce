/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
