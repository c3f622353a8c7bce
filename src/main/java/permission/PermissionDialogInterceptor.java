/*
 * Handles the outcome of a runtime permission request made through XXPermissions. On a grant it
 * only forwards the result to the callback. On a denial it forwards to the callback and then
 * informs the user. A permanent denial (doNotAskAgain) opens a non-cancelable dialog. Its message
 * names the denied permissions as localized group labels, and its button opens the settings page
 * for those permissions. An ordinary denial shows only a short toast. showSettingsDialog builds
 * its dialog text with buildDeniedMessage.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求交互拦截器
 */
public final class PermissionDialogInterceptor implements OnPermissionInterceptor {
    /**
     * 获取显示权限申请失败的弹窗文本
     */
    public String buildDeniedMessage(Context context, List<IPermission> deniedList) {
        // A null or empty list falls back to the generic error text before any lookup runs.
        if (deniedList == null || deniedList.isEmpty()) {
            return context.getString(R.string.permission_error);
        }
        // Collects one label per permission group, in the order each group first appears in
        // deniedList, so several permissions of one group show up as a single name.
        List<String> namesList = new ArrayList<>();
        for (IPermission permissionBean : deniedList) {
            // Each case maps a permission name to its group label and adds the label only if it is
            // not yet present. For example, READ_CONTACTS followed by GET_ACCOUNTS yields the
            // contacts label once.
            switch (permissionBean.getPermissionName()) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    if (!namesList.contains((context.getString(R.string.permission_calendar)))) {
                        namesList.add(context.getString(R.string.permission_calendar));
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if (!namesList.contains((context.getString(R.string.permission_camera)))) {
                        namesList.add(context.getString(R.string.permission_camera));
                    }
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    if (!namesList.contains((context.getString(R.string.permission_contacts)))) {
                        namesList.add(context.getString(R.string.permission_contacts));
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if (!namesList.contains((context.getString(R.string.permission_microphone)))) {
                        namesList.add(context.getString(R.string.permission_microphone));
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.ADD_VOICEMAIL:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.ANSWER_PHONE_CALLS:
                    if (!namesList.contains((context.getString(R.string.permission_phone)))) {
                        namesList.add(context.getString(R.string.permission_phone));
                    }
                    break;
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    // On Android 10 (Q, API 29) and above, call-log permissions get their own
                    // label; on older versions they are shown under the phone label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (!namesList.contains((context.getString(R.string.permission_call_log)))) {
                            namesList.add(context.getString(R.string.permission_call_log));
                        }
                    } else {
                        if (!namesList.contains((context.getString(R.string.permission_phone)))) {
                            namesList.add(context.getString(R.string.permission_phone));
                        }
                    }
                    break;
                case Manifest.permission.BODY_SENSORS:
                    if (!namesList.contains((context.getString(R.string.permission_sensors)))) {
                        namesList.add(context.getString(R.string.permission_sensors));
                    }
                    break;
                case Manifest.permission.ACTIVITY_RECOGNITION:
                    if (!namesList.contains((context.getString(R.string.permission_activity_recognition)))) {
                        namesList.add(context.getString(R.string.permission_activity_recognition));
                    }
                    break;
                case Manifest.permission.READ_SMS:
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    if (!namesList.contains((context.getString(R.string.permission_sms)))) {
                        namesList.add(context.getString(R.string.permission_sms));
                    }
                    break;
                // MANAGE_EXTERNAL_STORAGE shares the storage label with the read and write storage
                // permissions.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                    if (!namesList.contains((context.getString(R.string.permission_storage)))) {
                        namesList.add(context.getString(R.string.permission_storage));
                    }
                    break;
                // Background location counts as location here, even though deniedPermissionRequest
                // gives it a separate toast when it is denied alone.
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                    if (!namesList.contains((context.getString(R.string.permission_location)))) {
                        namesList.add(context.getString(R.string.permission_location));
                    }
                    break;
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    if (!namesList.contains((context.getString(R.string.permission_alert_window)))) {
                        namesList.add(context.getString(R.string.permission_alert_window));
                    }
                    break;
                case Manifest.permission.WRITE_SETTINGS:
                    if (!namesList.contains((context.getString(R.string.permission_setting)))) {
                        namesList.add(context.getString(R.string.permission_setting));
                    }
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    if (!namesList.contains((context.getString(R.string.permission_install_packages)))) {
                        namesList.add(context.getString(R.string.permission_install_packages));
                    }
                    break;
                case Manifest.permission.PACKAGE_USAGE_STATS:
                    if (!namesList.contains((context.getString(R.string.permission_package_usage_stats)))) {
                        namesList.add(context.getString(R.string.permission_package_usage_stats));
                    }
                    break;
                case "android.permission.NOTIFICATION_SERVICE":
                    if (!namesList.contains((context.getString(R.string.permission_notify)))) {
                        namesList.add(context.getString(R.string.permission_notify));
                    }
                    break;
                // Unlisted permissions add no label. If every denied permission is unlisted,
                // namesList stays empty and the generic error text is returned below.
                default:
                    break;
            }
        }
        if (!namesList.isEmpty()) {
            StringBuilder messageBuilder = new StringBuilder();
            // Labels are joined with "、".
            for (String name : namesList) {
                // The empty-builder check keeps the separator off the front, so labels A, B and C
                // become A、B、C.
                if (messageBuilder.length() == 0) {
                    messageBuilder.append(name);
                } else {
                    messageBuilder.append("、").append(name);
                }
            }
            // A trailing space follows the last label before the text is passed to the format
            // string.
            messageBuilder.append(" ");
            // The joined labels fill the placeholder of permission_failed_hint1. For CAMERA plus
            // RECORD_AUDIO, the argument is the camera label, 、, the microphone label and a space.
            return context.getString(R.string.permission_failed_hint1, messageBuilder.toString());
        } else {
            return context.getString(R.string.permission_error);
        }
    }

    /**
     * 展示权限授权被拒绝的弹窗
     */
    public void showSettingsDialog(final Activity activity,
                                   final List<IPermission> permissions) {
        // The dialog cannot be cancelled, so back presses and outside taps do not close it. Its
        // only button opens the settings page for the same denied permissions that the message
        // lists.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_permission_default_title)
                .setCancelable(false)
                .setMessage(buildDeniedMessage(activity, permissions))
                .setPositiveButton(R.string.dialog_permission_ok, (dialog, which) -> {
                    // Because the dialog is not cancelable, this explicit dismiss is the only way
                    // it closes.
                    dialog.dismiss();
                    //跳转到权限设置页面
                    XXPermissions.startPermissionActivity(activity, permissions);
                }).show();
    }

    @Override
    public void grantedPermissionRequest(Activity activity,
                                         @NonNull List<IPermission> allPermissions,
                                         @NonNull List<IPermission> grantedPermissions,
                                         boolean allGranted,
                                         @Nullable OnPermissionCallback callback) {
        // Grants go straight to the callback with no message to the user; with a null callback
        // nothing happens.
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    @Override
    public void deniedPermissionRequest(Activity activity,
                                        @NonNull List<IPermission> allPermissions,
                                        @NonNull List<IPermission> deniedPermissions,
                                        boolean doNotAskAgain,
                                        @Nullable OnPermissionCallback callback) {
        // The callback is told first. The user then sees either the settings dialog or a toast,
        // depending on doNotAskAgain.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
        //拒绝授权权限到此
        if (doNotAskAgain) {
            //如果用户强行拒绝授权到此需要出现提示窗让其跳转到设置页面（新窗口）去手动开启
            showSettingsDialog(activity, deniedPermissions);
        } else {
            // A denial of background location alone gets its own toast text. Any other set,
            // including background location together with other permissions, gets the generic
            // denial toast.
            if (deniedPermissions.size() == 1 && Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(deniedPermissions.get(0).getPermissionName())) {
                ToastUtils.showShort(R.string.permission_failed_location_background);
            } else {
                //普通拒绝权限
                ToastUtils.showShort(R.string.permission_failed);
            }
        }
    }
}
