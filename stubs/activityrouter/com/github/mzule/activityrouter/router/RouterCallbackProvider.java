// Stands for the unserved ActivityRouter RouterCallbackProvider: implemented by the Application to supply the callback.
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
