/*
 * Edits one line of text: shows a passed-in title and starting value, limits input length, and
 * returns the trimmed text as the "info" extra with RESULT_OK.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.kit.R;

// 修改信息
public class QDModifyInfoActivity extends QDBaseActivity {

    View titleBar5;
    EditText inputField;

    String titleText;
    String initialInfo;
    int maxLength;

    public void initViews() {
        findViews(titleBar5);
        titleView.setText(titleText);
        inputField.setText(initialInfo);
        inputField.setSelection(inputField.length());// 保证输入框,光标的位置,在最后面
        InputFilter[] filters = null;
        // maxLength stays 0 when no "length" extra is given, and that falls back to a
        // 150-character cap.
        if (maxLength != 0) {
            filters = new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength) {
                    }
            };
        } else {// default length
            filters = new InputFilter[]{
                    new InputFilter.LengthFilter(150) {
                    }
            };
        }
        inputField.setFilters(filters);
        subtitleView.setText(R.string.ok);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void onEditorDone(TextView v, int actionId) {
    }

    /**
     * Trims before returning, so "  abc " comes back as "abc".
     */
    public void saveAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("info", inputField.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

}
