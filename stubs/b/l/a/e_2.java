// Stand-in for AndroidX's FragmentActivity: the framework's Activity does the work.
package b.l.a;

import android.app.Activity;

public class e_2 extends Activity {
}
