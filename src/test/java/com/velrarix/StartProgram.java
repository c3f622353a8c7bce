/*
 * Runs the app from its launcher as the device would, printing what each screen shows and saving a
 * picture of it. It starts WorkManager and the backend, builds AppStart and confirms the privacy
 * dialog if one is showing. It then advances the looper past the one-second wait and builds
 * HomeActivity from the intent that AppStart started. With GraphicsMode NATIVE, savePng draws real
 * pixels.
 */
package com.velrarix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import support.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the launcher as Android would and follows the app from
 * screen to screen, printing what each shows and saving a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppTestSupport.startWorkManager();
        System.out.println("backend: " + AppTestSupport.backend().rootUrl());
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        show(start, "1-app-start");
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("== privacy dialog: " + AppTestSupport.texts(privacy));
            AppTestSupport.savePng(privacy.getWindow().getDecorView(), "2-privacy-dialog");
            privacy.findViewById(com.bravirix.materialcalculator.R.id.tv_confirm).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(start).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The result of idleUntil is ignored here, so a home page that never renders is still
        // printed and saved instead of failing the run.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(home).stream().anyMatch(t -> t.contains("bytes")));
        show(home, "3-home");
    }

    /**
     * Prints the activity's texts, then saves its decor view and prints the path that savePng
     * returns.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppTestSupport.texts(activity));
        System.out.println("   saved " + AppTestSupport.savePng(activity.getWindow().getDecorView(), name));
    }
}
