package com.normedex.sdk.ui;

/**
 * Base of the template screens; the same as BaseAppCompatActivity.
 */
public class BaseActivity extends BaseAppCompatActivity {
}
