/*
 * Lets a user pull the content down to reveal a header and start a refresh, or up to reveal a
 * footer and load more. The header, the footer and one content child are found among its direct
 * children. Touches are watched in dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent.
 * Once a vertical pull starts at a content edge, the finger distance is halved into spinner, and
 * moveSpinner moves the content and components and reports progress. A single state field drives
 * everything: setState broadcasts changes, drags and automatic actions only start from None, and
 * animSpinner chains the release, refresh and close steps that callers end with finishRefresh or
 * finishLoadMore.
 */
package com.pelraria.business.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.layout.api.RefreshComponent;
import com.pelraria.business.smartrefresh.layout.api.RefreshFooter;
import com.pelraria.business.smartrefresh.layout.api.RefreshHeader;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelraria.business.smartrefresh.layout.util.DensityUtil;

/**
 * 下拉刷新、上拉加载布局。子视图：刷新头部（RefreshHeader）、内容、加载底部（RefreshFooter），
 * 头部和底部须是直接子视图。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * 手指移动距离换成拖动距离的比例
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * 最大拖动距离与组件高度之比
     */
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshComponent header;
    private RefreshFooter footer;
    private View content;
    private RefreshState state = RefreshState.None;
    /**
     * 当前拖动距离：正数露出头部，负数露出底部
     */
    private int spinner;
    /**
     * -1 means not yet measured, so the first onMeasure always calls onInitialized, even for a
     * zero-height component; elsewhere negative values are treated as 0.
     */
    private int headerHeight = -1;
    private int footerHeight = -1;
    /**
     * Set only through kernel by the components themselves; dispatchDraw paints the exposed strip
     * with these colors.
     */
    private int headerBackgroundColor;
    private int footerBackgroundColor;
    private final Paint backgroundPaint = new Paint();

    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = false;
    /**
     * Together with enableLoadMore this decides canLoadMore; pulling down to refresh has no such
     * switch.
     */
    private boolean noMoreData = false;

    private int reboundDuration = 300;
    private Interpolator reboundInterpolator = new DecelerateInterpolator();
    /**
     * Non-null while a spinner animation runs; drags and content-scroll reactions are refused
     * during that time.
     */
    private ValueAnimator animator;
    private OnRefreshLoadMoreListener listener;

    /**
     * System distance a finger must move before a pull counts as a drag.
     */
    private final int touchSlop;
    private float touchX;
    private float touchY;
    /**
     * Whether a finger is down; it is tracked before children get the event, so it is also true
     * for gestures a child consumes.
     */
    private boolean touching;
    private boolean dragging;
    /**
     * Direction of the current drag: true reveals the header, false the footer.
     */
    private boolean dragDown;

    /**
     * Components reach back through this kernel. The request is matched by identity against header
     * and footer, and an unknown component only triggers a redraw.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public void requestDrawBackgroundFor(RefreshComponent component, int backgroundColor) {
            if (component == header) {
                headerBackgroundColor = backgroundColor;
            } else if (component == footer) {
                footerBackgroundColor = backgroundColor;
            }
            invalidate();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // ViewGroup sets the will-not-draw flag by default; clearing it lets the layout take part
        // in drawing.
        setWillNotDraw(false);
    }

    //<editor-fold desc="设置">

    /**
     * 设置回弹动画的插值器
     */
    public void setReboundInterpolator(Interpolator interpolator) {
        this.reboundInterpolator = interpolator;
    }

    /**
     * 设置回弹时间（毫秒），下一次回弹生效
     */
    public void setReboundDuration(int duration) {
        this.reboundDuration = duration;
    }

    /**
     * 设置是否允许越界拖动（没有可刷新或可加载时也能拉出）
     */
    public void setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
    }

    /**
     * 设置列表滚动到底部时是否自动加载更多
     */
    public void setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
    }

    /**
     * 设置是否启用加载更多
     */
    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    /**
     * 设置列表惯性滚动到边界时是否回弹
     */
    public void setEnableOverScrollBounce(boolean enabled) {
        this.enableOverScrollBounce = enabled;
    }

    /**
     * 设置没有更多数据：不再加载更多，并交给底部显示
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }
    //</editor-fold>

    //<editor-fold desc="刷新与加载">

    /**
     * 自动刷新：拉出头部并触发一次刷新
     */
    public void autoRefresh() {
        // Checked again inside the posted task because state may change before the queued task
        // runs.
        if (state != RefreshState.None) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    // Components see None, PullDownToRefresh and RefreshReleased in turn, the same
                    // as for a pull by hand.
                    setState(RefreshState.PullDownToRefresh);
                    startRefreshing();
                }
            }
        });
    }

    /**
     * 结束刷新，收回头部
     */
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        // onFinish returns how many milliseconds the header wants to show its finished look before
        // closing; without a header the close starts at once.
        int delay = header != null ? header.onFinish(this, true) : 0;
        // The finish state lasts until the close animation ends, so no new drag or automatic
        // action can start meanwhile.
        setState(RefreshState.RefreshFinish);
        closeAfter(delay);
    }

    /**
     * 结束加载更多，收回底部；没有在加载时什么都不做
     */
    public void finishLoadMore() {
        if (state != RefreshState.Loading) {
            return;
        }
        int delay = footer != null ? footer.onFinish(this, true) : 0;
        setState(RefreshState.LoadFinish);
        closeAfter(delay);
    }

    /**
     * Waits delay ms, animates spinner back to 0, and only then returns state to None.
     */
    private void closeAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, delay);
    }

    private void startRefreshing() {
        setState(RefreshState.RefreshReleased);
        // An unmeasured height of -1 becomes 0, so the spinner then settles at 0.
        final int height = Math.max(headerHeight, 0);
        if (header != null) {
            // The header hears of the release before the spinner moves; e.g. a height of 80
            // reports a maximum drag of 200.
            header.onReleased(this, height, maxDrag(height));
        }
        animSpinner(height, new Runnable() {
            @Override
            public void run() {
                // Refreshing and the listener callback happen only after the spinner reaches the
                // header height, with the header told first.
                setState(RefreshState.Refreshing);
                if (header != null) {
                    header.onStartAnimator(SmartRefreshLayout.this, height, maxDrag(height));
                }
                if (listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    /**
     * Follows the same sequence as startRefreshing, but the spinner goes negative to the footer
     * height and onLoadMore is called.
     */
    private void startLoading() {
        setState(RefreshState.LoadReleased);
        final int height = Math.max(footerHeight, 0);
        if (footer != null) {
            footer.onReleased(this, height, maxDrag(height));
        }
        animSpinner(-height, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Loading);
                if (footer != null) {
                    footer.onStartAnimator(SmartRefreshLayout.this, height, maxDrag(height));
                }
                if (listener != null) {
                    listener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /**
     * Load more needs both the switch on and more data available; overscroll drag is checked
     * separately.
     */
    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        // Repeated states are dropped, so components only see real transitions, the header before
        // the footer.
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }
    //</editor-fold>

    //<editor-fold desc="拖动与动画">

    private static int maxDrag(int height) {
        // The result is truncated: height 80 gives 200, height 33 gives 82.
        return (int) (height * MAX_DRAG_RATE);
    }

    /**
     * 松手或自动触发的最小拖动距离：组件高度，没有组件时 60dp
     */
    private static int trigger(int height) {
        // Serves both as the release threshold in onDrag and as the divisor of the progress ratio
        // in moveSpinner.
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    private void animSpinner(int target, final Runnable end) {
        // Stopping first strips the old animation's listeners, so cancelling it does not run its
        // end action; only the newest animation's end action can fire.
        stopAnimator();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.setInterpolator(reboundInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated moves report isDragging false to components.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the end action, so that action can start another animation (as
                // the bounce does) and animator being null again means idle.
                animator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void moveSpinner(int value, boolean isDragging) {
        int old = spinner;
        spinner = value;
        if (content != null) {
            // Content always follows spinner; Translate-style components move with it, but only on
            // their own side of zero.
            content.setTranslationY(value);
        }
        if (header != null && header.getSpinnerStyle() == SpinnerStyle.Translate) {
            header.getView().setTranslationY(Math.max(value, 0));
        }
        if (footer != null && footer.getSpinnerStyle() == SpinnerStyle.Translate) {
            footer.getView().setTranslationY(Math.min(value, 0));
        }
        // Also called once more when the value returns to or crosses zero (old > 0), so the header
        // sees its final position.
        if (header != null && (value > 0 || old > 0)) {
            int height = Math.max(headerHeight, 0);
            // Progress is spinner divided by the trigger distance: with headerHeight 80, a spinner
            // of 40 gives 0.5 and 120 gives 1.5.
            header.onMoving(isDragging, value / (float) trigger(height), Math.max(value, 0), height, maxDrag(height));
        }
        if (footer != null && (value < 0 || old < 0)) {
            int height = Math.max(footerHeight, 0);
            // Footer values are negated so that its progress and offset are positive too.
            footer.onMoving(isDragging, -value / (float) trigger(height), Math.max(-value, 0), height, maxDrag(height));
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Tracked here because this method sees every event, even when a child handles the
            // gesture.
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the starting point for the slop and direction test.
                touchX = ev.getX();
                touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getX(), ev.getY());
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child; later moves then
        // arrive in onTouchEvent.
        return dragging;
    }

    /**
     * 内容滚动时也要求不拦截，但它滚到顶或底后同一次手势还要能接着拉出头部或底部，所以只转告上层
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void startDragIfPulled(float x, float y) {
        float dy = y - touchY;
        // A drag starts only from idle, with no animation, with content present, beyond the slop
        // and mostly vertical: slop 8, dy 10 and dx 12 are rejected.
        if (content == null || state != RefreshState.None || animator != null
                || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(x - touchX)) {
            return;
        }
        // Pulling down needs the content to be at its top; pulling up needs it at its bottom plus
        // load more or overscroll drag.
        if (dy > 0 && !content.canScrollVertically(-1)) {
            dragDown = true;
        } else if (dy < 0 && !content.canScrollVertically(1) && (canLoadMore() || enableOverScrollDrag)) {
            dragDown = false;
        } else {
            return;
        }
        dragging = true;
        // 从越过滑动阈值的位置开始计算拖动距离
        touchY = y;
        // Keeps ancestors from intercepting the rest of this gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接手时由布局自己接收这次手势
                touchX = ev.getX();
                touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getX(), ev.getY());
                } else {
                    // Distance since the slop point is halved by DRAG_RATE: 200 px of finger
                    // travel gives a spinner of 100.
                    onDrag(ev.getX(), (int) ((ev.getY() - touchY) * DRAG_RATE));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                break;
            default:
                break;
        }
        // Always true so the layout keeps receiving the gesture it has taken.
        return true;
    }

    private void onDrag(float x, int offset) {
        RefreshComponent component;
        if (dragDown) {
            int height = Math.max(headerHeight, 0);
            // Clamped to 0..maxDrag(trigger): headerHeight 80 allows 0..200, and 80 or more means
            // a release will refresh.
            offset = Math.min(Math.max(offset, 0), maxDrag(trigger(height)));
            setState(offset >= trigger(height) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            component = header;
        } else {
            int height = Math.max(footerHeight, 0);
            offset = Math.max(Math.min(offset, 0), -maxDrag(trigger(height)));
            // Without load more the state stays None, so an overscroll pull just springs back on
            // release.
            if (canLoadMore()) {
                setState(-offset >= trigger(height) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
            component = footer;
        }
        moveSpinner(offset, true);
        // Components that opt in also get the finger's horizontal fraction, its pixel x and the
        // width.
        if (component != null && component.isSupportHorizontalDrag() && getWidth() > 0) {
            component.onHorizontalDrag(x / getWidth(), (int) x, getWidth());
        }
    }

    private void onRelease() {
        // Only the two release-ready states start work; any other state returns to None and
        // springs back.
        if (state == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            setState(RefreshState.None);
            animSpinner(0, null);
        }
    }

    /**
     * 内容（RecyclerView）滚动：滚到底部时自动加载，惯性滚到边界时回弹
     */
    private void onContentScrolled(RecyclerView view, int dy) {
        // Ignored while busy, while animating, or when there is no vertical movement.
        if (state != RefreshState.None || animator != null || dy == 0) {
            return;
        }
        boolean atBottom = dy > 0 && !view.canScrollVertically(1);
        boolean atTop = dy < 0 && !view.canScrollVertically(-1);
        // At the bottom, auto load takes priority over bounce, and it runs even while a finger is
        // down.
        if (atBottom && enableAutoLoadMore && canLoadMore()) {
            startLoading();
        } else if ((atBottom || atTop) && enableOverScrollBounce && !touching) {
            // Bounce height is three times the last scroll step, capped at 40 dp: dy -10 at the
            // top gives +30 px, then back to 0.
            int bounce = Math.min(Math.abs(dy) * 3, DensityUtil.dp2px(40));
            final int target = atTop ? bounce : -bounce;
            animSpinner(target, new Runnable() {
                @Override
                public void run() {
                    animSpinner(0, null);
                }
            });
        }
    }
    //</editor-fold>

    //<editor-fold desc="布局">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Roles go to the first matching child in order: a header, a footer, and any other
            // child as content.
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshComponent) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // Auto load and bounce only work when the content is a RecyclerView, because they depend
        // on its scroll callbacks.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled(recyclerView, dy);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        // Available height inside the padding, used for MATCH_PARENT components.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Components are measured on their own and don't count toward the wrapped height; only
            // the other children do.
            if (isComponent(child)) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec;
                if (lp.height >= 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.max(parentHeight, 0), MeasureSpec.EXACTLY);
                } else {
                    // WRAP_CONTENT 不限高度，组件按自己的内边距和内容决定
                    heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(widthSpec, heightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        // Height is the tallest non-component child plus padding, unless the parent's spec fixes
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (header != null) {
            int height = header.getView().getMeasuredHeight();
            // Components are initialised only when their measured height changes, and get the
            // kernel and the maximum drag.
            if (height != headerHeight) {
                headerHeight = height;
                header.onInitialized(kernel, height, maxDrag(height));
            }
        }
        if (footer != null) {
            int height = footer.getView().getMeasuredHeight();
            if (height != footerHeight) {
                footerHeight = height;
                footer.onInitialized(kernel, height, maxDrag(height));
            }
        }
    }

    private boolean isComponent(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int height = child.getMeasuredHeight();
            int childTop;
            if (header != null && child == header.getView()) {
                // 平移方式放在内容上方，随拖动移入；其它方式固定在内容后面
                childTop = header.getSpinnerStyle() == SpinnerStyle.Translate ? top - height : top;
            } else if (footer != null && child == footer.getView()) {
                // A Translate footer starts just below the bottom edge; other footers rest against
                // it from inside.
                childTop = footer.getSpinnerStyle() == SpinnerStyle.Translate ? bottom : bottom - height;
            } else {
                // Content is placed at the top padding plus its top margin, and its own measured
                // height sets its bottom.
                childTop = top + lp.topMargin;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paints the exposed strip before the children so they draw over it; a spinner of -50
        // fills the 50 px above the bottom padding with the footer color, and a zero color paints
        // nothing.
        int color = spinner > 0 ? headerBackgroundColor : spinner < 0 ? footerBackgroundColor : 0;
        if (color != 0) {
            backgroundPaint.setColor(color);
            if (spinner > 0) {
                canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, backgroundPaint);
            } else {
                int bottom = getHeight() - getPaddingBottom();
                canvas.drawRect(0, bottom + spinner, getWidth(), bottom, backgroundPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any running animation together with its end action.
        stopAnimator();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the margins when the source has them.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Guarantees that the MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof LayoutParams;
    }

    /**
     * 子视图布局参数：背景色和变换方式
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * 组件露出区域的背景色，0 表示不绘制
         */
        public int backgroundColor = 0;
        /**
         * 组件的变换方式，null 时由组件决定
         */
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout_Layout);
            backgroundColor = ta.getColor(R.styleable.SmartRefreshLayout_Layout_layout_srlBackgroundColor, backgroundColor);
            // The value is -1 when unset, and values outside the enum range leave spinnerStyle
            // null.
            int style = ta.getInt(R.styleable.SmartRefreshLayout_Layout_layout_srlSpinnerStyle, -1);
            if (style >= 0 && style < SpinnerStyle.values.length) {
                spinnerStyle = SpinnerStyle.values[style];
            }
            // The TypedArray must be recycled after reading.
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
    //</editor-fold>
}
