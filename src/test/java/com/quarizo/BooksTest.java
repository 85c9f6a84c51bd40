/*
 * Drives the Books screen under Robolectric: each test opens it from the HomeActivity menu, waits
 * for the book list to hold a known count, then filters the list or opens a book and checks views,
 * comments, sharing, store links and the heading panes. The helpers read views from the top
 * fragment of the activity field, which openBooks sets, so openBooks must come first. The counts
 * and texts asserted are the API's data for these books, such as 4 books or "21 Views".
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarizo.activity.HomeActivity;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.BookComment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BooksTest extends AppTestCase {

    private HomeActivity activity;

    /**
     * Searches the top fragment's view, so after openBook it finds the detail screen's views
     * rather than the list's.
     */
    private <T extends View> T view(int id) {
        return top(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return text(top(activity).getView(), id);
    }

    /**
     * Blocks until the adapter is set and holds exactly count rows, since right after the menu
     * click the list may have no adapter or no rows yet.
     */
    private RecyclerView openBooks(int count) {
        activity = startHome();
        shadowOf(activity).clickMenuItem(R.id.menu_books);
        idle();
        RecyclerView books = view(R.id.rv_book_list);
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == count);
        return books;
    }

    /**
     * A layout pass first gives the rows view holders, as findViewHolderForAdapterPosition returns
     * null for rows never laid out; the views label, such as "21 Views", marks the detail screen
     * as loaded.
     */
    private void openBook(RecyclerView books, int position, String views) {
        layOut(activity.getWindow().getDecorView());
        books.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> text(R.id.tv_no_of_views).equals(views));
    }

    /**
     * Waits for the load-more progress bar to hide, so the comment rows have arrived before the
     * list is returned.
     */
    private RecyclerView openComments() {
        click(view(R.id.tv_comment_heading));
        layOut(activity.getWindow().getDecorView());
        waitFor(() -> view(R.id.pb_load_more).getVisibility() == View.GONE);
        return view(R.id.rv_comments_books);
    }

    private static String row(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.tv_comment_text);
    }

    @Test
    public void filtersOpensABookAndPostsAComment() {
        logInAsAsha();
        RecyclerView books = openBooks(4);
        // The topic filter has 4 entries: index 3, "Bank Exams", leaves 2 of the 4 books, and
        // language index 0, "English", then leaves 1.
        pick(openFilter(view(R.id.tv_select_topic), 4), 3);
        assertEquals("Bank Exams", text(R.id.tv_select_topic));
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        pick(openFilter(view(R.id.tv_select_language), 3), 0);
        assertEquals("English", text(R.id.tv_select_language));
        waitFor(() -> books.getAdapter().getItemCount() == 1);

        // That book has 1 comment; posting one must make 2, with the new comment in row 0 and the
        // view count still 21.
        openBook(books, 0, "21 Views");
        assertEquals("Quick Arithmetic", text(R.id.tv_title));
        assertEquals("Lotus Press", text(R.id.tv_publication));
        assertEquals("1 Comments", text(R.id.tv_no_of_comments));
        openComments();
        ((EditText) view(R.id.et_comment)).setText("Great drills");
        click(view(R.id.bt_comment_send));
        waitFor(() -> text(R.id.tv_no_of_comments).equals("2 Comments"));
        layOut(activity.getWindow().getDecorView());
        RecyclerView comments = view(R.id.rv_comments_books);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("Great drills", row(comments, 0));
        assertEquals("21 Views", text(R.id.tv_no_of_views));
    }

    @Test
    public void aFilterWithNoBooksEmptiesTheList() {
        // Language index 1 leaves 2 books and topic index 2 leaves none, so the adapter must drop
        // to 0 rows.
        RecyclerView books = openBooks(4);
        pick(openFilter(view(R.id.tv_select_language), 3), 1);
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        pick(openFilter(view(R.id.tv_select_topic), 4), 2);
        waitFor(() -> books.getAdapter().getItemCount() == 0);
    }

    @Test
    public void shareWithWritePermissionStartsTheChooser() {
        openBook(openBooks(4), 0, "21 Views");
        layOut(activity.getWindow().getDecorView());
        // With write permission granted up front, the click goes straight to a chooser wrapping a
        // PNG send intent.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(view(R.id.tv_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void storeLinksOpenTheLinkOrToastWhenMissing() {
        RecyclerView books = openBooks(4);
        openBook(books, 0, "21 Views");
        // The first book has only an Amazon link and the second only a Flipkart link; a missing
        // link shows a toast and starts nothing, checked by a null next activity.
        click(view(R.id.ll_amazon));
        Intent amazon = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, amazon.getAction());
        assertEquals("https://amazon.example/quick-arithmetic", amazon.getDataString());
        click(view(R.id.ll_flipkart));
        assertEquals("Not available on Flipkart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        // Back returns to the list, whose RecyclerView is reused to open the second book.
        openBook(books, 1, "10 Views");
        click(view(R.id.ll_amazon));
        assertEquals("Not available on Amazon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(view(R.id.ll_flipkart));
        assertEquals("https://flipkart.example/reasoning-made-simple", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void headingsSwitchPanesAndColours() {
        openBook(openBooks(4), 0, "21 Views");
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int gray = activity.getResources().getColor(R.color.gray_border);
        TextView description = view(R.id.tv_description_heading);
        TextView comments = view(R.id.tv_comment_heading);

        // Each heading click colours that heading colorPrimary and the other gray_border, and
        // shows its own pane while hiding the other.
        click(comments);
        assertEquals(gray, description.getCurrentTextColor());
        assertEquals(primary, comments.getCurrentTextColor());
        assertEquals(View.GONE, view(R.id.tv_description).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_comments).getVisibility());

        click(description);
        assertEquals(primary, description.getCurrentTextColor());
        assertEquals(gray, comments.getCurrentTextColor());
        assertEquals(View.VISIBLE, view(R.id.tv_description).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_comments).getVisibility());
    }

    @Test
    public void commentsPageInUntilAnEmptyPageAndAgainAfterAComment() {
        logInAsAsha();
        RecyclerView books = openBooks(4);
        // One-element array, because the anonymous callbacks can only capture effectively final
        // locals.
        int[] posted = {0};
        for (int i = 1; i <= 11; i++) {
            // Posts 11 comments on book 1 as customer 1 through ApiHandler before the screen
            // opens; the wait below passes only once all 11 succeed.
            ApiHandler.getInstance().bookComment(activity, 1, 1, "Note " + i, new ServiceCallBack<BookComment>() {
                @Override
                public void onFail(String message) {
                }

                @Override
                public void onSuccess(BookComment data) {
                    posted[0]++;
                }
            });
        }
        waitFor(() -> posted[0] == 11);
        openBook(books, 0, "21 Views");
        RecyclerView comments = openComments();
        // 11 posts plus the book's existing comment make 12 rows, and that older comment is row
        // 11, so the newest come first.
        assertEquals(12, comments.getAdapter().getItemCount());
        layOut(activity.getWindow().getDecorView());
        waitFor(() -> view(R.id.pb_load_more).getVisibility() == View.GONE);
        assertEquals("The multiplication chapter is excellent.", row(comments, 11));

        // The empty third page stopped paging: binding the last row again asks for nothing.
        comments.getAdapter().notifyDataSetChanged();
        layOut(activity.getWindow().getDecorView());
        assertEquals(View.GONE, view(R.id.pb_load_more).getVisibility());
        assertEquals(12, comments.getAdapter().getItemCount());

        // A new comment reloads the first page, and paging starts again from there.
        ((EditText) view(R.id.et_comment)).setText("Note 12");
        click(view(R.id.bt_comment_send));
        waitFor(() -> text(R.id.tv_no_of_comments).equals("13 Comments"));
        // Lays out on every check, so rows bind as the reloaded pages arrive; it ends when the bar
        // is hidden with all 13 rows.
        waitFor(() -> {
            layOut(activity.getWindow().getDecorView());
            return view(R.id.pb_load_more).getVisibility() == View.GONE && comments.getAdapter().getItemCount() == 13;
        });
    }
}
