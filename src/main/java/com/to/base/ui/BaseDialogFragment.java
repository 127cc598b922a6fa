/*
 * Base class for dialogs that take their layout and window look from overridable hooks and can be
 * queued so that a FragmentManager shows them one at a time. show adds the fragment under a shared
 * tag and records it in the static showingDialogs map, keyed by the manager's hashCode. When asked
 * to requeue, show instead appends the fragment to that manager's pending list if another dialog
 * is still added. onDismiss clears the entry and shows the next queued dialog, so show must run
 * first for managerId to be set.
 */
package com.to.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Built from BaseDialogFragment itself, so every subclass shares one tag and findFragmentByTag
     * in show can return a dialog of another subclass.
     */
    public final String tag = BaseDialogFragment.class.getSimpleName();
    /**
     * Static, so the queues and showing entries are shared by all instances and keyed only by the
     * manager's hashCode.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>>
            pendingQueues = new HashMap<>();
    private static HashMap<Integer, BaseDialogFragment> showingDialogs = new HashMap<>();
    private int managerId;
    public Activity activity = null;

    /**
     * 布局文件
     */
    protected abstract int getLayoutResId();

    /**
     * Works only after onCreateView has returned a view; before that getView is null.
     */
    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    /**
     * 点击外部是否消失
     */
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * 是否拦截返回键
     *
     * @return true：表示消费了该事件
     */
    protected boolean isBackKeyBlocked() {
        return false;
    }

    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getDimAmount() {
        return 0.6f;
    }

    /**
     * 0 keeps the window's default animations, because only positive style ids are applied.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    /**
     * Runs from onStart, once the dialog window exists; the transparent background leaves the
     * layout's own background visible, and nothing happens if the dialog or its window is null.
     */
    private void applyWindowParams() {

        Dialog dialog = getDialog();


        if (null != dialog) {
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                dialogWindow.setAttributes(lp);
                if (getAnimationStyle() > 0) {
                    dialogWindow.setWindowAnimations(getAnimationStyle());
                }
            }

            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        }


    }

    /**
     * Returns the fragment that ends up showing or queued: an already added fragment with the
     * shared tag, or this one. Any exception is printed and this is still returned.
     */
    public BaseDialogFragment show(FragmentManager manager, boolean requeueWhenShowing) {

        try {
            /**
             * 存储 manager.hashCode 作为当前的id
             */
            managerId = manager.hashCode();

            //             立即处理提交事务
            manager.executePendingTransactions();

            //检查此对话框是否已添加
            Fragment dialogFragment = manager.findFragmentByTag(tag);
            if (dialogFragment != null && dialogFragment.isAdded() && (dialogFragment == this || !requeueWhenShowing)) {
                // Gives back the dialog that is already showing, not this one, so a second call
                // does not create a duplicate; with requeueWhenShowing another dialog of this type
                // showing is handled by the queue below.
                return (BaseDialogFragment) dialogFragment;
            } else {


                BaseDialogFragment showingDialog;

                boolean requeue = false;
                if (requeueWhenShowing) {
                    /**
                     * 检查该managerId当前显示的对话框是否已添加
                     *
                     * requeueWhenShowing 需要排队
                     */
                    showingDialog = showingDialogs.get(managerId);
                    // Queues only when the manager's recorded dialog is still attached; a stale
                    // entry whose fragment was removed lets this one show at once.
                    if (showingDialog != null && showingDialog.isAdded()) {
                        requeue = true;
                        /**
                         * 添加到队列里
                         */
                        LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerId);
                        if (queue == null) {
                            queue = new LinkedList<>();
                            pendingQueues.put(managerId, queue);
                        }
                        queue.add(this);
                    }
                }
                if (!requeue) {
                    //开始弹出对话框
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, tag);
                    // Allows the commit after the host's state is saved instead of throwing.
                    ft.commitAllowingStateLoss();

                    showingDialogs.put(managerId, this);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public void dismiss() {
        // Sends every dismiss through the state-loss-tolerant variant, so it does not throw after
        // onSaveInstanceState.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // Stays null when the context is not an Activity.
            activity = (Activity) context;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removes the title bar; this has to happen before the dialog's content is set.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(getLayoutResId(), container, false);


        if (isBackKeyBlocked()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the key-down of the back key; every other event goes on to
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        //如果返回则不执行任何操作
                        return true;
                    }
                    return false;
                }
            });
        }
        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);


        // 当前dialog dismiss
        showingDialogs.remove(managerId);


        // 判断是否还有待显示的. 有则继续显示
        LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerId);
        if (queue != null && !queue.isEmpty()) {
            // Shows the next queued dialog with requeueWhenShowing false, so it goes straight to
            // the add path unless a fragment with the shared tag is still added.
            BaseDialogFragment next = queue.poll();
            if (next != null) {
                next.show(getFragmentManager(), false);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        applyWindowParams();
    }
}
