/*
 * Receives WeChat SDK responses delivered by intent and turns a payment result into a
 * PayResultEvent. onCreate builds the IWXAPI and hands the launching intent to handleIntent, and
 * onNewIntent does the same for later intents, so either path can reach onResp with this activity
 * as handler. onResp closes the screen and posts the event on the default EventBus for subscribers
 * elsewhere.
 */
package com.bravirix.materialcalculator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bravirix.materialcalculator.R;
import com.velrarix.common.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this intent rather than the
        // launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        String message =null;
        boolean isPaySuccess=false;
        // Only pay responses are mapped; any other response type just finishes and still posts an
        // event with success false and a null message.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                // errCode 0 is the only case that sets success true, and unlike the other cases it
                // shows no toast.
                case 0:
                    finish();
                    message="支付成功";
                    isPaySuccess=true;
                    break;
                case -2:
                    message="支付取消";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();

                    break;
                default:
                    message="参数错误";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();

                    break;
            }
        } else {
            finish();
        }
        EventBus.getDefault().post(new PayResultEvent(isPaySuccess,message));

    }
}
