/*
 * Retention dialog for the withdraw-unlock flow. showRetainDialog creates it, keeps the callback
 * in a static field and passes the amount as a fragment argument. When the view is created, the
 * amount is formatted into an HTML title and both buttons are wired. Each button calls the
 * callback and then closes the dialog. onDestroy clears the static callback, so a callback passed
 * to one dialog does not outlive it.
 */
package com.to.tosdk.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.ui.BaseDialogFragment;

/**
 *  提现解锁挽留弹窗
 */
public class WithdrawUnlockRetainDialog extends BaseDialogFragment implements View.OnClickListener{

    private String amount;

    public interface RetainCallback {
        void onPositiveClick();
        void onNegativeClick();
    }
    /**
     * Static, so it is not stored in the argument Bundle. Each showRetainDialog call replaces it,
     * and onDestroy resets it to null.
     */
    private static RetainCallback callback;

    public static void showRetainDialog(AppCompatActivity activity, String amount, RetainCallback callback) {
        WithdrawUnlockRetainDialog.callback = callback;
        DialogFragment dialogFragment = new WithdrawUnlockRetainDialog();
        Bundle bundle = new Bundle();
        bundle.putString("args_amount", amount);
        dialogFragment.setArguments(bundle);
        // Adds the fragment through a transaction with a fixed tag. Committing with state loss
        // allowed means a call made after the activity saved its state does not throw.
        activity.getSupportFragmentManager().beginTransaction().add(dialogFragment,
                "unlock_withdraw_retain_dialog").commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids react. A click on any other view neither calls back nor closes
        // the dialog.
        if(v.getId() == R.id.tv_retain_positive) {
            if(callback != null) {
                callback.onPositiveClick();
            }
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.tv_retain_negative) {
            if(callback != null) {
                callback.onNegativeClick();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_unlock_withdraw_retain_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to an empty string when the argument is missing, so the title still formats.
        amount = getArguments().getString("args_amount", "");

        TextView titleTv = findView(R.id.tv_title);
        // The formatted resource string is parsed as HTML, so markup inside it can style the
        // amount.
        titleTv.setText(Html.fromHtml(getString(R.string.to_unlock_withdraw_retain_title, amount)));
        findView(R.id.tv_retain_negative).setOnClickListener(this);
        findView(R.id.tv_retain_positive).setOnClickListener(this);
    }

}
