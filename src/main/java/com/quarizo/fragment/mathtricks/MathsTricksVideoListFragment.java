/*
 * Lists math videos either for one topic or for every topic in that topic's category, and lets the
 * user switch the language. The creation arguments carry a MathTopic and a flag that picks the
 * mode. onViewCreated issues the first request; tapping the language label opens a
 * LanguageFilterDialog with this fragment as its Callback, and done() stores the chosen language
 * and repeats the same request. Each video adapter gets the host activity, which must implement
 * the nested interface, as its listener.
 */
package com.quarizo.fragment.mathtricks;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.adapter.MathTricksVideoListRecyclerViewAdapter;
import com.quarizo.dialog.LanguageFilterDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.interfaces.Callback;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Filter;
import com.quarizo.network.model.MathTopic;
import com.quarizo.network.model.MathVideo;

import java.util.List;

/**
 * A fragment representing a list of Video
 */
public class MathsTricksVideoListFragment extends BaseFragment implements Callback {
    /**
     * Bundle keys for the topic and the mode flag written by newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity set in onAttach, cleared in onDetach, and passed to every adapter built from a
     * response.
     */
    private MathsTricksVideoListFragmentInterface mListener;
    private MathTopic mMathTopic;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectLanguage;
    /**
     * Sent with every video request; nothing here changes it from 0.
     */
    private int page = 0;
    /**
     * Holds this fragment so the anonymous click listener can pass it to the dialog.
     */
    private Callback callback;
    /**
     * Language value sent with each request; starts at 3 until done() replaces it with the chosen
     * filter's value.
     */
    private int language = 3;
    private boolean isFilter; // true if for a particular category else a particular topic

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MathsTricksVideoListFragment() {
    }

    /**
     * The topic is stored as a Parcelable and the flag as a boolean so both survive recreation.
     */
    public static MathsTricksVideoListFragment newInstance(MathTopic mathTopic, boolean isFilter) {
        MathsTricksVideoListFragment fragment = new MathsTricksVideoListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, mathTopic);
        args.putBoolean(ARG_PARAM2, isFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Falls back to an empty title when no topic argument was given.
        return mMathTopic != null ? mMathTopic.getTitle() : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMathTopic = getArguments().getParcelable(ARG_PARAM1);
            isFilter = getArguments().getBoolean(ARG_PARAM2);
        }
        // Assigned in onCreate, before onViewCreated wires the click listener that uses it.
        callback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maths_tricks_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_math_tricks_video_list);
        // Set the adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No request is made without a topic or without network, leaving the list empty.
        if (mMathTopic != null) {
            if (isNetworkAvailable()) {
                // For a topic with id 7 in category 2, the flag set gives getVideoList(0, 2) and
                // unset gives getVideoList(7, 0); the unused id is always sent as 0.
                if (isFilter)
                    getVideoList(0, mMathTopic.getCategory_id());
                else
                    getVideoList(mMathTopic.getId(), 0);
            }
        }
        mTvSelectLanguage = view.findViewById(R.id.tv_select_language);
        mTvSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LanguageFilterDialog(getActivity(), callback, false).show();
            }
        });

    }

    /**
     * get all video List
     */
    private void getVideoList(int topicId, int categoryId) {
        showProgressDialog();
        // The API takes topic id, language, page, then category id, an order different from this
        // method's parameters.
        ApiHandler.getInstance().getMathVideo(getActivity(), topicId, language, page, categoryId, new ServiceCallBack<List<MathVideo>>() {
            @Override
            public void onSuccess(List<MathVideo> result) {
                // A null result keeps the previous adapter, while an empty one shows an empty
                // list.
                if (result != null)
                    mRecyclerView.setAdapter(new MathTricksVideoListRecyclerViewAdapter(result, mListener));
                // The response can arrive after the activity is gone, so the dialog is hidden only
                // while the activity exists and is not destroyed.
                if (getActivity() != null && !getActivity().isDestroyed())
                    hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here with a RuntimeException.
        if (context instanceof MathsTricksVideoListFragmentInterface) {
            mListener = (MathsTricksVideoListFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MathsTricksVideoListFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void done(Filter lang) {
        mTvSelectLanguage.setText(lang.getKey());
        language = lang.getValue();
       if (isFilter)
                getVideoList(0, mMathTopic.getCategory_id());
            else
                getVideoList(mMathTopic.getId(), 0);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface MathsTricksVideoListFragmentInterface {
        void onMathTricksVideoClicked(MathVideo video);
    }
}
