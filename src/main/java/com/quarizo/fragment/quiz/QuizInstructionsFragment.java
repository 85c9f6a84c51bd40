/*
 * Shows a quiz's instructions and, when Start is pressed, hands the quiz id and title to the host
 * activity unchanged. Both values reach it through the argument bundle from newInstance and are
 * read in onCreate; the host listener is taken in onAttach and dropped in onDetach.
 */
package com.quarizo.fragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.R;
import com.quarizo.fragment.BaseFragment;

public class QuizInstructionsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both keep their defaults, 0 and null, when no arguments were set; they are only forwarded,
     * never displayed here.
     */
    private int id;
    private String title;

    private QuizInstructionsFragmentInterface mListener;

    public QuizInstructionsFragment() {
        // Required empty public constructor
    }

    public static QuizInstructionsFragment newInstance(int id, String title) {
        QuizInstructionsFragment fragment = new QuizInstructionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // The screen title is a fixed string resource, not the quiz title passed in.
        return getString(R.string.title_quiz_instructions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_instructions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_start_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click after onDetach finds the listener null and does nothing.
                if (mListener != null) {
                    mListener.onStartQuizClicked(id, title);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof QuizInstructionsFragmentInterface) {
            mListener = (QuizInstructionsFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement QuizInstructionsFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface QuizInstructionsFragmentInterface {
        /**
         * Receives the id and title exactly as given to newInstance.
         */
        void onStartQuizClicked(int id, String title);
    }
}
