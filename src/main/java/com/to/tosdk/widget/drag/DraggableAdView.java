/*
 * Floating icon that the user can drag within its parent. It eases to the nearest side edge on
 * release and launches a coin ad list on tap. Touch handling moves the view with the finger,
 * clamped to the parent; on release, snapToEdge hands a target to MoveAnimator, which steps the
 * view there through a Handler. loadAd fetches ads and shows the first item's icon, falling back
 * to a bundled drawable. Each instance registers with DraggableViewHub in its constructor, so
 * refreshAll can reload every live one.
 */
package com.to.tosdk.widget.drag;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lib.tosdk.R;
import com.to.base.util.ImageLoader;
import com.to.base.util.ScreenUtils;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.reserve.item.AdItemSource;
import com.to.tosdk.reserve.item.CoinAdLauncher;

public class DraggableAdView extends FrameLayout {

    //距离边界的距离
    public static final int MARGIN = ScreenUtils.dpToPx(10F);

    /**
     * Parent size from the last measure pass; it bounds both dragging and snapping.
     */
    private int parentWidth;
    private int parentHeight;
    protected MoveAnimator animator;
    /**
     * The view's position at touch down. Together with the raw down point, it lets moves use
     * screen deltas that don't shift as the view itself moves.
     */
    private float startX;
    private float startY;
    private float rawDownX;
    private float rawDownY;
    /**
     * The touch point in parent coordinates at down and at the latest move, used only to tell a
     * tap from a drag.
     */
    private float downX;
    private float downY;
    private float currentX;
    private float currentY;
    private ImageView adIcon;
    /**
     * Null until loadAd succeeds, and taps do nothing until then.
     */
    private CoinAdLauncher launcher;
    private Activity activity;
    private int coin;
    private int topStackCoins;
    private AdItemSource.AdItemCallback callback;


    /**
     * Reports the tap event first, then opens the launcher with the coin amounts and callback
     * given to the constructor.
     */
    private void handleClick() {
        if (launcher != null) {
            AdEventReporter.reportAdEvent("9000000053", String.valueOf(6), null);
            launcher.launch(activity, coin, topStackCoins, callback, true);
        }
    }

    // Eases the view towards the target position over 400 ms
    protected class MoveAnimator implements Runnable {

        private float targetX;
        private float targetY;
        private long startTime;
        private Handler handler;

        DraggableAdView adView;

        @Override
        public void run() {
            // Stops without reposting once the view's root has no parent, so a detached view isn't
            // moved.
            if (adView.getRootView() == null || adView.getRootView().getParent() == null) {
                return;
            }
            // Each frame moves the remaining gap times the elapsed fraction. For a 100 px gap, a
            // frame at 200 ms moves 50 px, and a later frame at 300 ms moves 75% of what is left.
            // At 400 ms the fraction is 1, so the whole gap closes and posting stops.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - adView.getX()) * progress;
            float deltaY = (targetY - adView.getY()) * progress;
            adView.translateBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Restarts the 400 ms clock from the view's current position toward the new target.
         */
        void moveTo(float x, float y) {
            startTime = System.currentTimeMillis();
            targetX = x;
            targetY = y;
            handler.post(this);
        }

        /**
         * Removes pending frames so a new touch stops the snap where the view is.
         */
        private void cancel() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * A tap means the finger moved no more than the system touch slop on either axis. With a slop
     * of 16 px, a move of 10 px right and 20 px down counts as a drag.
     */
    private boolean isClick() {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(downX - currentX) <= touchSlop && Math.abs(downY - currentY) <= touchSlop;
    }

    /**
     * The parent must be a ViewGroup. Its measured size is read, so this is only meaningful once
     * the parent has been measured.
     */
    protected void updateParentSize() {
        ViewGroup parent = ((ViewGroup) getParent());
        parentWidth = parent.getMeasuredWidth();
        parentHeight = parent.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
                // Cancelling the running snap lets the drag start from where the view is now.
                animator.cancel();
                // event.getX is relative to this view, so adding getX gives a point in the parent.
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
                // The snap runs for taps too, before the tap is handled.
                snapToEdge();
                if (isClick()) {
                    handleClick();
                }
                break;

            default:
                break;
        }
        // Consumes every event so that the later move and up events keep arriving here.
        return true;
    }


    /**
     * The new position is the position at down plus the raw finger travel, clamped on each axis to
     * [0, parent size - view size]. For example, down at x 50 and a 30 px move give 80, unless
     * parentWidth - width is smaller.
     */
    private void moveWithTouch(MotionEvent event) {
        float newX = startX + event.getRawX() - rawDownX;
        if (newX <= 0) newX = 0;
        setX(newX > parentWidth - getMeasuredWidth() ? parentWidth - getMeasuredWidth() : newX);
        float newY = startY + event.getRawY() - rawDownY;
        if (newY <= 0) newY = 0;
        setY(newY > parentHeight - getMeasuredHeight() ? parentHeight - getMeasuredHeight() : newY);
    }

    public void loadAd() {

        // On success only the first item's icon is used. An error does nothing, leaving the
        // earlier icon and launcher in place.
        ToSdkAd.getInstance().loadAds(new AdLoadCallback<AdItemSource>() {
            @Override
            public void onLoaded(AdItemSource adItemSource) {
                launcher = (CoinAdLauncher) adItemSource;
                loadIcon(launcher.getItems().get(0).getIconUrl());
            }

            @Override
            public void onError(String msg) {

            }
        }, 10);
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
     * The horizontal target is MARGIN from the side whose half holds the view's left edge, and y
     * is clamped into [MARGIN, parentHeight - MARGIN - height]. With a parent 1080 wide and a view
     * 150 wide at x 700, 700 ≥ 540, so the target x is 1080 - MARGIN - 150.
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

    /**
     * Compares the view's left edge, not its center, with the parent's middle.
     */
    protected boolean isOnLeftHalf() {
        int center = parentWidth / 2;
        return getX() < center;
    }

    private void loadIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // The failure fallback goes through runOnUiThread, so the drawable is set on the main
            // thread whichever thread reports the failure.
            new ImageLoader().displayWithCallback(adIcon, iconUrl, new ImageLoader.OnLoadFailedListener() {
                @Override
                public void onLoadFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adIcon.setImageResource(R.drawable.to_icon_floating_btn1);
                        }
                    });
                }
            });
        } else {
            adIcon.setImageResource(R.drawable.to_icon_floating_btn1);
        }
    }

    /**
     * Moves relative to the current position; the animator's frames call this.
     */
    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * The host adds the view to its screen; a tap launches the list for coin, with the top-stack
     * task's coins as extra, and callback hears the items' events.
     */
    public DraggableAdView(Activity activity, int coin, int extra, AdItemSource.AdItemCallback callback) {
        super(activity);
        this.activity = activity;
        this.coin = coin;
        this.topStackCoins = extra;
        this.callback = callback;
        // inflate adds the button layout as a child and returns this view, where the icon is then
        // found.
        adIcon = inflate(activity, R.layout.to_cpa_floating_button, this).findViewById(R.id.iv_floating);
        animator = new MoveAnimator();
        animator.adView = this;
        // The Handler binds to the constructing thread's looper, so animation frames run on that
        // thread, and the constructor must run on a looper thread.
        animator.handler = new Handler();
        // The hub keeps only a weak reference, so registering doesn't keep the view alive.
        DraggableViewHub.getInstance().add(this);
    }

}
