/*
 * Binding-variable ids: only _all, id 0, which DataBinderMapperImpl maps back to that name.
 */
package com.elbedex.ui;

public class BR {
  public static final int _all = 0;
}
