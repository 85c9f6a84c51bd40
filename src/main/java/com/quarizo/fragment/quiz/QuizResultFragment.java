/*
 * Shows the outcome of a finished quiz: the correct count, a percentage, a rating, a heading and a
 * face image, with buttons to share, go back or review answers. newInstance packs the correct
 * count, question count and quiz list into the arguments, onCreate unpacks them, and onViewCreated
 * binds the views and calls setData, which computes the percentage and fills the views through
 * three banding helpers. getPerformance also rewrites the shareText field, so the share button
 * sends text that matches the score band. The host activity must implement
 * QuizResultFragmentInterface, and one interstitial ad is shown before each button's action when
 * it has loaded.
 */
package com.quarizo.fragment.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quarizo.R;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.model.Quiz;
import com.quarizo.utils.Utils;

import java.util.ArrayList;

public class QuizResultFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate: param1 holds the correct count, param2 the
     * question count and param3 the quiz list.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private QuizResultFragmentInterface mListener;
    /**
     * Read from the arguments in onCreate; size is the divisor of the percentage in setData.
     */
    private int correctAnswer;
    private int size;
    private TextView tvOops;
    private TextView tvNumberQuestions;
    private TextView tvResult;
    private TextView tvPerformance;
    private ImageView imgSmile;
    private ArrayList<Quiz> mQuizList = new ArrayList<>();
    /**
     * Stays 0 until setData computes it.
     */
    private int percent = 0;
    /**
     * Built once when the fragment is constructed, while percent is still 0; getPerformance
     * overwrites it with band-specific text, so this value remains only if setData fails before
     * reaching getPerformance.
     */
    private String shareText = "Woohoo! I just took a Quiz on Quicker Maths and Scored"+percent+
            ". Can you catch my score ?\nTake my Challenge @ https://share.example/quiz\nIts damn interesting.";
    /**
     * Created in onViewCreated and shared by all three button listeners.
     */
    private InterstitialAd interstitialAd;

    /**
     * correctAnswer is the count of correct answers and size the total number of questions. The
     * answer list goes into the arguments so it survives the fragment being recreated.
     */
    public static QuizResultFragment newInstance(int correctAnswer, int size, ArrayList<Quiz> quizList) {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,correctAnswer);
        args.putInt(ARG_PARAM2,size);
        args.putParcelableArrayList(ARG_PARAM3,quizList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both counts stay 0 and the list stays the empty list created with the
        // field.
        if (getArguments() != null) {
            correctAnswer = getArguments().getInt(ARG_PARAM1);
            size = getArguments().getInt(ARG_PARAM2);
            mQuizList  = getArguments().getParcelableArrayList(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvOops = view.findViewById(R.id.tv_oops);
        tvNumberQuestions = view.findViewById(R.id.tv_no_que);
        tvResult = view.findViewById(R.id.tv_your_result);
        tvPerformance = view.findViewById(R.id.tv_performance);
        imgSmile = view.findViewById(R.id.img_smile);
        setData();

        // Loading starts as soon as the view exists, so the ad may not be ready at the first
        // click; each listener checks isAdLoaded and skips the ad when it is not ready.
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd();
        view.findViewById(R.id.bt_share_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // Sharing runs whether or not an ad was shown, using the shareText that
                // getPerformance set for the score band.
                Utils.shareResult(getActivity(), shareText);

            }
        });

        view.findViewById(R.id.bt_next_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // Leaves the result screen by popping the fragment back stack, so the screen that
                // shows next depends on what was pushed before this fragment.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        view.findViewById(R.id.bt_see_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // mListener is null after onDetach, so a late click does nothing instead of
                // calling a detached host.
                if(mListener!=null){
                    mListener.showAnswerAndExplanation(mQuizList);
                }

            }
        });
        // The banner ad loads with a default request and does not depend on the interstitial.
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setData() {
        try {
            // Integer division truncates, so 7 correct out of 9 gives 700/9 = 77. If size is 0
            // this throws ArithmeticException; the catch logs it, and no view text or shareText is
            // changed.
            percent = (correctAnswer*100)/size;
            // Uses singular wording for exactly one correct answer, a separate message for none,
            // and the plural form for every other count.
            if(correctAnswer==1){
                tvNumberQuestions.setText(getString(R.string.no_of_questions_one,correctAnswer));
            }else if(correctAnswer==0){
                tvNumberQuestions.setText(getString(R.string.no_questions_correct));
            }else {
                tvNumberQuestions.setText(getString(R.string.no_of_questions,correctAnswer));
            }
            tvResult.setText(getString(R.string.your_result,percent));
            // getPerformance has to run here, because it also sets the shareText that the share
            // button sends.
            tvPerformance.setText(getString(R.string.performance)+" "+getPerformance(percent));
            tvOops.setText(getOopsText(percent));
            imgSmile.setImageResource(getSmile(percent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps percent to a rating and sets matching share text: (0,20] poor, (20,40] average, (40,60]
     * good, (60,80] very good, above 80 excellent, and 0 or below very poor. For 77 the fourth
     * branch matches.
     */
    private String getPerformance(int percent) {
        if(percent>0 && percent<=20){
            shareText = "I took a Quiz on Quicker Maths and Scored "+percent+
                    "%. You also take this quiz and lets see how much you Score?\nTake Challenge @ https://share.example/quiz\nIts damn interesting.";
            return getString(R.string.poor);
        }else if(percent>20 && percent <=40){
            shareText = "I just took a Quiz on Quicker Maths and Scored "+percent+
                    "%. You also take this quiz and lets see how much you Score?\nTake Challenge @ https://share.example/quiz\nIts damn interesting.";
            return getString(R.string.average);
        }else if(percent>40 && percent <=60){
            shareText = "I just took a Quiz on Quicker Maths and Scored "+percent+
                    "%. Can you beat my score ?\nTake my Challenge @ https://share.example/quiz\nIts damn interesting.";
            return getString(R.string.good);
        }else if(percent>60 && percent <=80){
            shareText = "Woohoo! I just took a Quiz on Quicker Maths and Scored "+percent+
                    "%. Can you beat my score ?\nTake my Challenge @ https://share.example/quiz\nIts damn interesting.";
            return getString(R.string.very_good);
        }else if(percent>80){
            shareText = "Woohoo! I just took a Quiz on Quicker Maths and Scored "+percent+
                    "%. Can you catch my score ?\nTake my Challenge @ https://share.example/quiz\nIts damn interesting.";
            return getString(R.string.excellent);
        }else{
            shareText = "I took a Quiz on Quicker Maths and Scored "+percent+
                    "%. You also take this quiz and lets see how much you Score?\nTake Challenge @ https://share.example/quiz\n";
            return getString(R.string.very_poor);
        }
    }

    /**
     * Uses coarser bands than getPerformance: (0,20] and 0 or below both get the oops text,
     * (20,40] gets just average, and anything above 40 gets congratulations.
     */
    private String getOopsText(int percent) {
        if(percent>0 && percent<=20){
            return getString(R.string.oops);
        }else if(percent>20 && percent <=40){
            return getString(R.string.just_average);
        }else if(percent>40){
            return getString(R.string.congratulations);
        }else{
            return getString(R.string.oops);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails as soon as the fragment is attached to a host activity that does not implement the
        // callback, so the see-answer button cannot end up with no host to handle it.
        if (context instanceof QuizResultFragmentInterface) {
            mListener = (QuizResultFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement QuizResultFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity; the see-answer
        // listener checks for null.
        mListener = null;
    }

    /**
     * Uses the same bands as getOopsText: 77 gives the smile drawable, while 0 and 15 both give
     * sad_smile.
     */
    private int getSmile(int percent){
        if(percent>0 && percent<=20){
            return R.drawable.sad_smile;
        }else if(percent>20 && percent <=40){
            return R.drawable.close_mouth;
        }else if(percent>40){
           return R.drawable.smile;
        }else{
            return R.drawable.sad_smile;
        }
    }

    /**
     * Implemented by the host activity; it receives the quiz list passed in through newInstance
     * when the user asks to see the answers.
     */
    public interface QuizResultFragmentInterface {

        void showAnswerAndExplanation(ArrayList<Quiz> mQuizList);
    }
}
