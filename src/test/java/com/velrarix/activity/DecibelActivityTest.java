/*
 * Tests the decibel meter screen against a fake microphone installed through ShadowAudioRecord,
 * whose reads return a constant amplitude. Measurement runs off the main thread, so results are
 * awaited with AppTestSupport.idleUntil after pressing the 开始 key. The tests cover the level
 * readings and status, the calibration dialog and its persistence in CacheStore, and the
 * microphone permission flow for a first grant and for a plain denial. clearMicrophone removes the
 * fake source after each test, so later tests start without it.
 */
package com.velrarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import support.AppTestSupport;
import support.ScreenKeys;
import util.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class DecibelActivityTest {

    /** A steady tone at a tenth of full scale: 20·log10(0.1) + 94 = 74 dB. */
    private static void microphoneHears(short amplitude) {
        // Every read fills the requested range with the same value and reports it fully read, so
        // the level is steady from the first buffer.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, amplitude);
                try {
                    // The short sleep paces the reading loop instead of letting it spin on instant
                    // reads. An interrupt is re-flagged so the reader can notice it.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void measuresMicrophoneLevelAndKeepsCalibrationUntilReset() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 3277 ≈ 32767 / 10, the tenth of full scale named above.
        microphoneHears((short) 3277);
        DecibelActivity activity = Robolectric.buildActivity(DecibelActivity.class).setup().get();

        ScreenKeys.press(activity, "开始");
        // Polled rather than checked at once, because the value arrives from the reading thread.
        // With a constant input, average and peak equal the current 74.0 dB.
        assertTrue(AppTestSupport.idleUntil(() -> "74.0 dB".equals(text(activity, R.id.current_level_value))));
        assertEquals("74.0 dB", text(activity, R.id.average_level_value));
        assertEquals("74.0 dB", text(activity, R.id.peak_level_value));
        TextView status = activity.findViewById(R.id.status_value);
        assertEquals("吵闹（如：吸尘器声音）", status.getText().toString());
        // 74 dB falls in the yellow band.
        assertEquals(DecibelActivity.COLOR_YELLOW, status.getCurrentTextColor());
        assertTrue(activity.chartView.getDataPointSize() > 0);

        ScreenKeys.press(activity, "校准");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View increase = dialog.findViewById(R.id.increase_button);
        // Two short clicks add 0.1 dB each.
        increase.performClick();
        increase.performClick();
        assertEquals("74.0 + 0.2 = 74.2 dB", ((TextView) dialog.findViewById(R.id.calibrated_db_value)).getText().toString());
        // 35 long presses step well past the limit, and the offset stops at the +30.0 ceiling
        // checked below.
        for (int i = 0; i < 35; i++) {
            increase.performLongClick();
        }
        assertEquals("74.0 + 30.0 = 104.0 dB", ((TextView) dialog.findViewById(R.id.calibrated_db_value)).getText().toString());
        dialog.findViewById(R.id.confirm_calibration_button).performClick();
        ScreenKeys.press(activity, "停止");

        // A new screen reads the confirmed offset of 30 back from CacheStore.
        DecibelActivity reopened = Robolectric.buildActivity(DecibelActivity.class).setup().get();
        assertEquals(30f, reopened.calibrationOffset, 0.001f);
        ScreenKeys.press(reopened, "重置");
        assertEquals("0.0 dB", text(reopened, R.id.peak_level_value));
        assertEquals("准备就绪", text(reopened, R.id.status_value));
        assertEquals(0f, reopened.calibrationOffset, 0f);
        // Reset removes the stored offset: the −1 default comes back, showing no value is stored.
        assertEquals(-1f, CacheStore.getInstance().getFloat("decibel_calibration_offset", -1f), 0f);
    }

    @Test
    public void measuresRightAfterTheFirstGrant() throws Exception {
        microphoneHears((short) 3277);
        DecibelActivity activity = Robolectric.buildActivity(DecibelActivity.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分贝仪需要使用麦克风来测量环境噪音，请同意授权", shadowOf(rationale).getMessage().toString());

        // The user allows the microphone in the system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Measurement starts straight after the first grant without reopening the screen, and no
        // audio configuration toast may appear.
        ScreenKeys.press(activity, "开始");
        assertTrue(AppTestSupport.idleUntil(() -> "74.0 dB".equals(text(activity, R.id.current_level_value))));
        ScreenKeys.press(activity, "停止");
        assertFalse(ShadowToast.showedToast("音频配置错误，请重启应用"));
    }

    @Test
    public void aPlainDenialTellsTheUserOnceAndCloses() throws Exception {
        DecibelActivity activity = Robolectric.buildActivity(DecibelActivity.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // The user declines in the system prompt without "don't ask again".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Counting from here isolates the toasts caused by the denial.
        int before = ShadowToast.shownToastCount();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast("未授予录音权限，无法使用分贝仪功能"));
        // this screen's own message and the general "permission denied" hint, each once
        assertEquals(2, ShadowToast.shownToastCount() - before);
    }

    private static String text(DecibelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
