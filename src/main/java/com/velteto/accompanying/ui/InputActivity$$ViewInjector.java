/*
 * Binds the input screen's text field and toolbar: inject looks up each required view in the
 * source by resource id and stores it in the matching target field, and reset sets both fields
 * back to null.
 */
package com.velteto.accompanying.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.accompanying.R;

public class InputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.velteto.accompanying.ui.InputActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_text, "field 'inputText'");
    target.inputText = (EditText) view;
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(com.velteto.accompanying.ui.InputActivity target) {
    target.inputText = null;
    target.toolbar = null;
  }
}
