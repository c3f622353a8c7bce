/*
 * Parses the JSON text in the constructor; each option that is absent keeps the default set on its
 * field, and a null or empty text gives all defaults.
 */
package com.velrarix.weex.vo;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The options a page passes to the media module as JSON: images and position to preview, how many
 * images to pick and whether the camera is offered.
 */
public class ImageReqParam {
    public List<String> images = new ArrayList<>();
    public int position;
    public int maxSelectNum = 9;
    public int minSelectNum = 1;
    public boolean useCamera = true;

    public ImageReqParam(String params) {
        JSONObject json = params == null || params.isEmpty() ? new JSONObject() : JSONObject.parseObject(params);
        // Each entry is read as text; a missing array leaves the list empty.
        JSONArray imageArray = json.getJSONArray("images");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.size(); i++) {
                images.add(imageArray.getString(i));
            }
        }
        // The field's current value is the fallback, so the defaults live only in the field
        // initialisers.
        position = json.getIntValue("position", position);
        maxSelectNum = json.getIntValue("maxSelectNum", maxSelectNum);
        minSelectNum = json.getIntValue("minSelectNum", minSelectNum);
        useCamera = json.getBooleanValue("useCamera", useCamera);
    }
}
