/*
 * Settings screen built on the SettingsBinding view binding. createBindingView inflates the
 * binding, and onInit then wires each row, shows the user's avatar, name and balance, registers
 * the hidden debug gesture and starts a version check. loadLatestVersion stores the server's
 * answer in latestVersion, which the update row reads later; until that answer arrives, the row
 * only shows a toast. onClick handles every row, from cache clearing and sub-pages to a logout
 * flow confirmed through an overlay, while refreshAccountView switches the logout button between
 * its signed-in and anonymous look.
 */
package com.wy.ttacg.controller.settings;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.TaskExecutor;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.support.H5ResourceCache;
import com.wy.ttacg.support.ImageLoader;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.databinding.SettingsBinding;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmVersion;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.views.overlay.common.DialogHelper;

import java.io.File;

public class Settings extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in createBindingView; onInit and the header listener dereference it, so the binding
     * must be inflated before onInit runs.
     */
    private SettingsBinding binding;
    /**
     * Null until loadLatestVersion succeeds, and it stays null when the request fails, because
     * onRequestError does nothing.
     */
    private VmVersion latestVersion;
    private TextView logoutButton;
    private TextView versionView;
    private String trackingLabel;

    public static Settings newInstance() {
        return new Settings();
    }

    @Override
    @SuppressLint("")
    public void onInit() {
        binding.badgeIcon.setOnClickListener(v -> popFragment());

        TextView clearCache = findView(R.id.more_clear_cache);
        RelativeLayout newVersionUpdate = findView(R.id.more_new_version_update);
        TextView about = findView(R.id.more_about);
        TextView protocol = findView(R.id.protocol_view);
        TextView dec = findView(R.id.dec_view);

        versionView = findView(R.id.more_current_version);
        logoutButton = findView(R.id.logout_button);

        clearCache.setOnClickListener(this);
        newVersionUpdate.setOnClickListener(this);
        about.setOnClickListener(this);
        protocol.setOnClickListener(this);
        dec.setOnClickListener(this);
        findView(R.id.more_about_dec).setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        versionView.setText(String.format("", ""));

        loadLatestVersion();

        // The first area must get a gesture shortly before the second for the debug screen to
        // open; the timing rule lives in EasterAgg.registerSecretGesture.
        EasterAgg.registerSecretGesture(this, findView(R.id.easter_agg_entry_first), findView(R.id.easter_agg_entry_second));

        ImageLoader.intoFragment(this, App.user().getPhotoUrl(), binding.avatarImage, false);
        binding.nameText.setText(App.user().getNickName());
        binding.balanceText.setText(App.user().getBalance());
        // VmConf.load() is called again inside the header listener, so the copied value reflects
        // the configuration at tap time rather than at init.
        binding.titleText.setText("" + VmConf.load().qq);
        binding.headerLayout.setOnClickListener(v -> {
            ClipboardHelper.copy(VmConf.load().qq);
            ToastUtil.show("");
            Analytics.trackClick("", "");
        });
    }

    @Override
    public int layoutId() {
        // Returns 0 because this screen's view comes from createBindingView instead of a layout
        // resource.
        return 0;
    }

    @Override
    public View createBindingView() {
        binding = SettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void loadLatestVersion() {
        UserApi.getInstance().getVersionUpdate()
                .subscribe(new BaseObserver<VmVersion>(disposables) {
                    @Override
                    public void onSuccess(VmVersion version) {
                        latestVersion = version;
                        // Only an available update changes the version text; otherwise the text
                        // set in onInit stays.
                        if (version.isUpdateAvailable()) {
                            versionView.setText("");
                        }
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                    }
                });
    }

    @Override
    public void refreshAccountView() {
        super.refreshAccountView();
        // logoutButton is assigned in onInit, so this check covers account refreshes that arrive
        // before init has run.
        if (logoutButton != null) {
            logoutButton.setText("");
            if (App.isAnonymous()) {
                ViewInflater.markAnonymous(logoutButton);
            } else {
                ViewInflater.markSignedIn(logoutButton);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_clear_cache:
                // The memory cache is cleared on the calling thread, while deleting downloaded
                // files on external storage is handed to TaskExecutor. The web view and H5 caches
                // are cleared right after the submit, without waiting for the file deletion to
                // finish.
                com.android.base.glide.GlideCacheManager.getInstance().clearMemory();
                TaskExecutor.submit(new com.android.base.helper.SafeRunnable() {
                    @Override
                    protected void runSafely() {
                        com.android.base.glide.GlideCacheManager.getInstance().deleteFiles(Environment.getExternalStorageDirectory() + File.separator + com.android.base.helper.download.DownloadPaths.downloadDir, false);
                    }
                });
                com.android.base.x5.X5CacheCleaner.clear(BaseApp.instance().getApplicationContext(), false);
                H5ResourceCache.getInstance().clearDefaultCache();
                H5ResourceCache.getInstance().clearCache();
                ToastUtil.show("");

                Analytics.trackClick("", "");
                break;

            case R.id.more_new_version_update:
                // Both checks are needed: latestVersion is null until the version request
                // succeeds, and a fetched version may report that no update is available.
                if (latestVersion != null && latestVersion.isUpdateAvailable()) {
                    // showUpdateOverlay takes a MainActivity, so this row relies on the host
                    // activity being one.
                    latestVersion.showUpdateOverlay((MainActivity) getHostActivity());
                } else {
                    ToastUtil.show("");
                }
                break;

            case R.id.more_about:
                addFragment(About.newInstance());
                Analytics.trackClick("", "");
                break;

            case R.id.more_about_dec:
                addFragment(AboutDec.newInstance());
                break;

            case R.id.protocol_view:
                addFragment(BrowserManor.newInstance(""));
                Analytics.trackClick("", "");
                break;

            case R.id.dec_view:
                addFragment(BrowserManor.newInstance(""));
                Analytics.trackClick("", "");
                break;

            case R.id.logout_button:
                // Anonymous users go straight to Login, and signed-in users first confirm in an
                // overlay that cannot be dismissed by tapping outside it.
                if (App.isAnonymous()) {
                    addFragment(Login.newInstance());
                } else {
                    final Overlay overlay = Overlay.newInstance(R.layout.overlay_logout).setDismissable(false);
                    overlay.setContentListener((overlay2, view) -> {
                        // One listener serves the confirm, cancel and close views. Only confirm
                        // logs out, pops every fragment and adds a standalone Login; the other two
                        // just dismiss the overlay.
                        View.OnClickListener listener = v1 -> {
                            if (v1.getId() == R.id.logout_confirm) {
                                DialogHelper.dismiss(overlay2);
                                App.logout();
                                Settings.this.getManager().popAll();
                                Settings.this.addFragment(Login.newStandaloneInstance(false));
                            } else {
                                DialogHelper.dismiss(overlay2);
                            }
                        };

                        View confirmView = view.findViewById(R.id.logout_confirm);
                        confirmView.setOnClickListener(listener);

                        View cancelView = view.findViewById(R.id.cancel_button);
                        cancelView.setOnClickListener(listener);

                        View closeView = view.findViewById(R.id.overlay_close_button);
                        closeView.setOnClickListener(listener);
                    });
                    overlay.show(getHostActivity());
                }

                // Runs on every tap of the logout button, in both the anonymous and signed-in
                // branches, before the user has confirmed anything.
                Analytics.trackClick("", trackingLabel);
                break;
        }
    }
}
