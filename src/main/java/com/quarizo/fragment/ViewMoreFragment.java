/*
 * Lists the primary links fetched from the server in a vertical RecyclerView and passes item
 * clicks to the host activity. onViewCreated sets up the list and, only when a network is
 * available, calls getViewMoreList. That method shows a progress dialog and fills the list through
 * ViewMoreRecyclerViewAdapter. The host must implement ViewMoreFragmentInterface, which onAttach
 * checks.
 */
package com.quarizo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.R;
import com.quarizo.adapter.ViewMoreRecyclerViewAdapter;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.PrimaryLinks;

import java.util.List;

public class ViewMoreFragment extends BaseFragment {

    private ViewMoreFragmentInterface mListener;
    private RecyclerView mRecyclerView;

    public static ViewMoreFragment newInstance() {
        return new ViewMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_view_more);
        // The layout manager is set before any adapter, so the list can render as soon as data
        // arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without a network nothing is requested and the list stays empty.
        if(isNetworkAvailable()) {
            getViewMoreList();
        }
    }

    private void getViewMoreList() {
        showProgressDialog();
        ApiHandler.getInstance().getPrimaryLinks(getActivity(), new ServiceCallBack<List<PrimaryLinks>>() {
            @Override
            public void onSuccess(List<PrimaryLinks> primaryLinksList) {
                // A null or empty response leaves the list without an adapter instead of showing
                // an empty one.
                if (primaryLinksList != null && primaryLinksList.size() > 0) {
                    // The adapter receives the host listener as it is when the response arrives,
                    // and clicks reach the host through it.
                    mRecyclerView.setAdapter(new ViewMoreRecyclerViewAdapter(primaryLinksList, mListener));
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                // On failure only the dialog is dismissed; there is no retry.
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host cannot receive item clicks.
        if (context instanceof ViewMoreFragmentInterface) {
            mListener = (ViewMoreFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ViewMoreFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host receives the tapped PrimaryLinks item and decides what to open.
     */
    public interface ViewMoreFragmentInterface {
        void onViewMoreItemClicked(PrimaryLinks primaryLinks);
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.title_view_more);
    }
}
