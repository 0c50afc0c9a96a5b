package com.syreno.user.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token, profile, API key and login email in one private SharedPreferences file. The
 * password is not kept. Writes use apply(), so they finish asynchronously.
 */
public class SessionManager {
  private static final String PREF_NAME = "lead_user_session";
  private static final String KEY_TOKEN = "key_token";
  private static final String KEY_LOGIN_AT = "key_login_at";
  private static final String KEY_USER_NAME = "key_user_name";
  private static final String KEY_USER_EMAIL = "key_user_email";
  private static final String KEY_TEMPLATE = "key_template";
  private static final String KEY_API_KEY = "key_api_key";
  private static final String KEY_LOGIN_EMAIL = "key_login_email";
  private static final String KEY_LOGIN_PASSWORD = "key_login_password";

  private final SharedPreferences prefs;

  public SessionManager(Context context) {
    prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Saving a token also stamps the login time that isSessionValid measures from.
   */
  public void saveToken(String token) {
    prefs
        .edit()
        .putString(KEY_TOKEN, token)
        .putLong(KEY_LOGIN_AT, System.currentTimeMillis())
        .apply();
  }

  public String getToken() {
    return prefs.getString(KEY_TOKEN, null);
  }

  public long getLoginTimestamp() {
    return prefs.getLong(KEY_LOGIN_AT, 0L);
  }

  /**
   * A null or empty token is invalid. A token with no stored login time (0) is valid whatever
   * maxAgeMs is.
   */
  public boolean isSessionValid(long maxAgeMs) {
    String token = getToken();
    long loginAt = getLoginTimestamp();
    if (token == null || token.isEmpty()) {
      return false;
    }
    if (loginAt == 0L) {
      return true; // treat as valid if timestamp missing
    }
    // The age check is inclusive: with maxAgeMs 3_600_000, a login exactly one hour old still
    // passes.
    return (System.currentTimeMillis() - loginAt) <= maxAgeMs;
  }

  /**
   * Removes every key in the file, including the API key and saved login, not only the token.
   */
  public void clear() {
    prefs.edit().clear().apply();
  }

  public void saveUser(String name, String email, String template) {
    prefs
        .edit()
        .putString(KEY_USER_NAME, name)
        .putString(KEY_USER_EMAIL, email)
        .putString(KEY_TEMPLATE, template)
        .apply();
  }

  public String getUserName() {
    return prefs.getString(KEY_USER_NAME, null);
  }

  public String getUserEmail() {
    return prefs.getString(KEY_USER_EMAIL, null);
  }

  public String getTemplate() {
    return prefs.getString(KEY_TEMPLATE, null);
  }

  public void saveApiKey(String apiKey) {
    prefs.edit().putString(KEY_API_KEY, apiKey).apply();
  }

  public String getApiKey() {
    return prefs.getString(KEY_API_KEY, null);
  }

  /**
   * Keeps the email for the login form. The password is not stored, and one that an earlier
   * version stored is removed.
   */
  public void saveLogin(String email) {
    prefs
        .edit()
        .putString(KEY_LOGIN_EMAIL, email)
        .remove(KEY_LOGIN_PASSWORD)
        .apply();
  }

  public String getLoginEmail() {
    return prefs.getString(KEY_LOGIN_EMAIL, null);
  }

  /**
   * Only a login saved by an earlier version has a password; saveLogin removes it.
   */
  public String getLoginPassword() {
    return prefs.getString(KEY_LOGIN_PASSWORD, null);
  }
}
