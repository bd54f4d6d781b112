/*
 * Shows the VIP benefits layout; VipBack is a click handler that simply closes the screen.
 */
package com.kc.intelpaint.personal_info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kc.intelpaint.mp.R;

public class VipPowerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_power);
    }
    public void VipBack(View view) {
        finish();
    }
}
