/*
 * Shows the activity_exvhc_info_add layout; no views are bound and no listeners are set.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.monitor.beij006.R;

public class EXVhcInfoAddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exvhc_info_add);
    }
}
