/*
 * Screen for updating a validity period, with a text field, a long-term checkbox, front and back
 * photo areas with delete icons, and a commit button. onCreate binds the views, then routes clicks
 * from all five clickable views to onClick, which sorts them into three groups: photo areas,
 * delete icons, and commit.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.InputEditText;

import com.qd.kit.R;
import unnamed.ValidityUpdateBackListener;

/**
 * 修改有效期
 */

public class ValidityUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The layout view behind this field is cast to InputEditText when bound, so it must be that
     * widget type.
     */
    private EditText validityInput;
    private CheckBox longTermCheckBox;

    private View frontPhotoLayout;
    private View backPhotoLayout;

    private Button commitButton;

    private ImageView frontDeleteIcon;
    private ImageView backDeleteIcon;

    /**
     * Binds every view that initListeners uses; it must run after setContentView and before
     * listener setup, or those calls would hit null fields.
     */
    private void showPermissionDialog() {
        validityInput = (InputEditText) findViewById(R.id.et_validity);
        longTermCheckBox = (CheckBox) findViewById(R.id.cb_validity_long);

        frontPhotoLayout = findViewById(R.id.layout_take_photo_card_front);
        backPhotoLayout = findViewById(R.id.layout_take_photo_card_back);

        commitButton = (Button) findViewById(R.id.bt_commit);

        frontDeleteIcon = (ImageView) findViewById(R.id.iv_photo_delete_front);
        backDeleteIcon = (ImageView) findViewById(R.id.iv_photo_delete_back);
    }

    /**
     * The same handler serves all five views, so onClick tells them apart only by view id.
     */
    private void initListeners() {
        setBackListener(new ValidityUpdateBackListener(this));
        frontPhotoLayout.setOnClickListener(this);
        backPhotoLayout.setOnClickListener(this);
        frontDeleteIcon.setOnClickListener(this);
        backDeleteIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Front and back photo areas share one branch, as do the two delete icons, so nothing here
        // separates the two sides of the card.
        if (v.getId() == R.id.layout_take_photo_card_front || v.getId() == R.id.layout_take_photo_card_back) {

        } else if (v.getId() == R.id.iv_photo_delete_front || v.getId() == R.id.iv_photo_delete_back) {

        } else if (v.getId() == R.id.bt_commit) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_validity_update);
        setTitle(R.string.mana_validity_update);
        // Binding, then listeners, then loadData; listeners need the bound views, so this order
        // must be kept.
        showPermissionDialog();
        initListeners();
        loadData();
    }
}
