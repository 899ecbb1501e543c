// Stands for the unserved ActivityRouter MethodInvoker: a route target run instead of starting an activity.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
