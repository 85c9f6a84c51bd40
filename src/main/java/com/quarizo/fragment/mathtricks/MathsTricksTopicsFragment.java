/*
 * Lists the math topics of one category and lets the user narrow them by an attribute. The
 * creation arguments carry the category id, its name (also the screen title), a starting attribute
 * id and a label, which onCreate reads. onViewCreated starts two requests, one for topics filtered
 * by the current attribute id and one for the attribute choices. Tapping the label opens an
 * AttributeFilterDialog given this fragment and that choice list, and its doneAttribute answer
 * updates the label and id and reloads the topics. Each topic adapter gets the host activity,
 * which must implement the nested interface, as its listener.
 */
package com.quarizo.fragment.mathtricks;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.adapter.MathTricksTopicsRecyclerViewAdapter;
import com.quarizo.dialog.AttributeFilterDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.interfaces.AttributeCallback;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.AttributesList;
import com.quarizo.network.model.MathTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of MathTopics
 */
public class MathsTricksTopicsFragment extends BaseFragment implements AttributeCallback {
    /**
     * Bundle keys, numbered in the order newInstance stores them: category id, category name,
     * attribute id, attribute label.
     */
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    private static final String ARG_PARAM2 = "ARG_PARAM2";
    private static final String ARG_PARAM3 = "ARG_PARAM3";
    private static final String ARG_PARAM4 = "ARG_PARAM4";

    /**
     * Host activity, set in onAttach and cleared in onDetach; the adapters receive whatever value
     * it holds when a topic response arrives.
     */
    private MathsTricksTopicsFragmentInterface mListener;
    private int categoryId = 0;
    private String mCategoryName;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectTopic;
    /**
     * Sent with every topic request; nothing in this class changes it from 0.
     */
    private int page = 0;
    /**
     * Attribute id sent as the topic filter; first taken from the arguments, then replaced by each
     * doneAttribute choice.
     */
    private int attributes;
    /**
     * Holds this fragment so the anonymous click listener, where this would mean the listener, can
     * hand it to the dialog.
     */
    private AttributeCallback attributeCallback;
    private String attributeValue;
    /**
     * Choices for the dialog; stays empty until getAttributesList succeeds, so a dialog opened
     * earlier receives an empty list.
     */
    private List<AttributesList> attributeList = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MathsTricksTopicsFragment() {
    }

    /**
     * Values go through setArguments so they survive the fragment being recreated by the fragment
     * manager.
     */
    @SuppressWarnings("unused")
    public static MathsTricksTopicsFragment newInstance(int categoryId, String categoryName, int attributes, String attributeValue) {
        MathsTricksTopicsFragment fragment = new MathsTricksTopicsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, categoryId);
        args.putString(ARG_PARAM2, categoryName);
        args.putInt(ARG_PARAM3, attributes);
        args.putString(ARG_PARAM4, attributeValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return mCategoryName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stand: category id 0, attribute id 0, and a null name and
        // label, so the title is null.
        if (getArguments() != null) {
            categoryId = getArguments().getInt(ARG_PARAM1);
            mCategoryName = getArguments().getString(ARG_PARAM2);
            attributes = getArguments().getInt(ARG_PARAM3);
            attributeValue = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maths_tricks_topics, container, false);
        attributeCallback = this;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_math_tricks_topics);
        // Set the adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both requests need the network; offline, neither runs and the list and the attribute
        // choices stay empty.
        if (isNetworkAvailable()) {
            getTopicList();
        }
        if (isNetworkAvailable()) {
            getAttributesList();
        }
        mTvSelectTopic = view.findViewById(R.id.tv_select_topic);
        mTvSelectTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AttributeFilterDialog(getActivity(), attributeCallback, attributeList).show();
            }
        });
        // The label changes only for a non-empty value; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(attributeValue))
            mTvSelectTopic.setText(attributeValue);
    }

    /**
     * On success replaces the choices with an added "All" entry of id 0 followed by the server's
     * entries, e.g. server [A, B] gives [All, A, B]; picking All sets the filter back to 0. A null
     * result leaves the list as it was, and a failure hides the label so no filter can be chosen.
     */
    private void getAttributesList() {
        ApiHandler.getInstance().getMathsAttributes(getActivity(), new ServiceCallBack<List<AttributesList>>() {
            @Override
            public void onSuccess(List<AttributesList> result) {
                if (result != null) {
                    // Clearing first keeps a repeated call from duplicating entries.
                    attributeList.clear();
                    attributeList.add(new AttributesList(0, "All"));
                    attributeList.addAll(result);
                }
            }

            @Override
            public void onFail(String msg) {
                mTvSelectTopic.setVisibility(View.GONE);
            }
        });
    }

    /**
     * get all topic List
     */
    private void getTopicList() {
        // The progress dialog shown here is hidden in both callbacks, whether or not an adapter is
        // set.
        showProgressDialog();
        // Reads categoryId, page and attributes at call time, so callers must update those fields
        // before calling.
        ApiHandler.getInstance().getMathTopic(getActivity(), categoryId, page, attributes, new ServiceCallBack<List<MathTopic>>() {
            @Override
            public void onSuccess(List<MathTopic> result) {
                // An empty result empties the list, so a filter that matches no topics shows none;
                // a null one sets no adapter.
                if (result != null)
                    mRecyclerView.setAdapter(new MathTricksTopicsRecyclerViewAdapter(result, mListener));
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
        // A host that does not implement the interface fails at attach with a RuntimeException
        // rather than later on a click.
        if (context instanceof MathsTricksTopicsFragmentInterface) {
            mListener = (MathsTricksTopicsFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MathsTricksTopicsFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called by the filter dialog; attributes is set before getTopicList because the request reads
     * that field.
     */
    @Override
    public void doneAttribute(AttributesList attribute) {
        mTvSelectTopic.setText(attribute.getTitle());
        attributes = attribute.getId();
        getTopicList();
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
    public interface MathsTricksTopicsFragmentInterface {
        void onMathTricksTopicClicked(MathTopic item);
    }
}
