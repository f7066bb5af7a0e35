// Stand-in for androidx's MultiDexApplication: on this platform an Application needs no extra
// set-up.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
