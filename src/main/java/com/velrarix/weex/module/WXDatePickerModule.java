/*
 * Shows a date and time picker for JS and returns the chosen value through the callback as result
 * true plus data, the formatted string. The dateTimeModel option sets both the columns shown and
 * the output format, so the two branches must stay in step. The callback fires only when a time is
 * selected.
 */
package com.velrarix.weex.module;

import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WXDatePickerModule extends WXModule {

    @JSMethod
    public void pick(Map<String, Object> object, final JSCallback callback) {

        boolean isHour = true;
        boolean isMinute = true;

        final String dateTimeModel;
        // A missing or null key leaves dateTimeModel empty, which falls to the full yyyy-MM-dd
        // HH:mm:ss format; an unknown value keeps hour and minute shown.
        if (object.containsKey("dateTimeModel") && object.get("dateTimeModel")!=null) {
            dateTimeModel = object.get("dateTimeModel").toString();
            if ("YearMonthDay".equals(dateTimeModel)) {
                isHour = false;
                isMinute = false;
            } else if ("YearMonthDayHour".equals(dateTimeModel)) {
                isHour = true;
                isMinute = false;
            }
        } else {
            dateTimeModel = "";
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mWXSDKInstance.getUIContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                String data;
                if ("YearMonthDay".equals(dateTimeModel)) {
                    data = DateUtils.formatDate(date, "yyyy-MM-dd");
                } else if ("YearMonthDayHour".equals(dateTimeModel)) {
                    data = DateUtils.formatDate(date, "yyyy-MM-dd HH");
                } else {
                    data = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                }
                Map<String,Object> res = new HashMap<>(2);
                res.put("result", true);
                res.put("data", data);
                callback.invoke(res);
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, isHour, isMinute, isMinute})
                .build();
        pvTime.show();
    }
}
