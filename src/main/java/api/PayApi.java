/*
 * Declares the Retrofit calls to the app's backend: sign-in and sign-out, pet actions, push, the
 * store, the magic box, pay orders, wallpapers, collecting, reporting, sharing and uploads.
 * Bean-bodied methods post one request bean per call to a fixed path. The wallpaper, collect,
 * report and share methods instead send named form fields, and the upload sends one multipart
 * part. Several methods share a path and a bean type and differ only in name, so the path and the
 * bean's contents decide what the server does, not which method is called. Typed results are
 * declared only for sign-in, push, theme lists and collect/report calls; the rest return raw
 * strings for the caller to parse.
 */
package api;

import com.common.commonutils.net.entity.ObjectResult;
import com.common.commonutils.net.subscribers.CallObservable;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.sc.scpet.ui.model.ClosePetReqBean;
import com.sc.scpet.ui.model.LoginReqBean;
import com.sc.scpet.ui.model.MagicBoxReqBean;
import com.sc.scpet.ui.model.OpenPetReqBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PayReqBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.PushReqBean;
import com.sc.scpet.ui.model.PushRespBean;
import com.sc.scpet.ui.model.WallpaperThemeRespBean;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's backend service. Bean bodies go through the project's converter (form text, encrypted
 * when it holds method); the server routes on the path and the method/action fields. Paging:
 * begin is a 1-based row offset, num a row count.
 */
public interface PayApi {

    // user
    @POST("user")
    CallObservable<UsersInfo> login(@Body LoginReqBean bean);

    /**
     * Same path and bean type as login, so only the contents of the LoginReqBean separate a
     * sign-out from a sign-in.
     */
    @POST("user")
    CallObservable<UsersInfo> postLogout(@Body LoginReqBean bean);

    // pets, coins, sign-in, tasks: one endpoint under several names
    @POST("pet")
    CallObservable<String> request(@Body PetReqBean bean);

    /**
     * Identical to request(PetReqBean) apart from the name, as are the other PetReqBean methods
     * posting to pet below.
     */
    @POST("pet")
    CallObservable<String> sendRequest(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> petRequest(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> requestPetAction(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> requestPet(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> sendPetRequest(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> postPetReq(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> postPetRequest(@Body PetReqBean bean);

    @POST("pet")
    CallObservable<String> petConfig(@Body PetReqBean bean);

    /**
     * Takes an OpenPetReqBean rather than a PetReqBean, yet posts to the same pet path; the bean's
     * own fields carry the difference.
     */
    @POST("pet")
    CallObservable<String> editOwnPet(@Body OpenPetReqBean bean);

    /**
     * Like editOwnPet, a separate bean type on the shared pet path.
     */
    @POST("pet")
    CallObservable<String> closePet(@Body ClosePetReqBean bean);

    /**
     * Unlike the pet calls, the response is declared as a PushRespBean rather than a raw String.
     */
    @POST("push")
    CallObservable<PushRespBean> requestPush(@Body PushReqBean bean);

    // store: topics, pet lists, search, gift bags, lottery
    @POST("paradise")
    CallObservable<String> paradise(@Body ParadiseReqBean bean);

    /**
     * Same path and bean type as paradise; the alias names below behave alike.
     */
    @POST("paradise")
    CallObservable<String> paradiseList(@Body ParadiseReqBean bean);

    @POST("paradise")
    CallObservable<String> paradiseRequest(@Body ParadiseReqBean bean);

    @POST("paradise")
    CallObservable<String> requestParadise(@Body ParadiseReqBean bean);

    @POST("paradise")
    CallObservable<String> requestParadiseAction(@Body ParadiseReqBean bean);

    @POST("magicbox")
    CallObservable<String> requestMagicBox(@Body MagicBoxReqBean bean);

    // orders
    @POST("pay")
    CallObservable<String> pay(@Body PayReqBean bean);

    /**
     * Overloads request(PetReqBean), so Java picks the endpoint from the argument's static type: a
     * PayReqBean posts to pay and a PetReqBean to pet. A bare null argument does not compile,
     * because both overloads match.
     */
    @POST("pay")
    CallObservable<String> request(@Body PayReqBean bean);

    // wallpapers
    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<String> query(@Field("method") String method, @Field("keyword") String keyword,
                                 @Field("begin") int begin, @Field("num") int num);

    /**
     * query, search and searchPet send the same four form fields to the same path; begin 1 with
     * num 20 asks for the first twenty rows.
     */
    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<String> search(@Field("method") String method, @Field("keyword") String keyword,
                                  @Field("begin") int begin, @Field("num") int num);

    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<String> searchPet(@Field("method") String method, @Field("keyword") String keyword,
                                     @Field("begin") int begin, @Field("num") int num);

    /**
     * The rows come back wrapped in ObjectResult as a list of WallpaperThemeRespBean, for the
     * topic sent as topicid.
     */
    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<ObjectResult<List<WallpaperThemeRespBean>>> getThemeWallpapers(@Field("method") String method,
            @Field("topicid") String topicId, @Field("begin") int begin, @Field("num") int num);

    /**
     * Same signature and path as getThemeWallpapers under another name.
     */
    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<ObjectResult<List<WallpaperThemeRespBean>>> getTopicList(@Field("method") String method,
            @Field("topicid") String topicId, @Field("begin") int begin, @Field("num") int num);

    /**
     * Overload without a topic: no topicid field is sent at all, and the response stays a raw
     * String.
     */
    @FormUrlEncoded
    @POST("wallpaper")
    CallObservable<String> getTopicList(@Field("method") String method, @Field("begin") int begin,
                                        @Field("num") int num);

    /**
     * Sends a single id field and no method field.
     */
    @FormUrlEncoded
    @POST("collect")
    CallObservable<ObjectResult<String>> collectVideo(@Field("pk_video_id") String pkVideoId);

    /**
     * Same as collectVideo, but the id goes under the picture field name.
     */
    @FormUrlEncoded
    @POST("collect")
    CallObservable<ObjectResult<String>> collectPicture(@Field("pk_pic_id") String pkPicId);

    /**
     * url is relative to the base URL ("wp_video.php" or "wp_pic.php"), id the wallpaper's id.
     */
    @FormUrlEncoded
    @POST
    CallObservable<ObjectResult<String>> reportWallpaper(@Url String url, @Field("id") String id);

    // share report and user uploads
    @FormUrlEncoded
    @POST("share")
    CallObservable<String> fetch(@Field("content") String content, @Field("signatureSN") String signatureSN);

    /**
     * The caller builds the MultipartBody.Part with its form name, file name and body; the call
     * only posts it.
     */
    @Multipart
    @POST("upload")
    CallObservable<String> upload(@Part MultipartBody.Part file);
}
