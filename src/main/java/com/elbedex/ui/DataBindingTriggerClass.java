/*
 * Empty class with no members; the shown code never refers to it.
 */
package com.elbedex.ui;

public class DataBindingTriggerClass {
}
