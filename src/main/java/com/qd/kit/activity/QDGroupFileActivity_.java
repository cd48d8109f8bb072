/*
 * Binds the group file screen. It reads a title string, a color and the groupId and groupRole
 * extras into its parent before the parent's onCreate, then sets the layout. Setting the layout
 * triggers onViewChanged, which looks up the header and list, wires the add-file and item-tap
 * listeners and finally calls setupViews. Results for request 1001 are unpacked into a File and
 * handed to uploadFile, and IntentBuilder starts the screen for a result.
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
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.qd.kit.R;

import java.io.File;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupFileActivity_ extends QDGroupFileActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier bindingState2 = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in initResources land on bindingState2.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(bindingState2);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored, but bindingState2 still notifies this activity
        // directly. By now title, color and the extras are set, which setupViews relies on.
        setContentView(2131427368);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Context context_ = this;
        Resources resources_ = context_.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.title = resources_.getString(2131624513);
        this.color = ContextCompat.getColor(this, 2131099731);
        // Must run before setupViews, which passes groupId to the file requests.
        this.injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the views and reruns setupViews, which fetches the file list again.
        bindingState2.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingState2.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingState2.notifyViewChanged(this);
    }

    public static QDGroupFileActivity_.IntentBuilder createBuilder(Context context) {
        return new QDGroupFileActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        this.headerView = ((View) viewFinder.internalFindViewById(R.id.header_view));
        this.menuListView = ((SwipeMenuListView) viewFinder.internalFindViewById(R.id.listView));
        // Kept only as a local; its one job is to open the file picker.
        View view_addFile = (View) viewFinder.internalFindViewById(R.id.rightView);
        {
            if (view_addFile != null) {
                view_addFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupFileActivity_) QDGroupFileActivity_.this).openFilePicker();
                    }
                });
            }
        }
        {
            if (this.menuListView != null) {
                this.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((QDGroupFileActivity_) QDGroupFileActivity_.this).openFile(position);
                    }
                });
            }
        }
        // Runs last so that all views and listeners exist before setupViews uses them.
        setupViews();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Absent keys leave the fields at their defaults, null and 0, and setupViews then uses
            // those values.
            if (extras.containsKey("groupId")) {
                this.groupId = extras.getString("groupId");
            }
            if (extras.containsKey("groupRole")) {
                this.groupRole = extras.getInt("groupRole");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps groupId and groupRole in step with a replaced intent.
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1001:
                // Missing data yields an empty Bundle and a null file; uploadFile acts only on
                // RESULT_OK.
                Bundle extras = (data != null && data.getExtras() != null)?data.getExtras():new Bundle();
                File file = ((File) extras.getSerializable("selectedFile"));
                this.uploadFile(resultCode, file);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public static class IntentBuilder extends ActivityIntentBuilder<QDGroupFileActivity_ .IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDGroupFileActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launcher order as the chat builder: support fragment, then platform fragment,
            // then Activity context, then a plain start without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
