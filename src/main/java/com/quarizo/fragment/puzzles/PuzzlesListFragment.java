package com.quarizo.fragment.puzzles;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.adapter.PuzzleListRecyclerViewAdapter;
import com.quarizo.dialog.LanguageFilterDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.interfaces.Callback;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Filter;
import com.quarizo.network.model.PuzzleCategory;
import com.quarizo.network.model.PuzzlesList;

import java.util.List;

/**
 * Activities that contain this fragment must implement the
 * {@link PuzzlesListFragment.PuzzlesListFragmentInterface} interface
 * to handle interaction events.
 */
public class PuzzlesListFragment extends BaseFragment implements Callback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private PuzzlesListFragmentInterface mListener;
    private PuzzleCategory puzzleCategory;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectLanguage;
    /**
     * Always sent as 0, since nothing in this class changes it.
     */
    private int page = 0;
    /**
     * The language id sent with the request. It stays 1 until a filter is chosen in done().
     */
    private int language = 1;
    private Callback callback;

    public PuzzlesListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PuzzlesListFragment.
     */
    public static PuzzlesListFragment newInstance(PuzzleCategory category) {
        PuzzlesListFragment fragment = new PuzzlesListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Assumes puzzleCategory is non-null. It is set only from the arguments in onCreate.
        if (puzzleCategory.getCategory_name() != null)
            return puzzleCategory.getCategory_name();
        else
            return getString(R.string.title_puzzel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            puzzleCategory = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        callback = this;
        return inflater.inflate(R.layout.fragment_puzzles_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_puzzle_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // No request is made without a category or a network connection.
        if (puzzleCategory != null && isNetworkAvailable())
            getPuzzleList();

        mTvSelectLanguage = view.findViewById(R.id.tv_select_language);
        mTvSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LanguageFilterDialog(getActivity(), callback, true).show();
            }
        });
    }

    private void getPuzzleList() {
        showProgressDialog();
        ApiHandler.getInstance().getPuzzlesList(getActivity(), puzzleCategory.getId(), language, page, new ServiceCallBack<List<PuzzlesList>>() {
            @Override
            public void onSuccess(List<PuzzlesList> puzzlesLists) {
                // An empty result empties the list, so a language with no puzzles shows none; a
                // null one keeps the previous list.
                if (puzzlesLists != null) {
                    mRecyclerView.setAdapter(new PuzzleListRecyclerViewAdapter(puzzlesLists, mListener));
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
        // The host activity must implement the interface, otherwise attaching throws a
        // RuntimeException.
        if (context instanceof PuzzlesListFragmentInterface) {
            mListener = (PuzzlesListFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PuzzlesListFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void done(Filter filter) {
        mTvSelectLanguage.setText(filter.getKey());
        // The filter's value becomes the language id for the reload. The label shows the filter's
        // key.
        language = filter.getValue();
        getPuzzleList();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface PuzzlesListFragmentInterface {
        void onPuzzleListClicked(PuzzlesList item);
    }
}
