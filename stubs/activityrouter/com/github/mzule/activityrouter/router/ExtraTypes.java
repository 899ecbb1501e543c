// Stands for the unserved ActivityRouter ExtraTypes: per-route extra settings (renaming of extra keys).
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    String key(String name) {
        String t = transfer == null ? null : transfer.get(name);
        return t == null ? name : t;
    }
}
