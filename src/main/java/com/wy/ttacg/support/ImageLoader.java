package com.wy.ttacg.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.base.application.BaseApp;
import com.android.base.utils.DataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static Glide helpers for the app's images, and the QR code of the share posters.
 * The trailing boolean of the into* methods crops the image to a circle (avatars).
 */
public class ImageLoader {

    public static void intoFragment(Fragment fragment, String url, ImageView target, boolean circle) {
        if (fragment == null || target == null || fragment.getContext() == null) {
            return;
        }
        crop(Glide.with(fragment).load(url), circle).into(target);
    }

    public static void into2(Context context, String url, ImageView target, boolean circle) {
        if (context == null || target == null) {
            return;
        }
        crop(Glide.with(context).load(url), circle).into(target);
    }

    public static void intoWithPlaceholder(Fragment fragment, String url, ImageView target, boolean circle,
                                           int placeholderRes, int errorRes) {
        if (fragment == null || target == null || fragment.getContext() == null) {
            return;
        }
        crop(Glide.with(fragment).load(url), circle)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes))
                .into(target);
    }

    /**
     * Loads the url scaled to width x height; the callback gets null when the load fails.
     */
    public static void loadBitmap(String url, int width, int height, DataCallback<Bitmap> callback) {
        Glide.with(BaseApp.instance()).asBitmap().load(url).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.back(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.back(null);
                }
            }
        });
    }

    public static void loadBitmapInto(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadBitmapFileInto(Context context, File file, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(file).into(target);
    }

    /**
     * Writes the QR code of content, width x height pixels, to a PNG in the cache directory.
     */
    public static File saveQrImage(String content, int width, int height) {
        File file = new File(BaseApp.instance().getCacheDir(), "share_qr.png");
        Bitmap bitmap = createQrBitmap(content, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Draws the QR code of qrContent, size x size pixels, onto a copy of background with its
     * top-left corner at (x, y).
     */
    public static Bitmap overlayBitmapFile(Bitmap background, String qrContent, int size, int x, int y) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(createQrBitmap(qrContent, size, size), x, y, null);
        return result;
    }

    private static Bitmap createQrBitmap(String content, int width, int height) {
        boolean[][] modules = QrCode.encode(content == null ? "" : content);
        int count = modules.length + 2; // one quiet module each side
        int[] pixels = new int[width * height];
        for (int py = 0; py < height; py++) {
            int my = py * count / height - 1;
            for (int px = 0; px < width; px++) {
                int mx = px * count / width - 1;
                boolean dark = my >= 0 && mx >= 0 && my < modules.length && mx < modules.length && modules[my][mx];
                pixels[py * width + px] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static RequestBuilder<Drawable> crop(RequestBuilder<Drawable> builder, boolean circle) {
        return circle ? builder.apply(RequestOptions.circleCropTransform()) : builder;
    }

    /**
     * QR code model (ISO/IEC 18004) in byte mode, error correction level L, versions 1 to 40
     * (up to 2953 bytes of content), mask pattern 0.
     */
    private static class QrCode {
        private static final int[] ECC_PER_BLOCK = {-1, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18, 20, 24, 26, 30, 22,
                24, 28, 30, 28, 28, 28, 28, 30, 30, 26, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
        private static final int[] NUM_BLOCKS = {-1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4, 4, 4, 4, 4, 6, 6, 6, 6, 7, 8, 8, 9,
                9, 10, 12, 12, 12, 13, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 24, 25};

        private final int size;
        private final boolean[][] modules;
        private final boolean[][] function;

        private QrCode(int version) {
            size = version * 4 + 17;
            modules = new boolean[size][size];
            function = new boolean[size][size];
        }

        static boolean[][] encode(String text) {
            byte[] bytes = text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
            int version = 1;
            while (version < 40 && bytes.length > dataCapacity(version) - (version < 10 ? 2 : 3)) {
                version++;
            }
            int capacity = dataCapacity(version);
            int countBits = version < 10 ? 8 : 16;
            int maxLength = capacity - (countBits / 8) - 1;
            if (bytes.length > maxLength) {
                bytes = java.util.Arrays.copyOf(bytes, maxLength);
            }
            // mode indicator, character count, data, terminator, then pad bytes
            int[] bits = new int[capacity * 8];
            int n = 0;
            n = put(bits, n, 0x4, 4);
            n = put(bits, n, bytes.length, countBits);
            for (byte b : bytes) {
                n = put(bits, n, b & 0xFF, 8);
            }
            n = Math.min(n + 4, capacity * 8);
            n = (n + 7) / 8 * 8;
            for (int pad = 0xEC; n < capacity * 8; pad ^= 0xEC ^ 0x11) {
                n = put(bits, n, pad, 8);
            }
            byte[] data = new byte[capacity];
            for (int i = 0; i < bits.length; i++) {
                data[i >>> 3] |= bits[i] << (7 - (i & 7));
            }
            QrCode qr = new QrCode(version);
            qr.drawFunctionPatterns(version);
            qr.drawCodewords(qr.addEccAndInterleave(version, data));
            qr.applyMask0();
            qr.drawFormatBits();
            return qr.modules;
        }

        private static int put(int[] bits, int n, int value, int length) {
            for (int i = length - 1; i >= 0; i--) {
                bits[n++] = (value >>> i) & 1;
            }
            return n;
        }

        private static int rawModules(int version) {
            int result = (16 * version + 128) * version + 64;
            if (version >= 2) {
                int numAlign = version / 7 + 2;
                result -= (25 * numAlign - 10) * numAlign - 55;
                if (version >= 7) {
                    result -= 36;
                }
            }
            return result;
        }

        private static int dataCapacity(int version) {
            return rawModules(version) / 8 - ECC_PER_BLOCK[version] * NUM_BLOCKS[version];
        }

        private void set(int x, int y, boolean dark) {
            modules[y][x] = dark;
            function[y][x] = true;
        }

        private void drawFunctionPatterns(int version) {
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);
            if (version >= 2) {
                int numAlign = version / 7 + 2;
                int step = version == 32 ? 26 : (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
                int[] pos = new int[numAlign];
                pos[0] = 6;
                for (int i = numAlign - 1, p = size - 7; i >= 1; i--, p -= step) {
                    pos[i] = p;
                }
                for (int i = 0; i < numAlign; i++) {
                    for (int j = 0; j < numAlign; j++) {
                        boolean corner = (i == 0 && j == 0) || (i == 0 && j == numAlign - 1) || (i == numAlign - 1 && j == 0);
                        if (!corner) {
                            for (int dy = -2; dy <= 2; dy++) {
                                for (int dx = -2; dx <= 2; dx++) {
                                    set(pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                                }
                            }
                        }
                    }
                }
            }
            drawFormatBits();
            if (version >= 7) {
                int rem = version;
                for (int i = 0; i < 12; i++) {
                    rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
                }
                int bits = version << 12 | rem;
                for (int i = 0; i < 18; i++) {
                    boolean bit = ((bits >>> i) & 1) != 0;
                    int a = size - 11 + i % 3;
                    int b = i / 3;
                    set(a, b, bit);
                    set(b, a, bit);
                }
            }
        }

        private void drawFinder(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int xx = x + dx;
                    int yy = y + dy;
                    if (0 <= xx && xx < size && 0 <= yy && yy < size) {
                        set(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        /** Level L (format value 1) with mask 0. */
        private void drawFormatBits() {
            int data = 1 << 3;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, bit(bits, i));
            }
            set(8, size - 8, true);
        }

        private static boolean bit(int value, int i) {
            return ((value >>> i) & 1) != 0;
        }

        private byte[] addEccAndInterleave(int version, byte[] data) {
            int numBlocks = NUM_BLOCKS[version];
            int eccLen = ECC_PER_BLOCK[version];
            int raw = rawModules(version) / 8;
            int numShort = numBlocks - raw % numBlocks;
            int shortLen = raw / numBlocks;
            byte[] divisor = divisor(eccLen);
            byte[][] blocks = new byte[numBlocks][];
            for (int i = 0, k = 0; i < numBlocks; i++) {
                byte[] dat = java.util.Arrays.copyOfRange(data, k, k + shortLen - eccLen + (i < numShort ? 0 : 1));
                k += dat.length;
                byte[] block = java.util.Arrays.copyOf(dat, shortLen + 1);
                byte[] ecc = remainder(dat, divisor);
                System.arraycopy(ecc, 0, block, block.length - eccLen, ecc.length);
                blocks[i] = block;
            }
            byte[] result = new byte[raw];
            for (int i = 0, k = 0; i < blocks[0].length; i++) {
                for (int j = 0; j < numBlocks; j++) {
                    if (i != shortLen - eccLen || j >= numShort) {
                        result[k++] = blocks[j][i];
                    }
                }
            }
            return result;
        }

        private static byte[] divisor(int degree) {
            byte[] result = new byte[degree];
            result[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    result[j] = (byte) multiply(result[j] & 0xFF, root);
                    if (j + 1 < degree) {
                        result[j] ^= result[j + 1];
                    }
                }
                root = multiply(root, 0x02);
            }
            return result;
        }

        private static byte[] remainder(byte[] data, byte[] divisor) {
            byte[] result = new byte[divisor.length];
            for (byte b : data) {
                int factor = (b ^ result[0]) & 0xFF;
                System.arraycopy(result, 1, result, 0, result.length - 1);
                result[result.length - 1] = 0;
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
                }
            }
            return result;
        }

        private static int multiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }

        private void drawCodewords(byte[] data) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!function[y][x] && i < data.length * 8) {
                            modules[y][x] = ((data[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                            i++;
                        }
                    }
                }
            }
        }

        private void applyMask0() {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (!function[y][x] && (x + y) % 2 == 0) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
        }
    }
}
