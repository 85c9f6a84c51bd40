/*
 * Presents a set of quiz questions one at a time, each with its title, the text of its correct
 * option and its explanation. The list travels through the argument bundle built by newInstance
 * and is read back in onCreate. onViewCreated binds the views, shows entry 0 and wires a Next
 * button that advances the shared count index, popping the back stack once past the last entry.
 * The same method loads an interstitial ad, shown one step before the end, and a banner ad added
 * to the layout's container.
 */
package com.quarizo.fragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.quarizo.R;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.model.Quiz;

import java.util.ArrayList;

public class QuizExplanationFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    private ArrayList<Quiz> mQuizList;
    /**
     * Index of the entry on screen; starts at 0 and grows by one per Next press.
     */
    private int count = 0;
    private TextView tvQuestion, tvAnswer, tvExplanation;

    private QuizExplanationFragmentInterface mListener;
    private AdView adView;
    private InterstitialAd interstitialAd;

    public QuizExplanationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the list as a parcelable array list under ARG_PARAM1, so it is restored from the
     * arguments if the fragment is recreated.
     */
    public static QuizExplanationFragment newInstance(ArrayList<Quiz> quizList) {
        QuizExplanationFragment fragment = new QuizExplanationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, quizList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_explanation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuizList = getArguments().getParcelableArrayList(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_explanation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvQuestion = view.findViewById(R.id.tv_que);
        tvAnswer = view.findViewById(R.id.tv_answer);
        tvExplanation = view.findViewById(R.id.tv_explanation);

        // Entry 0 is read at once, so the list given to newInstance must hold at least one quiz.
        setData(mQuizList.get(count));

        final Button btnNext = view.findViewById(R.id.bt_next_que);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five entries, presses move count to 1, 2, 3 (interstitial shown if ready),
                // 4 (label becomes Finish), then 5, which leaves the screen.
                count++;
                if (count < mQuizList.size()) {
                    if (count == mQuizList.size() - 1) {
                        btnNext.setText("Finish");
                    }
                    // Shows the ad only if it has finished loading by then; otherwise the step
                    // goes on without it.
                    if (count == mQuizList.size() - 2 && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    setData(mQuizList.get(count));
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        });

        interstitialAd = new InterstitialAd(getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        //Banner Ad
        adView = new AdView(getActivity(), "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // Set a listener to get notified on changes or when the user interact with the ad.
        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad callbacks can come after the fragment has left its activity; the check skips
                // the toast then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);

        // Initiate a request to load an ad.
        adView.loadAd();
    }

    private void setData(Quiz quiz) {
        tvQuestion.setText(quiz.getTitle());
        tvExplanation.setText(quiz.getExplanation());
        tvAnswer.setText(getAnswer(quiz.getAnswer(), quiz));
    }

    /**
     * Maps the 1-based answer number to its option text; any other number gives an empty string,
     * leaving the answer view blank.
     */
    private String getAnswer(int answer, Quiz quiz) {
        switch (answer) {
            case 1:
                return quiz.getOption_1();
            case 2:
                return quiz.getOption_2();
            case 3:
                return quiz.getOption_3();
            case 4:
                return quiz.getOption_4();
            default:
                return "";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof QuizExplanationFragmentInterface) {
            mListener = (QuizExplanationFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement QuizExplanationFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface QuizExplanationFragmentInterface {

    }
}
