/*
 * Drives the account screens through the app under Robolectric, against the API server that
 * AppTestCase starts for each test. Covered are login, profile editing and its validation,
 * removing the picture, the info dialogs, logout, View More and Chat. Each result is checked in
 * the UI and also by asking the server through serverUser. Replies arrive asynchronously, so the
 * tests poll with waitFor.
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarizo.activity.HomeActivity;
import com.quarizo.activity.LoginActivity;
import com.quarizo.databases.UserData;
import com.quarizo.fragment.ProfileFragment;
import com.quarizo.fragment.chat.ChatFragment;
import com.quarizo.network.model.User;
import com.quarizo.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    /** The server's account for a google token, as a login finds (or creates) it. */
    private User serverUser(String token, String extra) throws Exception {
        // extra is appended raw to the form, so it must begin with & and already be encoded, for
        // example a name or an image_url.
        return new Gson().fromJson(post("login", "type=google&token=" + token + extra), User.class);
    }

    /**
     * The user is saved locally first, so the profile item opens ProfileFragment instead of login.
     */
    private static View openProfileAs(User user) {
        UserData.getInstance().saveData(user);
        HomeActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        idle();
        assertTrue(top(home) instanceof ProfileFragment);
        return top(home).getView();
    }

    private static LoginActivity loginFrom(HomeActivity home) {
        // With no saved user, the profile item starts LoginActivity. Robolectric only records that
        // intent, so the test builds the activity from it.
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Whether the action bar's options menu offers Logout. */
    private static boolean logoutShown(HomeActivity home) {
        // Idles first so that pending menu changes are applied before visibility is read.
        idle();
        return ((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_logout).isVisible();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog's window. */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void pickDate(View root, int year, int month, int day) {
        // The month is zero-based, as in DatePickerDialog.
        click(root.findViewById(R.id.tv_dob));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void loginSavesTheServersGoogleAccount() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertFalse(logoutShown(home));
        LoginActivity login = loginFrom(home);
        ((EditText) login.findViewById(R.id.et_name)).setText("Ravi Kumar");
        ((EditText) login.findViewById(R.id.et_email)).setText("ravi@mail.example");
        click(login.findViewById(R.id.bt_login));
        // Login runs asynchronously; the login activity finishing marks that it is done.
        waitFor(login::isFinishing);
        // Pausing and resuming Home stands for coming back from login; Logout is expected to show
        // only after this.
        controller.pause().resume();
        assertTrue(logoutShown(home));

        User user = UserData.getInstance().getData();
        assertEquals("ravi@mail.example", user.getGoogleId());
        // Logging in again with the same token returns the same server id, which proves that this
        // account stored the typed name and email.
        User stored = serverUser("ravi@mail.example", "");
        assertEquals(user.getId(), stored.getId());
        assertEquals("Ravi Kumar", stored.getName());
        assertEquals("ravi@mail.example", stored.getEmail());
    }

    @Test
    public void loginFormNeedsNameAndEmail() {
        LoginActivity login = loginFrom(startHome());
        // With both fields empty the name error comes first; the email error appears only once a
        // name is typed.
        click(login.findViewById(R.id.bt_login));
        assertEquals(login.getString(R.string.empty_name), toast());
        ((EditText) login.findViewById(R.id.et_name)).setText("Ravi");
        click(login.findViewById(R.id.bt_login));
        assertEquals(login.getString(R.string.empty_email), toast());
        assertFalse(UserData.getInstance().isUserLoggedIn());
    }

    @Test
    public void profileEditIsSavedOnTheServer() throws Exception {
        View root = openProfileAs(serverUser("google-asha", ""));
        TextView edit = root.findViewById(R.id.tv_edit);
        EditText name = root.findViewById(R.id.tv_name);
        assertEquals("Asha Verma", name.getText().toString());
        // The first click on tv_edit enables editing and the second validates and saves; the label
        // returning to EDIT marks a successful save.
        click(edit);
        name.setText("Asha Sharma");
        // Month index 2 is zero-based, so the server's day-month-year string shows month 03.
        pickDate(root, 2001, 2, 5);
        ((RadioButton) root.findViewById(R.id.radio_male)).setChecked(true);
        click(edit);
        waitFor(() -> "EDIT".contentEquals(edit.getText()));

        assertEquals("Male", text(root, R.id.tv_gender));
        assertFalse(name.isEnabled());
        User stored = serverUser("google-asha", "");
        assertEquals("Asha Sharma", stored.getName());
        assertEquals("05-03-2001", stored.getDOB());
        assertEquals("Male", stored.getGender());
        assertEquals("Asha Sharma", UserData.getInstance().getData().getName());
    }

    @Test
    public void profileValidatesEachFieldAndStaysInEditModeOnFailure() throws Exception {
        // A new account with only a name, so each validation message can be reached in turn.
        View root = openProfileAs(serverUser("new-user", "&name=Neel"));
        TextView edit = root.findViewById(R.id.tv_edit);
        EditText name = root.findViewById(R.id.tv_name);
        click(edit);
        // Validation stops at the first failing field, checked in the order name, date of birth,
        // gender.
        name.setText("");
        click(edit);
        assertEquals("Please enter name", toast());
        name.setText("Neel");
        click(edit);
        assertEquals("Please select date of birth", toast());
        pickDate(root, 1999, 0, 1);
        click(edit);
        assertEquals("Please select gender", toast());
        ((RadioButton) root.findViewById(R.id.radio_female)).setChecked(true);

        // With the server stopped the save fails, and the form must stay in edit mode.
        server.stop();
        click(edit);
        waitFor(() -> "Something went wrong".equals(toast()));
        assertEquals("DONE", edit.getText().toString());
        assertTrue(name.isEnabled());
    }

    @Test
    public void removePictureShowsPlaceholderAndClearsItOnServer() throws Exception {
        // The image URL points at the images path of the test server, derived from the API base
        // URL.
        View root = openProfileAs(serverUser("pic-user", "&image_url=" + server.baseUrl().replace("api/", "images/cat-1.png")));
        click(root.findViewById(R.id.tv_edit));
        click(root.findViewById(R.id.tv_remove_pic));
        // Removal is asynchronous; it is done when the local image URL becomes null.
        waitFor(() -> UserData.getInstance().getData().getImageUrl() == null);
        ImageView image = root.findViewById(R.id.img_user);
        assertEquals(R.drawable.user, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(serverUser("pic-user", "").getImageUrl());
    }

    @Test
    public void termsPrivacyContactAndVersionShowInDialogs() throws Exception {
        View root = openProfileAs(serverUser("google-asha", ""));
        // Parallel arrays: row i must open an AlertDialog titled titles[i] whose message begins
        // with starts[i].
        int[] rows = {R.id.ll_terms, R.id.ll_privacy, R.id.ll_contact};
        String[] titles = {Constants.TERMS, Constants.PRIVACY, Constants.CONTACT};
        String[] starts = {"Use QuariZo", "We keep your name", "Write to support"};
        for (int i = 0; i < rows.length; i++) {
            click(root.findViewById(rows[i]));
            String title = titles[i];
            // Checking the title makes sure the latest dialog belongs to this row and not to the
            // previous one.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && title.equals(text(dialog(), R.id.alertTitle)));
            assertTrue(text(dialog(), android.R.id.message).startsWith(starts[i]));
            ShadowDialog.getLatestDialog().dismiss();
        }
        click(root.findViewById(R.id.ll_app_version));
        // The version dialog is checked right after the click, without waiting.
        assertEquals(BuildConfig.VERSION_NAME, text(dialog(), android.R.id.message));
    }


    @Test
    public void logoutClearsUserAndHidesLogout() {
        logInAsAsha();
        HomeActivity home = startHome();
        assertTrue(logoutShown(home));
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        waitFor(() -> !UserData.getInstance().isUserLoggedIn());
        assertFalse(logoutShown(home));
    }

    @Test
    public void viewMoreLinkOpensAndChatShowsItsScreen() {
        HomeActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.menu_view_more);
        idle();
        RecyclerView list = top(home).getView().findViewById(R.id.rv_view_more);
        // Waits for the three entries from the server, then lays the list out so that row 1 gets a
        // view holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("View More", home.getSupportActionBar().getTitle());
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://exams.example/calendar", intent.getDataString());

        shadowOf(home).clickMenuItem(R.id.menu_chat);
        idle();
        // Chat replaces the top fragment, and its title replaces View More in the action bar.
        assertTrue(top(home) instanceof ChatFragment);
        assertEquals("Chat", home.getSupportActionBar().getTitle());
    }
}
