/*
 * Binds views, reads extras and wires listeners for QDSearchActivity, using the AndroidAnnotations
 * view-change notifier. onCreate installs this activity's notifier and, while it is current,
 * registers this activity as listener, loads emptyHint and reads the intent extras. It then runs
 * the base onCreate and restores the previous notifier. The following setContentView notifies
 * onViewChanged, which looks up the input, cancel button and list, attaches the click, editor and
 * text listeners, and finally calls setupList. Reading the extras first ensures that the initial
 * query in setupList uses the right mode and chatId. IntentBuilder starts this activity from a
 * context or a fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSearchActivity_
    extends QDSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // install this activity's notifier while initialising, then restore the previous one
        OnViewChangedNotifier old$ = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate while this activity's notifier is installed, so the listener
        // registration inside it attaches to that notifier.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old$);
        // The setContentView override below fires notifyViewChanged, which calls onViewChanged and
        // then setupList.
        setContentView(R.layout.qd_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The result is cast unchecked to whatever view type the caller assigns it to.
        return ((T) findViewById(viewId));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras, or missing keys, leave the current field values unchanged.
        if (extras_ !=null) {
            if (extras_.containsKey("searchMode")) {
                searchMode = extras_.getInt("searchMode");
            }
            if (extras_.containsKey("info")) {
                searchInfo = extras_.getString("info");
            }
            if (extras_.containsKey("chatId")) {
                chatId = extras_.getString("chatId");
            }
        }
    }

    private void initFromBundle(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        emptyHint = resources_.getString(R.string.text_input_empty);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout has been inflated, so the lookups in onViewChanged can
        // find the views.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static QDSearchActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new QDSearchActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = (EditText) hasViews.internalFindViewById(R.id.searchInput);
        cancelButton = (TextView) hasViews.internalFindViewById(R.id.text_searchCancel);
        resultList = (PullToRefreshListView) hasViews.internalFindViewById(R.id.list_searchResult);
        // Each listener is attached only if its view was found in the layout.
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QDSearchActivity_.this.closeSearch();
                }

            }
            );
        }
        if (searchInput!= null) {
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    QDSearchActivity_.this.submitSearch(view, actionId);
                    // Returns true for every editor action, including those that submitSearch
                    // ignores, so the keyboard action is always consumed here.
                    return true;
                }

            }
            );
        }
        // Looks up the same search input again, as a TextView, to attach the text watcher.
        TextView inputView = (TextView) hasViews.internalFindViewById(R.id.searchInput);
        if (inputView!= null) {
            inputView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every edit, so in the local modes each keystroke runs a fresh
                    // query.
                    QDSearchActivity_.this.onQueryChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        // Must come last: setupList uses searchInput and resultList, which are assigned above.
        setupList();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDSearchActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSearchActivity_.class);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. A
         * context that is not an Activity starts the activity without a result, and requestCode is
         * ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
