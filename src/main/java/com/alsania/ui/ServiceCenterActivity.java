/*
 * The service center page: a web page with a title and url extra, shown as HtmlDisplayActivity
 * shows it, whose showself:// links open the customer-service chat.
 */
package com.alsania.ui;

public class ServiceCenterActivity extends HtmlDisplayActivity {
}
