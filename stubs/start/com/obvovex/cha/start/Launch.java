// The start: `App` and the launcher `MainActivity` created as Android would, against the shop server replacement;
// -Dlink=<route or link> opens it as a tap would. Prints what the screen shows and writes target/screens/*.png.
package com.obvovex.cha.start;

import android.app.Activity;
import com.github.mzule.activityrouter.router.Routers;
import com.obvovex.cha.view.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Host.serve();
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(1500);
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            Routers.open(screen, link);
            Activity next = Host.follow();
            if (next != null) screen = next;
            Host.idle(1500);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (Host.dialog(screen) != null ? " (dialog shown)" : ""));
        for (String text : Host.texts(screen)) System.out.println(text);
        System.out.println("== " + Host.screenshot(screen, screen.getClass().getSimpleName()));
        Host.server.stop();
    }
}
