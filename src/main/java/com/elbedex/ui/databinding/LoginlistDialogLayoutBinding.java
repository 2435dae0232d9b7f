/*
 * Abstract binding for the login dialog layout, exposing twenty of its views as public final
 * fields and offering static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.loginlist_dialog_layout. bind goes through the
 * library's bind, which consults DataBinderMapperImpl, so the root view must carry that layout's
 * tag. The concrete subclass fills the fields by passing the views it finds in the inflated tree
 * to the protected constructor.
 */
package com.elbedex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * 自动生成的DataBinder
 */
public abstract class LoginlistDialogLayoutBinding extends ViewDataBinding {
  public final EditText etPhoneNumber;
  public final EditText etPin;
  public final LinearLayout llLoginLayout;
  public final ConstraintLayout rlContent;
  public final TextView tvAreaCode;
  public final TextView tvGetPin;
  public final TextView tvLoginAccount;
  public final TextView tvLoginOneKey;
  public final TextView tvUserAgreement;
  public final TextView tvUserPrivacy;
  public final View vAreaCodeDivider;
  public final View vAreaCodeList;
  public final View vIconArticles;
  public final View vIconClose;
  public final View vIconQq;
  public final View vIconSina;
  public final View vIconWechat;
  public final View vLinePhoneNumber;
  public final View vLinePin;
  public final View vLoginPin;
  /**
   * The fields are final, so this constructor is the only place they are set. _localFieldCount
   * goes to the superclass, and LoginlistDialogLayoutBindingImpl passes 0. The argument order must
   * match the subclass's call exactly: many parameters share the type View, so a swap would still
   * compile but assign the wrong views.
   */
  protected LoginlistDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPhoneNumber, EditText etPin, LinearLayout llLoginLayout,
      ConstraintLayout rlContent, TextView tvAreaCode, TextView tvGetPin, TextView tvLoginAccount,
      TextView tvLoginOneKey, TextView tvUserAgreement, TextView tvUserPrivacy,
      View vAreaCodeDivider, View vAreaCodeList, View vIconArticles, View vIconClose, View vIconQq,
      View vIconSina, View vIconWechat, View vLinePhoneNumber, View vLinePin, View vLoginPin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhoneNumber = etPhoneNumber;
    this.etPin = etPin;
    this.llLoginLayout = llLoginLayout;
    this.rlContent = rlContent;
    this.tvAreaCode = tvAreaCode;
    this.tvGetPin = tvGetPin;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginOneKey = tvLoginOneKey;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserPrivacy = tvUserPrivacy;
    this.vAreaCodeDivider = vAreaCodeDivider;
    this.vAreaCodeList = vAreaCodeList;
    this.vIconArticles = vIconArticles;
    this.vIconClose = vIconClose;
    this.vIconQq = vIconQq;
    this.vIconSina = vIconSina;
    this.vIconWechat = vIconWechat;
    this.vLinePhoneNumber = vLinePhoneNumber;
    this.vLinePin = vLinePin;
    this.vLoginPin = vLoginPin;
  }

  @NonNull
  public static LoginlistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginlistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginlistDialogLayoutBinding>inflateInternal(inflater, R.layout.loginlist_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LoginlistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginlistDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated tree comes back detached and
    // the caller must add its root view somewhere.
    return ViewDataBinding.<LoginlistDialogLayoutBinding>inflateInternal(inflater, R.layout.loginlist_dialog_layout, null, false, component);
  }

  public static LoginlistDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginlistDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the mapper returned this binding type. For a view whose tag is not this
    // layout's tag, DataBinderMapperImpl throws before the cast runs.
    return (LoginlistDialogLayoutBinding)bind(component, view, R.layout.loginlist_dialog_layout);
  }
}
