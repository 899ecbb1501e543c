// The app's key/value cache: one Java-serialized file per key under the cache dir, with optional expiry.
package com.obvovex.cha.util;

import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Each key is a file of that name in dir, holding an expiry time in epoch milliseconds written by
 * writeLong, then the value written by writeObject; getAsObject reads them in that order.
 */
public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // File.equals compares paths, so a Context whose cache dir differs gets a new instance;
        // otherwise all callers share one instance and its lock.
        if (instance == null || !instance.dir.equals(dir)) instance = new ACache(dir);
        return instance;
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /** saveTime in seconds; negative keeps the entry until removed. */
    public synchronized void put(String key, Serializable value, int saveTime) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            // saveTime 3 at time T stores T + 3000; any negative saveTime stores Long.MAX_VALUE,
            // so the entry does not expire.
            out.writeLong(saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            // A write that fails part way leaves a file that getAsObject cannot read, and that
            // file is then deleted.
            e.printStackTrace();
        }
    }

    /** Null when missing, unreadable or expired (an expired entry is deleted). */
    public synchronized Object getAsObject(String key) {
        File f = new File(dir, key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // An entry is valid while its expiry is at or after now; an expired or unreadable
            // entry falls through to the delete below.
            if (in.readLong() >= System.currentTimeMillis()) return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        f.delete();
        return null;
    }

    public String getAsString(String key) {
        Object o = getAsObject(key);
        // A value that is not a String gives null, as a missing key does.
        return o instanceof String ? (String) o : null;
    }

    public synchronized void remove(String key) {
        new File(dir, key).delete();
    }
}
