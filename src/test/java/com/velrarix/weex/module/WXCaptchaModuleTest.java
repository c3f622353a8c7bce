/*
 * Checks that the captcha module's sendCode, submitCode and destroy run on a fresh page without
 * throwing, and that they never invoke the callbacks they are given.
 */
package com.velrarix.weex.module;

import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WXCaptchaModuleTest {

    @Test
    public void itsMethodsOnlyLogAndNeverAnswer() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXCaptchaModule captcha = WeexPages.module(page, "captcha");
        List<Object> answers = new ArrayList<>();
        // Both methods answer into one shared list, so any callback from either would make the
        // final size non-zero.
        captcha.sendCode("13800000000", answers::add);
        captcha.submitCode("13800000000", "123456", answers::add);
        captcha.destroy();
        assertEquals(0, answers.size());
    }
}
