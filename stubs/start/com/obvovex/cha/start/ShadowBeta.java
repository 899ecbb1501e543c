// Stand-in for Bugly Beta's upgrade check: Beta cannot initialise under Robolectric (it compares the process name read
// from /proc/<pid>/cmdline with the package, and the host has no such process) and its upgrade server cannot be had,
// so the check answers as Beta does when the server is out of reach: its own check-failed toast.
package com.obvovex.cha.start;

import android.widget.Toast;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Beta.class)
public class ShadowBeta {
    @Implementation
    protected static void checkUpgrade() {
        Toast.makeText(RuntimeEnvironment.getApplication(), R.string.strToastCheckUpgradeError, Toast.LENGTH_SHORT).show();
    }
}
