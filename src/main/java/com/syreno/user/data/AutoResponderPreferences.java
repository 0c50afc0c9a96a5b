/*
 * Saves and reads auto-responder settings in one private SharedPreferences file: an auto-block
 * flag, a reply template, a working-hours switch with start and end values, and an off-hours reply
 * template. Each getter and setter opens the same file through getPreferences, so a value written
 * by a setter is read back by the matching getter. Setters use apply, which updates the in-memory
 * copy at once and writes to disk in the background. Keys never written fall back to false for
 * both flags, the built-in texts for the two templates, and an empty string for the working-hours
 * bounds.
 */
package com.syreno.user.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class AutoResponderPreferences {
    /**
     * All accessors use this one file name, so renaming it would leave settings saved earlier
     * under the old name unread.
     */
    private static final String PREF_NAME = "lead_user_preferences";
    private static final String KEY_AUTO_BLOCK = "key_auto_block";
    private static final String KEY_MESSAGE_TEMPLATE = "key_message_template";
    private static final String KEY_WORKING_ENABLED = "key_working_enabled";
    private static final String KEY_WORKING_START = "key_working_start";
    private static final String KEY_WORKING_END = "key_working_end";
    private static final String KEY_OFF_HOURS_TEMPLATE = "key_off_hours_template";

    /**
     * Returned by getMessageTemplate only while the key is absent; an empty string saved through
     * setMessageTemplate is stored and returned in place of this text.
     */
    private static final String DEFAULT_TEMPLATE =
        "Your request has been received. Our agent will call you shortly.";
    private static final String DEFAULT_OFF_HOURS_TEMPLATE =
        "We are currently offline. We will reach you when we are back.";

    /**
     * The class has only static members, and the private constructor blocks instances.
     */
    private AutoResponderPreferences() {
    }

    public static boolean isAutoBlockEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_BLOCK, false);
    }

    public static void setAutoBlockEnabled(Context context, boolean enabled) {
        getPreferences(context)
            .edit()
            .putBoolean(KEY_AUTO_BLOCK, enabled)
            .apply();
    }

    public static String getMessageTemplate(Context context) {
        return getPreferences(context).getString(KEY_MESSAGE_TEMPLATE, DEFAULT_TEMPLATE);
    }

    public static void setMessageTemplate(Context context, String message) {
        getPreferences(context)
            .edit()
            .putString(KEY_MESSAGE_TEMPLATE, message)
            .apply();
    }

    public static boolean isWorkingHoursEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_WORKING_ENABLED, false);
    }

    public static void setWorkingHoursEnabled(Context context, boolean enabled) {
        getPreferences(context)
            .edit()
            .putBoolean(KEY_WORKING_ENABLED, enabled)
            .apply();
    }

    public static String getWorkingStart(Context context) {
        // An empty string here means no start time has been stored; the setter stores any text as
        // given, with no format check.
        return getPreferences(context).getString(KEY_WORKING_START, "");
    }

    public static void setWorkingStart(Context context, String value) {
        getPreferences(context)
            .edit()
            .putString(KEY_WORKING_START, value)
            .apply();
    }

    public static String getWorkingEnd(Context context) {
        return getPreferences(context).getString(KEY_WORKING_END, "");
    }

    public static void setWorkingEnd(Context context, String value) {
        getPreferences(context)
            .edit()
            .putString(KEY_WORKING_END, value)
            .apply();
    }

    public static String getOffHoursTemplate(Context context) {
        return getPreferences(context).getString(KEY_OFF_HOURS_TEMPLATE, DEFAULT_OFF_HOURS_TEMPLATE);
    }

    public static void setOffHoursTemplate(Context context, String message) {
        getPreferences(context)
            .edit()
            .putString(KEY_OFF_HOURS_TEMPLATE, message)
            .apply();
    }

    /**
     * MODE_PRIVATE limits the file to this app. The lookup runs on every call, and the platform
     * returns its cached instance for the same name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
