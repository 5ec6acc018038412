/*
 * Persists the user's login flag, profile fields, country and currency defaults, location, cart
 * contents and a few "opened before" flags in one private SharedPreferences file. Each setter
 * writes through the single editor made in the constructor and commits at once, so the value is on
 * disk when the call returns. Each getter reads the same file and falls back to "" for strings or
 * false for flags when the key was never written. Instances keep no values in memory, so separate
 * SessionManager objects see the same stored data. The password is kept only as a salted hash
 * built by a private helper.
 */
package app.lantelix.com.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SessionManager {

    /**
     * Handle to the file named by PREF_NAME; every getter reads through it.
     */
    SharedPreferences pref;

    /**
     * One editor reused by every setter; each put is followed by commit, so no change stays
     * pending between calls.
     */
    SharedPreferences.Editor editor;

    Context _context;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;

    /**
     * Changing this name makes every value stored so far unreachable.
     */
    private static final String PREF_NAME = "com.camouflage.pref";

    /**
     * The key strings below are the names values are stored under; renaming one loses whatever was
     * saved under the old name.
     */
    private static final String IS_WhatsApp_OpenBefore = "IS_WhatsApp_OpenBefore";
    private static final String IS_Facebook_OpenBefore = "IS_Facebook_OpenBefore";
    private static final String IS_Instagram_OpenBefore = "IS_Instagram_OpenBefore";
    private static final String IS_LOGGED = "isLogged";
    private static final String UserCode = "UserCode";
    private static final String UserName = "UserName";
    private static final String UserAddress = "UserAddress";
    private static final String UserPassword = "UserPassword";
    private static final String UserMobile = "UserMobile";
    private static final String UserEmail = "UserEmail";
    private static final String UserCountryId = "UserCountryId";
    private static final String UserType = "UserType";

    private static final String DefaultCountryAR = "DefaultCountryAR";
    private static final String DefaultCountryEN = "DefaultCountryEN";
    private static final String DefaultCountryID = "DefaultCountryID";
    private static final String IS_Country_Selected = "CountrySelected";
    private static final String DefaultCurrencyEN = "DefaultCurrencyEN";
    private static final String DefaultCurrencyAR = "DefaultCurrencyAR";
    private static final String DefaultCurrencyID = "DefaultCurrencyID";
    private static final String CountryIdForActivateCode = "CountryIdForActivateCode";
    private static final String CountryIdForActivateId = "CountryIdForActivateId";
    private static final String imagePath = "imagePath";
  private static final String productFeatureEdit = "productFeatureEdit";
    private static final String Latitude = "Latitude";
    private static final String Longitude = "Longitude";
    private static final String ProductsInCart = "ProductsInCart";

    /**
     * The lint warning is suppressed because commit is called in each setter rather than here.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Created once and kept for the object's lifetime, so all setters share it.
        editor = pref.edit();
    }

    /**
     * Sets only the flag; profile fields are stored through their own setters.
     */
    public void LoginSeassion() {
        editor.putBoolean(IS_LOGGED, true);
        editor.commit();
    }

    public boolean isLoggedin() {
        return pref.getBoolean(IS_LOGGED, false);
    }

    /**
     * Clears only the login flag; user code, name, password hash, cart and every other stored
     * value stay in the file.
     */
    public void logout()
    {
        editor.putBoolean(IS_LOGGED, false);
        editor.commit();
    }

    /**
     * The parameter shadows the static key of the same name, so this.UserCode is needed to reach
     * the key; without it the value would be stored under the user code itself. The same pattern
     * recurs in the setters below.
     */
    public void setUserCode(String UserCode)
    {
        editor.putString(this.UserCode, UserCode);
        editor.commit();
    }
    public String getUserCode(){
        return  pref.getString(UserCode,"");
    }

    public void setUserAddress(String userAddress)
    {
        editor.putString(this.UserAddress, userAddress);
        editor.commit();
    }
    public String getUserAddress(){
        return  pref.getString(UserAddress,"");
    }

    public void setUserName(String userName)
    {
        editor.putString(this.UserName, userName);
        editor.commit();
    }
    public String getUserName(){
        return  pref.getString(UserName,"");
    }

    /**
     * Returns the stored "salt:hash" string written by setUserPassword, not the plain password, or
     * "" when none was set or it was cleared.
     */
    public String getUserPassword(){
        return  pref.getString(UserPassword,"");
    }
    /** Keeps a salted hash of the password, never the password itself; "" clears it. */
    public void setUserPassword(String password){
        // A null password throws NullPointerException at isEmpty before anything is written.
        editor.putString(UserPassword,password.isEmpty() ? "" : hash(password));
        editor.commit();
    }

    /**
     * Derives a 256-bit key with PBKDF2-HMAC-SHA1 over 10000 iterations and returns Base64(salt) +
     * ":" + Base64(key). With a 16-byte salt and a 32-byte key, NO_WRAP Base64 gives 24 and 44
     * characters, so the result is 69 characters long.
     */
    private static String hash(String password) {
        byte[] salt = new byte[16];
        // A fresh random salt on each call means storing the same password twice gives two
        // different strings.
        new SecureRandom().nextBytes(salt);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm surfaces as an unchecked exception, so setUserPassword stores
            // nothing in that case.
            throw new IllegalStateException(e);
        }
    }

    public String getUserMobile(){
        return  pref.getString(UserMobile,"");
    }
    public void setUserMobile(String mob){
        editor.putString(UserMobile,mob);
        editor.commit();
    }

    public void setUserEmail(String userEmail)
    {
        editor.putString(this.UserEmail, userEmail);
        editor.commit();
    }
    public String getUserEmail(){
        return  pref.getString(UserEmail,"");
    }

    public void setUserCountryId(String userCountryId)
    {
        editor.putString(this.UserCountryId, userCountryId);
        editor.commit();
    }
    public void setDefaultCountryAR(String defaultCountryAR)
    {
        editor.putString(this.DefaultCountryAR, defaultCountryAR);
        editor.commit();
    }

    public String getUserCountryId(){
        return  pref.getString(UserCountryId,"");
    }
    public String getDefaultCountryAR(){
        return  pref.getString(DefaultCountryAR,"");
    }

    public void setDefaultCountryEN(String defaultCountryEN)
    {
        editor.putString(this.DefaultCountryEN, defaultCountryEN);
        editor.commit();
    }

    public String getDefaultCountryEN(){
        return  pref.getString(DefaultCountryEN,"");
    }

    public void setDefaultCountryID(String defaultCountryID)
    {
        editor.putString(this.DefaultCountryID, defaultCountryID);
        editor.commit();
    }
    public String getDefaultCountryID(){
        return  pref.getString(DefaultCountryID,"");
    }





    /**
     * True only after setUserSelectCountry has run; no method here sets it back to false.
     */
    public boolean isUserSelectCountry(){
        return pref.getBoolean(IS_Country_Selected,false);
    }

    /**
     * Takes no argument, so the flag can only be turned on.
     */
    public void setUserSelectCountry(){
        editor.putBoolean(this.IS_Country_Selected,true);
        editor.commit();
    }

    public void setDefaultCurrencyEN(String defaultCurrencyEN)
    {
        editor.putString(this.DefaultCurrencyEN, defaultCurrencyEN);
        editor.commit();
    }

    public String getDefaultCurrencyEN(){
        return  pref.getString(DefaultCurrencyEN,"");
    }

    public void setDefaultCurrencyAR(String defaultCurrencyAR)
    {
        editor.putString(this.DefaultCurrencyAR, defaultCurrencyAR);
        editor.commit();
    }

    public String getDefaultCurrencyAR(){
        return  pref.getString(DefaultCurrencyAR,"");
    }

    public void setDefaultCurrencyID(String DefaultCurrencyID)
    {
        editor.putString(this.DefaultCurrencyID, DefaultCurrencyID);
        editor.commit();
    }

    public String getDefaultCurrencyID(){
        return  pref.getString(DefaultCurrencyID,"");
    }

    public void setCountryIdForActivateCode(String CountryIdForActivateCode)
    {
        editor.putString(this.CountryIdForActivateCode, CountryIdForActivateCode);
        editor.commit();
    }

    public String getCountryIdForActivateCode(){
        return  pref.getString(CountryIdForActivateCode,"");
    }

    public void setCountryIdForActivateId(String CountryIdForActivateId)
    {
        editor.putString(this.CountryIdForActivateId, CountryIdForActivateId);
        editor.commit();
    }

    public String getCountryIdForActivateId(){
        return  pref.getString(CountryIdForActivateId,"");
    }


    public void setUserType(String UserType){
        editor.putString(this.UserType,UserType);
        editor.commit();
    }

    public String getUserType(){
        return  pref.getString(UserType,"");
    }


    /**
     * These three flags are only ever set to true; the matching is...OpenBefore getters read them
     * with false as the default.
     */
    public void WhatsAppOpened(){
        editor.putBoolean(IS_WhatsApp_OpenBefore,true);
        editor.commit();
    }
    public void FacebookOpened(){
        editor.putBoolean(IS_Facebook_OpenBefore, true);
        editor.commit();    }
    public void InstagramOpened(){
        editor.putBoolean(IS_Instagram_OpenBefore, true);
        editor.commit();    }

    public boolean isWhatsAppOpenBefore(){
        return pref.getBoolean(IS_WhatsApp_OpenBefore , false);
    }

    public boolean isFacebookOpenBefore(){
        return pref.getBoolean(IS_Facebook_OpenBefore , false);
    }

    public boolean isInstagramOpenBefore(){
        return pref.getBoolean(IS_Instagram_OpenBefore , false);
    }

    /**
     * Holds a single path; each call overwrites the previous one.
     */
    public void setImagePath(String imagePaths){
        editor.putString(imagePath,imagePaths);
        editor.commit();
    }

    public String getImagePath(){
        return  pref.getString(imagePath,"");
    }

    public void setproductFeatureEdit(String v){
        editor.putString(productFeatureEdit,v);
        editor.commit();
    }

    public String getproductFeatureEdit(){
        return  pref.getString(productFeatureEdit,"");
    }


    /**
     * Coordinates are kept as strings, so callers must parse and format them; "" means none
     * stored.
     */
    public void setLatitude(String Latitude)
    {
        editor.putString(this.Latitude, Latitude);
        editor.commit();
    }
    public String getLatitude(){
        return  pref.getString(Latitude,"");
    }

    public void setLongitude(String Longitude)
    {
        editor.putString(this.Longitude, Longitude);
        editor.commit();
    }

    public String getLongitude(){
        return  pref.getString(Longitude,"");
    }



    /**
     * Returns whatever string the caller last stored, or "" if the cart was never saved; this
     * class does not parse it.
     */
    public String getProductsInCart(){
        return  pref.getString(ProductsInCart,"");
    }
    /**
     * Replaces the whole stored value; there is no per-item update.
     */
    public void setProductsInCart(String Products)
    {
        editor.putString(this.ProductsInCart, Products);
        editor.commit();
    }

}
