package app.lantelix.com.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the interface language, the push registration id and the social links from the settings.
 */
public class LanguageSeassionManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "com.lantelix.lang.pref";

    private static final String Lang = "Lang";
    private static final String RegId = "RegId";
    private static final String FaceBook = "FaceBook";
    private static final String Twitter = "Twitter";
    private static final String Instagram = "Instagram";

    @SuppressLint("CommitPrefEdits")
    public LanguageSeassionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public String getLang() {
        return pref.getString(Lang, "");
    }

    public void setLang(String lang) {
        editor.putString(Lang, lang);
        editor.commit();
    }

    public String getRegId() {
        return pref.getString(RegId, "");
    }

    public void SetFaceBook(String url) {
        editor.putString(FaceBook, url);
        editor.commit();
    }

    public String GetFaceBook() {
        return pref.getString(FaceBook, "");
    }

    public void SetTwitter(String url) {
        editor.putString(Twitter, url);
        editor.commit();
    }

    public String GetTwitter() {
        return pref.getString(Twitter, "");
    }

    public void setInstagram(String url) {
        editor.putString(Instagram, url);
        editor.commit();
    }

    public String getInstagram() {
        return pref.getString(Instagram, "");
    }
}
