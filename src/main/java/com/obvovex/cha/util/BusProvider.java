// The app's single Otto bus that screens register on and post BusEvents to.
package com.obvovex.cha.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() { return BUS; }
}
