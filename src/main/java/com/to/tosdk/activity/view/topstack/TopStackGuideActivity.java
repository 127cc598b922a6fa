/*
 * Shows a guide screen with the host app's name and icon, plus a tip built from that name, a coin
 * count and the configured coin label. Callers open it through start, which passes the count as an
 * intent extra that onCreate reads back. Tapping the root view closes the screen.
 */
package com.to.tosdk.activity.view.topstack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.util.CommonUtil;
import com.to.tosdk.CoinConfig;

public class TopStackGuideActivity extends AppCompatActivity {

    private int coinCount;

    /**
     * The extra key written here must match the one onCreate reads.
     */
    public static void start(Activity context, int coinCount) {
        Intent intent = new Intent(context, TopStackGuideActivity.class);
        intent.putExtra("intent_key_coin_count", coinCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_stack_setting);

        // Falls back to 0 when the activity is launched without the extra, for example by a route
        // other than start.
        coinCount = getIntent().getIntExtra("intent_key_coin_count", 0);

        // Any tap on the root layout dismisses the guide.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        String appName = CommonUtil.getAppName(this);
        Drawable icon = CommonUtil.getAppIcon(this);

        TextView tipsView = findViewById(R.id.tv_tips);
        TextView appNameView = findViewById(R.id.tv_app_name);
        ImageView iconView = findViewById(R.id.iv_app_icon);
        // The app name, count and coin text are passed in this order to the string resource's
        // format placeholders.
        tipsView.setText(getString(R.string.to_top_stack_guide_tips, appName, coinCount, CoinConfig.coinText));
        appNameView.setText(appName);
        iconView.setImageDrawable(icon);
    }

}
