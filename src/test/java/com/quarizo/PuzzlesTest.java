/*
 * Exercises the puzzles screens of HomeActivity: reaching a Hindi puzzle from the menu, language
 * filtering, the detail screen's view count and paged comments, posting while logged out or with
 * empty text, and sharing the puzzle as a PNG with storage permission granted or denied.
 * openDetail skips the lists by calling onPuzzleListClicked with a PuzzlesList holding only an id.
 * row lays the fragment out before each holder lookup, because a RecyclerView row has a holder
 * only after a layout pass; count treats a list without an adapter as empty.
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quarizo.activity.HomeActivity;
import com.quarizo.activity.LoginActivity;
import com.quarizo.fragment.puzzles.PuzzlesCategoryFragment;
import com.quarizo.fragment.puzzles.PuzzlesDetailFragment;
import com.quarizo.fragment.puzzles.PuzzlesListFragment;
import com.quarizo.network.model.PuzzleCategory;
import com.quarizo.network.model.PuzzlesList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PuzzlesTest extends AppTestCase {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void menuToHindiPuzzleThenCommentPostedAndShown() {
        logInAsAsha();
        HomeActivity activity = startHome();
        shadowOf(activity).clickMenuItem(R.id.menu_puzzles);
        waitFor(() -> top(activity) instanceof PuzzlesCategoryFragment);
        RecyclerView categories = top(activity).getView().findViewById(R.id.rv_puzzle_category);
        // Two categories; tapping the first opens its puzzle list titled "Logic Puzzles".
        waitFor(() -> count(categories) == 2);
        row(top(activity), categories, 0).performClick();
        waitFor(() -> top(activity) instanceof PuzzlesListFragment);
        assertEquals("Logic Puzzles", activity.getSupportActionBar().getTitle());
        RecyclerView puzzles = top(activity).getView().findViewById(R.id.rv_puzzle_list);
        waitFor(() -> count(puzzles) == 2);

        click(top(activity).getView().findViewById(R.id.tv_select_language));
        // This language dialog has just two entries, with Hindi second; picking it leaves one of
        // the two puzzles.
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        assertEquals(2, languages.getCount());
        assertEquals("Hindi", languages.getItemAtPosition(1));
        pick(languages, 1);
        waitFor(() -> count(puzzles) == 1);
        row(top(activity), puzzles, 0).performClick();
        waitFor(() -> top(activity) instanceof PuzzlesDetailFragment);
        View detail = top(activity).getView();
        waitFor(() -> text(detail, R.id.tv_no_of_views).equals("3 Views"));
        // The no-data panel shows while the puzzle has no comments and must hide once one is
        // posted.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.nsv_no_data_found).getVisibility());
        click(detail.findViewById(R.id.bt_see_answer));
        View answer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The answer dialog gives this Hindi puzzle's answer, checked by its first word.
        assertTrue(text(answer, R.id.tv_dialog_answer).startsWith("पूछें"));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("Ask a guard");
        click(detail.findViewById(R.id.bt_comment_send));
        // Posting takes the count from 0 to 1 and puts the comment in row 0.
        waitFor(() -> text(detail, R.id.tv_no_of_comments).equals("1 Comments"));
        RecyclerView comments = detail.findViewById(R.id.rv_comments_puzzle);
        assertEquals("Ask a guard", text(row(top(activity), comments, 0), R.id.tv_comment_text));
        assertEquals(View.GONE, detail.findViewById(R.id.nsv_no_data_found).getVisibility());
    }

    @Test
    public void aLanguageWithNoPuzzlesEmptiesTheList() {
        HomeActivity activity = startHome();
        // Calls the category callback directly, skipping the menu; category 2's two puzzles fall
        // to none under language index 1 of a 2-entry filter.
        activity.onPuzzleCategoryClicked(new PuzzleCategory(2, "Number Puzzles"));
        idle();
        RecyclerView puzzles = top(activity).getView().findViewById(R.id.rv_puzzle_list);
        waitFor(() -> count(puzzles) == 2);
        pick(openFilter(top(activity).getView().findViewById(R.id.tv_select_language), 2), 1);
        waitFor(() -> count(puzzles) == 0);
    }

    @Test
    public void viewCountedOnceAndCommentsPagedUntilAnEmptyPage() throws Exception {
        logInAsAsha();
        // Eleven comments go to puzzle 1 through the API before the screen opens; with its
        // existing one the list should page up to 12 rows.
        for (int i = 1; i <= 11; i++) {
            post("puzzlecomment", "puzzle_id=1&customer_id=1&comment=c" + i);
        }
        HomeActivity activity = openDetail(1);
        Fragment detail = top(activity);
        RecyclerView comments = detail.getView().findViewById(R.id.rv_comments_puzzle);
        View loadMore = detail.getView().findViewById(R.id.pb_load_more);
        // row lays the screen out on every check, binding rows so further pages can load; the wait
        // ends with 12 rows and the load-more bar hidden.
        waitFor(() -> {
            row(detail, comments, 0);
            return count(comments) == 12 && loadMore.getVisibility() == View.GONE;
        });
        // c1, the oldest of the eleven, is row 10, so the newest come first.
        assertEquals("c1", text(row(detail, comments, 10), R.id.tv_comment_text));

        // Rebinding every row, the last included, must not show the bar again, since the empty
        // page ended paging.
        comments.getAdapter().notifyDataSetChanged();
        row(detail, comments, 11);
        assertEquals(View.GONE, loadMore.getVisibility());
        // view_flag=0 reads the record back; 16 is the total expected after this screen was
        // opened.
        assertEquals(16, post("puzzleview", "puzzle_id=1&view_flag=0&page=1")
                .getAsJsonObject("record").get("views").getAsInt());
    }

    @Test
    public void sendLoggedOutOpensLoginAndEmptyCommentToasts() {
        // Logged out, send opens LoginActivity instead of posting; logged in, an empty comment
        // only raises a toast.
        HomeActivity activity = openDetail(2);
        View detail = top(activity).getView();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("typed");
        click(detail.findViewById(R.id.bt_comment_send));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logInAsAsha();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("");
        click(detail.findViewById(R.id.bt_comment_send));
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGrantedStartsImagePngChooserWithProviderUri() {
        HomeActivity activity = openDetail(1);
        Fragment detail = top(activity);
        // Laid out before sharing so the puzzle.png written to external storage is not empty; the
        // send intent points at it through the app's content provider.
        layOut(detail.getView());
        shadowOf(activity).grantPermissions(PERMISSION);
        click(detail.getView().findViewById(R.id.tv_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("content://com.quarizo.provider/external_files/puzzle.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "puzzle.png").length() > 0);
    }

    @Test
    public void shareDeniedShowsSettingsDialogOrToast() {
        HomeActivity activity = openDetail(1);
        Fragment detail = top(activity);
        shadowOf(activity).denyPermissions(PERMISSION);
        click(detail.getView().findViewById(R.id.tv_share));
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity(); // the permission request itself

        // Request code 1 with a denial and no rationale due gives a dialog whose positive button
        // opens the app's settings page; once a rationale is due, the same denial only shows a
        // toast.
        int[] denied = {PackageManager.PERMISSION_DENIED};
        detail.onRequestPermissionsResult(1, new String[]{PERMISSION}, denied);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        detail.onRequestPermissionsResult(1, new String[]{PERMISSION}, denied);
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
    }

    private static HomeActivity openDetail(int id) {
        HomeActivity activity = startHome();
        // The views label having text marks the puzzle as loaded, so callers can read the detail
        // at once.
        activity.onPuzzleListClicked(new Gson().fromJson("{\"id\":" + id + "}", PuzzlesList.class));
        waitFor(() -> top(activity) instanceof PuzzlesDetailFragment
                && !text(top(activity).getView(), R.id.tv_no_of_views).isEmpty());
        return activity;
    }

    private static int count(RecyclerView list) {
        // Lets a wait such as count(puzzles) == 2 start right after navigation, while the new list
        // may still lack an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the screen out, binding the rows, and returns the list's row. */
    private static View row(Fragment fragment, RecyclerView list, int i) {
        layOut(fragment.getView());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
