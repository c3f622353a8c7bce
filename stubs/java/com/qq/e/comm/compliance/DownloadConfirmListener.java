/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked before an ad starts an app download; the stand-in's ads start none, so nothing calls it. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, Runnable confirm);
}
