/*
 * Binds QDCreateGroupActivity to its layout, its empty-name message and its click handlers, and
 * routes the member picker's result back into it. onCreate installs a private notifier, registers
 * this activity and loads the string, runs the base class, restores the old notifier and then sets
 * the layout. Setting the layout triggers onViewChanged, which looks up the views, attaches
 * listeners that forward to onClick and finally calls setupViews. A nested builder starts the
 * screen for a result from a support fragment, a fragment, an activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDCreateGroupActivity_ extends QDCreateGroupActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The notifier swap covers only initResources and super.onCreate, so the registration
      // reaches this.binder and the old notifier is back before the layout is set.
      OnViewChangedNotifier oldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
      this.initResources(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(oldBinder);
      // The layout is set after the notifier is restored, and binding still happens because
      // setContentView notifies this.binder directly rather than whichever notifier is current.
      this.setContentView(2131427360);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   private void initResources(Bundle savedInstanceState) {
      Resources res = this.getResources();
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.emptyNameMessage = res.getString(2131624214);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Calls onViewChanged on the listener registered in initResources, which is this activity.
      this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.binder.notifyViewChanged(this);
   }

   /**
    * Callers start the screen through this, e.g. createBuilder(ctx).startForResult(code), and read
    * "group" from the result.
    */
   public static QDCreateGroupActivity_.QDCreateGroupActivityBuilder createBuilder(Context context) {
      return new QDCreateGroupActivity_.QDCreateGroupActivityBuilder(context);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // setupViews passes contentView to findViews, so this lookup has to happen before the
      // setupViews call at the end of this method.
      this.contentView = finder.internalFindViewById(2131297134);
      this.etGroupName = (EditText)finder.internalFindViewById(2131296464);
      this.etDesc = (EditText)finder.internalFindViewById(2131296453);
      this.ivPublic = (ImageView)finder.internalFindViewById(2131296587);
      this.ivAudit = (ImageView)finder.internalFindViewById(2131296572);
      this.btnNewGroup = (Button)finder.internalFindViewById(2131296354);
      // All three clickable views forward to the same onClick, which branches on the view id.
      if (this.btnNewGroup != null) {
         this.btnNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDCreateGroupActivity_.this.onClick(view);
            }
         });
      }

      if (this.ivPublic != null) {
         this.ivPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDCreateGroupActivity_.this.onClick(view);
            }
         });
      }

      if (this.ivAudit != null) {
         this.ivAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDCreateGroupActivity_.this.onClick(view);
            }
         });
      }

      // Runs last so that every field above is set before setupViews uses them.
      this.setupViews();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1005) {
         // A null result intent, or one without extras, becomes an empty bundle, and createGroup2
         // then receives a null list alongside the result code.
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.createGroup2(resultCode, extras_.getStringArrayList("selectedAccount"));
      }

   }

   public static class QDCreateGroupActivityBuilder extends ActivityIntentBuilder<QDCreateGroupActivity_.QDCreateGroupActivityBuilder> {
      private Fragment fragment;
      private android.support.v4.app.Fragment supportFragment;

      public QDCreateGroupActivityBuilder(Context context) {
         super(context, QDCreateGroupActivity_.class);
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         android.support.v4.app.Fragment supportFragment = this.supportFragment;
         if (supportFragment != null) {
            supportFragment.startActivityForResult(this.intent, requestCode);
         } else {
            Fragment fragment = this.fragment;
            if (fragment != null) {
               fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
               ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
               this.context.startActivity(this.intent, this.lastOptions);
            }
         }

         // The returned object lets the caller chain a follow-up step on the starting context.
         return new PostActivityStarter(this.context);
      }
   }
}
