package com.wy.ttacg.support;

import android.net.Uri;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.StringUtils;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.HomeTask;
import com.wy.ttacg.controller.task.BrowserReadTask;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.support_tech.browser.BrowserManor;

/**
 * Routes the app's own links (ttacg://host?query) met in web pages to native pages:
 * <ul>
 * <li>ttacg://home and ttacg://task: the main screen's game or task tab, in place of the linking page;</li>
 * <li>ttacg://taskhall: the task hall web page (task.html);</li>
 * <li>ttacg://login: the login page;</li>
 * <li>ttacg://browser?url=..: a web page;</li>
 * <li>ttacg://read?url=..&duration=..&taskId=..&reward=..&rewardType=..&taskType=..: a reading task.</li>
 * </ul>
 */
public class DeepLinkRouter {

    public static final String SCHEME = "ttacg";

    /**
     * @param needLogin when true, an anonymous user is sent to the login page instead
     * @return true when url is an app link (it has then been handled)
     */
    public static boolean handleScheme(BaseFragment fragment, String url, boolean needLogin) {
        if (fragment == null || StringUtils.isEmpty(url) || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        if ("login".equals(host) || (needLogin && App.isAnonymous())) {
            fragment.addFragment(Login.newInstance());
            return true;
        }
        switch (host) {
            case "home":
                fragment.popFragment();
                EventBusHelper.postOpenHome();
                break;
            case "task":
                fragment.popFragment();
                EventBusHelper.postOpenTask();
                break;
            case "taskhall":
                fragment.addFragment(new HomeTask());
                break;
            case "browser":
                String page = uri.getQueryParameter("url");
                if (StringUtils.isNotEmpty(page) && isHttpUrl(page)) {
                    fragment.addFragment(BrowserManor.newInstance(page));
                }
                break;
            case "read":
                fragment.addFragment(BrowserReadTask.newInstance(fragment,
                        uri.getQueryParameter("url"),
                        intParam(uri, "duration"),
                        intParam(uri, "taskId"),
                        intParam(uri, "reward"),
                        uri.getQueryParameter("rewardType"),
                        intParam(uri, "taskType")));
                break;
            default:
                break;
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static int intParam(Uri uri, String name) {
        try {
            return Integer.parseInt(uri.getQueryParameter(name));
        } catch (Exception e) {
            return 0;
        }
    }
}
