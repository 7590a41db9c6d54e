// Stand-in for androidx.appcompat, which no registry reached here serves: just the base class BaseActivity extends.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty in this stub, unlike AppCompatActivity, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
