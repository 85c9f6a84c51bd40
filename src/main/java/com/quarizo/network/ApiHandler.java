/*
 * Wraps each remote endpoint of the app's Retrofit service in a method that enqueues the request
 * and reports the outcome through a ServiceCallBack. Every public method takes the same path: get
 * the service from ApiClient, enqueue, and in onResponse pass the response to isValidResponse,
 * which rejects a null response or a missing body. The body's isSuccess flag then decides between
 * onSuccess with getData() and onFail; in all but getMathsAttributes, the failure branch also
 * toasts the server's message. Transport failures reach onFailure, which toasts a generic string
 * and calls onFail. The only shared state is the lazily created singleton, and the Context given
 * to each call is used only for those toasts.
 */
package com.quarizo.network;

import android.content.Context;

import com.quarizo.R;
import com.quarizo.network.model.AttributesList;
import com.quarizo.network.model.BookComment;
import com.quarizo.network.model.BookView;
import com.quarizo.network.model.Books;
import com.quarizo.network.model.CMSContent;
import com.quarizo.network.model.DeviceId;
import com.quarizo.network.model.LanguageList;
import com.quarizo.network.model.MathCategory;
import com.quarizo.network.model.MathTopic;
import com.quarizo.network.model.MathVideo;
import com.quarizo.network.model.MathVideoComment;
import com.quarizo.network.model.MathVideoView;
import com.quarizo.network.model.PrimaryCategory;
import com.quarizo.network.model.PrimaryLinks;
import com.quarizo.network.model.PuzzleCategory;
import com.quarizo.network.model.PuzzleComment;
import com.quarizo.network.model.PuzzleView;
import com.quarizo.network.model.PuzzlesList;
import com.quarizo.network.model.Quiz;
import com.quarizo.network.model.QuizCategory;
import com.quarizo.network.model.User;
import com.quarizo.network.response.BaseResponse;
import com.quarizo.network.response.BaseResponseList;
import com.quarizo.utils.AlertUtils;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state. Each method asks ApiClient for a client and creates the ApiInterface
 * service again on every call instead of keeping one, so two requests in flight share nothing
 * inside this class except the singleton reference.
 */
public final class ApiHandler {

    /**
     * Null until getInstance first runs; from then on it holds the single handler returned to
     * every caller.
     */
    private static ApiHandler mApiHandler = null;

    /**
     * Private, so the only way to get a handler is getInstance.
     */
    private ApiHandler() {
    }

    /**
     * Creates the handler on the first call and returns that same object on every later call.
     */
    public static ApiHandler getInstance() {
        if (mApiHandler == null) {
            mApiHandler = new ApiHandler();
        }
        // The returned handler carries no fields of its own, so sharing it between screens does
        // not mix their callbacks; each request keeps its own context and callback.
        return mApiHandler;
    }

    /**
     * Shared first check for every onResponse. It returns true only when a response exists and has
     * a non-null body. Retrofit leaves body() null for non-2xx HTTP codes, so a server error
     * status, for example 500, lands here. It is reported with the generic string, not the
     * server's message.
     */
    private boolean isValidResponse(Context context, Response response, ServiceCallBack callBack) {
        // The parameters are raw types, so this one check serves every response and callback type
        // in the class without generics.
        if (response != null && response.body() != null) {
            return true;
        }

        // A missing body is a failure: the generic toast shows and the caller gets onFail.
        AlertUtils.showToast(context, R.string.alert_something_went_wrong);
        // callBack may be null when the caller ignores the result; the toast above still shows in
        // that case.
        if (callBack != null) {
            callBack.onFail("");
        }
        // On false the caller must stop. Reading body() after this point would dereference null,
        // and calling the callback again would make onFail fire twice.
        return false;
    }

