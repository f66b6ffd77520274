/*
 * Static permission coordinator shared by all BaseActivity instances. It requests runtime
 * permissions, opens this app's system settings page and turns the results back into callbacks.
 * Single-permission flows park a PermissionCallback in a SparseArray keyed by request code. The
 * activity must forward onRequestPermissionsResult and onActivityResult here, where that callback
 * is removed and told whether access was granted. Request code 3000 is the basic-permissions flow:
 * it reports progress as strings through resultCallback and ends in
 * activity.afterPermissionGranted(). Codes 3001 to 3004 map to contacts, calendar, camera and
 * location.
 */
package com.android.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.base.controller.BaseActivity;
import com.android.base.helper.ToastUtil;
import com.android.base.utils.DataCallback;
import com.android.base.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Counts empty grant-result arrays for request 3000 across the whole process. It limits
     * automatic re-requests.
     */
    private static int retryCount = 0;
    /**
     * One pending callback per request code. Storing another callback under the same code replaces
     * the earlier one without calling it.
     */
    private static SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private static DataCallback<String> resultCallback;

    /**
     * 校验是否有指定权限
     * <p>
     * 注意:如果检验没有权限的话，会自动请求权限，需要在onRequestPermissionsResult处理相应结果
     *
     * @param activity    发起请求的页面
     * @param permissions 要申请的权限
     * @return true: 拥有相应权限; false: 没有相应权限，并且已经自动申请该权限
     */
    public static boolean hasPermissions(BaseActivity activity, int requestCode, String... permissions) {
        // Starts true, so a null or empty array, or one holding only empty strings, reports
        // granted without any request.
        boolean granted = true;
        if (activity == null) {
            return false;
        }

        if (null != permissions) {
            for (String permission : permissions) {
                if (StringUtils.isNotEmpty(permission)) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        // Permission missing, request all of them.
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        break;
                    }
                }
            }
        }
        return granted;
    }

    public static boolean requestCalendarPermission(BaseActivity activity, PermissionCallback permissionCallback) {
        int requestCode = 3002;
        boolean has = hasPermissions(activity, requestCode,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
        );

        // When already granted, the callback runs at once and is not stored. Otherwise it waits
        // under 3002 for onRequestPermissionsResult or onActivityResult. A null callback is never
        // stored.
        if (has && permissionCallback != null) {
            permissionCallback.onGranted();
        } else if (permissionCallback != null) {
            callbacks.put(requestCode, permissionCallback);
        }
        return has;
    }

    /**
     * Unlike hasPermissions, this only checks and never requests. Empty strings are skipped, so
     * they count as granted.
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            return false;
        }

        if (null != permissions) {
            for (String permission : permissions) {
                if (StringUtils.isNotEmpty(permission)) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removing on read makes each stored callback fire at most once.
     */
    private static PermissionCallback getCallbackAndRemove(int requestCode) {
        PermissionCallback permissionCallback = callbacks.get(requestCode);
        callbacks.delete(requestCode);
        return permissionCallback;
    }

    /**
     * On return from settings, re-checks the single permission instead of using the activity
     * result.
     */
    private static void deliverSettingsResult(BaseActivity activity, int requestCode, String permission) {
        PermissionCallback permissionCallback = getCallbackAndRemove(requestCode);
        if (permissionCallback != null) {
            if (checkPermissions(activity, permission)) {
                permissionCallback.onGranted();
            } else {
                // The first argument is true when the system would still show the request dialog.
                // The second is always true on this path.
                permissionCallback.onDenied(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission), true);
            }
        }
    }

    /**
     * openSettings is the rationale flag the caller reads after the dialog closed.
     */
    private static void deliverRequestResult(int requestCode, int[] grantResults, boolean openSettings) {
        PermissionCallback permissionCallback = getCallbackAndRemove(requestCode);
        // Only the first result decides whether the request was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            // The second argument is false here and true in deliverSettingsResult. This
            // separates the dialog result from the settings return.
            if (permissionCallback != null) {
                //这里只处理没有授权的，具体是显示打开权限设置页，还是让其再次请求这个授权由PermissionCallback实现类处理
                permissionCallback.onDenied(openSettings, false);
            }
        }
    }

    public static void requestBasicPermissions(BaseActivity activity) {
        requestBasicPermissionsFlow(activity, false);
    }

    // Requests the phone state, location and storage permissions that are still missing.
    public static void requestBasicPermissionsFlow(BaseActivity activity, boolean fromSettings) {

        // Below Android M, permissions are granted at install, so the flow finishes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] basicPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : basicPermissions) {
                if (!checkPermissions(activity, permission)) {
                    missingPermissions.add(permission);
                }
            }

            if (missingPermissions.isEmpty()) {
                // "成功" is sent only on the path coming back from settings (fromSettings).
                // resultCallback is cleared either way.
                if (fromSettings && resultCallback != null) {
                    resultCallback.back("成功");
                }
                resultCallback = null;
                // afterPermissionGranted runs on both paths, with or without fromSettings.
                activity.afterPermissionGranted();
            } else {
                // Only the missing permissions are requested, under 3000. The answer arrives in
                // onRequestPermissionsResult case 3000.
                ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), 3000);
            }
        } else {
            activity.afterPermissionGranted();
            resultCallback = null;
        }
    }

    public static void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are not used: each branch re-checks the current permission state
        // after the settings page closes.
        switch (requestCode) {
            case 3000:
                // Reruns the basic flow with fromSettings true. If everything is now granted, "成功"
                // is sent; otherwise the still-missing permissions are requested again.
                requestBasicPermissionsFlow(activity, true);
                break;
            case 3001:
                deliverSettingsResult(activity, requestCode, Manifest.permission.READ_CONTACTS);
                break;
            case 3002:
                deliverSettingsResult(activity, requestCode, Manifest.permission.WRITE_CALENDAR);
                break;
            case 3003:
                deliverSettingsResult(activity, requestCode, Manifest.permission.CAMERA);
                break;
            case 3004:
                deliverSettingsResult(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            default:
                break;
        }
    }

    public static void onRequestPermissionsResult(BaseActivity activity, int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3000:
                // An empty array means the request was interrupted, which the else branch retries.
                if (grantResults.length > 0) {
                    boolean hasBasicPermissionGranted = true;
                    // Stops at the first denial; later results are not examined.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }

                        // A denial with no rationale to show means the dialog will not appear
                        // again, so only the settings page can grant it. Opening it with 3000
                        // makes its return rerun the basic flow.
                        boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                        if (!canAskAgain) {
                            openAppSettings(activity, requestCode);
                            ToastUtil.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限");
                            if (resultCallback != null) {
                                resultCallback.back("设置");
                            }
                        }

                        // In the never-ask-again case the callback receives "设置" and then "失败". A
                        // plain denial sends only "失败" and keeps resultCallback set.
                        hasBasicPermissionGranted = false;
                        break;
                    }
                    if (hasBasicPermissionGranted) {
                        if (resultCallback != null) {
                            resultCallback.back("成功");
                        }
                        resultCallback = null;
                        activity.afterPermissionGranted();
                    } else {
                        if (resultCallback != null) {
                            resultCallback.back("失败");
                        }
                    }
                } else {
                    // For example, empty results one to three each re-request. The fourth opens
                    // settings and reports a caught exception to Bugly.
                    ++retryCount;
                    if (retryCount > 3) {// 防止权限被禁用时反复调用requestBasicPermissions
                        openAppSettings(activity, 3000);
                        ToastUtil.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限");
                        CrashReport.postCatchedException(new Exception("permission resultToRequestTimes > 3"));
                    } else {
                        requestBasicPermissions(activity);
                    }
                }
                break;


            case 3001:
                // Each single-permission code reads the rationale flag for its own permission and
                // passes it as openSettings.
                deliverRequestResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS));
                break;
            case 3002:
                deliverRequestResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR));
                break;
            case 3003:
                deliverRequestResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA));
                break;
            case 3004:
                deliverRequestResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION));
                break;
            default:
                break;
        }
    }

    /**
     * Pending callbacks are dropped without being called.
     */
    public static void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    public static void openAppSettings(BaseActivity activity, int requestCode) {
        openAppSettingsForResult(activity, requestCode, null);
    }

    /**
     * A null activity returns before the callback is stored. Only codes 3001 to 3004 deliver
     * stored callbacks when settings closes.
     */
    public static void openAppSettingsForResult(BaseActivity activity, int requestCode, PermissionCallback permissionCallback) {
        if (activity == null) {
            return;
        }
        if (permissionCallback != null) {
            callbacks.put(requestCode, permissionCallback);
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI aims the details screen at this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
