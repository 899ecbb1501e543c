// Stands for the unserved ActivityRouter Routers: route table (filled by RouterMapping_app.map()) and link opening.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";
    private static final List<Mapping> TABLE = new ArrayList<>();

    /** format: short route ("login", "extra/:type", any scheme) or full URL ("http://host/path"); ":name" takes one segment. */
    public static void map(String format, Class<? extends Activity> activity, MethodInvoker invoker, ExtraTypes types) {
        Uri f = format.contains("://") ? Uri.parse(format) : null;
        TABLE.add(new Mapping(f == null ? null : f.getScheme(), f == null ? Arrays.asList(format.split("/")) : segments(f),
                activity, invoker, types));
    }

    public static boolean open(Context context, String url) {
        return open(context, url, -1);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return open(activity, url, requestCode);
    }

    private static List<String> segments(Uri u) {
        List<String> l = new ArrayList<>(u.getPathSegments());
        if (u.getHost() != null) l.add(0, u.getHost());
        return l;
    }

    private static boolean open(Context c, String url, int requestCode) {
        if (c == null) return false;
        if (TABLE.isEmpty()) RouterMapping_app.map();
        Context app = c.getApplicationContext();
        RouterCallback cb = app instanceof RouterCallbackProvider ? ((RouterCallbackProvider) app).provideRouterCallback() : null;
        Uri u = url == null || url.isEmpty() ? null : Uri.parse(url);
        if (cb != null && cb.beforeOpen(c, u)) return false;
        try {
            if (u != null) {
                List<String> l = segments(u);
                for (Mapping m : TABLE) {
                    Bundle b = m.match(u, l);
                    if (b == null) continue;
                    // Every extra is put as a string, both these query values and the ":name"
                    // segments below; the library instead uses the route's ExtraTypes to put
                    // declared int, long, boolean and other typed extras.
                    for (String q : u.getQueryParameterNames()) b.putString(m.types.key(q), u.getQueryParameter(q));
                    b.putString(KEY_RAW_URL, url);
                    if (m.invoker != null) {
                        m.invoker.invoke(c, b);
                    } else {
                        Intent i = new Intent(c, m.activity).putExtras(b);
                        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (requestCode >= 0) ((Activity) c).startActivityForResult(i, requestCode);
                        else c.startActivity(i);
                    }
                    if (cb != null) cb.afterOpen(c, u);
                    return true;
                }
            }
            if (cb != null) cb.notFound(c, u);
        } catch (Exception e) {
            if (cb != null) cb.error(c, u, e);
        }
        return false;
    }

    private static class Mapping {
        final String scheme;
        final List<String> segs;
        final Class<? extends Activity> activity;
        final MethodInvoker invoker;
        final ExtraTypes types;

        Mapping(String scheme, List<String> segs, Class<? extends Activity> activity, MethodInvoker invoker, ExtraTypes types) {
            this.scheme = scheme;
            this.segs = segs;
            this.activity = activity;
            this.invoker = invoker;
            this.types = types;
        }

        /** Path values as extras, or null. A short route may also skip the link's host ("x://host/route"). */
        Bundle match(Uri u, List<String> l) {
            int tries = scheme == null ? 2 : scheme.equals(u.getScheme()) ? 1 : 0;
            for (int off = 0; off < tries; off++) {
                if (l.size() - off != segs.size()) continue;
                Bundle b = new Bundle();
                int i = 0;
                for (; i < segs.size(); i++) {
                    String f = segs.get(i), v = l.get(off + i);
                    if (f.startsWith(":")) b.putString(types.key(f.substring(1)), v);
                    else if (!f.equals(v)) break;
                }
                if (i == segs.size()) return b;
            }
            return null;
        }
    }
}