    /**
     * Fetches the language list with no input. getData() is forwarded without a null or empty
     * check, so the callback must cope with an empty or absent list.
     */
    public void getLanguageList(final Context context, final ServiceCallBack<List<LanguageList>> callBack) {

        // enqueue returns at once. The outcome arrives later in exactly one of onResponse or
        // onFailure. The anonymous Callback keeps context and callBack reachable until then.
        ApiClient.getClient().create(ApiInterface.class).getLanguageList().enqueue(new Callback<BaseResponseList<LanguageList>>() {
            @Override
            public void onResponse(Call<BaseResponseList<LanguageList>> call, Response<BaseResponseList<LanguageList>> response) {

                // When this check fails, isValidResponse has already called onFail.
                if (isValidResponse(context, response, callBack)) {
                    // A body that arrived is not yet a success: the server's own isSuccess flag
                    // picks the branch, so an HTTP 200 can still end in onFail.
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The data list is handed over unchanged; any sorting or filtering is
                            // left to the caller.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // The toast text here is whatever message the server put in the body, so
                        // the user sees the server's stated reason rather than the generic string.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            // Every failure path in this class passes the same argument to onFail.
                            // A caller therefore cannot tell a network error from a server
                            // rejection by the argument; it can only react to the failure itself.
                            callBack.onFail("");
                        }
                    }
                }
            }

            // onFailure covers requests that produced no usable HTTP response, such as a dropped
            // connection, a timeout, or a body the converter could not parse.
            @Override
            public void onFailure(Call<BaseResponseList<LanguageList>> call, Throwable t) {
                // The Throwable t is dropped, so nothing about the cause reaches the user or the
                // caller beyond the generic toast.
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Parameterless request for the primary categories. It follows getLanguageList step for step;
     * only the model type differs.
     */
    public void getPrimaryCategory(final Context context, final ServiceCallBack<List<PrimaryCategory>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getPrimaryCategory().enqueue(new Callback<BaseResponseList<PrimaryCategory>>() {
            @Override
            public void onResponse(Call<BaseResponseList<PrimaryCategory>> call, Response<BaseResponseList<PrimaryCategory>> response) {

                if (isValidResponse(context, response, callBack)) {
                    // Same success rule as every other method: only isSuccess true reaches
                    // onSuccess.
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            // A network or parse failure for this list ends here, with the generic toast and
            // onFail.
            @Override
            public void onFailure(Call<BaseResponseList<PrimaryCategory>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Parameterless request for the primary links, delivered as a list through onSuccess.
     */
    public void getPrimaryLinks(final Context context, final ServiceCallBack<List<PrimaryLinks>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getPrimaryLinks().enqueue(new Callback<BaseResponseList<PrimaryLinks>>() {
            @Override
            public void onResponse(Call<BaseResponseList<PrimaryLinks>> call, Response<BaseResponseList<PrimaryLinks>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // On rejection the server's message is toasted before onFail, so the toast
                        // is already queued by the time the callback runs.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<PrimaryLinks>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * The parameter order here differs from ApiInterface.login. email comes first here but is
     * passed last below.
     */
    public void login(final Context context, String email, String type, String token, String name,
                      String deviceToken, String imageUrl, final ServiceCallBack<User> callBack) {

        // All six arguments are Strings, so the compiler cannot catch a swapped pair. The
        // positions in this call must line up with the ApiInterface.login declaration, whatever
        // order the caller used.
        ApiClient.getClient().create(ApiInterface.class).login(type, token, name, deviceToken, imageUrl, email).enqueue(new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // On success the callback receives one User from the body, not a list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // A rejected login, for example with a bad token, toasts the server's
                        // message and then calls onFail; the callback sees no User.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Registers a user from eight String fields. The order here, name, email, dateOfBirth, gender,
     * token, type, deviceToken, imageUrl, is also the order sent to the service. Because every
     * field is a String, a caller that swaps two of them still compiles and sends wrong data.
     */
    public void signUp(final Context context, String name, String email, String dateOfBirth, String gender, String token,
                       String type, String deviceToken, String imageUrl, final ServiceCallBack<User> callBack) {

        // Nothing is validated before sending. An empty email or a malformed dateOfBirth reaches
        // the server as given, and its rejection comes back through the isSuccess false branch.
        ApiClient.getClient().create(ApiInterface.class).signUp(name, email, dateOfBirth, gender, token, type, deviceToken, imageUrl).enqueue(new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // As with login, the result is a single User.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Parameterless request for the maths attribute list. It is the one method whose rejected-body
     * path stays silent.
     */
    public void getMathsAttributes(final Context context, final ServiceCallBack<List<AttributesList>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getMathsAttributes().enqueue(new Callback<BaseResponseList<AttributesList>>() {
            @Override
            public void onResponse(Call<BaseResponseList<AttributesList>> call, Response<BaseResponseList<AttributesList>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // Here a body whose isSuccess is false only calls onFail, with no toast.
                        // This method itself shows nothing when the server rejects the request,
                        // while network and missing-body failures still toast.
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<AttributesList>> call, Throwable t) {
                // The generic toast still appears on transport failures here, so only the
                // rejected-body path differs from the other methods.
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Loads math categories for one page. The page is forwarded unchecked, so a zero or
     * negative value goes to the server as is.
     */
    public void getMathCategory(final Context context, int page, final ServiceCallBack<List<MathCategory>> callBack) {

        // Nothing here remembers which page was last loaded; each page needs its own call, and
        // stitching pages together is left to the caller.
        ApiClient.getClient().create(ApiInterface.class).getMathCategory(page).enqueue(new Callback<BaseResponseList<MathCategory>>() {
            @Override
            public void onResponse(Call<BaseResponseList<MathCategory>> call, Response<BaseResponseList<MathCategory>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The list holds only the categories for the requested page, as
                            // returned by the server.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<MathCategory>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * All three values are forwarded in the order declared here: categoryId, page, attributes.
     */
    public void getMathTopic(final Context context, int categoryId, int page, int attributes, final ServiceCallBack<List<MathTopic>> callBack) {

        // Worked example: getMathTopic(ctx, 4, 1, 2, cb) sends categoryId 4, page 1 and attributes
        // 2. All three are ints, so a mix-up compiles without warning.
        ApiClient.getClient().create(ApiInterface.class).getMathTopic(categoryId, page, attributes).enqueue(new Callback<BaseResponseList<MathTopic>>() {
            @Override
            public void onResponse(Call<BaseResponseList<MathTopic>> call, Response<BaseResponseList<MathTopic>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // On success the topics for that category, page and attribute filter
                            // go to the callback as one list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<MathTopic>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Four ints travel in the order topicId, language, page, filter, one to one with the
     * parameters. For example, (7, 1, 2, 0) sends topicId 7, language 1, page 2, filter 0. The
     * values are not range-checked.
     */
    public void getMathVideo(final Context context, int topicId, int language, int page, int filter, final ServiceCallBack<List<MathVideo>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getMathVideo(topicId, language, page, filter).enqueue(new Callback<BaseResponseList<MathVideo>>() {
            @Override
            public void onResponse(Call<BaseResponseList<MathVideo>> call, Response<BaseResponseList<MathVideo>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The videos for the requested page arrive as a list; an empty list
                            // still counts as success if the server set isSuccess.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<MathVideo>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * userId comes before context here, unlike most methods in this class, so callers must pass
     * the id first.
     */
    public void mathVideoView(int userId, final Context context, int videoId, int viewFlag, int page, final ServiceCallBack<MathVideoView> callBack) {

        // The call receives userId, videoId, viewFlag, page in that order, which matches this
        // method's own order apart from context.
        ApiClient.getClient().create(ApiInterface.class).mathVideoView(userId, videoId, viewFlag, page).enqueue(new Callback<BaseResponse<MathVideoView>>() {
            @Override
            public void onResponse(Call<BaseResponse<MathVideoView>> call, Response<BaseResponse<MathVideoView>> response) {

                // The view call answers with one MathVideoView object wrapped in BaseResponse, so
                // getData() below is a single item rather than a list.
                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // A rejected view request still toasts the server's message. Callers that
                        // fire this quietly in the background should expect that toast.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MathVideoView>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Posts userComment for videoId on behalf of userId. The text goes out exactly as given, so an
     * empty or null comment is left to the server to accept or reject; a rejection surfaces as its
     * message toast plus onFail.
     */
    public void mathVideoComment(final Context context, int videoId, int userId, String userComment, final ServiceCallBack<MathVideoComment> callBack) {

        ApiClient.getClient().create(ApiInterface.class).mathVideoComment(videoId, userId, userComment).enqueue(new Callback<BaseResponse<MathVideoComment>>() {
            @Override
            public void onResponse(Call<BaseResponse<MathVideoComment>> call, Response<BaseResponse<MathVideoComment>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The callback receives the MathVideoComment object from the response
                            // body.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MathVideoComment>> call, Throwable t) {
                // A comment that fails in transit has no retry here; the caller decides whether to
                // send it again.
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Loads puzzle categories for one page. The result is delivered as a list through
     * onSuccess.
     */
    public void getPuzzleCategory(final Context context, int page, final ServiceCallBack<List<PuzzleCategory>> callBack) {

        // page is forwarded unchecked, in the same way as getMathCategory.
        ApiClient.getClient().create(ApiInterface.class).getPuzzleCategory(page).enqueue(new Callback<BaseResponseList<PuzzleCategory>>() {
            @Override
            public void onResponse(Call<BaseResponseList<PuzzleCategory>> call, Response<BaseResponseList<PuzzleCategory>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The categories for the requested page arrive as a list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<PuzzleCategory>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * page is the last of three ints. Swapping categoryId, language and page still compiles, so the
     * order must follow ApiInterface.getPuzzlesList.
     */
    public void getPuzzlesList(final Context context, int categoryId, int language, int page, final ServiceCallBack<List<PuzzlesList>> callBack) {

        // Worked example: getPuzzlesList(ctx, 5, 2, 1, cb) sends categoryId 5, language 2, page 1
        // in that order.
        ApiClient.getClient().create(ApiInterface.class).getPuzzlesList(categoryId, language, page).enqueue(new Callback<BaseResponseList<PuzzlesList>>() {
            @Override
            public void onResponse(Call<BaseResponseList<PuzzlesList>> call, Response<BaseResponseList<PuzzlesList>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // On success the callback gets the puzzles for that category, language
                            // and page.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<PuzzlesList>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * userId comes before context, matching the ordering used by mathVideoView.
     */
    public void puzzleView(int userId, final Context context, int puzzleId, int viewFlag, int page, final ServiceCallBack<PuzzleView> callBack) {

        // The arguments go to the service in the declared order: userId, puzzleId, viewFlag, page.
        ApiClient.getClient().create(ApiInterface.class).puzzleView(userId, puzzleId, viewFlag, page).enqueue(new Callback<BaseResponse<PuzzleView>>() {
            @Override
            public void onResponse(Call<BaseResponse<PuzzleView>> call, Response<BaseResponse<PuzzleView>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // A single PuzzleView is returned, mirroring mathVideoView.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PuzzleView>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Follows the same contract as mathVideoComment, with puzzleId in place of videoId: puzzleId,
     * userId, userComment are sent in that order, and the comment text is not checked.
     */
    public void puzzleComment(final Context context, int puzzleId, int userId, String userComment, final ServiceCallBack<PuzzleComment> callBack) {

        ApiClient.getClient().create(ApiInterface.class).puzzleComment(puzzleId, userId, userComment).enqueue(new Callback<BaseResponse<PuzzleComment>>() {
            @Override
            public void onResponse(Call<BaseResponse<PuzzleComment>> call, Response<BaseResponse<PuzzleComment>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The callback receives one PuzzleComment taken from the response
                            // body.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PuzzleComment>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * page comes before language here, as in getBooks; getPuzzlesList sends page last.
     */
    public void getQuizCategory(final Context context, int page, int language, final ServiceCallBack<List<QuizCategory>> callBack) {

        // Worked example: getQuizCategory(ctx, 3, 1, cb) requests page 3 in language 1. Passing
        // (1, 3) instead compiles and asks for page 1 in language 3.
        ApiClient.getClient().create(ApiInterface.class).getQuizCategory(page, language).enqueue(new Callback<BaseResponseList<QuizCategory>>() {
            @Override
            public void onResponse(Call<BaseResponseList<QuizCategory>> call, Response<BaseResponseList<QuizCategory>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The quiz categories for that page and language are delivered as a
                            // list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<QuizCategory>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * userId comes before context. The response is a single QuizCategory, not a list.
     */
    public void quizAttempt(int userId, final Context context, int categoryId, final ServiceCallBack<QuizCategory> callBack) {

        // Only userId and categoryId are sent; there is no page or language for this request.
        ApiClient.getClient().create(ApiInterface.class).quizAttempt(userId, categoryId).enqueue(new Callback<BaseResponse<QuizCategory>>() {
            @Override
            public void onResponse(Call<BaseResponse<QuizCategory>> call, Response<BaseResponse<QuizCategory>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The result uses the QuizCategory model even though this is an
                            // attempt request, so callers read the attempt's outcome from a
                            // QuizCategory object.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<QuizCategory>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * id is the only value sent. The callback receives the whole list of Quiz items in one
     * response, since there is no page parameter.
     */
    public void getQuiz(final Context context, int id, final ServiceCallBack<List<Quiz>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getQuiz(id).enqueue(new Callback<BaseResponseList<Quiz>>() {
            @Override
            public void onResponse(Call<BaseResponseList<Quiz>> call, Response<BaseResponseList<Quiz>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The list goes to the callback as is; any ordering of the questions
                            // is the server's.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<Quiz>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Parameterless, and it returns the same AttributesList type as getMathsAttributes, but it
     * calls a different service method and, unlike that one, toasts the server message when
     * isSuccess is false.
     */
    public void getAttributes(final Context context, final ServiceCallBack<List<AttributesList>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).getAttributes().enqueue(new Callback<BaseResponseList<AttributesList>>() {
            @Override
            public void onResponse(Call<BaseResponseList<AttributesList>> call, Response<BaseResponseList<AttributesList>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // This toast is the behavioral difference from getMathsAttributes; the two
                        // methods are not interchangeable if a silent rejection matters.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<AttributesList>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * page is first here, before attributes and language, unlike getPuzzlesList.
     */
    public void getBooks(final Context context, int page, int attributes, int language, final ServiceCallBack<List<Books>> callBack) {

        // Worked example: getBooks(ctx, 2, 4, 1, cb) sends page 2, attributes 4, language 1.
        ApiClient.getClient().create(ApiInterface.class).getBooks(page, attributes, language).enqueue(new Callback<BaseResponseList<Books>>() {
            @Override
            public void onResponse(Call<BaseResponseList<Books>> call, Response<BaseResponseList<Books>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The books for that page, attribute filter and language arrive as a
                            // list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<Books>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * userId comes before context, as in the other view calls (mathVideoView, puzzleView).
     */
    public void bookView(int userId, final Context context, int bookId, int viewFlag, int page, final ServiceCallBack<BookView> callBack) {

        // Sends userId, bookId, viewFlag, page in that order, the same layout as mathVideoView and
        // puzzleView with bookId in the second slot.
        ApiClient.getClient().create(ApiInterface.class).bookView(userId, bookId, viewFlag, page).enqueue(new Callback<BaseResponse<BookView>>() {
            @Override
            public void onResponse(Call<BaseResponse<BookView>> call, Response<BaseResponse<BookView>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // As with the other view calls, the callback gets one BookView rather
                            // than a list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BookView>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * id, userId and userComment are sent in that order, matching the comment methods for videos
     * and puzzles. The comment text is forwarded without checks.
     */
    public void bookComment(final Context context, int id, int userId, String userComment, final ServiceCallBack<BookComment> callBack) {

        ApiClient.getClient().create(ApiInterface.class).bookComment(id, userId, userComment).enqueue(new Callback<BaseResponse<BookComment>>() {
            @Override
            public void onResponse(Call<BaseResponse<BookComment>> call, Response<BaseResponse<BookComment>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The callback receives one BookComment from the response body.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BookComment>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Sends pageKey to the service method cmsContent; the two names differ, so searching for one
     * will not find the other. The key is not checked, so an unknown or empty key is left to the
     * server and comes back through the isSuccess false branch.
     */
    public void getCMSContent(final Context context, String pageKey, final ServiceCallBack<CMSContent> callBack) {

        ApiClient.getClient().create(ApiInterface.class).cmsContent(pageKey).enqueue(new Callback<BaseResponse<CMSContent>>() {
            @Override
            public void onResponse(Call<BaseResponse<CMSContent>> call, Response<BaseResponse<CMSContent>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // A single CMSContent object is delivered, not a list.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CMSContent>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Every text field arrives already wrapped as a RequestBody and the picture as a
     * MultipartBody.Part. The caller builds the multipart pieces; this method only passes them on
     * in the service's order.
     */
    public void updateProfile(final Context context, RequestBody name, RequestBody dateOfBirth, RequestBody gender, RequestBody userId, MultipartBody.Part part, RequestBody email, final ServiceCallBack<User> callBack) {

        // The service takes the file part first, unlike this method's own order.
        // A reordering here still compiles, because every field except part is a RequestBody.
        ApiClient.getClient().create(ApiInterface.class).updateProfile(part, name, email, dateOfBirth, gender, userId).enqueue(new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // On success the callback receives a User from the response, so the
                            // caller can refresh its stored profile from that object.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        // A rejected update, for example an invalid field, toasts the server's
                        // message and ends with onFail.
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Sends only userId. On success the callback receives the User object from the response.
     */
    public void removePic(final Context context, int userId, final ServiceCallBack<User> callBack) {

        ApiClient.getClient().create(ApiInterface.class).removePic(userId).enqueue(new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The returned User is handed over as is; this method does not touch
                            // any locally stored profile.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    public void sendDeviceId(final Context context, String deviceToken, final ServiceCallBack<DeviceId> callBack) {

        // Wraps the service method nonLoginDeviceId. Only the device token is sent, with no user
        // id, and the result is a single DeviceId.
        ApiClient.getClient().create(ApiInterface.class).nonLoginDeviceId(deviceToken).enqueue(new Callback<BaseResponse<DeviceId>>() {
            @Override
            public void onResponse(Call<BaseResponse<DeviceId>> call, Response<BaseResponse<DeviceId>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The DeviceId from the body goes to the callback unchanged.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DeviceId>> call, Throwable t) {
                // If registering the token fails in transit, the generic toast shows here, even
                // when the caller passed a null callback.
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }

    /**
     * Sends userId and reads the response as a list of DeviceId, unlike sendDeviceId, which reads
     * a single one. This method only reports the outcome; any local sign-out work is left to the
     * callback.
     */
    public void logout(final Context context, int userId, final ServiceCallBack<List<DeviceId>> callBack) {

        ApiClient.getClient().create(ApiInterface.class).logout(userId).enqueue(new Callback<BaseResponseList<DeviceId>>() {
            @Override
            public void onResponse(Call<BaseResponseList<DeviceId>> call, Response<BaseResponseList<DeviceId>> response) {

                if (isValidResponse(context, response, callBack)) {
                    if (response.body().isSuccess()) {
                        if (callBack != null) {
                            // The list is forwarded unchanged; a caller that only needs to know
                            // the logout went through can ignore its contents.
                            callBack.onSuccess(response.body().getData());
                        }
                    } else {
                        AlertUtils.showToast(context, response.body().getMessage());
                        if (callBack != null) {
                            callBack.onFail("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseList<DeviceId>> call, Throwable t) {
                // A logout that never reaches the server ends here with the generic toast and
                // onFail. The callback decides whether to clear local state anyway.
                AlertUtils.showToast(context, R.string.alert_something_went_wrong);
                if (callBack != null) {
                    callBack.onFail("");
                }
            }
        });
    }
}
