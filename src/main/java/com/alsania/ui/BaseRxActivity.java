/*
 * Lifecycle-aware base of BaseActivity: requests bound to it (RequestManager) end with the screen.
 */
package com.alsania.ui;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseRxActivity extends RxAppCompatActivity {
}
