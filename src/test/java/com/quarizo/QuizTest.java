/*
 * Drives the quiz screens of HomeActivity end to end under Robolectric against the local server.
 * It checks the question flow, the per-question timer, the result fragment's score bands and the
 * answer explanations. The tests move through the UI with helpers inherited from AppTestCase and
 * read views back by id. The first test also asks the server directly, through taken(), for the
 * attempt count it holds. Steps that depend on a server reply wait on a condition, and timer
 * expiry is reached by advancing the main looper's clock rather than by sleeping.
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quarizo.activity.HomeActivity;
import com.quarizo.fragment.quiz.QuizExplanationFragment;
import com.quarizo.fragment.quiz.QuizInstructionsFragment;
import com.quarizo.fragment.quiz.QuizResultFragment;
import com.quarizo.network.ApiClient;
import com.quarizo.network.ApiInterface;
import com.quarizo.network.model.Quiz;
import com.quarizo.network.model.QuizCategory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

public class QuizTest extends AppTestCase {

    /**
     * Walks one full quiz in the second language. The list shows 2 categories for all languages
     * and 1 after the switch, and 2 of 3 right answers must give 66%, the very_good band and a
     * share text with that score.
     */
    @Test
    public void hindiQuizTwoOfThreeRightThenExplanations() {
        HomeActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.menu_quiz);
        idle();
        RecyclerView list = home.findViewById(R.id.rv_quiz_list);
        // The category list fills from the server asynchronously, so the test waits for its
        // adapter to hold 2 items before it opens the language dialog.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        click(top(home).getView().findViewById(R.id.tv_select_language));
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        assertEquals(2, languages.getAdapter().getCount());
        // Choosing the entry at position 1 reloads the list for that language, which must then
        // shrink to a single category.
        pick(languages, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition(0) would give null.
        layOut(list);
        click(list.findViewHolderForAdapterPosition(0).itemView);

        assertTrue(top(home) instanceof QuizInstructionsFragment);
        click(top(home).getView().findViewById(R.id.bt_start_quiz));
        // Once the quiz starts, the action bar title switches to the category's name in the chosen
        // language.
        assertEquals("अंकगणित", home.getSupportActionBar().getTitle());
        View q = questionsShown(home);
        assertEquals("Question: 1", text(q, R.id.tv_que_no));
        assertEquals("45 × 11 = ?", text(q, R.id.tv_quiz_que));
        assertEquals("595", text(q, R.id.radio_bt_four));
        // Lays out the whole window so the question view has real sizes for hasRoom to check.
        layOut(home.getWindow().getDecorView());
        assertTrue(hasRoom(q.findViewById(R.id.tv_quiz_que)));
        // The attempt count is held by the server, not the app, so the test reads it back through
        // taken() and waits until category 3 in language 2 reports 2 before giving any answer.
        waitFor(() -> taken(2, 3) == 2);

        answer(q, R.id.radio_bt_one);   // right
        assertEquals("Question: 2", text(q, R.id.tv_que_no));
        answer(q, R.id.radio_bt_two);   // right
        // On the last question the next button reads Finish.
        assertEquals("Finish", text(q, R.id.bt_next_que));
        answer(q, R.id.radio_bt_one);   // wrong, the answer is 3

        assertTrue(top(home) instanceof QuizResultFragment);
        View r = top(home).getView();
        // tv_no_que reports the number of correct answers, 2 here, not the 3 questions asked.
        assertEquals(home.getString(R.string.no_of_questions, 2), text(r, R.id.tv_no_que));
        // 2 right of 3 is 66.67%, and the expected 66 shows the percentage is cut down rather than
        // rounded.
        assertEquals(home.getString(R.string.your_result, 66), text(r, R.id.tv_your_result));
        // 66 falls in the 61 to 80 band, which resultBandsAtTheirEdges also pins to very_good.
        assertEquals(home.getString(R.string.performance) + " " + home.getString(R.string.very_good),
                text(r, R.id.tv_performance));
        click(r.findViewById(R.id.bt_share_result));
        // The started intent carries the share intent in its EXTRA_INTENT extra, as a chooser
        // intent does, so the text is read from that inner intent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Scored 66%"));

        click(r.findViewById(R.id.bt_see_answer));
        assertTrue(top(home) instanceof QuizExplanationFragment);
        View e = top(home).getView();
        // Explanations start again from question 1, whose answer text is 495, not the 595 shown as
        // option four.
        assertEquals("495", text(e, R.id.tv_answer));
        click(e.findViewById(R.id.bt_next_que));
        // Two presses reach question 3, the one answered wrongly.
        click(e.findViewById(R.id.bt_next_que));
        assertEquals("144 का वर्गमूल", text(e, R.id.tv_que));
        assertEquals("12", text(e, R.id.tv_answer));
        assertEquals("12 × 12 = 144।", text(e, R.id.tv_explanation));
        layOut(home.getWindow().getDecorView());
        assertTrue(hasRoom(e.findViewById(R.id.tv_explanation)));
        // On the last explanation the button reads Finish and leads back to the result.
        assertEquals("Finish", text(e, R.id.bt_next_que));
        click(e.findViewById(R.id.bt_next_que));
        assertTrue(top(home) instanceof QuizResultFragment);

        // r still refers to the result view found before the explanations; its next-quiz button
        // leads to an instructions screen, not straight into questions.
        click(r.findViewById(R.id.bt_next_quiz));
        assertTrue(top(home) instanceof QuizInstructionsFragment);
    }

    /**
     * Category 1 is started directly through onStartQuizClicked, skipping the list. Each question
     * gets 60 seconds, and expiry moves on without counting that question as right.
     */
    @Test
    public void nextNeedsAChoiceAndTimerExpiryMovesOnWithoutOne() {
        HomeActivity home = startHome();
        home.onStartQuizClicked(1, "Arithmetic Basics");
        View q = questionsShown(home);

        // Next with nothing chosen only shows a toast and stays on question 1.
        click(q.findViewById(R.id.bt_next_que));
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        assertEquals("Question: 1", text(q, R.id.tv_que_no));

        // idleFor advances the paused main looper's clock and runs the tasks due in that time, so
        // the countdown is driven without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("Question: 1", text(q, R.id.tv_que_no));
        // After 59 of the 60 seconds the timer reads 00:01, and the last second moves the quiz to
        // question 2.
        assertEquals("00:01", text(q, R.id.tv_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Question: 2", text(q, R.id.tv_que_no));

        answer(q, R.id.radio_bt_one);   // right
        // Letting the time run out ends the quiz. The timed-out first question is not counted, so
        // 1 correct answer is shown with the singular no_of_questions_one string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(top(home) instanceof QuizResultFragment);
        assertEquals(home.getString(R.string.no_of_questions_one, 1),
                text(top(home).getView(), R.id.tv_no_que));
    }

    /**
     * Each case adds a fresh result fragment for a score on a band edge: 1 of 5 is 20%, 21 of 100
     * is 21%, 2 of 5 is 40%, and so on. The expected bands are 0 very poor, up to 20 poor, 21 to
     * 40 average, 41 to 60 good, 61 to 80 very good and 81 to 100 excellent.
     */
    @Test
    public void resultBandsAtTheirEdges() {
        HomeActivity home = startHome();
        int[] percents = {0, 20, 21, 40, 41, 60, 61, 80, 81, 100};
        int[][] scores = {{0, 5}, {1, 5}, {21, 100}, {2, 5}, {41, 100}, {3, 5}, {61, 100}, {4, 5}, {81, 100}, {5, 5}};
        int[] bands = {R.string.very_poor, R.string.poor, R.string.average, R.string.average, R.string.good,
                R.string.good, R.string.very_good, R.string.very_good, R.string.excellent, R.string.excellent};
        // Only the first four cases get their own heading and face: oops with a sad face at 0 and
        // 20, just_average with a closed mouth at 21 and 40. From 41 on, the heading is
        // congratulations with the smile drawable.
        int[] oops = {R.string.oops, R.string.oops, R.string.just_average, R.string.just_average};
        int[] smiles = {R.drawable.sad_smile, R.drawable.sad_smile, R.drawable.close_mouth, R.drawable.close_mouth};
        for (int i = 0; i < percents.length; i++) {
            QuizResultFragment fragment = QuizResultFragment.newInstance(scores[i][0], scores[i][1], new ArrayList<>());
            // commitNow attaches the fragment synchronously, so its view exists on the next line.
            home.getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commitNow();
            View r = fragment.getView();
            // Used as the assertion message, so a failure names the percentage that broke.
            String at = "at " + percents[i] + "%";
            assertEquals(at, home.getString(R.string.your_result, percents[i]), text(r, R.id.tv_your_result));
            assertEquals(at, home.getString(R.string.performance) + " " + home.getString(bands[i]),
                    text(r, R.id.tv_performance));
            assertEquals(at, home.getString(i < 4 ? oops[i] : R.string.congratulations), text(r, R.id.tv_oops));
            assertEquals(at, i < 4 ? smiles[i] : R.drawable.smile,
                    shadowOf(((ImageView) r.findViewById(R.id.img_smile)).getDrawable()).getCreatedFromResId());
            // A zero score replaces the correct-answer count with the no_questions_correct text.
            if (i == 0) {
                assertEquals(home.getString(R.string.no_questions_correct), text(r, R.id.tv_no_que));
            }
        }
    }

    /**
     * The four quizzes differ only in their answer number, 1 to 4, so each explanation must show
     * the option text that number picks, for example answer 3 gives "three".
     */
    @Test
    public void explanationShowsTheTextOfEachAnswerNumber() {
        HomeActivity home = startHome();
        ArrayList<Quiz> quizzes = new ArrayList<>();
        for (int n = 1; n <= 4; n++) {
            // Each Quiz is built from JSON with Gson, so no setters are needed; only the title,
            // the four options and the answer are filled.
            quizzes.add(new Gson().fromJson("{\"title\":\"Q" + n + "\",\"option_1\":\"one\",\"option_2\":\"two\","
                    + "\"option_3\":\"three\",\"option_4\":\"four\",\"answer\":" + n + "}", Quiz.class));
        }
        // Opens the explanations directly without playing a quiz; idle lets the fragment
        // transaction run before its view is read.
        home.showAnswerAndExplanation(quizzes);
        idle();
        View e = top(home).getView();
        String[] texts = {"one", "two", "three", "four"};
        for (int n = 1; n <= 4; n++) {
            assertEquals("Q" + n, text(e, R.id.tv_que));
            assertEquals(texts[n - 1], text(e, R.id.tv_answer));
            click(e.findViewById(R.id.bt_next_que));
        }
    }

    /**
     * Visibility of main_layout is taken as the sign that the questions have loaded. q is fetched
     * before the wait, so it is the same view the caller keeps using for later questions.
     */
    private static View questionsShown(HomeActivity home) {
        idle();
        View q = top(home).getView();
        waitFor(() -> q.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return q;
    }

    /**
     * Chooses an option and presses Next, as a user answers one question.
     */
    private static void answer(View questions, int option) {
        click(questions.findViewById(option));
        click(questions.findViewById(R.id.bt_next_que));
    }

    /** quiz_taken of a category, as the server now holds it. */
    private static int taken(int language, int id) {
        try {
            // Calls the API synchronously with Retrofit's execute, outside the app's own
            // callbacks.
            for (QuizCategory category : ApiClient.getClient().create(ApiInterface.class)
                    .getQuizCategory(0, language).execute().body().getData()) {
                if (category.getId() == id) {
                    return category.getQuiz_taken();
                }
            }
        } catch (IOException e) {
            // A network failure fails the test instead of being read as a count.
            throw new AssertionError(e);
        }
        // -1 when the category is missing from the reply, which never matches the count waitFor
        // expects.
        return -1;
    }
}
