/*
 * Hidden debug screen, reached through the two-area gesture that registerSecretGesture sets up. It
 * shows version, channel, location, access key and WxCode details, and it lets a tester copy
 * values, toggle app and ad logging, and switch the API environment. onInit binds the views and
 * listeners, then calls refreshViews, which reads the current values once. Log toggles are stored
 * in Pref and applied at once. An environment choice is committed to Pref and then the process is
 * killed, so the next launch starts on the new environment.
 */
package com.wy.ttacg.controller.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.device.DeviceInfo;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.net.NetConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.LocationHelper;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.views.other.GestureTouchListener;

public class EasterAgg extends BaseFragment implements View.OnClickListener {

    /**
     * Time of the last gesture on the first touch area. It is static so that the second area's
     * listener, registered separately, can compare against it; it stays 0 until the first gesture.
     */
    private static long lastTapTime;

    TextView productionOption, stagingOption, testOption, devOption, versionInfoView, channelView, locationView;
    TextView accessKeyView, wxCodeView;
    private Switch adLogSwitch, appLogSwitch;

    public static EasterAgg newInstance() {
        return new EasterAgg();
    }

    @Override
    public void onInit() {
        productionOption = findView(R.id.production);
        stagingOption = findView(R.id.staging);
        testOption = findView(R.id._test);
        devOption = findView(R.id.dev);
        versionInfoView = findView(R.id.version_info);
        wxCodeView = findView(R.id.wx_code);
        channelView = findView(R.id.channel_info);
        locationView = findView(R.id.location_info);
        accessKeyView = findView(R.id.access_key);

        adLogSwitch = findView(R.id.ad_log);
        appLogSwitch = findView(R.id.app_Log);

        productionOption.setOnClickListener(this);
        stagingOption.setOnClickListener(this);
        testOption.setOnClickListener(this);
        devOption.setOnClickListener(this);

        accessKeyView.setOnClickListener(v -> {
            ClipboardHelper.copy(App.user().getAccessKey());
            ToastUtil.show("");
        });

        wxCodeView.setOnClickListener(v -> {
            ClipboardHelper.copy(App.user().getWxCode());
            ToastUtil.show("");
        });


        // Each switch is set from Pref before its listener is attached, so restoring the initial
        // state does not fire the listener and rewrite the preference.
        appLogSwitch.setChecked(Pref.getBoolean("isShowAppLog", false));
        appLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.setShowLog(isChecked);
                Pref.edit().putBoolean("isShowAppLog", isChecked).apply();
            }
        });


        adLogSwitch.setChecked(Pref.getBoolean("isShowAdLog", false));
        adLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // AdLogger.enabled is a static flag, so ad logging changes at once; the Pref value
                // is what this switch reads back the next time the screen opens.
                AdLogger.enabled = isChecked;
                Pref.edit().putBoolean("isShowAdLog", isChecked).apply();
            }
        });

        refreshViews();
    }

    private void refreshViews() {
        versionInfoView.setText(
                "" +
                        StartupPolicy.isNormalUi() +
                        "" +
                        StartupPolicy.isCgdrChannel() +
                        "-" + DeviceInfo.channelName
        );
        wxCodeView.setText("WxCode：" + App.user().getWxCode());
        accessKeyView.setText("AccessKey：" + App.user().getAccessKey());

        channelView.setText("" + DeviceInfo.channel + " 更新后渠道：" + DeviceInfo.channelName);
        locationView.setText((App.isRestrict() ? "" : "") + "   Lat:" + LocationHelper.getLatitude() + "    Lon:" + LocationHelper.getLongitude());
        // Highlights the option that matches the current environment; any value other than dev,
        // _test or staging, production included, selects the production option.
        switch (NetConfig.getEnv()) {
            case "dev":
                devOption.setSelected(true);
                break;
            case "_test":
                testOption.setSelected(true);
                break;
            case "staging":
                stagingOption.setSelected(true);
                break;
            default:
                productionOption.setSelected(true);
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_easter_agg;
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids not listed below. The dev case returns before the Pref write, so
        // tapping it never triggers a restart.
        String type = null;

        switch (v.getId()) {
            case R.id.production:
                type = "production";
                break;
            case R.id._test:
                type = "_test";
                break;
            case R.id.staging:
                type = "staging";
                break;
            case R.id.dev:
                return;
            default:
                break;
        }

        // Switching the API environment requires a fresh process
        if (Pref.edit().putString("apiEnv", type).commit()) {
            App.logout();
            getHostActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Two gestures open the debug screen: one on permissionTouchArea stamps lastTapTime, and one
     * on secretTouchArea within 3000 ms adds EasterAgg to the given fragment. For example, a first
     * gesture at t=10000 and a second at t=12500 give 2500 < 3000, so the screen opens; a second
     * gesture at t=13000 gives exactly 3000, which fails the strict comparison.
     */
    public static void registerSecretGesture(final BaseFragment fragment, View permissionTouchArea, View secretTouchArea) {
        permissionTouchArea.setOnTouchListener(new GestureTouchListener(() -> lastTapTime = System.currentTimeMillis()));

        secretTouchArea.setOnTouchListener(new GestureTouchListener(() -> {
            // With lastTapTime still 0, the difference equals the full current epoch time, far
            // above 3000, so the second area alone does nothing; a null fragment is also skipped.
            if (System.currentTimeMillis() - lastTapTime < 3000L && fragment != null) {
                fragment.addFragment(EasterAgg.newInstance());
            }
        }));
    }
}
