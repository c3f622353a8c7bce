/*
 * Fixed ad settings: download confirmation is reported as off, and no confirmation listener is
 * supplied.
 */
package ad;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Ad settings: no download confirmation is set on the ads.
 */
public class AdConfig {

    public static boolean isDownloadConfirmEnabled() {
        return false;
    }

    public static final DownloadConfirmListener downloadConfirmListener = null;
}
