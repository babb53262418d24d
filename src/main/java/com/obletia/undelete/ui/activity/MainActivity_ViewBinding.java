/*
 * Binds and releases the five @BindView fields of MainActivity. The constructor looks up each id
 * in the source view, casts it to the field's type and assigns it to the target. unbind clears the
 * stored target first and then nulls each field, so the activity no longer holds those views.
 */
package com.obletia.undelete.ui.activity;

import android.support.annotation.CallSuper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.undelete.R;
import com.obletia.undelete.utils.view.CustomToolBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // field name appears in the error message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", CustomToolBar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'layoutBottomSheet'", CardView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
    target.mDontshow = Utils.findRequiredViewAsType(source, R.id.dont_show, "field 'mDontshow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled before the fields, so a second unbind call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.mDrawerLayout = null;
    target.layoutBottomSheet = null;
    target.mOk = null;
    target.mDontshow = null;
  }
}
