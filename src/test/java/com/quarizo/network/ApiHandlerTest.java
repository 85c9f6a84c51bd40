/*
 * Calls ApiHandler methods directly, each with a Reply that records how the call ended, and waits
 * on that Reply before asserting. Replies arrive asynchronously, so every check follows await(),
 * and the toasts ApiHandler shows are read from ShadowToast. Most tests use the server provided by
 * AppTestCase. Two tests point the api.base.url property elsewhere, at a missing path or at a
 * throwaway server that refuses everything, to reach the error branches.
 */
package com.quarizo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarizo.AppTestCase;
import com.quarizo.network.model.AttributesList;
import com.quarizo.network.model.DeviceId;
import com.quarizo.network.model.LanguageList;
import com.quarizo.network.model.MathVideoComment;
import com.quarizo.network.model.MathVideoView;
import com.quarizo.network.model.PrimaryCategory;
import com.quarizo.network.model.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The ApiHandler calls that no screen makes, and its shared reply rules, against the stand-in. */
public class ApiHandlerTest extends AppTestCase {

    private final ApiHandler api = ApiHandler.getInstance();

    /** Records how one call ended. */
    private static final class Reply<T> implements ServiceCallBack<T> {
        /**
         * data stays null unless onSuccess ran. failed is set only by onFail and done by either
         * callback, so await returns after a failure too.
         */
        T data;
        boolean done;
        boolean failed;

        @Override
        public void onFail(String message) {
            failed = done = true;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        /**
         * Holds the test until one of the callbacks has run, and returns this so a call reads as
         * reply.await().data.
         */
        Reply<T> await() {
            waitFor(() -> done);
            return this;
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A refused call must fail, carry no data and leave the given text as the latest toast.
     */
    private static void assertRefused(Reply<?> reply, String toast) {
        assertTrue(reply.failed);
        assertNull(reply.data);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpKeepsDateOfBirthAndGenderAndRefusesATakenEmail() {
        // ApiHandler.signUp forwards by position: name, email, date_of_birth, gender, token, type,
        // device_token, image_url.
        Reply<User> first = new Reply<>();
        api.signUp(context(), "Ravi Kumar", "ravi@quarizo.example", "05-06-2001", "Male", "google-ravi", "google", "", "", first);
        // The date of birth and gender are sent as text and must come back unchanged.
        User user = first.await().data;
        assertEquals("Ravi Kumar", user.getName());
        assertEquals("05-06-2001", user.getDOB());
        assertEquals("Male", user.getGender());
        assertEquals("google-ravi", user.getGoogleId());

        Reply<User> second = new Reply<>();
        // The name, date and token all differ from the first sign-up, so only the repeated email
        // can cause the refusal.
        api.signUp(context(), "Ravi K", "ravi@quarizo.example", "01-01-2000", "Male", "google-ravi2", "google", "", "", second);
        assertRefused(second.await(), "Email already registered");
    }

    @Test
    public void primaryCategoriesAndLanguagesAreTheSeededLists() {
        Reply<List<PrimaryCategory>> categories = new Reply<>();
        api.getPrimaryCategory(context(), categories);
        // Order matters too, since assertEquals on lists compares them element by element.
        assertEquals(Arrays.asList("Maths Tricks", "Puzzles", "Quiz", "Books"),
                categories.await().data.stream().map(PrimaryCategory::getTitle).collect(Collectors.toList()));

        Reply<List<LanguageList>> languages = new Reply<>();
        api.getLanguageList(context(), languages);
        assertEquals(Arrays.asList("English", "Hindi"),
                languages.await().data.stream().map(LanguageList::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void deviceTokenIsRegisteredAndLogoutAnswers() {
        // Registering Asha's token without an account moves it off her account, so her logout
        // finds no device left to release.
        Reply<DeviceId> sent = new Reply<>();
        api.sendDeviceId(context(), "device-asha", sent);
        // Only the presence of data is checked, not its contents.
        assertTrue(sent.await().data != null);
        Reply<List<DeviceId>> logout = new Reply<>();
        api.logout(context(), 1, logout);
        // logout replies with the list of devices released for user 1.
        assertEquals(0, logout.await().data.size());

        Reply<DeviceId> empty = new Reply<>();
        api.sendDeviceId(context(), "", empty);
        // A blank token is refused with its own message.
        assertRefused(empty.await(), "Device token is required");
        Reply<List<DeviceId>> unknown = new Reply<>();
        // No user has id 99, so logout is refused.
        api.logout(context(), 99, unknown);
        assertRefused(unknown.await(), "User not found");
    }

    @Test
    public void videoCommentIsReturnedByTheNextViewAndAnEmptyOneIsRefused() {
        Reply<MathVideoComment> posted = new Reply<>();
        // User 1 posts a comment on video 3.
        api.mathVideoComment(context(), 3, 1, "Nice trick", posted);
        assertTrue(posted.await().data != null);

        // mathVideoView forwards by position: user_id, video_id, view_flag, page.
        Reply<MathVideoView> view = new Reply<>();
        // view_flag 0 fetches the video without counting a view, and page 1 is the first page of
        // comments.
        api.mathVideoView(1, context(), 3, 0, 1, view);
        MathVideoView seen = view.await().data;
        assertEquals("Square 35, 65 and 85 in your head", seen.getRecord().getTitle());
        // A single comment shows that video 3 had no others before this test posted one.
        assertEquals(1, seen.getComment().size());
        assertEquals("Nice trick", seen.getComment().get(0).getComment());
        // The commenter's name comes from user 1's account, not from the request.
        assertEquals("Asha Verma", seen.getComment().get(0).getName());

        Reply<MathVideoComment> empty = new Reply<>();
        api.mathVideoComment(context(), 3, 1, "", empty);
        assertRefused(empty.await(), "Please enter comment");
    }

    @Test
    public void anHttpErrorStatusToastsAndFails() {
        System.setProperty("api.base.url", server.baseUrl() + "missing/");
        Reply<List<LanguageList>> languages = new Reply<>();
        api.getLanguageList(context(), languages);
        assertRefused(languages.await(), "Something went wrong");
    }

    @Test
    public void refusalToastsTheMessageExceptForMathsAttributesAndUnreachableServerToastsGeneric() throws Exception {
        // Port 0 lets the system pick a free port, and the server listens only on the loopback
        // address.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":1001,\"message\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Built from the port actually bound, since it is chosen only when the server is created.
        System.setProperty("api.base.url", "http://localhost:" + refusing.getAddress().getPort() + "/api/");
        try {
            Reply<List<AttributesList>> attributes = new Reply<>();
            api.getMathsAttributes(context(), attributes);
            assertTrue(attributes.await().failed);
            // getMathsAttributes reports the failure but shows no toast, unlike getAttributes
            // below.
            assertEquals(0, ShadowToast.shownToastCount());

            Reply<List<AttributesList>> bookAttributes = new Reply<>();
            api.getAttributes(context(), bookAttributes);
            assertRefused(bookAttributes.await(), "x");
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port open.
            refusing.stop(0);
        }

        // The port is closed now.
        Reply<List<LanguageList>> languages = new Reply<>();
        // The property still names the stopped server, so this call cannot connect and gets the
        // generic toast.
        api.getLanguageList(context(), languages);
        assertRefused(languages.await(), "Something went wrong");
    }
}
