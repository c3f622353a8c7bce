/*
 * Keeps per-type data cached in CacheStore in step with a server. bizTypeMap maps each type name
 * to the number held locally; loadSpecs restores it from the cache and asks the server only when
 * no fetch time is stored or the last fetch is more than five hours away. requestSpecs sends the
 * whole map to the clientDataVersionService check call; each type in the response gets its new
 * number in the map and its data string cached under the type name, after which the map and the
 * fetch time are saved. RefreshCallback reports whether the request succeeded.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.velrarix.common.network.CommonResponse;

import app.config.UrlConfig;
import network.LoadingCallback;
import network.NetworkRequest;
import util.CacheStore;
import app.util.StringUtils;
import util.WebUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 型材规格刷新工具
 */
public class SpecRefresher {

    /**
     * Sent in full with every request; values are replaced by cached numbers in loadSpecs and by
     * the numbers in each response.
     */
    public static final Map<String, Integer> bizTypeMap = new ConcurrentHashMap<>();

    static {
        // Every listed type is seeded with 0 until the cache or a response gives it a number.
        bizTypeMap.put("materialSpecification", 0);
        bizTypeMap.put("flange", 0);
        bizTypeMap.put("materialDensity", 0);
        bizTypeMap.put("materialType", 0);
        bizTypeMap.put("caoSteelSpecification", 0);
        bizTypeMap.put("hSteelSpecification", 0);
        bizTypeMap.put("weldedTypeH", 0);
        bizTypeMap.put("flatSteel", 0);
        bizTypeMap.put("cSteelSpecification", 0);
        bizTypeMap.put("screwBolt", 0);
        bizTypeMap.put("steelStrand", 0);
        bizTypeMap.put("spiralWeldedPipe", 0);
        bizTypeMap.put("hoistingCable", 0);
        bizTypeMap.put("lvjiaoxian", 0);
        bizTypeMap.put("caliber", 0);
        bizTypeMap.put("commonGasSpecification", 0);
        bizTypeMap.put("tSteelSpecification", 0);
        bizTypeMap.put("gongZiSteelSpecification", 0);
        bizTypeMap.put("lSteelSpecification", 0);
        bizTypeMap.put("railSpecification", 0);
        bizTypeMap.put("gangJinSpecification", 0);
        bizTypeMap.put("uGangBanZhuang", 0);
        bizTypeMap.put("lengWanGangBanZhuang", 0);
        bizTypeMap.put("steelWire", 0);
        bizTypeMap.put("buDengBianJiaoSteelSpecification", 0);
        bizTypeMap.put("dengBianJiaoSteelSpecification", 0);
        bizTypeMap.put("huaWenBanSpecification", 0);
    }

    /**
     * Requests at once, skipping the five-hour age check done in loadSpecs.
     */
    public static void refresh(RefreshCallback cb) {
        requestSpecs(cb);
    }

    public static void loadSpecs() {
        // 从缓存中读取类型数据
        String typeMapStr = CacheStore.getInstance().getString("bizTypeMap");
        // Cached entries overwrite the seeded zeros and can add types not listed above; each value
        // passes through toString and Integer.valueOf, so a stored 3 or "3" both load as 3.
        if (!StringUtils.isEmpty(typeMapStr)) {
            Map map = WebUtils.parseJsonSafe(typeMapStr);
            for (Object key : map.keySet()) {
                String ckey = (String) key;
                Integer value=Integer.valueOf(map.get(key).toString());
                bizTypeMap.put(ckey, value);
            }
        }

        long now = System.currentTimeMillis();
        // Kept in a separate CacheStore named data_time; the default 0 means no fetch time has
        // been saved.
        long lastCacheTime = CacheStore.getInstance("data_time").getLong("biztype_map_time", 0L);
        // Whole hours between now and the last save, truncated toward zero; abs counts a save time
        // in the future too.
        long cacheTimeDiff = Math.abs((lastCacheTime - now) / 1000 / 60 / 60);
        // A save 6 hours ago gives a difference of 6, which is over 5 and triggers a request; 5
        // hours 59 minutes truncates to 5 and does not.
        if (lastCacheTime <= 0 || cacheTimeDiff > 5) {
            requestSpecs(null);
        }
    }

    public static void requestSpecs(RefreshCallback extraCallback) {
        CacheStore.getInstance();
        // Sends the current type-to-number map as the bizTypeMap parameter.
        new NetworkRequest(UrlConfig.getBaseUrl(), "clientDataVersionService", "check")
            .addParam("bizTypeMap", bizTypeMap)
            .setCallback(new LoadingCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e("SpecificationUtils", "获取型材规格失败：" + errorMsg);
                        if (extraCallback != null) {
                            extraCallback.onComplete(false);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        String jsonString = response.getDataString();
                        // An empty payload counts as success but leaves the map, the cached data
                        // and the fetch time unchanged, so a later loadSpecs may request again.
                        if (TextUtils.isEmpty(jsonString)) {
                            if (extraCallback != null) {
                                extraCallback.onComplete(true);
                            }
                            return;
                        }
                        // The payload is a JSON object keyed by type name; each value is parsed
                        // again as JSON with the fields number and data.
                        com.alibaba.fastjson2.JSONObject typeMapData = WebUtils.parseJsonSafe(jsonString);
                        // 保存类型缓存
                        for (Map.Entry<String, Object> entry : typeMapData.entrySet()) {
                            String key = entry.getKey();
                            com.alibaba.fastjson2.JSONObject valueObj = WebUtils.parseJsonSafe(entry.getValue().toString());
                            Integer number = valueObj.getInteger("number");
                            String data = valueObj.getString("data");

                            // Only types present in the response change; all others keep their
                            // numbers.
                            getTypeMap().put(key, number);
                            CacheStore.getInstance().putString(key, data);
                        }

                        // Written after the loop so the saved map matches the data strings just
                        // stored; loadSpecs reads it back.
                        CacheStore.getInstance().putString("bizTypeMap", com.alibaba.fastjson2.JSON.toJSONString(getTypeMap()));
                        // Restarts the five-hour window that loadSpecs checks.
                        CacheStore.getInstance("data_time").putLong("biztype_map_time", System.currentTimeMillis());
                        // The caller is told of success only once the new data is cached.
                        if (extraCallback != null) {
                            extraCallback.onComplete(true);
                        }
                    }
                })
            .execute();
    }

    /**
     * Returns the live map itself, as a raw Map, so callers see and can change the same entries.
     */
    public static Map getTypeMap() {
        return bizTypeMap;
    }
    /**
     * 刷新回调接口
     */
    public interface RefreshCallback {
        void onComplete(boolean success);
    }
}
