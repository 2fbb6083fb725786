/*
 * Wraps one preferences file named AppId, reached in two ways: a static handle stored by init,
 * used by the context-free getters and the instance methods, and static methods taking a Context
 * that open the same file on each call. Because the file name is the same, values written one way
 * are read by the other. Most public methods are aliases that pass straight to putString,
 * getString or the banner pair, so changing a key or default in those few methods changes every
 * alias.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's key-value store: the signed-in user's type and the school settings that the dashboards
 * fetch, kept in the "AppId" preferences (Settings resets "utype" there on logout). The static
 * getters without a context read the preferences that UILApplication sets up with init. Missing
 * values read as "".
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "AppId";
    private static final String KEY_USER_TYPE = "utype";
    private static final String KEY_ORGANIZATION_ID = "organization_id";
    private static final String KEY_MANAGEMENT = "management_key";
    private static final String KEY_BANNER_YEAR = "banner_year_key";
    private static final String KEY_BANNER_DATE = "banner_shown_date";

    /**
     * Null until init runs, either from the constructor or by a direct call; the static getters
     * without a context throw NullPointerException if called before that.
     */
    private static SharedPreferences preferences;

    public PrefsHelper(Context context) {
        init(context);
    }

    public static void init(Context context) {
        // The application context is used so the handle does not depend on the caller's lifetime;
        // a later init replaces the handle with one for the same file.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static String getPref(String key) {
        return getString(key);
    }

    public static String getUserType() {
        return getString(KEY_USER_TYPE);
    }

    /** The list saved with saveList, empty when there is none. */
    public static ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key defaults to "[]" and gives an empty list; text that is not a JSON
            // array is logged and also gives an empty list, since the parse fails before any
            // element is added.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static String getPreference(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveValue(String key, String value) {
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public ArrayList<String> getList(String key) {
        return getStringList(key);
    }

    public void saveList(String key, ArrayList<String> list) {
        // The list is stored as JSON array text, so [a, b] is saved as ["a","b"], which
        // getStringList parses back.
        putString(key, new JSONArray(list).toString());
    }

    public void setUserType(String userType) {
        putString(KEY_USER_TYPE, userType);
    }

    public void saveUserType(String userType) {
        setUserType(userType);
    }

    /** The organization id that the admin login stores. */
    public void setInstituteId(String organizationId) {
        putString(KEY_ORGANIZATION_ID, organizationId);
    }

    public String getOrganizationId() {
        return getString(KEY_ORGANIZATION_ID);
    }

    /** The enquiry "type" of the admin login; non-empty and not "0" gives management access. */
    public void setEnquiryType(String type) {
        putString(KEY_MANAGEMENT, type);
    }

    public String getManagementKey() {
        return getString(KEY_MANAGEMENT);
    }

    public void setStatus(String status) {
        putString("status", status);
    }

    public void clearSession() {
        // Removes every key in the file, including the user type and both banner keys, not only
        // the session ones.
        preferences.edit().clear().apply();
    }

    /**
     * Three name pairs (BannerYearKey, YearlyBannerKey, FeatureYear) read and write the single
     * banner_year_key, and three more pairs share banner_shown_date, so any of them sees what
     * another wrote.
     */
    public String getBannerYearKey() {
        return getString(KEY_BANNER_YEAR);
    }

    public void setBannerYearKey(String key) {
        putString(KEY_BANNER_YEAR, key);
    }

    public String getYearlyBannerKey() {
        return getBannerYearKey();
    }

    public void setYearlyBannerKey(String key) {
        setBannerYearKey(key);
    }

    public String getFeatureYear() {
        return getBannerYearKey();
    }

    public void setFeatureYear(String key) {
        setBannerYearKey(key);
    }

    public String getBannerShownDate() {
        return getString(KEY_BANNER_DATE);
    }

    public void setBannerShownDate(String date) {
        putString(KEY_BANNER_DATE, date);
    }

    public String getDailyBannerDate() {
        return getBannerShownDate();
    }

    public void setDailyBannerDate(String date) {
        setBannerShownDate(date);
    }

    public String getLastDate() {
        return getBannerShownDate();
    }

    public void setLastDate(String date) {
        setBannerShownDate(date);
    }
}
