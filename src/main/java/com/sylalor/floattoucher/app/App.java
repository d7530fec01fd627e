/*
 * Application entry point that creates the shared Preferences object and applies the chosen
 * language to the app resources at startup. applyLanguage first resets resources to the system
 * locale, then overrides it when the stored choice matches the English or Vietnamese entry of
 * language_arr_value; any other value keeps the system locale.
 */
package com.sylalor.floattoucher.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sylalor.floattoucher.R;

import java.util.Locale;

import unnamed.EventLogger;
import unnamed.Preferences;

public class App extends Application {

    /**
     * Null until onCreate runs, so applyLanguage cannot be called earlier.
     */
    private static Preferences settings;

    public static Preferences getSettings() {
        return settings;
    }

    public static void applyLanguage(Context context) {

        Preferences preferences = settings;

        // Falls back to the R.string.auto text when nothing is stored under the language key.
        String currentLang = preferences.prefs.getString(preferences.context.getString(R.string.language_key), preferences.context.getString(R.string.auto));

        EventLogger.logFloatBarEvent("checkChangeLanguage:CurrentLanguage", "" + currentLang);

        String[] listValue = context.getResources().getStringArray(
                R.array.language_arr_value);

        Locale locale = Resources.getSystem().getConfiguration().locale;
        Locale.setDefault(locale);

        // APPLY SYSTEM LANG.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);

        if (TextUtils.equals(("" + currentLang).trim(), listValue[1].trim())) {
            // English
            setLocale(context, "en_US");
        } else if (TextUtils.equals(("" + currentLang).trim(), listValue[2].trim())) {
            // Vietnamese
            setLocale(context, "vi_VN");
            // If the system locale is not exactly vi_VN, a language-only locale replaces it:
            // "vi_".split("_") yields just ["vi"], so setLocale builds new Locale("vi").
            if (!Resources.getSystem().getConfiguration().locale.toString().equals("vi_VN")) {
                setLocale(context, "vi_");
            }
        }
    }

    private static void setLocale(Context context, String l) {
        // l is language_COUNTRY or language_, as given by applyLanguage.
        String[] parts = l.split("_");
        Locale newLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(newLocale);

        Configuration config = new Configuration();
        config.locale = newLocale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settings = new Preferences(this);
        applyLanguage(getApplicationContext());
    }
}
