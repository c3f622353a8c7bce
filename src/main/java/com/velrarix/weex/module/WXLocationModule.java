/*
 * Exposes a UI-thread getLocation call to Weex scripts that reports the device position and a
 * resolved address through a JS callback. getLocation checks coarse and fine location permissions.
 * When either is missing it hands off to requestPermissions, which shows a confirmation dialog;
 * once the user grants access, it calls getLocation again with the same callback. With permissions
 * present, getLocation creates a LocationChangeListener holding that callback and registers it
 * with LocationHelper. onActivityDestroy stops the updates and drops the listener, so nothing
 * reaches the script after the host activity ends.
 */
package com.velrarix.weex.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson2.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.orhanobut.logger.Logger;
import com.velrarix.weex.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import util.LocationHelper;
import util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class WXLocationModule extends BaseModule {

    private boolean isGranted;
    /**
     * Listener registered by the latest getLocation call; each call replaces it, and
     * onActivityDestroy clears it.
     */
    LocationChangeListener locationChangeListener;


    /**
     * Shows the confirmation dialog only when PermissionHelper.canRequest allows it; otherwise a
     * toast points the user to app settings and nothing else happens. Pressing cancel only toasts
     * a failure, so the script's callback is never invoked on that path.
     */
    private void requestPermissions(List<IPermission> permissions, @Nullable JSCallback callback) {
        final Context mContext = mWXSDKInstance.getContext();
        if (!PermissionHelper.canRequest(permissions)) {
            String message = "你之前拒绝了地理位置权限，为避免打扰，48小时内不会再次请求。你可以去应用设置开启相关权限。";
            toast(message);
            return;
        }

        new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("提示")
                .setMessage("指南针功能需要申请地理位置权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = "获取地理位置权限失败";
                        toast(message);
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On grant the denied record is cleared and getLocation is re-entered with
                        // the original callback; its permission check now passes, so location
                        // updates start.
                        XXPermissions.with(mContext)
                                .permissions(permissions)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                                        String message = "获取定位权限成功";
                                        toast(message);
                                        PermissionHelper.clearDenied(permissions);
                                        isGranted = true;
                                        getLocation(callback);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                        // The denial is recorded so that later canRequest checks
                                        // can suppress the dialog. On a permanent denial the
                                        // system prompt will not appear again, so the settings
                                        // screen is opened instead.
                                        PermissionHelper.markDenied(permissions);
                                        if (never) {
                                            String message = "被永久拒绝授权，请手动授予定位权限";
                                            toast(message);
                                            XXPermissions.startPermissionActivity(mContext,
                                                    permissions);
                                        }
                                    }
                                });

                    }
                })
                .create()
                .show();
    }

    /**
     * Both coarse and fine location must be granted; otherwise this call only starts the request
     * flow and returns without a result. Any exception is logged and swallowed, so the callback is
     * not invoked on failure.
     */
    @JSMethod(uiThread = true)
    public void getLocation(@Nullable JSCallback callback) {
        Logger.d("getLocation");
        try {
            Context mContext = mWXSDKInstance.getContext();
            List<IPermission> permissions = new ArrayList<>();
            permissions.add(PermissionLists.getAccessCoarseLocationPermission());
            permissions.add(PermissionLists.getAccessFineLocationPermission());

            if (!XXPermissions.isGrantedPermissions(mContext, permissions)) {
                requestPermissions(permissions, callback);
            } else {
                // Every call builds and registers a new listener; the field keeps only the most
                // recent one.
                locationChangeListener = new LocationChangeListener(callback);
                LocationHelper.requestLocationUpdates(1L, 1L, locationChangeListener);
            }

        } catch (Exception e) {
            Logger.e("初始化定位出错", e);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        LocationHelper.stopLocationUpdates();
        locationChangeListener = null;
    }

    /**
     * Forwards LocationHelper callbacks to a single JS callback; only onLocationChanged can
     * produce a result, and the other two methods just log.
     */
    public class LocationChangeListener implements LocationHelper.LocationCallback {

        private final JSCallback jsCallback;

        public LocationChangeListener(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix is accepted only when both coordinates are strictly positive. For example,
            // latitude 31.2 with longitude 121.5 passes, while a null location or a longitude of 0
            // goes to the failure toast.
            if (location != null && location.getLongitude() > 0 && location.getLatitude() > 0) {
                String address = LocationHelper.getAddress(location.getLatitude(), location.getLongitude());
                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());
                // An accepted fix whose address lookup comes back null or empty is dropped
                // silently. Otherwise the callback gets result true, the coordinates as strings
                // and the address.
                if (!TextUtils.isEmpty(address)) {
                    JSONObject resultData = new JSONObject();
                    resultData.put("result", true);
                    resultData.put("longitude", longitude);
                    resultData.put("latitude", latitude);
                    resultData.put("address", address);
                    if (jsCallback != null) {
                        jsCallback.invoke(resultData);
                    }
                }
            } else {
                String message = "位置信息获取失败";
                toast(message);
            }
        }

        @Override
        public void getLastKnownLocation(Location location) {
            Logger.d(location);
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.d(provider);
        }

    }

}
