/*
 * Carries a server result code as an int and tests it against the BaseResponse codes for an
 * invalid token, a disallowed method and an unauthorised request.
 */
package com.velrarix.common.event;

import android.text.TextUtils;

import com.velrarix.common.network.BaseResponse;

/**
 * Token失效通知
 */

public class TokenInvalidEvent {

    public int resultCode;

    public TokenInvalidEvent(String code) {

        // A null or empty code leaves resultCode at 0, so all three checks answer false, and a
        // non-numeric code throws NumberFormatException; for example "403" makes isInvalidToken
        // true.
        if (!TextUtils.isEmpty(code)) {
            resultCode = Integer.parseInt(code);
        }
    }

    public boolean isInvalidToken() {
        return BaseResponse.CODE_INVALID_TOKEN == resultCode;
    }

    public boolean isNotAllowed() {
        return BaseResponse.CODE_METHOD_NOT_ALLOWED == resultCode;
    }

    public boolean isUnauthorized() {
        return BaseResponse.CODE_UNAUTHORIZED == resultCode;
    }
}
