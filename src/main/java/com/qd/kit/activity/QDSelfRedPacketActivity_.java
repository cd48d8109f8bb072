package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;

import unnamed.dkc;
import unnamed.dkf;
import unnamed.dkg;
import unnamed.dkh;
import unnamed.dki;
import unnamed.eg;

/**
 * Subclass that loads the three format strings and gid, binds the views, then calls setupView(),
 * which loads the detail.
 */
public final class QDSelfRedPacketActivity_ extends QDSelfRedPacketActivity
    implements dkg, dkh
{

    private final dki injector = new dki();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        dki lastInjector = dki.a(injector);
        // Formats and gid are set before super.onCreate, so they are ready before any view code
        // runs.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        dki.a(lastInjector);
        setContentView(2131427399);
    }

    @Override
    public <T extends View> T a(int id)
    {
        return findViewById(id);
    }

    private void loadStrings(Bundle savedInstanceState)
    {
        Resources resources = getResources();
        dki.a((dkh) this);
        sentFormat = resources.getString(2131624391);
        emptyFormat = resources.getString(2131624392);
        receivedFormat = resources.getString(2131624393);
        // gid must be read here, because setupView() uses it to request the detail right after
        // binding.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.a((dkg) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        injector.a((dkg) this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.a((dkg) this);
    }

    public static IntentBuilder builder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public void a(dkg finder)
    {
        // Every field must be assigned before setupView(), which reads rootView and the list
        // immediately.
        rootView = finder.a(2131297134);
        avatar = (RoundedImageView)finder.a(2131296563);
        senderName = (TextView)finder.a(2131296968);
        subject = (TextView)finder.a(2131297016);
        amount = (TextView)finder.a(2131296984);
        count = (TextView)finder.a(2131297038);
        receiverList = (ListView)finder.a(2131296699);
        View view;
        // The view with this id opens the history screen, not a dialog.
        if((view = finder.a(2131297036)) != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfRedPacketActivity_.this.openHistory();
                }
            });
        setupView();
    }

    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Without a "gid" extra, gid keeps its current value, which is null on first creation.
        if(bundle != null && bundle.containsKey("gid"))
            gid = bundle.getString("gid");
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // A new intent with "gid" replaces gid. The detail already shown is not reloaded here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends dkc<QDSelfRedPacketActivity_.IntentBuilder>
    {

        @Override
        public dkf a(int requestCode)
        {
            // Same launch order as the other builders. A non-Activity context ignores the request
            // code.
            if(supportFragment != null)
                supportFragment.startActivityForResult(c, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(c, requestCode, a);
            else
            if(b instanceof Activity)
                eg.a((Activity)b, c, requestCode, a);
            else
                b.startActivity(c, a);
            return new dkf(b);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context)
        {
            super(context, QDSelfRedPacketActivity_.class);
        }
    }

}
