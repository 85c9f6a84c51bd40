/*
 * Declares the Retrofit service for the app's backend: each method maps to one endpoint path, and
 * the Call it returns does nothing until the caller executes or enqueues it. GET endpoints take no
 * parameters, POST endpoints marked FormUrlEncoded send each Field argument as a form field under
 * the given name, and the profile update sends multipart parts instead. Endpoints that return
 * collections wrap them in BaseResponseList, and those that return a single object use
 * BaseResponse. Many list endpoints take a page number for paging, and several take language or
 * attributes ids as filters.
 */
package com.quarizo.network;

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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Takes no parameters and returns the whole list in one response, with no paging.
     */
    @GET("primary")
    Call<BaseResponseList<PrimaryCategory>> getPrimaryCategory();

    @GET("primarylinks")
    Call<BaseResponseList<PrimaryLinks>> getPrimaryLinks();

    /**
     * Returns the questions of one quiz category as a list.
     */
    @POST("quiz")
    @FormUrlEncoded
    Call<BaseResponseList<Quiz>> getQuiz(@Field("category_id") int category_id);

    /**
     * Sends user, puzzle, view_flag and page as plain int form fields and returns a single
     * PuzzleView.
     */
    @POST("puzzleview")
    @FormUrlEncoded
    Call<BaseResponse<PuzzleView>> puzzleView(@Field("user_id") int user_id, @Field("puzzle_id") int puzzle_id, @Field("view_flag") int view_flag, @Field("page") int page);

    @POST("puzzlecategory")
    @FormUrlEncoded
    Call<BaseResponseList<PuzzleCategory>> getPuzzleCategory(@Field("page") int page);

    /**
     * The id fields are ints and the comment text goes as a form-encoded string; bookComment and
     * mathVideoComment follow the same shape.
     */
    @POST("puzzlecomment")
    @FormUrlEncoded
    Call<BaseResponse<PuzzleComment>> puzzleComment(@Field("puzzle_id") int puzzle_id, @Field("customer_id") int customer_id, @Field("comment") String comment);

    /**
     * All three arguments are ints, so the compiler cannot catch a caller that passes category,
     * language and page in the wrong order.
     */
    @POST("puzzles")
    @FormUrlEncoded
    Call<BaseResponseList<PuzzlesList>> getPuzzlesList(@Field("category_id") int category_id, @Field("language") int language, @Field("page") int page);

    /**
     * Sends a user and category pair and returns a single QuizCategory rather than a list.
     */
    @POST("quizattempt")
    @FormUrlEncoded
    Call<BaseResponse<QuizCategory>> quizAttempt(@Field("user_id") int user_id, @Field("category_id") int category_id);

    @GET("attributes")
    Call<BaseResponseList<AttributesList>> getAttributes();

    @POST("bookview")
    @FormUrlEncoded
    Call<BaseResponse<BookView>> bookView(@Field("user_id") int user_id, @Field("book_id") int book_id, @Field("view_flag") int view_flag, @Field("page") int page);

    @POST("bookcomment")
    @FormUrlEncoded
    Call<BaseResponse<BookComment>> bookComment(@Field("book_id") int book_id, @Field("customer_id") int customer_id, @Field("comment") String comment);

    /**
     * The parameter order here is page, attributes, language, unlike getPuzzlesList and
     * getMathTopic, so callers must match it position by position.
     */
    @POST("books")
    @FormUrlEncoded
    Call<BaseResponseList<Books>> getBooks(@Field("page") int page, @Field("attributes") int attributes, @Field("language") int language);

    @GET("language")
    Call<BaseResponseList<LanguageList>> getLanguageList();

    @POST("mathcategory")
    @FormUrlEncoded
    Call<BaseResponseList<MathCategory>> getMathCategory(@Field("page") int page);

    @POST("mathvideocomment")
    @FormUrlEncoded
    Call<BaseResponse<MathVideoComment>> mathVideoComment(@Field("video_id") int video_id, @Field("customer_id") int customer_id, @Field("comment") String comment);

    /**
     * Takes four int fields, with filter as the last positional argument after page.
     */
    @POST("mathvideo")
    @FormUrlEncoded
    Call<BaseResponseList<MathVideo>> getMathVideo(@Field("topic_id") int topic_id,@Field("language") int language, @Field("page") int page, @Field("filter") int filter);

    @POST("mathtopic")
    @FormUrlEncoded
    Call<BaseResponseList<MathTopic>> getMathTopic(@Field("category_id") int category_id, @Field("page") int page,@Field("attributes") int attributes);

    /**
     * The only endpoint here that takes its id as a String.
     */
    @POST("content")
    @FormUrlEncoded
    Call<BaseResponse<CMSContent>> cmsContent(@Field("id") String id);

    @POST("mathvideoview")
    @FormUrlEncoded
    Call<BaseResponse<MathVideoView>> mathVideoView(@Field("user_id") int user_id, @Field("video_id") int video_id, @Field("view_flag") int view_flag, @Field("page") int page);

    /**
     * Returns the same response type as getAttributes but from a separate path.
     */
    @GET("mathattributes")
    Call<BaseResponseList<AttributesList>> getMathsAttributes();

    /**
     * All six parameters are Strings, so swapping two at the call site still compiles; login
     * starts with type and token, while signUp starts with name and email.
     */
    @POST("login")
    @FormUrlEncoded
    Call<BaseResponse<User>> login(@Field("type") String type, @Field("token") String token, @Field("name") String name, @Field("device_token") String device_token,
                                          @Field("image_url") String image_url, @Field("email") String email);

    @POST("signup")
    @FormUrlEncoded
    Call<BaseResponse<User>> signUp(@Field("name") String name, @Field("email") String email, @Field("date_of_birth") String date_of_birth,
                                    @Field("gender") String gender, @Field("token") String token, @Field("type") String type,
                                    @Field("device_token") String device_token,@Field("image_url") String image_url);

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part passed in must carry
     * its own form-data name. The other fields are RequestBody values sent as named parts,
     * including user_id, which the other endpoints send as an int.
     */
    @Multipart
    @POST("profile")
    Call<BaseResponse<User>> updateProfile(@Part MultipartBody.Part file, @Part("name") RequestBody name,
                                           @Part("email") RequestBody email, @Part("date_of_birth") RequestBody date_of_birth,
                                           @Part("gender") RequestBody gender, @Part("user_id") RequestBody user_id);

    /**
     * Sends only a user id and returns a list of DeviceId.
     */
    @POST("logout")
    @FormUrlEncoded
    Call<BaseResponseList<DeviceId>> logout(@Field("user_id") int user_id);

    @POST("removephoto")
    @FormUrlEncoded
    Call<BaseResponse<User>> removePic(@Field("user_id") int user_id);

    /**
     * Takes page before language, the reverse of getPuzzlesList and getMathVideo.
     */
    @POST("quizcategory")
    @FormUrlEncoded
    Call<BaseResponseList<QuizCategory>> getQuizCategory(@Field("page") int page, @Field("language") int language);

    /**
     * Sends a device token without any user id and returns a single DeviceId.
     */
    @POST("nonlogin")
    @FormUrlEncoded
    Call<BaseResponse<DeviceId>> nonLoginDeviceId(@Field("device_token") String device_token);

}
