/*
 * Walks the maths tricks screens of HomeActivity from categories to topics to videos, checking
 * that the attribute and language filters reload each list and that tapping a video opens its link
 * and counts a view. rows lays a list out and collects every row's tv_item_title, so waits compare
 * the whole ordered title list against the API's data. openRow waits until the wanted position
 * exists before tapping it, since each list fills only after its data arrives.
 */
package com.quarizo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quarizo.activity.HomeActivity;
import com.quarizo.dialog.LanguageFilterDialog;
import com.quarizo.fragment.mathtricks.MathsTricksTopicsFragment;
import com.quarizo.fragment.mathtricks.MathsTricksVideoListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MathTricksTest extends AppTestCase {

    @Test
    public void categoryTopicFilterVideoOpensTheVideosLink() throws Exception {
        HomeActivity activity = startHome();
        openRow(activity, R.id.rv_math_tricks_category, 0);
        assertTrue(top(activity) instanceof MathsTricksTopicsFragment);
        assertEquals("Speed Arithmetic", activity.getSupportActionBar().getTitle());
        RecyclerView topics = list(activity, R.id.rv_math_tricks_topics);
        // Category 0, "Speed Arithmetic", has these three topics in this order; attribute index 2
        // keeps only the third.
        waitFor(() -> rows(topics).equals(asList("Multiplying by 11", "Squares ending in 5", "Multiplying near 100")));

        pick(openFilter(top(activity).getView().findViewById(R.id.tv_select_topic), 4), 2);
        waitFor(() -> rows(topics).equals(asList("Multiplying near 100")));
        openRow(activity, R.id.rv_math_tricks_topics, 0);
        assertTrue(top(activity) instanceof MathsTricksVideoListFragment);
        assertEquals("Multiplying near 100", activity.getSupportActionBar().getTitle());

        openRow(activity, R.id.rv_math_tricks_video_list, 0);
        // peekNextStartedActivity checks without taking the intent off the queue, so
        // getNextStartedActivity can still read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://videos.example/quarizo/4"), intent.getData());
        // The seed has 3 views for this video; the tap counted one.
        assertEquals(4, post("mathvideoview", "video_id=4").getAsJsonObject("record").get("views").getAsInt());
    }

    @Test
    public void attributeFilterOffersAllFirstAndReloadsWithTheChosenId() {
        HomeActivity activity = startHome();
        openRow(activity, R.id.rv_math_tricks_category, 1);
        RecyclerView topics = list(activity, R.id.rv_math_tricks_topics);
        List<String> all = asList("Linear equations in one step", "Factoring quadratics");
        waitFor(() -> rows(topics).equals(all));

        ListView filter = openFilter(top(activity).getView().findViewById(R.id.tv_select_topic), 4);
        // All comes first, then the attributes; index 3 narrows category 1's two topics to one,
        // index 2 to none, and index 0 brings both back.
        assertEquals(asList("All", "Beginner", "Advanced", "Competitive Exams"), entries(filter));
        pick(filter, 3);
        assertEquals("Competitive Exams", text(top(activity).getView(), R.id.tv_select_topic));
        waitFor(() -> rows(topics).equals(asList("Factoring quadratics")));
        pick(openFilter(top(activity).getView().findViewById(R.id.tv_select_topic), 4), 2);
        waitFor(() -> rows(topics).isEmpty());

        pick(openFilter(top(activity).getView().findViewById(R.id.tv_select_topic), 4), 0);
        assertEquals("All", text(top(activity).getView(), R.id.tv_select_topic));
        waitFor(() -> rows(topics).equals(all));
    }

    @Test
    public void attributeLabelHidesWhenTheAttributesCannotBeLoaded() {
        HomeActivity activity = startHome();
        waitFor(() -> rows(list(activity, R.id.rv_math_tricks_category)).size() == 3);
        // Set after the categories have loaded, so only the topics screen's requests go to
        // localhost port 1; when the attributes fail to load, the filter label is hidden.
        System.setProperty("api.base.url", "http://localhost:1/api/");
        openRow(activity, R.id.rv_math_tricks_category, 0);
        waitFor(() -> top(activity).getView().findViewById(R.id.tv_select_topic).getVisibility() == View.GONE);
    }

    @Test
    public void languageFilterOffersAllOnlyWhenAskedAndReloadsInHindi() {
        HomeActivity activity = startHome();
        openRow(activity, R.id.rv_math_tricks_category, 0);
        openRow(activity, R.id.rv_math_tricks_topics, 0);
        RecyclerView videos = list(activity, R.id.rv_math_tricks_video_list);
        // Topic 0 has an English and a Hindi video; Hindi is index 1 of English, Hindi, All.
        waitFor(() -> rows(videos).equals(asList("Any two-digit number times 11", "11 से गुणा करने की ट्रिक")));

        ListView filter = openFilter(top(activity).getView().findViewById(R.id.tv_select_language), 3);
        assertEquals(asList("English", "Hindi", "All"), entries(filter));
        pick(filter, 1);
        assertEquals("Hindi", text(top(activity).getView(), R.id.tv_select_language));
        waitFor(() -> rows(videos).equals(asList("11 से गुणा करने की ट्रिक")));

        // Built directly with true as the third argument, the dialog lists only the two languages,
        // without the trailing All that the screen's filter shows.
        LanguageFilterDialog withoutAll = new LanguageFilterDialog(activity, f -> { }, true);
        assertEquals(asList("English", "Hindi"), entries(withoutAll.findViewById(R.id.lv_dialog_list)));
    }

    @Test
    public void videoListEmptiesWhenTheFilterMatchesNothing() {
        HomeActivity activity = startHome();
        openRow(activity, R.id.rv_math_tricks_category, 0);
        openRow(activity, R.id.rv_math_tricks_topics, 2);
        RecyclerView videos = list(activity, R.id.rv_math_tricks_video_list);
        // The third topic's one video is the English title, so the Hindi filter must empty the
        // list.
        waitFor(() -> rows(videos).equals(asList("97 × 96 in two seconds")));

        pick(openFilter(top(activity).getView().findViewById(R.id.tv_select_language), 3), 1);
        waitFor(() -> rows(videos).isEmpty());
    }

    /**
     * Reads from the current top fragment, so after navigation it finds the new screen's list.
     */
    private static RecyclerView list(HomeActivity activity, int id) {
        return top(activity).getView().findViewById(id);
    }

    /** The titles of the list's rows, after a layout pass. */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // No adapter yet gives an empty list instead of a NullPointerException; that also
        // satisfies an isEmpty check.
        if (list.getAdapter() == null) {
            return titles;
        }
        layOut(list);
        // Every row must fit on screen after layOut, or findViewHolderForAdapterPosition returns
        // null for it and the lookup throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_item_title));
        }
        return titles;
    }

    /** Waits for the top screen's list to show the row, then taps it. */
    private static void openRow(HomeActivity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        // rows lays the list out while checking, so the holder at position is bound when the click
        // follows.
        waitFor(() -> rows(list).size() > position);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Lists each adapter item's toString in order, the form in which the filter dialogs are
     * compared.
     */
    private static List<String> entries(ListView listView) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            entries.add(listView.getItemAtPosition(i).toString());
        }
        return entries;
    }
}
