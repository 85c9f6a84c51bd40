package com.quarizo.fragment.puzzles;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.R;
import com.quarizo.adapter.PuzzleCategoryRecyclerViewAdapter;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.PuzzleCategory;

import java.util.List;

/**
 * Activities that contain this fragment must implement the
 * {@link PuzzlesCategoryFragment.PuzzlesCategoryFragmentInterface} interface
 * to handle interaction events.
 */
public class PuzzlesCategoryFragment extends BaseFragment {
    private PuzzlesCategoryFragmentInterface mListener;
    private RecyclerView mRecyclerView;

    /**
     * Always sent as 0, since nothing in this class changes it.
     */
    private int page = 0;

    public PuzzlesCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PuzzlesCategoryFragment.
     */
    public static PuzzlesCategoryFragment newInstance() {
        return new PuzzlesCategoryFragment();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_puzzle_category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_puzzles_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_puzzle_category);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Without a network the request is skipped, and nothing here retries it later. The list
        // stays without an adapter.
        if (isNetworkAvailable())
            getCategoryList();
    }

    private void getCategoryList() {
        showProgressDialog();
        ApiHandler.getInstance().getPuzzleCategory(getActivity(), page, new ServiceCallBack<List<PuzzleCategory>>() {
            @Override
            public void onSuccess(List<PuzzleCategory> puzzleCategories) {
                // A null or empty result leaves any adapter already set in place. The progress
                // dialog is hidden on every path.
                if (puzzleCategories != null && puzzleCategories.size() > 0) {
                    mRecyclerView.setAdapter(new PuzzleCategoryRecyclerViewAdapter(puzzleCategories, mListener));
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface. Attaching to any other context fails at
        // once with a RuntimeException.
        if (context instanceof PuzzlesCategoryFragmentInterface) {
            mListener = (PuzzlesCategoryFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PuzzlesCategoryFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface PuzzlesCategoryFragmentInterface {
        void onPuzzleCategoryClicked(PuzzleCategory item);
    }
}
