package com.normedex.sdk.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragmentV4 extends Fragment {
}
