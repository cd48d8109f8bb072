/*
 * Subclass of QDSelfInfoActivity that fills its string fields, binds its views, attaches click
 * handlers and routes activity results. onCreate swaps in its own notifier around the parent's
 * onCreate and loads string resources first, then sets the layout. Each setContentView variant
 * fires that notifier, which calls onViewChanged to assign view fields, wire clicks and finally
 * call setup(). onActivityResult sends each known request code to the parent's matching handler,
 * and IntentBuilder launches this class.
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
import android.widget.ImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSelfInfoActivity_ extends QDSelfInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by every setContentView variant; it holds this activity as listener because
     * loadStrings registers while this notifier is the current one.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier installs injector as the static current notifier and returns the
        // previous one, so the registration inside loadStrings lands on injector; restoring it
        // afterwards keeps later registrations by other screens off this one.
        OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastInjector);
        // Setting the layout after the parent's onCreate means views exist only from here on, and
        // this call is what triggers onViewChanged.
        setContentView(2131427397);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when the id is not in the current layout, which is why the click wiring
        // below checks each view before use.
        return findViewById(id);
    }

    private void loadStrings(Bundle savedInstanceState)
    {
        Resources resources = getResources();
        // Must run while injector is the current notifier (inside the swap in onCreate), otherwise
        // this listener would be registered on some other notifier and onViewChanged would never
        // be called.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // All five strings are read before the parent's onCreate and before setup(), so they are
        // set whenever either runs.
        takePhotoText = resources.getString(2131624663);
        pickPhotoText = resources.getString(2131624662);
        maleText = resources.getString(2131624496);
        femaleText = resources.getString(2131624495);
        placeholderText = resources.getString(2131624383);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // Fields are assigned even if a lookup returns null; only the click wiring below guards
        // against null.
        rootView = finder.internalFindViewById(2131297134);
        avatarView = (ImageView)finder.internalFindViewById(2131296598);
        nicknameRow = finder.internalFindViewById(2131297108);
        accountRow = finder.internalFindViewById(2131297074);
        signatureRow = finder.internalFindViewById(2131297124);
        sexRow = finder.internalFindViewById(2131297131);
        regionRow = finder.internalFindViewById(2131297077);
        View view;
        // Every clickable view forwards to the parent's single onClick(View), which receives the
        // clicked view to decide what to do; accountRow is bound but gets no listener.
        if((view = finder.internalFindViewById(2131296766)) != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfInfoActivity_.this.onClick(view);
                }
            });
        if(sexRow != null)
            sexRow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfInfoActivity_.this.onClick(view);
                }
            });
        if(nicknameRow != null)
            nicknameRow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfInfoActivity_.this.onClick(view);
                }
            });
        if(signatureRow != null)
            signatureRow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfInfoActivity_.this.onClick(view);
                }
            });
        if(regionRow != null)
            regionRow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfInfoActivity_.this.onClick(view);
                }
            });
        // Runs last, after every field and listener is in place, so setup() can use them all.
        setup();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // The parent's handling runs first for every request code, before the code-specific
        // routing below.
        super.onActivityResult(requestCode, responseCode, intent);
        switch(requestCode)
        {
        case 1004: 
            // When the result intent is null or carries no extras, the empty Bundle makes
            // getString return null, so onPhotoPicked receives a null path instead of the lookup
            // throwing.
            Bundle bundle = null;
            if(intent != null && intent.getExtras() != null)
                bundle = intent.getExtras();
            else
                bundle = new Bundle();
            onPhotoPicked(responseCode, bundle.getString("filePath"));
            break;

        case 1000: 
            // Only the result code is passed on; the camera result's intent is not read here.
            onCameraResult(responseCode);
            break;

        case 1026: 
            onNameResult(responseCode);
            break;

        // Any other request code is left to the parent call above.
        default:
            return;
        }
    }

    /**
     * Builder that creates an intent for this class and starts it from whatever context was
     * supplied.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<QDSelfInfoActivity_.IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Tries launchers in order: support fragment, platform fragment, Activity context, and
            // finally a plain startActivity for other contexts, where no result can come back; the
            // support-fragment path does not pass lastOptions.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context)
        {
            // Passes this class as the intent target.
            super(context, QDSelfInfoActivity_.class);
        }
    }

}
