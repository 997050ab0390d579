/*
 * Shows a single editable text field, set up entirely from the launching intent, and hands the
 * trimmed entry back to the caller. onCreate binds the views and sets up the toolbar with an up
 * arrow. It then applies the text, hint, length limit, input type and line count extras in that
 * order. The save menu item returns the text under the "data" extra with RESULT_OK, while the up
 * arrow finishes without setting a result.
 */
package com.velteto.accompanying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.ui.base.BaseActivity;
import com.velteto.accompanying.utils.StringUtils;

public class InputActivity extends BaseActivity {

    @InjectView(R.id.input_text)
    EditText inputText;
    @InjectView(R.id.main_toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String input = getIntent().getStringExtra("input");
        inputText.setText(input);
        String hint = getIntent().getStringExtra("hint");
        inputText.setHint(hint);
        int lines = getIntent().getIntExtra("lines", 1);
        // If the caller omits these extras, the field gets one line and at most 8 characters; the
        // length filter replaces any filters already on the field.
        int maxLength = getIntent().getIntExtra("maxLength", 8);
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        inputText.setFilters(filters);
        int inputType = getIntent().getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
        inputText.setInputType(inputType);
        // After setInputType, which makes a field without the multi-line flag single-line.
        inputText.setLines(lines);
    }

    @Override
    protected int setMenuId() {
        return R.menu.input_activity_menu;
    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.save) {
            returnData();
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }

    private void returnData() {
        String result = inputText.getText().toString().trim();
        // Whitespace-only entries trim to empty, so they are rejected with a toast and the screen
        // stays open.
        if (StringUtils.isEmpty(result)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Reuses the launching intent, so its original extras travel back alongside "data".
            Intent intent = getIntent();
            intent.putExtra("data", result);

            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
