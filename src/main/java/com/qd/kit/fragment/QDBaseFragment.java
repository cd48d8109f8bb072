/*
 * Base fragment that keeps its attached context, lazily builds one loading dialog per fragment,
 * and carries its hidden or shown state across recreation. onSaveInstanceState stores isHidden
 * under a fixed key, and onCreate reads it back to hide or show the fragment in a new transaction.
 */
package com.qd.kit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.ProgressLoadingDialog;
import android.support.v4.app.FragmentTransaction;

public class QDBaseFragment
    extends Fragment
{

    /**
     * Built on first use by getHelper, so subclasses share one dialog instance per fragment.
     */
    private ProgressLoadingDialog helper;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreHiddenState(savedInstanceState);
    }

    // re-applies the hidden/shown state saved before the fragment was recreated
    public void restoreHiddenState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The key must match the one written in onSaveInstanceState. A missing key reads as false,
        // so the fragment is shown.
        boolean hidden = savedInstanceState.getBoolean("argIsHidden");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (hidden) {
            ft.hide(this);
        } else {
            ft.show(this);
        }
        ft.commit();
    }

    protected ProgressLoadingDialog getHelper() {
        if (helper == null) {
            // Uses the context saved in onAttach, so this should only be called once the fragment
            // is attached.
            helper = new ProgressLoadingDialog(context);
        }
        return helper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before calling super so the flag is in the bundle that onCreate later receives.
        outState.putBoolean("argIsHidden", isHidden());
        super.onSaveInstanceState(outState);
    }

}
