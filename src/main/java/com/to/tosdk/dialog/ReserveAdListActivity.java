package com.to.tosdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lib.tosdk.R;

/**
 * See-through host of the reserve-ad list: shows ReserveAdListDialog and closes with it.
 */
public class ReserveAdListActivity extends AppCompatActivity {

    public static void startListActivity(Activity activity) {
        // A plain start from the calling activity in its own task, with no flags.
        activity.startActivity(new Intent(activity, ReserveAdListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_reserve_ad_list);
        // The activity only hosts the list, so it finishes when the dialog is dismissed; otherwise
        // an empty see-through screen would stay on top.
        ReserveAdListDialog.show(this, new ReserveAdListDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
}
