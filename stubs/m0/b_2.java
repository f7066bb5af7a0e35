// Stand-in for the multidex Application base class: on this platform an Application needs no
// extra set-up.
package m0;

import android.app.Application;

public class b_2 extends Application {
}
