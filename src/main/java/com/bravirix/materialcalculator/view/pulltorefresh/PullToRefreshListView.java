package com.bravirix.materialcalculator.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravirix.materialcalculator.view.pulltorefresh.layout.LoadingLayout;

/**
 * A ListView with a loading bar above and below it: pulling down at the top of the list refreshes,
 * pulling up at its end loads more. The bars sit outside the visible area (negative padding) and
 * are shown by scrolling this layout.
 */
public class PullToRefreshListView extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * 刷新/加载回调
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshListView view);

        void onPullUpToRefresh(PullToRefreshListView view);
    }

    private final ListView refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener onRefreshListener;
    private float downY;
    private boolean pulling = false;
    private boolean loading = false;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[0]);
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attributes);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attributes);
        attributes.recycle();
        refreshableView = new ListView(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public View getRefreshableView() {
        return refreshableView;
    }

    public int getHeaderSize() {
        return headerLayout.getHeight();
    }

    public int getFooterSize() {
        return footerLayout.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPadding(getPaddingLeft(), -getHeaderSize(), getPaddingRight(), -getFooterSize());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getPaddingTop() != -getHeaderSize() || getPaddingBottom() != -getFooterSize()) {
            setPadding(getPaddingLeft(), -getHeaderSize(), getPaddingRight(), -getFooterSize());
        }
    }

    private boolean isReadyForPullStart() {
        return refreshableView.getCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0) != null && refreshableView.getChildAt(0).getTop() >= 0);
    }

    private boolean isReadyForPullEnd() {
        int last = refreshableView.getCount() - 1;
        View lastChild = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        return refreshableView.getCount() == 0 || (refreshableView.getLastVisiblePosition() == last
                && lastChild != null && lastChild.getBottom() <= refreshableView.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (loading) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > 0 && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                pulling = true;
            } else if (dy < 0 && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                pulling = true;
            }
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        int size = currentMode == Mode.PULL_FROM_END ? getFooterSize() : getHeaderSize();
        int scroll = Math.round((downY - event.getY()) / 2);
        scroll = currentMode == Mode.PULL_FROM_END ? Math.max(scroll, 0) : Math.min(scroll, 0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                layout.setVisibility(View.VISIBLE);
                setHeaderScroll(scroll);
                if (Math.abs(scroll) >= size) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (size > 0 && Math.abs(scroll) >= size) {
                    if (currentMode == Mode.PULL_FROM_END) {
                        releaseToLoadMore(true);
                    } else {
                        loading = true;
                        headerLayout.refreshing();
                        smoothScrollTo(-size);
                        if (onRefreshListener != null) {
                            onRefreshListener.onPullDownToRefresh(this);
                        }
                    }
                } else {
                    resetPullState();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 松开上拉：进入加载状态并通知监听器
     */
    protected void releaseToLoadMore(boolean doScroll) {
        loading = true;
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.refreshing();
        if (doScroll) {
            smoothScrollTo(getFooterSize());
        }
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * 收起提示栏，回到未拉动状态
     */
    protected void resetPullState() {
        loading = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    /**
     * 刷新或加载结束时调用
     */
    public void onRefreshComplete() {
        resetPullState();
    }

    protected void prepareLoadMore() {
        footerLayout.refreshing();
    }

    protected void finishLoadMore() {
        loading = false;
        footerLayout.reset();
    }

    protected void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    protected void smoothScrollTo(int value) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), value);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
