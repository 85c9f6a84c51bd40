/*
 * Feeds Firebase data messages to MyFirebaseMessagingService and checks the results: a
 * notification on the quicker_maths channel, the message kept as JSON under "notifications" in the
 * user_data preferences, and a content intent that reopens HomeActivity on the screen the message
 * points at. The later test starts HomeActivity from getStartIntent with a Notifications parsed
 * from JSON and checks, for each type and each mix of category, attribute, topic, video, puzzle
 * and book, which fragment ends on top and what arguments it got.
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.quarizo.activity.HomeActivity;
import com.quarizo.fragment.books.BookListFragment;
import com.quarizo.fragment.books.BooksDetailFragment;
import com.quarizo.fragment.mathtricks.MathTricksCategoryFragment;
import com.quarizo.fragment.mathtricks.MathsTricksTopicsFragment;
import com.quarizo.fragment.mathtricks.MathsTricksVideoListFragment;
import com.quarizo.fragment.puzzles.PuzzlesCategoryFragment;
import com.quarizo.fragment.puzzles.PuzzlesDetailFragment;
import com.quarizo.fragment.puzzles.PuzzlesListFragment;
import com.quarizo.fragment.quiz.QuizInstructionsFragment;
import com.quarizo.fragment.quiz.QuizListFragment;
import com.quarizo.network.model.MathTopic;
import com.quarizo.network.model.Notifications;
import com.quarizo.network.model.PuzzleCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushNotificationTest extends AppTestCase {

    /**
     * Robolectric's application context, from which the helpers get the notification manager and
     * the user_data preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds and creates a new service for each message and calls onMessageReceived directly, as
     * Firebase would on delivery.
     */
    private void receive(RemoteMessage.Builder message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(message.build());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    @Test
    public void puzzleMessageIsStoredShownAndOpensThatPuzzle() {
        receive(new RemoteMessage.Builder("id@fcm").addData("id", "7").addData("type", "2")
                .addData("title", "New puzzle").addData("message", "Cross the bridge")
                .addData("category", "1").addData("puzzle", "2"));

        // The data's id, 7, is the notification id it is posted under.
        Notification shown = notifications().getNotification(7);
        assertEquals("quicker_maths", shown.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("quicker_maths"));
        assertEquals("New puzzle", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cross the bridge", shown.extras.getString(Notification.EXTRA_TEXT));
        // The stored value is a JSON array of Notifications; one message gives one entry carrying
        // puzzle "2".
        Notifications[] stored = new Gson().fromJson(preferences().getString("notifications", null), Notifications[].class);
        assertEquals(1, stored.length);
        assertEquals("2", stored[0].getPuzzle());

        // Through a parcel, as the system delivers it.
        Parcel parcel = Parcel.obtain();
        // Reading the saved intent back from a parcel checks that the Notifications extra survives
        // marshalling; the class loader lets that parcelable extra be rebuilt.
        shadowOf(shown.contentIntent).getSavedIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(Notifications.class.getClassLoader());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Category 1, puzzle 2 opens the puzzle detail, whose title fills in once that puzzle has
        // loaded.
        assertTrue(top(activity) instanceof PuzzlesDetailFragment);
        TextView title = activity.findViewById(R.id.tv_puzzle_title);
        waitFor(() -> "Crossing the bridge at night".contentEquals(title.getText()));
    }

    @Test
    public void messageWithoutDataOrWithTheSettingOffShowsAndStoresNothing() {
        receive(new RemoteMessage.Builder("id@fcm"));
        assertEquals(0, notifications().size());
        assertFalse(preferences().contains("notifications"));

        // commit writes synchronously, so the setting is saved before the next message is handled.
        preferences().edit().putBoolean("notification_setting", false).commit();
        receive(new RemoteMessage.Builder("id@fcm").addData("id", "1").addData("type", "3").addData("title", "Quiz"));
        assertEquals(0, notifications().size());
        assertFalse(preferences().contains("notifications"));
    }

    /** Starts HomeActivity with a notification given as JSON, titled "Pushed". */
    private HomeActivity open(String fields) {
        // Gson parses leniently, so unquoted keys and single quotes are accepted; fields follows
        // the fixed title, such as "type:'2',category:'2'".
        Notifications n = new Gson().fromJson("{newtitle:'Pushed'," + fields + "}", Notifications.class);
        return Robolectric.buildActivity(HomeActivity.class, HomeActivity.getStartIntent(context, n)).setup().get();
    }

    private Bundle args(HomeActivity activity, Class<? extends Fragment> expected) {
        // Fails unless the top fragment is exactly the expected class, then returns its argument
        // bundle.
        Fragment fragment = top(activity);
        assertEquals(expected, fragment.getClass());
        return fragment.getArguments();
    }

    private static String title(HomeActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @Test
    public void eachSubtypeOpensItsScreen() {
        // Type 1 is maths tricks: a category alone opens its topics with attribute 0 and no
        // ARG_PARAM4, titled "Pushed"; adding attribute 3 passes it in ARG_PARAM3 with the title
        // in ARG_PARAM2.
        HomeActivity a = open("type:'1',category:'2'");
        Bundle b = args(a, MathsTricksTopicsFragment.class);
        assertEquals(2, b.getInt("ARG_PARAM1"));
        assertEquals(0, b.getInt("ARG_PARAM3"));
        assertNull(b.getString("ARG_PARAM4"));
        assertEquals("Pushed", title(a));

        b = args(open("type:'1',category:'2',attribute:'3'"), MathsTricksTopicsFragment.class);
        assertEquals(2, b.getInt("ARG_PARAM1"));
        assertEquals("Pushed", b.getString("ARG_PARAM2"));
        assertEquals(3, b.getInt("ARG_PARAM3"));

        // A topic goes one screen deeper, giving the video list a MathTopic with topic 5 and
        // category 2.
        a = open("type:'1',category:'2',attribute:'3',topic:'5'");
        MathTopic topic = args(a, MathsTricksVideoListFragment.class).getParcelable("param1");
        assertEquals(5, topic.getId());
        assertEquals(2, topic.getCategory_id());
        assertEquals("Pushed", title(a));

        // A video id leaves the category screen on top and instead starts a view intent for video
        // 3's link.
        HomeActivity video = open("type:'1',category:'1',attribute:'1',topic:'2',video:'3'");
        args(video, MathTricksCategoryFragment.class);
        waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent link = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://videos.example/quarizo/3", link.getDataString());

        // Type 2 is puzzles: no category opens the categories, a category opens its list with a
        // PuzzleCategory, and a puzzle opens the detail with id 4 in param2.
        args(open("type:'2'"), PuzzlesCategoryFragment.class);

        a = open("type:'2',category:'2'");
        PuzzleCategory category = args(a, PuzzlesListFragment.class).getParcelable("param1");
        assertEquals(2, category.getId());
        assertEquals("Pushed", title(a));

        assertEquals(4, args(open("type:'2',category:'2',puzzle:'4'"), PuzzlesDetailFragment.class).getInt("param2"));

        // Type 3 is quizzes: the list alone, or the instructions with the category id and the
        // title.
        args(open("type:'3'"), QuizListFragment.class);

        b = args(open("type:'3',category:'1'"), QuizInstructionsFragment.class);
        assertEquals(1, b.getInt("param1"));
        assertEquals("Pushed", b.getString("param2"));

        // Type 4 is books: a book opens its detail; an attribute alone opens the list filtered by
        // it with the title; neither gives 0 and no label.
        assertEquals(2, args(open("type:'4',attribute:'1',book:'2'"), BooksDetailFragment.class).getInt("param2"));

        b = args(open("type:'4',attribute:'2'"), BookListFragment.class);
        assertEquals(2, b.getInt("arg_param1"));
        assertEquals("Pushed", b.getString("arg_param2"));

        b = args(open("type:'4'"), BookListFragment.class);
        assertEquals(0, b.getInt("arg_param1"));
        assertNull(b.getString("arg_param2"));

        // Type 0 keeps the start screen and pushes nothing on the back stack.
        a = open("type:'0',category:'2'");
        args(a, MathTricksCategoryFragment.class);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }
}
