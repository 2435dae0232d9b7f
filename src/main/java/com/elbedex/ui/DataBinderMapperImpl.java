/*
 * Maps layout resources and view tags to generated bindings. getDataBinder turns the global layout
 * id into a local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, then
 * builds LoginlistDialogLayoutBindingImpl. getLayoutId does the reverse, from tag to layout id.
 * The static tables are filled once and only read afterwards.
 */
package com.elbedex.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.databinding.LoginlistDialogLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids must be positive, because SparseIntArray.get returns 0 for a missing key, so 0 means
   * an unknown layout.
   */
  private static final int LAYOUT_LOGINLISTDIALOGLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbedex.ui.R.layout.loginlist_dialog_layout, LAYOUT_LOGINLISTDIALOGLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unrecognised layoutId yields 0 here, so the method skips the branch and returns null
    // rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOGINLISTDIALOGLAYOUT: {
          // The tag must equal the key stored in InnerLayoutIdLookup. Any other tag on this layout
          // is rejected with an exception instead of being bound.
          if ("layout/loginlist_dialog_layout_0".equals(tag)) {
            return new LoginlistDialogLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loginlist_dialog_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, this overload checks only the first view's tag and still returns null.
    // Only the single-view overload creates a binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/loginlist_dialog_layout_0", com.elbedex.ui.R.layout.loginlist_dialog_layout);
    }
  }
}
