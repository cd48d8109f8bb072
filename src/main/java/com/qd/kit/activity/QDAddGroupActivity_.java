/*
 * Injects the group details and hint color, binds the views and starts the join-group screen.
 * Extras and the color are read in injectFields before the base onCreate. setContentView then
 * notifies onViewChanged, which binds the views, wires the submit button to submitApply and runs
 * initViews. setIntent reads the extras again, and AddGroupActivityBuilder starts this subclass.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDAddGroupActivity_ extends com.qd.kit.activity.QDAddGroupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping notifiers around injectFields and super.onCreate ties this activity's
        // registration to its own injector, and the old notifier is restored afterwards.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Comes last so context, hintColor and the group extras exist before initViews runs.
        setContentView(2131427357);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private void injectFields(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The color is read before super.onCreate, so initViews can apply it to an empty
        // description.
        hintColor = ContextCompat.getColor(this, 2131099737);
        readExtras();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static AddGroupActivityBuilder intent(Context context)
    {
        return new AddGroupActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        rootView = viewfinder.internalFindViewById(2131297134);
        groupNameView = (TextView)viewfinder.internalFindViewById(2131296968);
        descView = (TextView)viewfinder.internalFindViewById(2131296929);
        applyMessageEdit = (EditText)viewfinder.internalFindViewById(2131296460);
        // A layout without this view gets no submit handler.
        View view = viewfinder.internalFindViewById(2131296344);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    submitApply();
                }
            }
);
        // Runs only after every view field above is assigned.
        initViews();
    }

    private void readExtras()
    {
        // A key missing from the extras keeps that field's earlier value. Without extras, all
        // three stay as they were.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("groupId"))
                groupId = bundle.getString("groupId");
            if(bundle.containsKey("groupName"))
                groupName = bundle.getString("groupName");
            if(bundle.containsKey("groupDesc"))
                groupDesc = bundle.getString("groupDesc");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Reads the extras again for the newest intent, but views already shown are not updated
        // here.
        readExtras();
    }

    public static class AddGroupActivityBuilder extends ActivityIntentBuilder<QDAddGroupActivity_.AddGroupActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context falls back to startActivity, which ignores the request
            // code.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, lastOptions);
            else
            if(context instanceof  Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public AddGroupActivityBuilder(Context context)
        {
            super(context, com.qd.kit.activity.QDAddGroupActivity_.class);
        }
    }


}
