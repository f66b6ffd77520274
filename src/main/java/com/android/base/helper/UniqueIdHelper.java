package com.android.base.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A random id made once per installation and kept in a file of the app: open() reads it (making
 * and writing it on first use), readId() returns it, close() lets it go.
 */
public class UniqueIdHelper {

    private static final String FILE = "unique_id";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File file;
    private String id;

    private UniqueIdHelper(Context context) {
        this.file = new File(context.getFilesDir(), FILE);
    }

    public static UniqueIdHelper with(Context context) {
        return new UniqueIdHelper(context);
    }

    public void open() {
        id = read();
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            write(id);
        }
    }

    /**
     * The id read by open(); "" when open() has not run.
     */
    public String readId() {
        return id == null ? "" : id;
    }

    public void close() {
        id = null;
    }

    private String read() {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return n <= 0 ? null : new String(data, 0, n, UTF8).trim();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private void write(String value) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF8));
        } catch (IOException ignored) {
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
