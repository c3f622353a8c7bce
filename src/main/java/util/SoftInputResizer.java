/*
 * Keeps input fields visible when the soft keyboard opens by resizing the content view to the
 * visible window area. attach builds an instance whose global-layout listener keeps it alive. On
 * the first layout pass the listener records the view's natural height. On every pass adjustLayout
 * compares the visible display height with the root view height to decide whether the keyboard is
 * showing.
 */
package util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 处理键盘弹出,避免输入框被遮挡
 */
public class SoftInputResizer {
    public final View contentView;
    public final FrameLayout.LayoutParams contentParams;
    public final int statusBarHeight;

    /**
     * Starts at 0, so the first layout pass always runs an adjustment.
     */
    public int lastVisibleHeight;
    public int rootHeight;
    public boolean pendingLayout = true;
    public static void attach(Window window) {
        new SoftInputResizer(window);
    }
    public SoftInputResizer(Window window) {
        FrameLayout rootView = window.findViewById(android.R.id.content);
        contentView = rootView.getChildAt(0);
        ViewTreeObserver treeObserver = contentView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingLayout) {
                    rootHeight = contentView.getHeight();
                    pendingLayout = false;
                }
                adjustLayout();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        statusBarHeight = ScreenUtils.getStatusBarHeight(window.getContext());
    }

    public final int getVisibleHeight() {
        Rect visibleRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.bottom - visibleRect.top;
    }

    public final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            // A hidden part larger than a quarter of the root height counts as the keyboard
            // showing. With a root of 2400 and a visible height of 1400, the difference of 1000
            // exceeds 600, so the height becomes 1400 plus the status bar height. Otherwise the
            // recorded natural height is restored.
            if (heightDifference > rootViewHeight / 4) {
                contentParams.height = rootViewHeight - heightDifference + statusBarHeight;
            } else {
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
