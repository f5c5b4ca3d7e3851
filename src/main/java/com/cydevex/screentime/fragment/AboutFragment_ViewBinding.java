/*
 * ButterKnife binding for AboutFragment: the constructor looks up three TextViews by id in the
 * inflated view and assigns them to the fragment's fields, throwing if one is missing or of
 * another type. unbind sets those fields back to null.
 */
package com.cydevex.screentime.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevex.screentime.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.version_name = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'version_name'", TextView.class);
    target.miui12_bug_context_1 = Utils.findRequiredViewAsType(source, R.id.miui12_bug_context_1, "field 'miui12_bug_context_1'", TextView.class);
    target.miui12_bug_context_3 = Utils.findRequiredViewAsType(source, R.id.miui12_bug_context_3, "field 'miui12_bug_context_3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // The first unbind drops the target reference, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_name = null;
    target.miui12_bug_context_1 = null;
    target.miui12_bug_context_3 = null;
  }
}
