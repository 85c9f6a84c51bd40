/*
 * Lists quiz categories fetched from the server for one language and lets the user pick another
 * language. onViewCreated requests the list when a network is available. Tapping the language
 * label opens LanguageFilterDialog with this fragment as its Callback, and done stores the new
 * language, relabels and fetches again. Each result replaces the RecyclerView adapter, which is
 * handed the host listener taken in onAttach.
 */
package com.quarizo.fragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.adapter.QuizCategoryRecyclerViewAdapter;
import com.quarizo.dialog.LanguageFilterDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.interfaces.Callback;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Filter;
import com.quarizo.network.model.QuizCategory;
import com.quarizo.utils.AlertUtils;

import java.util.List;

public class QuizListFragment extends BaseFragment implements View.OnClickListener, Callback {

    private RecyclerView mRvQuizList;
    private TextView mTvSelectLanguage;
    /**
     * Language code sent with every request; 1 until done stores the dialog's pick.
     */
    private int language = 1;
    /**
     * Always this fragment, set in onCreateView; it is what the language dialog reports back to.
     */
    private Callback callback;

    private QuizListFragmentInterface mListener;

    public QuizListFragment() {
        // Required empty public constructor
    }

    public static QuizListFragment newInstance() {
        return new QuizListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        callback = this;
        return inflater.inflate(R.layout.fragment_quiz_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvSelectLanguage = view.findViewById(R.id.tv_select_language);
        mTvSelectLanguage.setOnClickListener(this);
        mRvQuizList = view.findViewById(R.id.rv_quiz_list);

        // Without a network the first fetch is skipped and the list stays empty; done refetches
        // without this check.
        if (isNetworkAvailable()) {
            callQuizListApi();
        }
    }

    private void callQuizListApi() {
        // Each request opens the progress dialog, and both callbacks close it.
        showProgressDialog();
        ApiHandler.getInstance().getQuizCategory(getActivity(), 0, language, new ServiceCallBack<List<QuizCategory>>() {
            @Override
            public void onSuccess(List<QuizCategory> response) {

                // A null or empty response empties the list and shows a "no data" toast. The
                // progress dialog is hidden on both paths.
                if (response != null && response.size() > 0) {
                    mRvQuizList.setAdapter(new QuizCategoryRecyclerViewAdapter(response, mListener));
                } else {
                    mRvQuizList.setAdapter(null);
                    AlertUtils.showToast(getActivity(), R.string.no_data_found);
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // A failure only closes the dialog; whatever adapter was set before stays on
                // screen.
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuizListFragmentInterface) {
            mListener = (QuizListFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement QuizListFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_language) {

            // The dialog's choice comes back through done.
            new LanguageFilterDialog(getActivity(), callback, true).show();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_quiz);
    }

    @Override
    public void done(Filter filter) {

        // The filter's key becomes the label and its value the language code; the refetch replaces
        // the current list.
        mTvSelectLanguage.setText(filter.getKey());
        language = filter.getValue();
        callQuizListApi();
    }

    public interface QuizListFragmentInterface {
        void onQuizSelected(QuizCategory quiz);
    }
}
