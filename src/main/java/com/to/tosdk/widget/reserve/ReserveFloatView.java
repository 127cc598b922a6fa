/*
 * Floating button for the reserve ad list, draggable within its parent, that eases to a side edge
 * on release. A tap that starts inside its icon closes it: the view leaves its parent, tells the
 * close listener and reports a close event. A tap elsewhere on the view opens the list screen.
 * Visibility depends on both the host's showWhenHasData flag and whether ready ads exist, and each
 * switch to visible reports a shown event. The close-timing config value modulo 3 decides when a
 * hidden icon reappears: 1 after a tap, 2 after a drag.
 */
package com.to.tosdk.widget.reserve;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lib.tosdk.R;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.ScreenUtils;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.dialog.ReserveAdListActivity;

public class ReserveFloatView extends FrameLayout {

    //距离边界的距离
    public static final int MARGIN = ScreenUtils.dpToPx(10F);

    private int parentWidth;
    private int parentHeight;
    protected MoveAnimator animator;
    private float startX;
    private float startY;
    private float rawDownX;
    private float rawDownY;
    /**
     * The touch point in parent coordinates at down and at the latest move. The down point also
     * decides whether a tap hit the icon.
     */
    private float downX;
    private float downY;
    private float currentX;
    private float currentY;
    private ImageView adIcon;

    /**
     * The host's wish to show the view only when data exists. Both setShowWhenHasData and
     * setDataVisible need it true to make the view visible.
     */
    private boolean showWhenHasData;
    private CloseListener closeListener;
    private Activity activity;

    public interface CloseListener {
        void onClose(ReserveFloatView reserveFloatView);
    }

    /**
     * The icon test uses the down point, so where the tap started decides close versus open. After
     * a close removes the view, the reshow check below still runs.
     */
    private void handleClick() {
        if (isInsideIcon()) {
            setVisibility(GONE);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (closeListener != null) {
                closeListener.onClose(this);
            }

            AdEventReporter.reportAdEvent("9000000024", "3", null, "3");
        } else {
            ReserveAdListActivity.startListActivity(activity);
            AdEventReporter.reportAdEvent("9000000023", "3", null, "3");
        }
        // With the config value modulo 3 equal to 1, a tap shows the icon again if it is hidden.
        if (AdConfigManager.getFloatingButtonCloseTiming() % 3 == 1) {
            if (adIcon.getVisibility() != VISIBLE) {
                adIcon.setVisibility(VISIBLE);
            }
        }
    }

    // Eases the view towards the target position over 400 ms
    protected class MoveAnimator implements Runnable {

        private float targetX;
        private float targetY;
        private long startTime;
        private Handler handler;

        ReserveFloatView floatView;

