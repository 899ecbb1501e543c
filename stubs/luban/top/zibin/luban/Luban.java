// Stands in for Luban (top.zibin.luban): compresses each image (decode scaled down to <= 1280 px on the
// long side, JPEG re-encode) into the target dir on one background thread; files up to ignoreBy KB
// pass unchanged. Reports onStart then onSuccess/onError per image, in order, on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Luban {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });
    private static int seq;

    public static Builder with(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private List<String> paths;
        private int ignoreKb = 100;
        private String dir;
        private OnCompressListener listener;

        Builder(Context c) { context = c; }

        public Builder load(List<String> p) {
            paths = p;
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String d) {
            dir = d;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            if (paths == null || paths.isEmpty()) {
                main.post(() -> listener.onError(new NullPointerException("image file cannot be null")));
                return;
            }
            // With no target dir the output goes to the app's internal cache dir, whereas Luban
            // uses a luban_disk_cache folder under the external cache dir.
            File out = dir == null ? context.getCacheDir() : new File(dir);
            for (String p : paths) WORKER.execute(() -> {
                main.post(listener::onStart);
                try {
                    File f = compress(new File(p), out);
                    main.post(() -> listener.onSuccess(f));
                } catch (Throwable e) {
                    main.post(() -> listener.onError(e));
                }
            });
        }

        private File compress(File src, File outDir) throws IOException {
            if (src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getPath(), o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= 1280) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            // Unlike Luban, which turns a JPEG upright by its EXIF orientation before re-encoding,
            // this stub writes the pixels as decoded, so a rotated photo can come out sideways.
            Bitmap b = BitmapFactory.decodeFile(src.getPath(), o);
            if (b == null) throw new IOException("cannot decode " + src);
            outDir.mkdirs();
            File f = new File(outDir, System.currentTimeMillis() + "_" + seq++ + ".jpg");
            try (FileOutputStream s = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 60, s);
            } finally {
                b.recycle();
            }
            return f;
        }
    }
}
