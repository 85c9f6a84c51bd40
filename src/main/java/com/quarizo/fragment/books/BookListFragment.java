/*
 * Shows a list of books from the server, filtered by a topic attribute and a language. The
 * arguments supply the starting attribute id and its label. onViewCreated loads the books and the
 * topic choices when a connection exists. The two labels open filter dialogs, which report back
 * through done or doneAttribute; those update the filter state and reload the list. Book clicks go
 * through the adapter to the host activity, which must implement BookListFragmentInterface.
 */
package com.quarizo.fragment.books;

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
import com.quarizo.adapter.BookListRecyclerViewAdapter;
import com.quarizo.dialog.AttributeFilterDialog;
import com.quarizo.dialog.LanguageFilterDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.interfaces.AttributeCallback;
import com.quarizo.interfaces.Callback;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.AttributesList;
import com.quarizo.network.model.Books;
import com.quarizo.network.model.Filter;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends BaseFragment implements Callback, AttributeCallback {

    /**
     * Bundle key for the topic attribute id given to newInstance; ARG_PARAM2 holds that topic's
     * display text.
     */
    private static final String ARG_PARAM1 = "arg_param1";

    private static final String ARG_PARAM2 = "arg_param2";

    /**
     * Topic attribute id sent with every getBooks request; it starts from the arguments and is
     * replaced by the id picked in the attribute dialog.
     */
    private int attribute;


    private String attributeValue;

    private BookListFragmentInterface mListener;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectLanguage,mTvSelectTopic;
    /**
     * Language value sent with getBooks until the language dialog reports another one through
     * done.
     */
    private int language = 3;
    /**
     * Set to this in onCreateView so the anonymous click listeners, where this means the listener,
     * can hand the fragment to the dialogs as their callback.
     */
    private Callback callback;
    private AttributeCallback attributeCallback;

    /**
     * Topics offered by the attribute dialog; it stays empty until getBookAttributes succeeds, so
     * a dialog opened before then receives an empty list.
     */
    private List<AttributesList>attributeList = new ArrayList<>();

    public BookListFragment() {}

    public static BookListFragment newInstance(int attribute, String attributeValue) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, attribute);
        args.putString(ARG_PARAM2, attributeValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            attribute = getArguments().getInt(ARG_PARAM1);
            attributeValue = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        callback = this;
        attributeCallback = this;
        return inflater.inflate(R.layout.fragment_book_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.rv_book_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no connection both requests are skipped, leaving the list and the topic choices
        // empty; a later filter choice reloads books only.
        if (isNetworkAvailable()) {
            getBookList();
        }

        if (isNetworkAvailable()) {
            getBookAttributes();
        }

        mTvSelectLanguage = view.findViewById(R.id.tv_select_language);
        mTvSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LanguageFilterDialog(getActivity(),callback,false).show();
            }
        });

        mTvSelectTopic = view.findViewById(R.id.tv_select_topic);
        mTvSelectTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AttributeFilterDialog(getActivity(),attributeCallback,attributeList).show();
            }
        });

        // Shows the topic label passed in the arguments; with none, the layout's own text stays.
        if (!TextUtils.isEmpty(attributeValue)) {
            mTvSelectTopic.setText(attributeValue);
        }
    }

    private void getBookAttributes() {
        ApiHandler.getInstance().getAttributes(getActivity(), new ServiceCallBack<List<AttributesList>>() {
            @Override
            public void onSuccess(List<AttributesList> response) {

                if (response != null) {
                    attributeList.clear();
                    // A synthetic All entry with id 0 goes first, so picking it sends attribute 0
                    // to getBooks; a failed or null response leaves the previous list as it was.
                    attributeList.add(new AttributesList(0,"All"));
                    attributeList.addAll(response);
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void getBookList() {
        // Each path through the callbacks below hides this progress dialog again.
        showProgressDialog();
        ApiHandler.getInstance().getBooks(getActivity(), 0, attribute, language, new ServiceCallBack<List<Books>>() {
            @Override
            public void onSuccess(List<Books> response) {

                // An empty result empties the list; a null one keeps the current adapter.
                if (response != null) {
                    // mListener goes to the adapter, so a book click reaches the host activity's
                    // onBookClicked.
                    mRecyclerView.setAdapter(new BookListRecyclerViewAdapter(response, mListener));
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
        // Any host activity that does not implement BookListFragmentInterface fails at once with a
        // RuntimeException.
        if (context instanceof BookListFragmentInterface) {
            mListener = (BookListFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BookListFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_books);
    }

    @Override
    public void done(Filter filter) {
            // The filter's key becomes the label text and its value the language; the list is then
            // fetched again with the current attribute.
            mTvSelectLanguage.setText(filter.getKey());
            language = filter.getValue();
            getBookList();
    }

    @Override
    public void doneAttribute(AttributesList attributesList) {
            // Same pattern as done: the label shows the topic title, its id becomes the attribute
            // filter, and books reload with the current language.
            mTvSelectTopic.setText(attributesList.getTitle());
            attribute = attributesList.getId();
            getBookList();
    }


    public interface BookListFragmentInterface {
        void onBookClicked(Books books);
    }
}