        @Override
        public void run() {
            if (floatView.getRootView() == null || floatView.getRootView().getParent() == null) {
                return;
            }
            // Each frame covers the remaining gap times the elapsed fraction of 400 ms. Half way
            // through, it closes half of what is left, and at 400 ms it closes the rest and stops
            // posting.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - floatView.getX()) * progress;
            float deltaY = (targetY - floatView.getY()) * progress;
            floatView.translateBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        void moveTo(float x, float y) {
            startTime = System.currentTimeMillis();
            targetX = x;
            targetY = y;
            handler.post(this);
        }

        /**
         * Removes pending frames so a touch stops the snap in place.
         */
        private void cancel() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * Converts the down point back to this view's coordinates and requires it to lie strictly
     * inside the icon's bounds, so edges count as outside. For an icon at (20, 20) of size 40, a
     * local point (20, 30) is outside and (21, 30) is inside.
     */
    private boolean isInsideIcon() {
        return downX - getX() > adIcon.getX() && downX - getX() < adIcon.getX() + adIcon.getWidth()
                && downY - getY() > adIcon.getY() && downY - getY() < adIcon.getY() + adIcon.getHeight();
    }

    private boolean isClick() {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(downX - currentX) <= touchSlop && Math.abs(downY - currentY) <= touchSlop;
    }

    protected void updateParentSize() {
        ViewGroup parent = ((ViewGroup) getParent());
        parentWidth = parent.getMeasuredWidth();
        parentHeight = parent.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass refreshes the parent size and snaps, so the view settles at a side
        // after layout.
        updateParentSize();
        snapToEdge();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchStart(event);
                animator.cancel();
                // Adding getX turns the view-relative touch point into parent coordinates.
                downX = event.getX() + getX();
                downY = event.getY() + getY();
                currentX = downX;
                currentY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX() + getX();
                currentY = event.getY() + getY();
                moveWithTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isClick()) {
                    handleClick();
                } else {
                    // With the config value modulo 3 equal to 2, it is drags rather than taps that
                    // show a hidden icon again.
                    if (AdConfigManager.getFloatingButtonCloseTiming() % 3 == 2 && adIcon.getVisibility() != View.VISIBLE) {
                        adIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event so the whole gesture is delivered here.
        return true;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setShowWhenHasData(boolean showWhenHasData) {
        this.showWhenHasData = showWhenHasData;
        // Visible only with a non-empty ready list and the flag true; otherwise INVISIBLE, which
        // keeps the view's space in layout. With the flag true and an empty list, the view is
        // invisible and nothing is reported.
        int visibility = ReserveAdManager.getInstance().getReadyList().size() > 0 && showWhenHasData ? VISIBLE : INVISIBLE;
        setVisibility(visibility);

        reportShown(visibility);
    }

    /**
     * Clamped on each axis to [0, parent size - view size], so the view can be dragged right to
     * the border. MARGIN applies only when snapping.
     */
    private void moveWithTouch(MotionEvent event) {
        float newX = startX + event.getRawX() - rawDownX;
        if (newX <= 0) newX = 0;
        setX(newX > parentWidth - getMeasuredWidth() ? parentWidth - getMeasuredWidth() : newX);
        float newY = startY + event.getRawY() - rawDownY;
        if (newY <= 0) newY = 0;
        setY(newY > parentHeight - getMeasuredHeight() ? parentHeight - getMeasuredHeight() : newY);
    }

    private void recordTouchStart(
            MotionEvent event
    ) {
        startX = getX();
        startY = getY();
        rawDownX = event.getRawX();
        rawDownY = event.getRawY();
    }

    /**
     * Compares the view's left edge with half the parent width.
     */
    protected boolean isOnLeftHalf() {
        int center = parentWidth / 2;
        return getX() < center;
    }

    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * With parentWidth 1080 and a view 150 wide, x 400 snaps to MARGIN and x 600 snaps to 1080 -
     * MARGIN - 150. y moves only if it lies outside the margins.
     */
    public void snapToEdge() {
        float end, y;
        if (isOnLeftHalf()) {
            end = MARGIN;
        } else {
            end = parentWidth - MARGIN - getMeasuredWidth();
        }
        if (getY() < MARGIN) {
            y = MARGIN;
        } else if (getY() > parentHeight - MARGIN - getMeasuredHeight()) {
            y = parentHeight - MARGIN - getMeasuredHeight();
        } else {
            y = getY();
        }
        animator.moveTo(end, y);
    }

    public void setDataVisible(boolean visible) {
        // Unlike setShowWhenHasData, this takes the caller's visible flag instead of reading the
        // ready list. It reports again on every call that ends visible, even if the view was
        // already visible.
        setVisibility(visible && showWhenHasData ? VISIBLE : INVISIBLE);
        reportShown(visible && showWhenHasData ? VISIBLE : INVISIBLE);
    }

    private void reportShown(int visibility) {
        // Only a switch to VISIBLE is reported.
        if (visibility == VISIBLE) {
            AdEventReporter.reportAdEvent("9000000022", "3", null, "3");
        }
    }

    /**
     * The entry of the activity it floats on, which also starts the list.
     */
    public ReserveFloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.to_floating_button, this);
        adIcon = findViewById(R.id.iv_floating);
        animator = new MoveAnimator();
        // The Handler binds to the constructing thread's looper, which must exist, and the snap
        // frames run there.
        animator.handler = new Handler();
        animator.floatView = this;
    }

}
