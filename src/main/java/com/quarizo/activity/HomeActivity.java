/*
 * Runs the app's navigation from one activity. Each list fragment reports a tap through its host
 * interface, and the matching callback here pushes the next fragment with addFragment(..., true).
 * Only the root maths-tricks categories screen is added with false. On first creation the root is
 * added, and a Notifications extra, if present, pushes one more screen chosen by its subtype. The
 * options menu jumps to each section. Its logout item is shown only while UserData holds a user,
 * and both onResume and a successful logout invalidate the menu so that this visibility is
 * recomputed. Video views, logout and the Terms, Privacy and Contact items call ApiHandler and act
 * only in the success callback.
 */
package com.quarizo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.quarizo.BuildConfig;
import com.quarizo.R;
import com.quarizo.databases.UserData;
import com.quarizo.fragment.ProfileFragment;
import com.quarizo.fragment.ViewMoreFragment;
import com.quarizo.fragment.books.BookListFragment;
import com.quarizo.fragment.books.BooksDetailFragment;
import com.quarizo.fragment.chat.ChatFragment;
import com.quarizo.fragment.mathtricks.MathTricksCategoryFragment;
import com.quarizo.fragment.mathtricks.MathsTricksTopicsFragment;
import com.quarizo.fragment.mathtricks.MathsTricksVideoListFragment;
import com.quarizo.fragment.puzzles.PuzzlesCategoryFragment;
import com.quarizo.fragment.puzzles.PuzzlesDetailFragment;
import com.quarizo.fragment.puzzles.PuzzlesListFragment;
import com.quarizo.fragment.quiz.QuizExplanationFragment;
import com.quarizo.fragment.quiz.QuizInstructionsFragment;
import com.quarizo.fragment.quiz.QuizListFragment;
import com.quarizo.fragment.quiz.QuizQuestionsFragment;
import com.quarizo.fragment.quiz.QuizResultFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Books;
import com.quarizo.network.model.CMSContent;
import com.quarizo.network.model.DeviceId;
import com.quarizo.network.model.MathTopic;
import com.quarizo.network.model.MathVideo;
import com.quarizo.network.model.MathVideoView;
import com.quarizo.network.model.Notifications;
import com.quarizo.network.model.PrimaryLinks;
import com.quarizo.network.model.PuzzleCategory;
import com.quarizo.network.model.PuzzlesList;
import com.quarizo.network.model.Quiz;
import com.quarizo.network.model.QuizCategory;
import com.quarizo.utils.Constants;
import com.quarizo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: hosts every section's fragments, offers the sections in the options menu and
 * opens the screen a tapped notification points at.
 */
