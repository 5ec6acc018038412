/*
 * Declares the backend's REST endpoints for Retrofit 1, which turns each method into an HTTP
 * request against the base URL set in LantelixAPICall. Every method returns void and takes a
 * Callback as its last argument, so each call runs asynchronously and delivers either parsed model
 * objects or the raw Response. Most endpoints use GET with query parameters, including several
 * that change server state. Login, full registration, profile, password and supplier edits use
 * form-encoded POST, while orders, products and person lists POST an object body.
 */
package app.lantelix.com.networking;

import app.lantelix.com.model.AboutUs;
import app.lantelix.com.model.GetAds;
import app.lantelix.com.model.GetBottomRandomAd;
import app.lantelix.com.model.GetCategories;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.GetGeneralNotices;
import app.lantelix.com.model.GetLatestCompanies;
import app.lantelix.com.model.GetPaymentMethods;
import app.lantelix.com.model.GetProductProperties;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.model.GetSupplier;
import app.lantelix.com.model.GetUser;
import app.lantelix.com.model.MakeOrder;
import app.lantelix.com.model.Order;
import app.lantelix.com.model.PersonNullable;
import app.lantelix.com.model.Product;
import app.lantelix.com.model.Setting;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LantelixAPIInterface {

    /**
     * The callback's generic type tells the converter how to parse the JSON body, here as a list
     * of Setting objects.
     */
    @GET("/GetSettings")
    void GetSettings(Callback<List<Setting>> callback);

    @GET("/GetCategories")
    void getCategories(@Query("categoryId") String categoryId, @Query("pageIndex") String pageIndex, Callback<ArrayList<GetCategories>> callback);

    /**
     * Promo items are parsed with the same GetProducts model that getProducts uses.
     */
    @GET("/GetPromos")
    void GetPromos(@Query("countryId") String countryId,@Query("currencyId") String currencyId,@Query("supplierId") String supplierId,@Query("pageIndex") String pageIndex, @Query("loginUserId") String loginUserId, Callback<ArrayList<GetProducts>> callback);
    /**
     * Hits the same /GetAds path as GetAds below; only the callback type differs, so the identical
     * response is parsed into GetBottomRandomAd objects instead.
     */
    @GET("/GetAds")
    void GetBottomRandomAd(Callback<ArrayList<GetBottomRandomAd>> callback);

    @GET("/GetAds")
    void GetAds(Callback<ArrayList<GetAds>> callback);

    @GET("/GetLatestCompanies")
    void GetLatestCompanies(@Query("countryId") String countryId, Callback<ArrayList<GetLatestCompanies>> callback);

    @GET("/GetLatestCompaniesByCategory")
    void GetLatestCompaniesByCategory(@Query("countryId") String countryId, @Query("categoryId") String categoryId, @Query("itemCount") String itemCount, Callback<ArrayList<GetLatestCompanies>> callback);

    @GET("/GetAboutUs")
    void GetAboutUs(Callback<ArrayList<AboutUs>> callback);

    /**
     * Callback<Response> skips body conversion, so the caller gets the raw HTTP Response and must
     * read and parse its body itself.
     */
    @GET("/ActivateAccount")
    void activate(@Query("userId") String userId, @Query("code") String code, Callback<Response> callback);

    @GET("/ForgetPassword")
    void forgetPassword(@Query("email") String email, Callback<Response> callback);


    @GET("/Logout")
    void logout(@Query("userId") String userId, @Query("deviceToken") String deviceToken, Callback<Response> callback);

    @GET("/GetUser")
    void GetUser(@Query("userId") String userId, Callback<ArrayList<GetUser>> callback);

    @FormUrlEncoded
    @POST("/Login")
    void Login(@Field("userName") String userName, @Field("password") String password, @Field("deviceToken") String deviceToken, Callback<Response> callback);

    /**
     * Unlike Register, this GET places every value, email and phone included, in the URL query
     * string.
     */
    @GET("/QuickRegister")
    void QuickRegister(@Query("fullName") String fullName, @Query("countryId") String countryId, @Query("phone") String phone, @Query("email") String email, @Query("deviceToken") String deviceToken, Callback<Response>callback);

    @FormUrlEncoded
    @POST("/Register")
    void Register(@Field("fullName") String fullName, @Field("countryId") String countryId, @Field("phone") String phone, @Field("email") String email, @Field("userName") String userName, @Field("password") String password, @Field("deviceToken") String deviceToken, Callback<Response> callback);


    /**
     * Takes Register's fields plus userId, in the same form-encoded shape.
     */
    @FormUrlEncoded
    @POST("/EditUser")
    void EditUser(@Field("userId") String userId, @Field("fullName") String fullName, @Field("countryId") String countryId, @Field("phone") String phone, @Field("email") String email, @Field("userName") String userName, @Field("password") String password, @Field("deviceToken") String deviceToken, Callback<Response> callback);


    @GET("/AddTokenForAndroid")
    void insertToken(@Query("token") String token, @Query("deviceType") String deviceType, @Query("deviceId") String deviceId, @Query("userId") String userId,@Query("countryId") String countryId, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ChangePassword")
    void ChangePassword(@Field("userId") String userId, @Field("oldPassword") String oldPassword, @Field("password") String password, Callback<Response> callback);

    @GET("/GetGeneralNotices")
    void GetGeneralNotices(@Query("pageIndex") String pageIndex, @Query("userId") String userId, Callback<ArrayList<GetGeneralNotices>> callback);

    @GET("/GetOrders")
    void GetOrders(@Query("orderId") String orderId, @Query("userId") String userId, Callback<ArrayList<Order>> callback);

    @GET("/GetCountries")
    void getCountries(Callback<List<GetCountries>> callback);

    /**
     * Query names are case-sensitive in the URL: this endpoint sends Phone with a capital P while
     * the others here use lower-case names.
     */
    @GET("/SendcontactUsEmail")
    void contactUs(@Query("Phone") String phone, @Query("email") String email, @Query("message") String message, @Query("type") String type, Callback<Response> callback);

    /**
     * Eight optional filters share one endpoint; passing null for a filter drops it from the URL,
     * so each call picks its own filter set.
     */
    @GET("/GetProducts")
    void getProducts(@Query("productId") String productId, @Query("categoryId")String categoryId,  @Query("companyId") String companyId, @Query("countryId") String countryId,@Query("currencyId") String currencyId, @Query("pageIndex") String pageIndex, @Query("loginUserId") String loginUserId,@Query("keyword") String keyword, Callback<ArrayList<GetProducts>> callback);


    @GET("/SetProductFavorite")
    void setProductFavorite(@Query("userId") String userId, @Query("productId") String productId, Callback<Response> callback);

    @GET("/GetFavorites")
    void GetFavorites(@Query("pageIndex") String pageIndex, @Query("userId") String userId, @Query("countryId") String countryId, @Query("currencyId") String currencyId, Callback<ArrayList<GetProducts>> callback);

    /**
     * Takes getProducts' parameters in the same order plus a trailing count.
     */
    @GET("/GetProductSortedByBestSeller")
    void GetProductSortedByBestSeller(@Query("productId") String productId, @Query("categoryId")String categoryId,  @Query("companyId") String companyId, @Query("countryId") String countryId,@Query("currencyId") String currencyId, @Query("pageIndex") String pageIndex, @Query("loginUserId") String loginUserId,@Query("keyword") String keyword,@Query("count") String count, Callback<ArrayList<GetProducts>> callback);

    @GET("/RateProduct")
    void RateProduct(@Query("userId") String userId, @Query("productId") String productId, @Query("rateValue") String rateValue,@Query("appLang") String appLang, Callback<Response> callback);

    @GET("/GetPaymentMethods")
    void getPaymentMethods(Callback<ArrayList<GetPaymentMethods>> callback);

    @GET("/GetCompany")
    void GetSupplier(@Query("companyId") String companyId, Callback<ArrayList<GetSupplier>> callback);

    /**
     * The caller supplies the Content-Type header value, and the RestAdapter's converter
     * serializes the MakeOrder object into the body; LantelixAPICall sets no converter, so
     * Retrofit 1's default Gson converter is used.
     */
    @POST("/MakeOrder")
    void MakeOrder(@Header("Content-Type") String content_Type, @Body MakeOrder order, Callback<Response> callback);

    @GET("/SetPaymentStatus")
    void SetPaymentStatus(@Query("orderId") String orderId, @Query("status") String status, Callback<Response> callback);

    @GET("/SetOrderStatus")
    void SetOrderStatus(@Query("orderId") String orderId, @Query("status") String status, Callback<Response> callback);

    @GET("/GetProductProperties")
    void GetProductProperties(@Query("productId") String productId, Callback<ArrayList<GetProductProperties>> callback);

    @GET("/DeleteProduct")
    void DeleteItem(@Query("userId") String userId, @Query("productId") String productId, Callback<Response> callback);

    /**
     * AddProduct and UpdateProduct differ only in path; both send a whole Product object as the
     * body.
     */
    @POST("/AddProduct")
    void AddProduct(@Header("Content-Type") String content_Type, @Body Product product, Callback<Response> callback);

    @POST("/UpdateProduct")
    void UpdateProduct(@Header("Content-Type") String content_Type, @Body Product product, Callback<Response> callback);

    /**
     * Sends the entire list as one serialized array body to /SendManyPersonsList.
     */
    @POST("/SendManyPersonsList")
    void test(@Header("Content-Type") String content_Type, @Body List<PersonNullable> persons, Callback<Response> callback);


    @GET("/SubscribeSupplier")
    void SubscribeSupplier(@Query("userId") String userId, @Query("paymentMethodId") String paymentMethodId, @Query("languageId") String languageId, Callback<Response> callback);


    /**
     * logo and cover travel as plain form string fields rather than multipart parts, so any image
     * content must already be text when passed in.
     */
    @FormUrlEncoded
    @POST("/RegisterSupplier")
    void RegisterSupplier(@Field("fullName") String fullName, @Field("minAmount") String minAmount, @Field("countryId") String countryId, @Field("phone") String phone, @Field("email") String email, @Field("userName") String userName, @Field("password") String password, @Field("companyName") String companyName, @Field("about") String about, @Field("openFrom") String openFrom, @Field("openTo") String openTo, @Field("offDays") String offDays, @Field("logo") String logo, @Field("cover") String cover, @Field("deviceToken") String deviceToken, Callback<Response> callback);
    /**
     * Posts to /UpdateSupplier with RegisterSupplier's fifteen fields plus id first, sixteen in
     * all.
     */
    @FormUrlEncoded
    @POST("/UpdateSupplier")
    void EditSupplier(@Field("id") String id, @Field("fullName") String fullName, @Field("minAmount") String minAmount, @Field("countryId") String countryId, @Field("phone") String phone, @Field("email") String email, @Field("userName") String userName, @Field("password") String password, @Field("companyName") String companyName, @Field("about") String about, @Field("openFrom") String openFrom, @Field("openTo") String openTo, @Field("offDays") String offDays, @Field("logo") String logo, @Field("cover") String cover, @Field("deviceToken") String deviceToken, Callback<Response> callback);

}
