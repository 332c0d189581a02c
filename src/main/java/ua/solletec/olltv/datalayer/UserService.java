/*
 * Declares the account calls made through Retrofit: binding, login, sign-up, password change and
 * recovery, promo codes, user info, authentication check and logout. Each method returns void and
 * passes its parsed result or failure to the callback. Methods marked form-encoded send their
 * arguments as form fields in a POST body. GET methods put their arguments in the query string.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.entities.MainDevicesEntity;
import ua.solletec.olltv.entities.PromoEntity;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.ui.phone.fragments.settings.ServiceInfoEntity;

public interface UserService {

    @FormUrlEncoded
    @POST("/bind")
    void bind(@Field("code") String code, Callback<StatusEntity> callback);

    /**
     * Email and password go into the URL query here. vfLogin instead posts the same fields as a
     * form body to the same path.
     */
    @GET("/login")
    void login(@Query("email") String email, @Query("password") String password, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/login")
    void vfLogin(@Field("email") String email, @Field("password") String password, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/vodafone/signup")
    void vfRegistration(@Field("msisdn") String msisdn, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/vodafone/retrievePassword")
    void vfRecoverPassword(@Field("msisdn") String msisdn, Callback<LoginEntity> callback);

    /**
     * This uses the same path as registerByEmail; the two differ only in whether a phone or an
     * email field is posted.
     */
    @FormUrlEncoded
    @POST("/register")
    void register(@Field("phone") String phone, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/forgetPassword")
    void forgetPass(@Field("email") String email, Callback<LoginEntity> callback);

    /**
     * The single service field is posted as a form value, and the reply is parsed into a service
     * info entity.
     */
    @FormUrlEncoded
    @POST("/vodafone/serviceInfo")
    void serficeInfo(@Field("service") String service, Callback<ServiceInfoEntity> callback);

    @FormUrlEncoded
    @POST("/register")
    void registerByEmail(@Field("email") String email, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/changePassword")
    void changePassword(@Field("old") String oldPassword, @Field("new") String newPassword, Callback<StatusEntity> callback);

    @FormUrlEncoded
    @POST("/confirmRegistration")
    void confirmRegistration(@Field("phone") String phone, @Field("code") String code, Callback<LoginEntity> callback);

    @FormUrlEncoded
    @POST("/activatePromoCode")
    void activatePromo(@Field("code") String code, Callback<PromoEntity> callback);

    /**
     * A cached reply up to 3600 seconds (one hour) old may be reused.
     */
    @GET("/userInfo")
    @Headers("Cache-Control: max-age=3600")
    void getUserInfo(Callback<MainDevicesEntity> callback);


    /**
     * The callback receives the raw HTTP response, so the caller must read and parse the body
     * itself.
     */
    @GET("/userProfile")
    void getUserProfile(Callback<Response> callback);


    /**
     * fw is sent as an integer query parameter; for example, fw=3 produces /auth?fw=3.
     */
    @GET("/auth")
    void checkAuthentication(@Query("fw") int fw, Callback<AuthStatus> callback);

    @GET("/logout")
    void logout(Callback<AuthStatus> callback);

}
