/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private ServerSideVerificationOptions(Builder builder) {
    }

    public static class Builder {
        /**
         * The user id is dropped, whereas the SDK passes it on to server-side reward verification.
         */
        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
