/*
 * Takes rightward, mostly horizontal drags of its whole content and leaves other gestures to its
 * children and ancestors. A drag starts in either touch callback once the finger has moved right
 * past the touch slop and further sideways than vertically. From then on the layout follows the
 * finger through translationX. On release the listener hears onDragReleased first. The layout then
 * either slides out to its full width and reports onDragCompleted, or animates back through
 * settle.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 向右拖动关闭的容器：拖过宽度的三分之一松手即滑出并报 onDragCompleted，否则弹回
 */
public class DouYinViewDragLayout extends FrameLayout {

    public interface OnDragListener {
        void onDragStarted(DouYinViewDragLayout layout);

        void onDragMoved(DouYinViewDragLayout layout);

        void onDragReleased(DouYinViewDragLayout layout);

        void onDragCompleted(DouYinViewDragLayout layout);
    }

    /**
     * Scaled for the device by ViewConfiguration. A rightward move up to this many pixels does not
     * start a drag.
     */
    private final int touchSlop;
    private boolean canDrag = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private OnDragListener onDragListener;

    public DouYinViewDragLayout(Context context) {
        this(context, null);
    }

    public DouYinViewDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this layout moves itself by
                // translationX, which would shift view-local positions during a drag.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // 只接管向右、且横向为主的拖动，竖向滑动留给翻页
                if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
                    // For example, with a slop of 24 px, dx 30 and dy 10 start a drag, while dx 30
                    // and dy 40 do not.
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the child gets a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Claiming the down keeps a gesture that no child took, so its moves can still
                // start a drag below.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Starts drags for gestures that no child consumed, since onInterceptTouchEvent is
                // not consulted for those.
                if (!dragging && dx > touchSlop && dx > Math.abs(event.getRawY() - downY)) {
                    startDrag();
                }
                if (dragging) {
                    // Clamped at 0, so moving back left past the start leaves the layout in place.
                    setTranslationX(Math.max(0, dx));
                    if (onDragListener != null) {
                        onDragListener.onDragMoved(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Keeps ancestors from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onDragListener != null) {
            onDragListener.onDragStarted(this);
        }
    }

    private void release() {
        dragging = false;
        if (onDragListener != null) {
            onDragListener.onDragReleased(this);
        }
        // The threshold is a third of the width. At 1080 px, a release at 400 slides out and one
        // at 300 springs back.
        if (getTranslationX() > getWidth() / 3f) {
            animate().translationX(getWidth()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view's animator keeps its listener for later animations. It is cleared
                    // here and in settle so that a later settle does not report completion.
                    animate().setListener(null);
                    if (onDragListener != null) {
                        onDragListener.onDragCompleted(DouYinViewDragLayout.this);
                    }
                }
            }).start();
        } else {
            settle();
        }
    }

    /**
     * 弹回原位
     *
     * @return 是否原本被拖离了原位
     */
    public boolean settle() {
        // Read before animating, so onBackPressed consumes the key only when the layout was
        // actually displaced.
        boolean moved = getTranslationX() != 0;
        animate().setListener(null).translationX(0).start();
        return moved;
    }
}
