package com.android.base.helper.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file under the external storage's DownloadPaths.downloadDir with OkHttp.
 * The transfer runs on OkHttp's threads; the Callback is told on the main thread. A URL that is
 * already downloading is not started again.
 */
public class DownloadHelper {

    /**
     * Progress of one download, called on the main thread.
     */
    public interface Callback {
        void onReady(long contentLength);

        void onLoading(long current, long total);

        void onSuccess(File file);

        void onFailure(String error);
    }

    private static final String TAG = "DownloadHelper";
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void download(String url) {
        download(url, null, null);
    }

    /**
     * @param version when given, the file name starts with "v" + version + "_"
     */
    public void download(final String url, String version, final Callback callback) {
        if (url == null || url.length() == 0 || !running.add(url)) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), DownloadPaths.downloadDir);
        String name = fileName(url);
        if (version != null && version.length() > 0) {
            name = "v" + version + "_" + name;
        }
        final File target = new File(dir, name);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url, callback, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        finish(url, callback, null, "HTTP " + response.code());
                        return;
                    }
                    save(response.body(), target, callback);
                    finish(url, callback, target, null);
                } catch (IOException e) {
                    target.delete();
                    finish(url, callback, null, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File target, final Callback callback) throws IOException {
        final long total = body.contentLength();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReady(total);
                }
            }
        });
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                final long done = current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoading(done, total);
                        }
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    private void finish(String url, final Callback callback, final File file, final String error) {
        running.remove(url);
        if (error != null) {
            Log.w(TAG, "download failed: " + url + " " + error);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download_" + System.currentTimeMillis() : name;
    }
}
