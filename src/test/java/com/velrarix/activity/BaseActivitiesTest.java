/*
 * Tests the BaseActivity behaviour that pages share: the toolbar title and settings, state kept
 * across recreation, the login and member checks, the @ContentLayout annotation, and the failed
 * start when the named layout can't be inflated. The @After method logs out, so a login made in
 * one test never carries into the next.
 */
package com.velrarix.activity;

import android.content.Intent;
import android.view.InflateException;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.velrarix.R;
import com.velrarix.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import annotations.ContentLayout;
import user.UserSession;
import util.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    @After
    public void logout() {
        UserSession.getInstance().logout();
    }

    @Test
    public void calculatorPagesGetToolbarSettingsAndAccessMessages() {
        // With precision stored as "1", the page's precision field comes out as 3.
        CacheStore.getInstance().putString("precision", "1");
        ActivityController<JiSuanQiActivity> controller = Robolectric.buildActivity(JiSuanQiActivity.class).setup();
        JiSuanQiActivity calculator = controller.get();
        Toolbar toolbar = calculator.findViewById(R.id.toolbar);
        assertEquals("材料计算器", toolbar.getTitle().toString());
        assertEquals(Integer.valueOf(3), calculator.precision);

        // param keeps its value through recreate(), so it is saved and restored with the
        // activity's state.
        calculator.param = 7;
        JiSuanQiActivity recreated = controller.recreate().get();
        assertEquals(7, recreated.param);

        UserSession.getInstance().logout();
        // checkAccess shows a login prompt when logged out and a not-allowed message for a normal
        // member. The looper is idled so the toast exists before it is read.
        recreated.checkAccess();
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"memberType\":\"normal\"}");
        recreated.checkAccess();
        ShadowLooper.idleMainLooper();
        assertEquals("不能使用此功能.", ShadowToast.getTextOfLatestToast());

        toolbar = recreated.findViewById(R.id.toolbar);
        // The navigation button is an ImageButton child of the toolbar, and clicking such children
        // finishes the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void contentLayoutAndCommittedBindingFillThePage() {
        // A path to a missing file still sets up the page: the container is bound and the title is
        // the last segment of the url.
        Intent intent = new Intent().putExtra("url", "/no/such/file.txt");
        FileViewActivity viewer = Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
        assertNotNull(viewer.container);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertEquals("file.txt", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
    }

    /** Its layout names a menu, whose root is no view class. */
    @ContentLayout(R.menu.menu_favorite)
    public static class UninflatableLayoutActivity extends BaseActivity {
    }

    @Test
    public void aContentLayoutThatFailsToInflateFailsTheStart() {
        RuntimeException thrown = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(UninflatableLayoutActivity.class).setup());
        // The InflateException may be wrapped several times, so the cause chain is walked until
        // one is found or the chain ends.
        Throwable cause = thrown;
        while (cause != null && !(cause instanceof InflateException)) {
            cause = cause.getCause();
        }
        assertNotNull(cause);
    }
}
