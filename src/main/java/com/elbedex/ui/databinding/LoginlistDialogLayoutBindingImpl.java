/*
 * Concrete binding for the login dialog. A static table gives each view id a slot, and the
 * constructor has mapBindings collect the inflated views into a 21-slot array. Those slots are
 * handed to the superclass as its view fields. The layout binds no variables or expressions, so
 * the dirty-flag methods only record and clear one pending pass.
 */
package com.elbedex.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class LoginlistDialogLayoutBindingImpl extends LoginlistDialogLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 is the root, kept in mboundView0. For example,
        // R.id.et_phone_number maps to 6, so bindings[6] becomes etPhoneNumber.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.v_icon_close, 2);
        sViewsWithIds.put(R.id.tv_area_code, 3);
        sViewsWithIds.put(R.id.v_area_code_list, 4);
        sViewsWithIds.put(R.id.v_area_code_divider, 5);
        sViewsWithIds.put(R.id.et_phone_number, 6);
        sViewsWithIds.put(R.id.v_line_phone_number, 7);
        sViewsWithIds.put(R.id.et_pin, 8);
        sViewsWithIds.put(R.id.tv_get_pin, 9);
        sViewsWithIds.put(R.id.v_line_pin, 10);
        sViewsWithIds.put(R.id.v_login_pin, 11);
        sViewsWithIds.put(R.id.tv_login_one_key, 12);
        sViewsWithIds.put(R.id.v_icon_wechat, 13);
        sViewsWithIds.put(R.id.v_icon_qq, 14);
        sViewsWithIds.put(R.id.v_icon_sina, 15);
        sViewsWithIds.put(R.id.ll_login_layout, 16);
        sViewsWithIds.put(R.id.v_icon_articles, 17);
        sViewsWithIds.put(R.id.tv_user_agreement, 18);
        sViewsWithIds.put(R.id.tv_user_privacy, 19);
        sViewsWithIds.put(R.id.tv_login_account, 20);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flag: all bits set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LoginlistDialogLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 21 is one root slot plus the twenty ids in sViewsWithIds, so it must stay
        // above the highest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private LoginlistDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException. With 0 local fields nothing is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (EditText) bindings[6]
            , (EditText) bindings[8]
            , (LinearLayout) bindings[16]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[20]
            , (TextView) bindings[12]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (View) bindings[5]
            , (View) bindings[4]
            , (View) bindings[17]
            , (View) bindings[2]
            , (View) bindings[14]
            , (View) bindings[15]
            , (View) bindings[13]
            , (View) bindings[7]
            , (View) bindings[10]
            , (View) bindings[11]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag from the root view after mapping. setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing them, because one bit is enough to mark a
                // pending pass. requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a pass only clears the flags.
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
