// Stands in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2): request() emits true when every
// permission is granted, asking the user through a headless fragment when some are not.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) { this.activity = activity; }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(e -> {
            boolean all = true;
            for (String p : permissions) all &= granted(p);
            if (all) {
                e.onNext(true);
                e.onComplete();
                return;
            }
            Asker f = new Asker();
            f.permissions = permissions;
            f.emitter = e;
            activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
        });
    }

    private boolean granted(String p) {
        // From API 29 the app's own files and MediaStore inserts need no storage permission.
        if (Build.VERSION.SDK_INT >= 29 && p.endsWith("_EXTERNAL_STORAGE")) return true;
        return ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Asker extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle b) {
            super.onCreate(b);
            // Recreated after the process died: nobody waits for the answer any more.
            if (permissions == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] p, int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(all);
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
