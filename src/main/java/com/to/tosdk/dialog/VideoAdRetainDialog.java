/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a title that includes the
 * coin name and two buttons. Either button calls the optional RetainCallback and then closes the
 * dialog. setCallback must be called before a click for the choice to reach the caller.
 */
package com.to.tosdk.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.tosdk.CoinConfig;

public class VideoAdRetainDialog extends DialogFragment implements View.OnClickListener {

    public interface RetainCallback {
        void onPositiveClick();
        void onNegativeClick();
    }
    /**
     * Stays null until setCallback is called. With no callback, a click only closes the dialog.
     */
    private RetainCallback callback;

    private TextView negativeButton;
    private TextView positiveButton;

    public void setCallback(RetainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_retain_positive) {
            if(callback != null) {
                callback.onPositiveClick();
            }
        }else if(v.getId() == R.id.tv_retain_negative) {
            if(callback != null) {
                callback.onNegativeClick();
            }
        }
        // Runs on every click, after any callback, so the dialog closes even when no callback is
        // set. The state-loss variant avoids an exception if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_dialog_video_retain, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        //full width at the bottom with transparent background
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the host activity's display metrics so the window can be exactly as wide as the
        // screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Window window = getDialog().getWindow();
        // The width follows the display. The height is a fixed number of raw pixels and is not
        // scaled by screen density.
        window.setLayout(displayMetrics.widthPixels, 330);
        // A transparent window background replaces the default dialog frame, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the window no longer close the dialog. This call has no effect on the back
        // key.
        getDialog().setCanceledOnTouchOutside(false);

        negativeButton = getView().findViewById(R.id.tv_retain_negative);
        positiveButton = getView().findViewById(R.id.tv_retain_positive);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        TextView titleView = getView().findViewById(R.id.tv_retain_title);
        // Fills the title template with the coin name shared across the SDK through CoinConfig.
        titleView.setText(getString(R.string.to_coin_video_retain_title, CoinConfig.coinText));
    }
}
