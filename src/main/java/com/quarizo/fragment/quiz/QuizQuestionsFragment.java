/*
 * Runs a timed quiz for one category: it fetches the questions, shows them one at a time with four
 * options and a countdown, records each chosen option and reports the score to the host.
 * onViewCreated binds the views and, with a network, calls getQuiz, whose success shows the first
 * question through setQuestion and records an attempt. setQuestion fills the views and restarts
 * the countdown through resetTimer. The Next button and the countdown's expiry both advance the
 * shared count index, and moving past the last question calls submitQuiz, which counts matches and
 * calls showResult. onDetach cancels any pending tick.
 */
package com.quarizo.fragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quarizo.R;
import com.quarizo.databases.UserData;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Quiz;
import com.quarizo.network.model.QuizCategory;
import com.quarizo.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Category id from the arguments; sent with both the question fetch and the attempt record.
     */
    private int id;
    private String title;
    /**
     * Current question index, advanced by both the Next button and the expiring countdown.
     */
    private int count = 0;
    private RelativeLayout mainLayout;
    private TextView tvQuizQue;
    private TextView tvQueNo;
    private TextView tvTimer;
    private RadioButton radioBtnOne;
    private RadioButton radioBtnTwo;
    private RadioButton radioBtnThree;
    private RadioButton radioBtnFour;
    private RadioGroup radioGroup;
    private ArrayList<Quiz> mQuizList = new ArrayList<>();
    private QuizQuestionsFragmentInterface mListener;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Seconds elapsed on the current question; also the progress bar's value.
     */
    private int progressCount;
    private ProgressBar mProgressBar;

    public QuizQuestionsFragment() {
        // Required empty public constructor
    }

    public static QuizQuestionsFragment newInstance(int id, String title) {
        QuizQuestionsFragment fragment = new QuizQuestionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Falls back to the generic quiz title when the passed title is null or empty.
        return !TextUtils.isEmpty(title) ? title : getString(R.string.title_quiz);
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
        return inflater.inflate(R.layout.fragment_quiz_questions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = view.findViewById(R.id.main_layout);
        tvQuizQue = view.findViewById(R.id.tv_quiz_que);
        tvQueNo = view.findViewById(R.id.tv_que_no);
        tvTimer = view.findViewById(R.id.tv_timer);
        radioBtnOne = view.findViewById(R.id.radio_bt_one);
        radioBtnTwo = view.findViewById(R.id.radio_bt_two);
        radioBtnThree = view.findViewById(R.id.radio_bt_three);
        radioBtnFour = view.findViewById(R.id.radio_bt_four);
        radioGroup = view.findViewById(R.id.radio_grp);

        final Button btnNext = view.findViewById(R.id.bt_next_que);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup reports -1 when nothing is checked, so the test below treats that as
                // no choice and shows a toast instead of advancing.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                if (selectedId > 0) {
                    RadioButton radioButton = getView().findViewById(selectedId);
                    // Guards the write when count is already past the end of the list.
                    if (count < mQuizList.size()) {
                        // The option number is kept in the radio button's tag
                        mQuizList.get(count).setSelected(Integer.parseInt(radioButton.getTag().toString()));
                    }

                    // With three questions, presses move count to 1, then 2 (label becomes Finish,
                    // as 2 equals 3 - 1), then 3, which submits.
                    count++;

                    if (count < mQuizList.size()) {
                        if (count == mQuizList.size() - 1) {
                            btnNext.setText("Finish");
                        }
                        setQuestion(mQuizList.get(count));
                    } else {
                        submitQuiz();
                    }
                } else {
                    AlertUtils.showToast(getActivity(), "Please select one option");
                }

            }
        });

        if (isNetworkAvailable()) {
            getQuiz();
        }

        mProgressBar = view.findViewById(R.id.circle_progress_bar);

        //Banner Ad
        AdView adView = new AdView(getActivity(), "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // Set a listener to get notified on changes or when the user interact with the ad.
        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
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

    /**
     * Reports the attempt with the stored user's id, or 0 when no user data is held; both
     * callbacks are empty, so the outcome has no effect here.
     */
    private void attemptQuiz() {
        int userId = 0;
        if (UserData.getInstance().getData() != null) {
            userId = UserData.getInstance().getData().getId();
        }

        ApiHandler.getInstance().quizAttempt(userId, getActivity(), id, new ServiceCallBack<QuizCategory>() {
            @Override
            public void onSuccess(QuizCategory response) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * timer is in seconds and is also the progress bar's maximum. Removing the pending runnable
     * before posting a new one keeps a single countdown running; the Handler is built on the first
     * call and bound to the calling thread's Looper.
     */
    public void resetTimer(final int timer) {
        progressCount = 0;
        mProgressBar.setProgress(0);
        mProgressBar.setMax(timer);
        tvTimer.setText("00:00");

        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        } else {
            mHandler = new Handler();
        }
        // Ticks once a second; when time runs out, moves on to the next question or submits
        mRunnable = new Runnable() {
            @Override
            public void run() {
                progressCount++;
                // With timer 120, ticks 1 to 119 each post the next tick, and tick 120 advances
                // the quiz; the label reads 01:59 after the first tick.
                if (progressCount < timer) {
                    mHandler.postDelayed(mRunnable, 1000);
                } else {
                    // This path records no selection for the question that ran out, unlike the
                    // button path.
                    count++;
                    if (count < mQuizList.size()) {
                        // As on the button path, the last question's button reads "Finish".
                        if (count == mQuizList.size() - 1) {
                            ((Button) mainLayout.findViewById(R.id.bt_next_que)).setText("Finish");
                        }
                        setQuestion(mQuizList.get(count));
                    } else {
                        submitQuiz();
                    }
                }

                mProgressBar.setProgress(progressCount);
                tvTimer.setText(getTime(timer - progressCount));
            }
        };

        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives 2 and 5, shown as 02:05.
     */
    private String getTime(int sec) {
        int minutes = sec / 60;
        int seconds = sec % 60;

        return pad(minutes) + ":" + pad(seconds);
    }

    private String pad(int n) {
        // Values below 10 get a leading zero; larger ones print as they are, so 100 minutes or
        // more shows three digits.
        return n > 9 ? String.valueOf(n) : "0" + n;
    }

    private void submitQuiz() {
        int result = 0;
        for (Quiz quiz : mQuizList) {
            // The score is the count of questions whose stored selection equals the answer number.
            if (quiz.getSelected() == quiz.getAnswer()) {
                result = result + 1;
            }
        }
        if (mListener != null) {
            // The full list, with its selections, goes along with the score and total.
            mListener.showResult(result, mQuizList.size(), mQuizList);
        }
    }

    private void getQuiz() {
        showProgressDialog();
        ApiHandler.getInstance().getQuiz(getContext(), id, new ServiceCallBack<List<Quiz>>() {
            @Override
            public void onSuccess(List<Quiz> quizCategories) {
                // The cast succeeds only if the service hands back an ArrayList; any other List
                // type throws ClassCastException here.
                mQuizList = (ArrayList<Quiz>) quizCategories;
                if (quizCategories.size() > 0) {
                    setQuestion(mQuizList.get(count));
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty list hides the quiz layout; the attempt is still recorded below.
                    mainLayout.setVisibility(View.GONE);
                }

                if (isNetworkAvailable()) {
                    attemptQuiz();
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // On failure the screen is left; the null check covers a fragment already
                // detached.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                mainLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        });
    }

    private void setQuestion(Quiz quiz) {
        // Shown 1-based: index 0 reads Question: 1.
        tvQueNo.setText("Question: " + (count + 1));
        tvQuizQue.setText(quiz.getTitle());
        radioBtnOne.setText(quiz.getOption_1());
        radioBtnTwo.setText(quiz.getOption_2());
        radioBtnThree.setText(quiz.getOption_3());
        radioBtnFour.setText(quiz.getOption_4());
        // Clearing the check means the Next button needs a fresh choice for each question.
        radioGroup.clearCheck();
        // getTimer is multiplied by 60 before use, so a value of 2 yields a 120-second countdown.
        resetTimer(quiz.getTimer() * 60);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuizQuestionsFragmentInterface) {
            mListener = (QuizQuestionsFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement QuizQuestionsFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancels the pending tick so the countdown stops touching views or advancing once
        // detached.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public interface QuizQuestionsFragmentInterface {
        /**
         * Receives the number of correct answers, the question count and the list with each
         * selection.
         */
        void showResult(int correctAnswer, int total, ArrayList<Quiz> quizList);
    }
}
