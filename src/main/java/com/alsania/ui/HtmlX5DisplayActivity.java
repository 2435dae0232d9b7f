/*
 * A second web page screen with the same extras and behaviour as HtmlDisplayActivity, so that a page
 * opened from a page (or from the store entries) stands on its own above the first one.
 */
package com.alsania.ui;

public class HtmlX5DisplayActivity extends HtmlDisplayActivity {
}