public class HomeActivity extends BaseActivity implements
        MathTricksCategoryFragment.MathTricksCategoryFragmentInterface,
        MathsTricksTopicsFragment.MathsTricksTopicsFragmentInterface,
        MathsTricksVideoListFragment.MathsTricksVideoListFragmentInterface,
        PuzzlesCategoryFragment.PuzzlesCategoryFragmentInterface,
        PuzzlesListFragment.PuzzlesListFragmentInterface,
        PuzzlesDetailFragment.PuzzlesDetailFragmentInterface,
        QuizListFragment.QuizListFragmentInterface,
        QuizInstructionsFragment.QuizInstructionsFragmentInterface,
        QuizQuestionsFragment.QuizQuestionsFragmentInterface,
        QuizResultFragment.QuizResultFragmentInterface,
        QuizExplanationFragment.QuizExplanationFragmentInterface,
        BookListFragment.BookListFragmentInterface,
        BooksDetailFragment.BooksDetailFragmentInterface,
        ProfileFragment.ProfileFragmentInterface,
        ViewMoreFragment.ViewMoreFragmentInterface {

    /**
     * Intent key for the Notifications object. getStartIntent writes it and onCreate reads it
     * back.
     */
    private static final String EXTRA_NOTIFICATION = "notification";

    /**
     * Builds the intent used to open a notification. Because onCreate reads the extra with
     * getParcelableExtra, Notifications has to remain Parcelable for the object to come back.
     */
    public static Intent getStartIntent(Context context, Notifications notifications) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION, notifications);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs only on first creation. After a rotation or a process restore the fragment manager
        // rebuilds the stack itself, so adding here again would duplicate the root and open the
        // notification a second time.
        if (savedInstanceState == null) {
            // The root goes in with false, while every other screen uses true. The maths-tricks
            // menu item pops the whole back stack and so lands on this screen.
            addFragment(MathTricksCategoryFragment.newInstance(), false);
            Notifications notification = getIntent().getParcelableExtra(EXTRA_NOTIFICATION);
            if (notification != null) {
                openNotification(notification);
            }
        }
    }

    /**
     * Chooses the screen from the notification's subtype. The ids arrive as strings and pass
     * through toInt, so a missing or bad id becomes 0. A subtype with no case adds nothing, which
     * leaves the user on the root categories screen.
     */
    private void openNotification(Notifications notification) {
        String title = notification.getNewTitle();
        switch (notification.getSubtype()) {
            case Notifications.SUB_TYPE_VIDEO_CATEGORY:
                // Opens the same topics screen that a category tap opens, with the same 0 and null
                // arguments. The attribute case below differs only in passing the attribute id in
                // place of 0.
                addFragment(MathsTricksTopicsFragment.newInstance(toInt(notification.getCategory()), title, 0, null), true);
                break;
            case Notifications.SUB_TYPE_VIDEO_ATTRIBUTE:
                addFragment(MathsTricksTopicsFragment.newInstance(toInt(notification.getCategory()), title,
                        toInt(notification.getAttribute()), null), true);
                break;
            case Notifications.SUB_TYPE_VIDEO_TOPIC:
                // Builds a MathTopic from the topic id, the category id and the notification
                // title, because a notification carries ids rather than a topic object. The false
                // flag matches the one used by onMathTricksTopicClicked.
                addFragment(MathsTricksVideoListFragment.newInstance(new MathTopic(toInt(notification.getTopic()),
                        toInt(notification.getCategory()), title), false), true);
                break;
            case Notifications.SUB_TYPE_VIDEO_DETAIL:
                // No fragment is pushed here. The video goes through the same
                // view-count-then-browser path as a tap in the video list.
                openVideo(toInt(notification.getVideo()));
                break;
            case Notifications.SUB_TYPE_PUZZLE_CATEGORY:
                addFragment(PuzzlesCategoryFragment.newInstance(), true);
                break;
            case Notifications.SUB_TYPE_PUZZLE_LIST:
                addFragment(PuzzlesListFragment.newInstance(new PuzzleCategory(toInt(notification.getCategory()), title)), true);
                break;
            case Notifications.SUB_TYPE_PUZZLE_DETAIL:
                // Only the id is available, so the puzzle object is null. This differs from
                // onPuzzleListClicked, which passes both the item and its id.
                addFragment(PuzzlesDetailFragment.newInstance(null, toInt(notification.getPuzzle())), true);
                break;
            case Notifications.SUB_TYPE_QUIZ_CATEGORY:
                addFragment(QuizListFragment.newInstance(), true);
                break;
            case Notifications.SUB_TYPE_QUIZ_DETAIL:
                addFragment(QuizInstructionsFragment.newInstance(toInt(notification.getCategory()), title), true);
                break;
            case Notifications.SUB_TYPE_BOOK_DETAIL:
                // As with puzzles, the book object is null and only the id from the notification
                // is passed.
                addFragment(BooksDetailFragment.newInstance(null, toInt(notification.getBook())), true);
                break;
            case Notifications.SUB_TYPE_BOOK_ATTRIBUTE:
                addFragment(BookListFragment.newInstance(toInt(notification.getAttribute()), title), true);
                break;
            case Notifications.SUB_TYPE_BOOK_LIST:
                // Uses the same arguments as the books menu item, so both open the same full book
                // list.
                addFragment(BookListFragment.newInstance(0, null), true);
                break;
        }
    }

    /**
     * Turns any non-numeric input into 0: "42" gives 42, while "abc", "" and null all make
     * parseInt throw NumberFormatException and give 0. A value beyond the int range, such as
     * "3000000000", also throws and gives 0.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared. isUserLoggedIn parses the stored user JSON again on
        // every call, so this reflects logins and logouts once the menu is invalidated.
        menu.findItem(R.id.menu_logout).setVisible(UserData.getInstance().isUserLoggedIn());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from LoginActivity: the action-bar menu is prepared only when invalidated.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_maths_tricks:
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Only the root
                // categories fragment, which was added with false, stays, and nothing new is
                // pushed.
                getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            case R.id.menu_puzzles:
                addFragment(PuzzlesCategoryFragment.newInstance(), true);
                return true;
            case R.id.menu_quiz:
                addFragment(QuizListFragment.newInstance(), true);
                return true;
            case R.id.menu_books:
                addFragment(BookListFragment.newInstance(0, null), true);
                return true;
            case R.id.menu_chat:
                addFragment(ChatFragment.newInstance(), true);
                return true;
            case R.id.menu_profile:
                // The login state is checked at tap time. A logged-out user is sent to
                // LoginActivity, and after returning must tap Profile again, because only the menu
                // is refreshed in onResume.
                if (UserData.getInstance().isUserLoggedIn()) {
                    addFragment(ProfileFragment.newInstance(), true);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                return true;
            case R.id.menu_view_more:
                addFragment(ViewMoreFragment.newInstance(), true);
                return true;
            case R.id.menu_logout:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        // getData() is safe to dereference here only because the logout item is visible just while
        // a user is stored. The stored user is cleared only after the server answers with success;
        // on failure the user stays logged in and the menu is unchanged.
        ApiHandler.getInstance().logout(this, UserData.getInstance().getData().getId(), new ServiceCallBack<List<DeviceId>>() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onSuccess(List<DeviceId> data) {
                // Saving null removes the stored user, so isUserLoggedIn becomes false.
                UserData.getInstance().saveData(null);
                // Rebuilds the menu so the logout item disappears straight away.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onMathTricksCategoryClicked(int categoryId, String categoryName) {
        addFragment(MathsTricksTopicsFragment.newInstance(categoryId, categoryName, 0, null), true);
    }

    @Override
    public void onMathTricksTopicClicked(MathTopic item) {
        addFragment(MathsTricksVideoListFragment.newInstance(item, false), true);
    }

    @Override
    public void onMathTricksVideoClicked(MathVideo video) {
        openVideo(video.getId());
    }

    /**
     * Counts a view of the video, then opens its link.
     */
    private void openVideo(int videoId) {
        // Logged-out viewers are sent as user id 0; otherwise the stored user's id is used.
        int userId = UserData.getInstance().isUserLoggedIn() ? UserData.getInstance().getData().getId() : 0;
        ApiHandler.getInstance().mathVideoView(userId, this, videoId, 1, 1, new ServiceCallBack<MathVideoView>() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onSuccess(MathVideoView data) {
                // The browser opens only when the response carries a record. A null body or a null
                // record does nothing, as does a failure.
                if (data != null && data.getRecord() != null) {
                    Utils.openBrowser(HomeActivity.this, data.getRecord().getLink());
                }
            }
        });
    }

    @Override
    public void onPuzzleCategoryClicked(PuzzleCategory item) {
        addFragment(PuzzlesListFragment.newInstance(item), true);
    }

    @Override
    public void onPuzzleListClicked(PuzzlesList item) {
        addFragment(PuzzlesDetailFragment.newInstance(item, item.getId()), true);
    }

    @Override
    public void onQuizSelected(QuizCategory quiz) {
        // Hands on only the category's id and name, the same two values the quiz-detail
        // notification case supplies.
        addFragment(QuizInstructionsFragment.newInstance(quiz.getId(), quiz.getCategory_name()), true);
    }

    @Override
    public void onStartQuizClicked(int id, String title) {
        // Receives the id and title from the instructions screen and pushes the questions on top
        // of it.
        addFragment(QuizQuestionsFragment.newInstance(id, title), true);
    }

    @Override
    public void showResult(int correctAnswer, int total, ArrayList<Quiz> quizList) {
        // The finished questions leave the stack, so going back from the result reaches the
        // instructions.
        getSupportFragmentManager().popBackStack();
        // After the pop, the stack reads instructions then result, so the back button skips the
        // finished questions.
        addFragment(QuizResultFragment.newInstance(correctAnswer, total, quizList), true);
    }

    @Override
    public void showAnswerAndExplanation(ArrayList<Quiz> mQuizList) {
        // Pushed above the result screen, so going back from the explanations returns to the
        // result.
        addFragment(QuizExplanationFragment.newInstance(mQuizList), true);
    }

    @Override
    public void onBookClicked(Books books) {
        addFragment(BooksDetailFragment.newInstance(books, books.getId()), true);
    }

    @Override
    public void onViewMoreItemClicked(PrimaryLinks primaryLinks) {
        // The link opens outside the app, and no fragment is pushed.
        Utils.openBrowser(this, primaryLinks.getLink());
    }

    @Override
    public void openTerms() {
        showContent(Constants.TERMS_CODE, Constants.TERMS);
    }

    @Override
    public void openPrivacyPolicy() {
        showContent(Constants.PRIVACY_CODE, Constants.PRIVACY);
    }

    @Override
    public void openContactUs() {
        showContent(Constants.CONTACT_CODE, Constants.CONTACT);
    }

    @Override
    public void openAppVersion() {
        // Shows the build's version name locally, with no network call.
        new AlertDialog.Builder(this).setMessage(BuildConfig.VERSION_NAME).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Shared by the Terms, Privacy and Contact items: code selects the content to fetch and title
     * heads the dialog. title is final so the anonymous callback can read it. Without network
     * nothing is requested.
     */
    private void showContent(String code, final String title) {
        if (!isNetworkAvailable()) {
            return;
        }
        ApiHandler.getInstance().getCMSContent(this, code, new ServiceCallBack<CMSContent>() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onSuccess(CMSContent data) {
                // The dialog is built on HomeActivity.this, because a bare this inside the
                // callback would refer to the anonymous ServiceCallBack.
                new AlertDialog.Builder(HomeActivity.this).setTitle(title).setMessage(data.getContent())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
