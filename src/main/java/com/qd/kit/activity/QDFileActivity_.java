/*
 * Binds QDFileActivity to its layout, its two source labels and its click and item-click handlers.
 * onCreate loads the labels while a private notifier is current, runs the base class, restores the
 * old notifier and then sets the layout. That setContentView call notifies this.binder, whose
 * onViewChanged looks up the views, attaches listeners and calls setupFileList. A nested builder
 * starts the picker for a result from a support fragment, a fragment, an activity or a plain
 * context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDFileActivity_ extends QDFileActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier oldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
      // The labels have to be loaded before setupFileList runs, because it writes them into the
      // title and filter views.
      this.initResources(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(oldBinder);
      // Setting the layout is what starts view binding and the first file listing.
      this.setContentView(2131427361);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   private void initResources(Bundle savedInstanceState) {
      Resources res = this.getResources();
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.storageRootLabel = res.getString(2131624531);
      this.appFilesLabel = res.getString(2131624525);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Runs onViewChanged on this activity, which registered itself during onCreate.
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
    * Callers start the picker through this, e.g. createBuilder(ctx).startForResult(code), and read
    * "selectedFile" from the result.
    */
   public static QDFileActivity_.QDFileActivityBuilder createBuilder(Context context) {
      return new QDFileActivity_.QDFileActivityBuilder(context);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // A lookup returns null when the layout lacks that id, and each listener below is attached
      // only when its view exists.
      this.rootView = finder.internalFindViewById(2131297090);
      this.lvFile = (ListView)finder.internalFindViewById(2131296491);
      this.tvFilter = (TextView)finder.internalFindViewById(2131296997);
      this.llFilter = (LinearLayout)finder.internalFindViewById(2131296690);
      // The two source choices are needed only for clicks, so they stay local. All four clickable
      // views share onClick, which branches on the view id.
      View view_0 = finder.internalFindViewById(2131296967);
      View view_1 = finder.internalFindViewById(2131296979);
      if (this.tvFilter != null) {
         this.tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDFileActivity_.this.onClick(view);
            }
         });
      }

      if (this.llFilter != null) {
         this.llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDFileActivity_.this.onClick(view);
            }
         });
      }

      if (view_0 != null) {
         view_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDFileActivity_.this.onClick(view);
            }
         });
      }

      if (view_1 != null) {
         view_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDFileActivity_.this.onClick(view);
            }
         });
      }

      if (this.lvFile != null) {
         // Only the row position is passed on, and onItemSelected reads the file at that position
         // from the adapter.
         this.lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               QDFileActivity_.this.onItemSelected(position);
            }
         });
      }

      // Runs last because it needs rootView, lvFile and tvFilter, which are set above.
      this.setupFileList();
   }

   public static class QDFileActivityBuilder extends ActivityIntentBuilder<QDFileActivity_.QDFileActivityBuilder> {
      private Fragment fragment;
      private android.support.v4.app.Fragment supportFragment;

      public QDFileActivityBuilder(Context context) {
         super(context, QDFileActivity_.class);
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
