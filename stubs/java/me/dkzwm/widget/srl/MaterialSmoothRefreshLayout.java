/*
 * Stand-in for SmoothRefreshLayout's me.dkzwm.widget.srl.MaterialSmoothRefreshLayout (library not
 * served here): a FrameLayout around its content child from XML. autoRefresh() and a pull down at
 * the top of the content start a refresh (onRefreshing); reaching the end of the content (scrolling
 * a RecyclerView or NestedScrollView to its end, or pulling up there) starts a load-more
 * (onLoadingMore) unless disabled; refreshComplete() ends either. materialStyle() adds spinners
 * shown at the top while refreshing and at the bottom while loading more. The listener is called
 * from the main looper, after the call that started it. No offset animation runs here, so
 * setEnableSmoothRollbackWhenCompleted changes nothing.
 */
package me.dkzwm.widget.srl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class MaterialSmoothRefreshLayout extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING_MORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float pullDistance;
    private RefreshingListenerAdapter listener;
    private View content;
    private ProgressBar header;
    private ProgressBar footer;
    private int state = STATE_NONE;
    private boolean disableLoadMore;
    private boolean disableLoadMoreWhenContentNotFull;
    private float downY;
    private boolean gestureHandled;

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            checkLoadMore();
                        }
                    }
                });
            } else if (content instanceof NestedScrollView) {
                ((NestedScrollView) content).setOnScrollChangeListener(
                        (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                            if (scrollY > oldScrollY) {
                                checkLoadMore();
                            }
                        });
            }
        }
    }

    public void materialStyle() {
        if (header == null) {
            header = addIndicator(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            footer = addIndicator(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.listener = listener;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    public void setDisableLoadMoreWhenContentNotFull(boolean disable) {
        disableLoadMoreWhenContentNotFull = disable;
    }

    public void setEnableSmoothRollbackWhenCompleted(boolean enable) {
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * atOnce is ignored in this stub: every call posts onRefreshing to the main looper right away.
     * In SmoothRefreshLayout, atOnce true starts the refresh at once, while false waits for the
     * header to reach its refresh position first.
     */
    public void autoRefresh(boolean atOnce) {
        if (state == STATE_NONE && listener != null) {
            state = STATE_REFRESHING;
            showIndicator(header);
            handler.post(() -> listener.onRefreshing());
        }
    }

    public void refreshComplete() {
        state = STATE_NONE;
        hideIndicator(header);
        hideIndicator(footer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            gestureHandled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !gestureHandled && content != null) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !content.canScrollVertically(-1)) {
                gestureHandled = true;
                autoRefresh(false);
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                gestureHandled = true;
                checkLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkLoadMore() {
        if (state != STATE_NONE || disableLoadMore || listener == null || content == null
                || content.canScrollVertically(1)
                || (disableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1))) {
            return;
        }
        state = STATE_LOADING_MORE;
        showIndicator(footer);
        handler.post(() -> listener.onLoadingMore());
    }

    private ProgressBar addIndicator(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, gravity));
        return bar;
    }

    private void showIndicator(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
        }
    }

    private void hideIndicator(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(GONE);
        }
    }
}
