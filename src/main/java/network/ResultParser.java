package network;

import com.alibaba.fastjson2.JSON;
import com.velrarix.common.network.CommonResponse;

import http.callback.ResultCallback;
import okhttp3.Response;

public abstract class ResultParser extends ResultCallback<CommonResponse> {

    @Override
    public CommonResponse parseResponse(Response response, int id) throws Exception {
        // The body can be read only once, so the raw bytes are kept in originalData.
        byte[] bytes = response.body().bytes();
        String result = new String(bytes);
        CommonResponse commonResponse = JSON.parseObject(result, CommonResponse.class);
        commonResponse.originalData = bytes;
        // The HTTP status replaces any code parsed from the body.
        commonResponse.setCode(response.code());
        commonResponse.headers = response.headers();
        return commonResponse;
    }
}
