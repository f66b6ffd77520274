// Stand-in for the download delegate activity of the Pangle ad SDK's download library (com.ss.android.downloadlib),
// which is not served here. The project only reads this class's simple name.
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
