/*
 * Collects a group name, an optional description and two on/off settings, then has members picked
 * before asking the group manager to create the group. Creation takes two steps. createGroup
 * checks the name and starts QDSelectionActivity_ for result with code 1005. createGroup2 receives
 * that result, builds the request parameters and, on success, returns the new group to the caller
 * and finishes.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QDCreateGroupActivity extends QDBaseActivity {
   View contentView;
   EditText etGroupName;
   EditText etDesc;
   ImageView ivPublic;
   ImageView ivAudit;
   Button btnNewGroup;
   String emptyNameMessage;
   private boolean isPublic;
   private boolean isAudit;

   public void setupViews() {
      this.findViews(this.contentView);
      this.titleView.setText(2131624065);
      // Both flags start true, so unless the user flips them the request sends "1" for is_public
      // and is_request.
      this.isPublic = true;
      this.isAudit = true;
   }

   public void onClick(View view) {
      // Any id other than the create button and the public toggle is treated as the audit toggle,
      // so a new view routed here would flip isAudit.
      if (view.getId() == 2131296354) {
         this.createGroup();
      } else if (view.getId() == 2131296587) {
         if (this.isPublic) {
            this.isPublic = false;
         } else {
            this.isPublic = true;
         }

         this.updateToggle(this.ivPublic, this.isPublic);
      } else {
         if (this.isAudit) {
            this.isAudit = false;
         } else {
            this.isAudit = true;
         }

         this.updateToggle(this.ivAudit, this.isAudit);
      }

   }

   /**
    * Toggle clicks call this after flipping their flag, so the shown image always follows the
    * field.
    */
   private void updateToggle(ImageView toggle, boolean selected) {
      if (selected) {
         toggle.setImageResource(2131493079);
      } else {
         toggle.setImageResource(2131493078);
      }

   }

   private void createGroup() {
      // Only the name is required. A blank name stops here with a toast, while an empty
      // description is allowed.
      if (TextUtils.isEmpty(this.etGroupName.getText().toString())) {
         QDUtil.showToast(this.context, this.emptyNameMessage);
      } else {
         QDSelectionActivity_.builder(this.context).extra("isMuTli", true).startForResult(1005);
      }

   }

   public void createGroup2(int resultCode, ArrayList<String> members) {
      // Any other result code, for example when the picker is left without a choice, creates
      // nothing and leaves the form unchanged.
      if (resultCode == RESULT_OK) {
         String groupName = this.etGroupName.getText().toString();
         String description = this.etDesc.getText().toString();
         Map<String, String> params = new HashMap<>();
         // An empty description is left out of the parameters rather than sent blank.
         if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
         }

         if (this.isPublic) {
            params.put("is_public", "1");
         } else {
            params.put("is_public", "0");
         }

         if (this.isAudit) {
            params.put("is_request", "1");
         } else {
            params.put("is_request", "0");
         }

         // Members are sent as a JSON array string, e.g. ["a","b"]. An empty selection leaves the
         // "members" key out.
         if (members.size() != 0) {
            params.put("members", QDGson.getGson().toJson(members));
         }

         // The dialog is dismissed on both outcomes: in onError directly and on success through
         // handleGroupCreated.
         this.getLoadingDialog().show();
         QDClient.getInstance().getGroupManager().createGroup(groupName, params, new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
               this.handleGroupCreated((QDGroup)result);
            }

            @Override
            public void onError(String message) {
               QDCreateGroupActivity.this.getLoadingDialog().dismiss();
               QDUtil.showToast(QDCreateGroupActivity.this.context, message);
            }

            public void handleGroupCreated(QDGroup group) {
               QDCreateGroupActivity.this.getLoadingDialog().dismiss();
               Intent intent = new Intent();
               // The caller gets the created group in the "group" extra together with RESULT_OK.
               intent.putExtra("group", group);
               QDCreateGroupActivity.this.setResult(RESULT_OK, intent);
               QDCreateGroupActivity.this.finish();
            }
         });
      }

   }
}
