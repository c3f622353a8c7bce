/*
 * Checks the one-time application start-up that every screen depends on. initApp must run first:
 * it sets the database name, installs CrashHandler as the default uncaught-exception handler,
 * stores the terminal record with id "1", and leaves an account available. The second half saves a
 * real account and points the login preference at it, proving getAccount reads the preference and
 * database again on each call.
 */
package com.bravirix.materialcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bravirix.materialcalculator.crash.CrashHandler;
import com.bravirix.materialcalculator.model.Account;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISSAppMainTest {

    @Test
    public void initAppStoresTerminalRecordAndLoadsAccounts() throws Exception {
        ISSAppMain app = (ISSAppMain) ISSAppMain.getInstance();
        app.initApp();

        assertEquals("gsdsiss", ISSAppMain.dbName);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("1.0", app.getTerminalInfo().getAppVersion());
        assertEquals("1", DbUtils.create(app, ISSAppMain.dbName)
                .findById(com.bravirix.materialcalculator.model.TerminalInfo.class, "1").getId());
        assertEquals(Account.ANONYM_ID, app.getAccount().getLoginId());

        Account account = new Account();
        account.setId("7");
        account.loginId = "li";
        account.email = "li@example.com";
        DbUtils.create(app, ISSAppMain.dbName).saveOrUpdate(account);
        // The key must be spelled pref_loinId exactly as written, or getAccount would still return
        // the anonymous account.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_database", Context.MODE_PRIVATE)
                .edit().putString("pref_loinId", "li").commit();
        assertEquals("li@example.com", app.getAccount().email);
    }
}
