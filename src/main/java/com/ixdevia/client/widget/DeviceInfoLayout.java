/*
 * Status strip that shows stream resolution and fps, a network value, CPU temperature and battery
 * level. It registers with ControlViewManager while being built. updateNetworkStatus is the only
 * ControlView callback that does work here, and each call refreshes the network, temperature and
 * battery text together. All text goes through setInfoText, keyed by Type.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.os.BatteryManager;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cylara.acsdk.AppMain;
import com.cylara.acsdk.AppConfig;
import com.cylara.acsdk.android.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

import core.JsonUtils;

import control.ControlView;
import control.ControlViewManager;

public class DeviceInfoLayout extends FlexboxLayout implements ControlView {
    public DeviceInfoLayout(Context context) {
        this(context, null);
    }

    public DeviceInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * FPS ignores the passed string and builds its text from the stream config: the shorter side
     * of the resolution, then "P ", then the fps, so 1920x1080 at 60 gives "1080P 60fps". It also
     * shows the label that initView hides. The other types show the passed string as it is.
     */
    public void setInfoText(Type type, String fps) {
        switch (type) {
            case FPS:
                fpsText.setVisibility(View.VISIBLE);
                fpsText.setText(Math.min(config.getStreamConfig().resolution.x, config.getStreamConfig().resolution.y) + "P " + config.getStreamConfig().fps + "fps");
                break;
            case RTT:
                rttText.setText(fps);
                break;
            case CPU:
                cpuTemperatureText.setText(fps);
                break;
            case POWER:
                powerText.setText(fps);
        }
    }

    @Override
    public void updateNetworkStatus(String hidPds, String pps, boolean good) {


        // hidPds is parsed as JSON, and its "br" field becomes the RTT text.
        JSONObject pdsInfo = JsonUtils.parse(hidPds);
        setInfoText(Type.RTT, pdsInfo.optString("br"));

        // The temperature is truncated to a whole degree, so 45.7 is shown as 45.
        String cpuText = "温度：" + (int) getCurrentCPUTemperature() + "℃";

        updatePower();

        setInfoText(Type.CPU, cpuText);


    }

    @Override
    public void inflateMenu(int cur) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onStateChanged(boolean isMute) {

    }

    @Override
    public void setMuteView(boolean mute) {

    }

    @Override
    public void onClick(View v) {

    }

    private void initView(Context context) {
        config = AppMain.getConfig();

        ControlViewManager.getInstance().register(this);

        View rootView = View.inflate(context, R.layout.layout_device_info, this);
        fpsText = rootView.findViewById(R.id.device_fps);
        fpsText.setVisibility(View.GONE);
        rttText = rootView.findViewById(R.id.device_rtt);
        cpuTemperatureText = rootView.findViewById(R.id.device_cpu_temperature);
        cpuRateText = rootView.findViewById(R.id.device_cpu_rate);
        powerText = rootView.findViewById(R.id.device_power);
    }

    private void updatePower() {
        BatteryManager batteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // 5.0
            // Runs only on API 21 and later; on older versions the battery text and icon are not
            // touched.
            int power = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            setInfoText(Type.POWER, power + "%");

            int res = getPowerIconRes(power);
            // powerIconRes starts at 0, so the first call always sets an icon; after that the icon
            // is set again only when the level moves into another band.
            if (res == powerIconRes) {// 相同的图标不重复设置
                return;
            }

            powerIconRes = res;
            powerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, powerIconRes, 0);
        }
    }

    /**
     * Maps the level to an icon band: 20 or less, 21–35, 36–50, 51–75, above 75. For example, 42
     * gives the 50 icon.
     */
    private int getPowerIconRes(int power) {
        // 0-20-35-50-75-100
        if (power <= 20) {
            return R.drawable.ic_power_quantity_20;
        } else if (power > 20 && power <= 35) {
            return R.drawable.ic_power_quantity_35;
        } else if (power > 35 && power <= 50) {
            return R.drawable.ic_power_quantity_50;
        } else if (power > 50 && power <= 75) {
            return R.drawable.ic_power_quantity_75;
        } else {
            return R.drawable.ic_power_quantity_100;
        }
    }

    private float getCurrentCPUTemperature() {
        float temperature = 0;
        // The thermal file's first line is divided by 1000, so "45000" gives 45.0. An unreadable
        // file or an unparsable line leaves 0.
        String temperatureText = readFileLine("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
        if (temperatureText != null) {
            try {
                temperature = Float.parseFloat(temperatureText);
                temperature = temperature / 1000.0f;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    /**
     * Does one read into the shared 4096-byte buffer, so only the first 4096 bytes are scanned. It
     * returns the text up to endMarker or the end of the bytes read, and null when the file is
     * missing, the read fails or it returns no bytes.
     */
    private String readFileLine(String path, char endMarker) {
        String readValue = null;
        FileInputStream fileInput = null;
        // Disk reads on this thread are allowed by StrictMode for this call only; the old policy
        // is restored in finally.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            fileInput = new FileInputStream(path);
            int count = fileInput.read(readBuffer);
            fileInput.close();
            if (count > 0) {
                int count2;
                for (count2 = 0; count2 < count && (readBuffer[count2] != endMarker); count2++) ;
                readValue = new String(readBuffer, 0, count2);
            }
        } catch (FileNotFoundException e) {
            // 读取失败时返回 null
        } catch (IOException e) {
            // 读取失败时返回 null
        } finally {
            try {
                if (fileInput != null) fileInput.close();
            } catch (IOException e) {
            }
            StrictMode.setThreadPolicy(savedPolicy);
        }
        return readValue;
    }

    public enum Type {
        FPS, RTT, CPU, POWER
    }

    public TextView fpsText, rttText, cpuTemperatureText, cpuRateText, powerText;
    /**
     * Reused by every readFileLine call.
     */
    public byte[] readBuffer = new byte[4096];
    public int powerIconRes = 0;
    public AppConfig config;
}
