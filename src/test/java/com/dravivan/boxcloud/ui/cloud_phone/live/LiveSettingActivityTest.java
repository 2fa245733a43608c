package com.dravivan.boxcloud.ui.cloud_phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live settings: the push address typed is stored and pushed to; reset brings back the default. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingActivityTest {

    @Test
    public void storesThePushAddressAndResetsIt() {
        SPUtils.getInstance().clear();
        LiveSettingActivity activity = Robolectric.buildActivity(LiveSettingActivity.class).setup().get();
        EditText address = activity.findViewById(R.id.edtLiveAdd);
        String defaultAddress = CommonConfig.Companion.getDefault_live_address();
        assertEquals(defaultAddress, address.getText().toString());

        address.setText("rtmp://127.0.0.1/live/mine");
        activity.findViewById(R.id.sptStartLiving).performClick();
        assertEquals("rtmp://127.0.0.1/live/mine", SPUtils.getInstance().getString("live_address"));
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcsRtmpPushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/mine", push.getStringExtra("rtmp_push_url"));
        assertTrue(push.getBooleanExtra("rtmp_push_switch", false));

        activity.findViewById(R.id.tvResetDefaultSetting).performClick();
        assertEquals(defaultAddress, address.getText().toString());
        assertEquals(defaultAddress, SPUtils.getInstance().getString("live_address"));
    }
}
