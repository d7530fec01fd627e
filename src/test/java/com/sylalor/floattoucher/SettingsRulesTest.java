/*
 * Checks the rules the settings screens depend on: how dialog results reach a preference fragment,
 * what a dialog reports when it is dismissed, how stored sizes become pixels, and how the language
 * setting changes the app's locale. Dialogs are MessageFmDialogs shown on an activity from
 * SettingsTest.launch and driven through that class's press helper. The Recorder fragment logs
 * each callback it receives, so routing can be compared as a list of strings.
 */
package com.sylalor.floattoucher;

import static com.sylalor.floattoucher.SettingsTest.launch;
import static com.sylalor.floattoucher.SettingsTest.press;
import static com.sylalor.floattoucher.TestSupport.accessibility;
import static com.sylalor.floattoucher.TestSupport.app;
import static com.sylalor.floattoucher.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.dialogs.BaseFmDialog;
import com.sylalor.floattoucher.dialogs.MessageFmDialog;
import com.sylalor.floattoucher.fragments.BasePreferenceFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.PreferenceDialogResultHandler;
import unnamed.Preferences;

/** The rules the settings screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /** Records which dialog callback a result reaches. */
    public static class Recorder extends BasePreferenceFragment {
        /**
         * Callbacks in the order they arrive, each as a word followed by the codes it received.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public void onDialogPositive(int requestCode) {
            calls.add("positive " + requestCode);
        }

        @Override
        public void onDialogNegative(int requestCode) {
            calls.add("negative " + requestCode);
        }

        @Override
        public void onDialogResult(int resultCode, int requestCode) {
            calls.add("result " + resultCode + " " + requestCode);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        accessibility(true);
    }

    @Test
    public void dialogResultHandler_routesEachCodeAndDismisses() {
        FragmentActivity activity = launch().get();
        Recorder fragment = new Recorder();
        // Only -1, -2 and BaseFmDialog.dismissResult lead to a callback; the last two codes reach
        // none.
        int[] results = {-1, -2, BaseFmDialog.dismissResult, -10111, 0};
        for (int result : results) {
            // A new dialog for each code, since the handler dismisses the one it handles.
            MessageFmDialog dialog = show(activity);
            // Request code 7 must come back unchanged in whatever callback is reached.
            new PreferenceDialogResultHandler(fragment, 7).onDialogResult(dialog, result);
            idle();
            // Every code dismisses the dialog, including those that reach no callback.
            assertFalse(dialog.isAdded());
        }
        // Three entries for five codes: -1 goes to positive, -2 to negative and dismissResult to
        // the generic result.
        assertEquals(Arrays.asList("positive 7", "negative 7", "result " + BaseFmDialog.dismissResult + " 7"), fragment.calls);
    }

    @Test
    public void dialogDismiss_reportsButtonDismissOnlyAfterAButton() {
        FragmentActivity activity = launch().get();
        final List<Integer> results = new ArrayList<>();
        MessageFmDialog dialog = show(activity);
        dialog.setListener((d, result) -> results.add(result));
        // A dismiss with no button pressed reports dismissResult exactly once.
        dialog.dismiss();
        idle();
        assertEquals(Arrays.asList(BaseFmDialog.dismissResult), results);

        for (int button : new int[]{R.id.bt_positive, R.id.bt_negative}) {
            results.clear();
            dialog = show(activity);
            // This listener dismisses from inside its own callback, so a single button press
            // yields two results.
            dialog.setListener((d, result) -> { results.add(result); d.dismiss(); });
            press(dialog, button);
            assertEquals(2, results.size());
            // The first result is the button's code: -1 for positive, -2 for negative.
            assertEquals(button == R.id.bt_positive ? -1 : -2, (int) results.get(0));
            // The dismiss that follows a button reports a different code, which matches neither
            // dismissResult nor either button code.
            assertNotEquals(BaseFmDialog.dismissResult, (int) results.get(1));
            assertFalse(Arrays.asList(-1, -2).contains(results.get(1)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void preferences_storeDpReturnPxAndDefaults() {
        Preferences settings = App.getSettings();
        SharedPreferences.Editor editor = Preferences.prefs.edit();
        // Defaults come back in pixels: for example a 16 dp default width doubles to 32 px.
        assertEquals(32, settings.getFloatButtonWidth());
        assertEquals(84, settings.getFloatButtonHeight());
        assertEquals(64, settings.getDrawerSize());
        assertEquals(32, settings.getDrawerVerticalSpacing());
        assertEquals(66, settings.getNavKeySize());
        assertEquals(4, settings.getNavKeyMargin());
        assertEquals(3, settings.getDrawerColumnCount());
        // With no stored position, the default Y is 150 px above the 1280 px screen height.
        assertEquals(1280 - 150, settings.getFloatButtonY());

        editor.putInt(app().getString(R.string.float_button_key_width), 20)
                .putInt(app().getString(R.string.float_drawer_key_grid_horizontal_spacing), 5)
                .putInt(app().getString(R.string.float_drawer_key_column_nums), 0).commit();
        // Stored values are dp too: 20 becomes 40 px and a spacing of 5 becomes 10 px.
        assertEquals(40, settings.getFloatButtonWidth());
        assertEquals(10, settings.getDrawerHorizontalSpacing());
        // A stored column count of 0 is returned as -1, while 5 is returned unchanged.
        assertEquals(-1, settings.getDrawerColumnCount());
        editor.putInt(app().getString(R.string.float_drawer_key_column_nums), 5).commit();
        assertEquals(5, settings.getDrawerColumnCount());
        Preferences.setFloatButtonY(300);
        // The button's Y is stored and returned as given, with no density scaling.
        assertEquals(300, settings.getFloatButtonY());
    }

    @Test
    @Config(qualifiers = "fr")
    public void applyLanguage_autoKeepsSystemLanguage() {
        String key = app().getString(R.string.language_key);
        App.applyLanguage(app());
        // With no language stored, the system's French is kept.
        assertEquals(Locale.FRENCH.getLanguage(), locale().getLanguage());

        Preferences.prefs.edit().putString(key, "en").commit();
        App.applyLanguage(app());
        // "en" sets Locale.US both in the resources' configuration and as the JVM default.
        assertEquals(Locale.US, locale());
        assertEquals(Locale.US, Locale.getDefault());

        Preferences.prefs.edit().putString(key, "vi").commit();
        App.applyLanguage(app());
        assertEquals("vi", locale().getLanguage());
        // "vi" switches resource lookup, so this string resolves to its Vietnamese text.
        assertEquals("Bật dịch vụ", app().getString(R.string.pref_enable_service));

        Preferences.prefs.edit().putString(key, app().getString(R.string.auto)).commit();
        App.applyLanguage(app());
        // The auto value returns the configuration to the system's French.
        assertEquals(Locale.FRENCH.getLanguage(), locale().getLanguage());
        assertEquals("Enable service", app().getString(R.string.pref_enable_service));
    }

    private static MessageFmDialog show(FragmentActivity activity) {
        MessageFmDialog dialog = new MessageFmDialog();
        // A null tag; SettingsTest.dialog later finds it by type, not by tag.
        dialog.show(activity.getSupportFragmentManager(), null);
        // Idles so that the show transaction commits and isAdded() is true when the dialog is
        // returned.
        idle();
        return dialog;
    }

    private static Locale locale() {
        // Reads the configuration's locale field, which applyLanguage changes.
        return app().getResources().getConfiguration().locale;
    }
}
