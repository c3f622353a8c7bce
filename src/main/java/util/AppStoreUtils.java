package util;

import android.content.Intent;
import android.net.Uri;

public class AppStoreUtils {

    /**
     * Opens the app's page in whatever app store the device has.
     */
    public static Intent getAppStoreIntent(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
