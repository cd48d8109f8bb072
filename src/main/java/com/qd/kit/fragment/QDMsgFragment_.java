/*
 * Concrete message fragment that fills its parent's label and colour fields from resources, finds
 * the list and empty views, and attaches click handlers, in the AndroidAnnotations style. onCreate
 * registers this fragment on its own notifier while loading resources, and onViewCreated fires
 * that notifier to bind views and call initViews. A row tap opens a session by position, and a tap
 * on the empty view opens search. onDestroyView clears the view references until the next view
 * creation binds them again.
 */
package com.qd.kit.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.qd.kit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.content.ContextCompat;

public final class QDMsgFragment_
    extends QDMsgFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only for the registration in injectResources,
        // then restores the previous notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewFinder);
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Without a root view, because it was not yet created or is already destroyed, lookups
        // yield null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(viewId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // With no parent layout, the empty-list layout is used. It must hold list_view for
        // initViews to work.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_empty_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not kept alive by this fragment.
        rootView = null;
        listView = null;
        emptyView = null;
    }

    private void injectResources(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        deleteLabel = resources_.getString(R.string.qd_delete);
        // groupLabel takes R.string.qd_top and personLabel takes R.string.qd_top_cancel; keep
        // these pairings when editing.
        groupLabel = resources_.getString(R.string.qd_top);
        personLabel = resources_.getString(R.string.qd_top_cancel);
        deleteColor = ContextCompat.getColor(getActivity(), R.color.qd_deleteColor);
        // badgeColor is loaded from R.color.qd_topColor.
        badgeColor = ContextCompat.getColor(getActivity(), R.color.qd_topColor);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through the notifier this fragment registered with during
        // onCreate.
        viewFinder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        listView = ((SwipeMenuListView) finder.internalFindViewById(R.id.list_view));
        emptyView = finder.internalFindViewById(R.id.empty_view);
        // Listeners are attached only to views the layout actually contains.
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QDMsgFragment_.this.openSearch();
                }
            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QDMsgFragment_.this.openSession(position);
                }
            });
        }
        // Called after the views are bound so the parent can configure listView safely.
        initViews();
    }
}
