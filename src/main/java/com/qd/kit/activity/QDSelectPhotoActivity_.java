/*
 * Generated subclass that loads the title, confirm label and check-box drawables before onCreate
 * and inflates the photo layout. It then binds views and handlers in onViewChanged and finishes
 * with initViews. The confirm, preview and select-all buttons all call the shared onClick, grid
 * taps call onPhotoClick, and album rows call onAlbumSelected. PhotoIntentBuilder builds the
 * intent that opens this class, and startForResult is how a caller gets the chosen paths back.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class QDSelectPhotoActivity_ extends QDSelectPhotoActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this helper is current, the listener registered in loadResources attaches to it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflating fires the helper, so onViewChanged and initViews run here, after the resources
        // are loaded.
        setContentView(R.layout.qd_photo_select_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. A missing id yields null, and the null checks in
        // onViewChanged skip listeners for such views.
        return (T) findViewById(id);
    }

    /**
     * Runs before super.onCreate so title and confirmLabel are set by the time initViews and
     * updateConfirmButton read them.
     */
    private void loadResources(Bundle savedInstanceState) {
        final Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(R.string.txt_select_photo);
        confirmLabel = resources_.getString(R.string.txt_completed);
        uncheckedIcon = ContextCompat.getDrawable(this, R.drawable.box_off);
        checkedIcon = ContextCompat.getDrawable(this, R.drawable.box_on);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each setContentView call re-binds the views and reruns
        // initViews.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static PhotoIntentBuilder intentBuilder(Context context) {
        return new PhotoIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews theFinder) {
        rootView = theFinder.internalFindViewById(R.id.bg_photo_select);
        photoGrid = ((GridView) theFinder.internalFindViewById(R.id.photo_grid));
        albumList = ((ListView) theFinder.internalFindViewById(R.id.layout_album));
        overlay = ((ImageView) theFinder.internalFindViewById(R.id.album_cover));
        confirmButton = ((Button) theFinder.internalFindViewById(R.id.btn4));
        previewButton = ((Button) theFinder.internalFindViewById(R.id.btn1));
        selectAllToggle = ((TextView) theFinder.internalFindViewById(R.id.btn6));
        bottomBar = ((RelativeLayout) theFinder.internalFindViewById(R.id.bottom_bar));
        // Each listener is set only when its view exists in the layout; the three buttons share
        // one onClick, which switches on the view id.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    QDSelectPhotoActivity_.this.onClick(view);
                }
            });
        }
        if (previewButton!= null) {
            previewButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    QDSelectPhotoActivity_.this.onClick(view);
                }
            });
        }
        if (selectAllToggle!= null) {
            selectAllToggle.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    QDSelectPhotoActivity_.this.onClick(view);
                }
            });
        }
        // Grid taps pass the adapter position, which indexes whichever photo list is current.
        if (photoGrid!= null) {
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QDSelectPhotoActivity_.this.onPhotoClick(position);
                }
            });
        }
        // Album row positions index the albums list built in onPhotosLoaded.
        if (albumList!= null) {
            albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QDSelectPhotoActivity_.this.onAlbumSelected(position);
                }
            });
        }
        // Called last so every view field used by initViews is bound.
        initViews();
    }

    public static class PhotoIntentBuilder extends ActivityIntentBuilder<QDSelectPhotoActivity_.PhotoIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PhotoIntentBuilder(Context context) {
            super(context, QDSelectPhotoActivity_.class);
        }

        /**
         * Picks the start target in this order: support fragment (without options), framework
         * fragment, then an Activity context via ActivityCompat. Other contexts use plain
         * startActivity and receive no result.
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
            // Returned so the caller can make follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
