/*
 * Shows a row or column of six key buttons as an overlay window owned by a Service. The
 * constructor restores the saved float-button position, sets an entry animation, adds the view to
 * the window manager and then builds the keys. rebuild clears and builds them again so that
 * changed settings and the chosen page take effect. Each key is a KeyItem whose icon and code come
 * from one of two pages, and the first key gets a different touch listener from the rest. Drag
 * state and the snapped edge are reached from outside through static accessors, as with FloatBar.
 */
package com.sylalor.floattoucher.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;

import unnamed.AppRepository;
import unnamed.FloatNavigationTouchListener;
import unnamed.KeyActionListener;
import unnamed.NavKeyTouchListener;
import unnamed.Preferences;

public class FloatNavigation extends LinearLayout {
    private View.OnTouchListener keyTouchListener = new NavKeyTouchListener(this);
    public KeyActionListener keyItemListener;
    private KeyItem[] keyItems;
    private LayoutParams keyLayoutParams;
    /**
     * edge uses the codes set by snapToEdge: 0 top, 1 right, 2 bottom, 3 left.
     */
    private int touchOffsetX = 0, touchOffsetY = 0, edge = 0;
    private float rawX = 0, rawY = 0;
    public Service service;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    public FloatNavigation(Service service) {
        super(service);
        this.service = service;
        windowManager = (WindowManager) this.service.getApplication().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = AppRepository.createLayoutParams();
        // Starts at the position saved for the float button, with x from Preferences and y from
        // App settings.
        layoutParams.x = Preferences.getFloatButtonX();
        layoutParams.y = App.getSettings().getFloatButtonY();

        setAnimation(AnimationUtils.loadAnimation(this.service, R.anim.left_in));
        windowManager.addView(this, layoutParams);
        buildKeys();
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor calls buildKeys.
     */
    private View.OnTouchListener pageTouchListener = new FloatNavigationTouchListener(this);
    @SuppressLint("ClickableViewAccessibility")
    private void buildKeys() {

        int keyMargin = App.getSettings().getNavKeyMargin();
        // One LayoutParams object is shared by all six keys, so they all get the same square size
        // and the same margins.
        keyLayoutParams = new LayoutParams(App.getSettings().getNavKeySize(), App.getSettings().getNavKeySize());
        // Flags 0 and 2 put the keys side by side, so the margin goes left and right; other flags
        // stack them with top and bottom margins.
        if (Preferences.getPositionFlag() == 0 || Preferences.getPositionFlag() == 2)
            keyLayoutParams.leftMargin = keyLayoutParams.rightMargin = keyMargin;
        else
            keyLayoutParams.bottomMargin = keyLayoutParams.topMargin = keyMargin;

        keyItems = new KeyItem[6];

        for (int i = 0; i < keyItems.length; i++) {
            keyItems[i] = new KeyItem(service);
            addView(keyItems[i], keyLayoutParams);
            // Key 0 takes the page touch listener; keys 1 to 5 share the key touch listener.
            if(i == 0){
                keyItems[0].setOnTouchListener(pageTouchListener);
            }else {
                keyItems[i].setOnTouchListener(keyTouchListener);
            }

        }

        // Page 1 sets home, app-switch and back key codes; any other stored page value sets volume
        // up, volume down and power.
        if (Preferences.getNavPage() == 1) {
            setUpNavPage1();
        } else {
            setUpNavPage2();
        }


        for (KeyItem keyItem : keyItems) {
            // Each key is styled in its own try, so an exception on one key still lets the rest be
            // styled.
            try {
                keyItem.getDrawable().setAlpha(App.getSettings().getNavKeyTransparency());
                keyItem.setColorFilter(new PorterDuffColorFilter(App.getSettings().getNavKeyIconColor(), PorterDuff.Mode.MULTIPLY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Orientation follows the same flag test as the margins.
        this.setOrientation(Preferences.getPositionFlag() == 0 || Preferences.getPositionFlag() == 2 ? HORIZONTAL : VERTICAL);
        this.setBackgroundColor(App.getSettings().getNavKeyBackgroundColor());
    }

    /**
     * removeAllViews comes first so the six new keys replace the old ones instead of being added
     * after them.
     */
    public final void rebuild() {
        removeAllViews();
        buildKeys();
    }

    /**
     * Uses the same edge rules as FloatBar.snapToEdge, except that the top edge needs y below 30
     * rather than 50. Example on 1080×1920: x 900, y 20 gives the top (y 0, edge 0); x 900, y 700
     * lies right of 540, so x becomes 1080 and edge 1.
     */
    public void snapToEdge() {
        try {
            Point size = AppRepository.getScreenSize(service);

            if (layoutParams.y > size.y - 50 && layoutParams.x > 50 && size.x - layoutParams.x > 50) {
                layoutParams.y = size.y;
                edge = 2;
            } else if (layoutParams.y < 30 && layoutParams.x > 50 && layoutParams.x < (size.x - 50)) {
                layoutParams.y = 0;
                edge = 0;
            } else if (layoutParams.x < size.x / 2) {
                layoutParams.x = 0;
                edge = 3;
            } else if (layoutParams.x > size.x / 2) {
                layoutParams.x = size.x;
                edge = 1;
            }

            if (edge == 0 || edge == 2) {
                this.setOrientation(HORIZONTAL);
            } else {
                this.setOrientation(VERTICAL);
            }

            // Stores the snapped position under the float button's keys, which the constructor
            // reads back; the window itself is not updated here.
            Preferences.setFloatButtonX(layoutParams.x);
            Preferences.setFloatButtonY(layoutParams.y);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnKeyItemClickListener(KeyActionListener listener) {
        keyItemListener = listener;
    }

    /**
     * Indices 0 and 4 get the same icons and codes on both pages; only indices 1, 2, 3 and 5
     * change with the page.
     */
    public void setUpNavPage1() {

        keyItems[0].setImageResource(R.drawable.ic_close);
        keyItems[1].setImageResource(R.drawable.ic_home_l);
        keyItems[2].setImageResource(R.drawable.ic_notif_l);
        keyItems[3].setImageResource(R.drawable.ic_recents_task_l);
        keyItems[4].setImageResource(R.drawable.ic_more);
        keyItems[5].setImageResource(R.drawable.ic_back_l);

        // Negative codes are not Android key codes.
        keyItems[0].setKeyCode(-1995);
        keyItems[1].setKeyCode(KeyEvent.KEYCODE_HOME);
        keyItems[2].setKeyCode(-1994);
        keyItems[3].setKeyCode(KeyEvent.KEYCODE_APP_SWITCH);
        keyItems[4].setKeyCode(-1996);
        keyItems[5].setKeyCode(KeyEvent.KEYCODE_BACK);

    }

    public void setUpNavPage2() {

        keyItems[0].setImageResource(R.drawable.ic_close);

        keyItems[1].setImageResource(R.drawable.ic_volume_up_white_48dp);
        keyItems[2].setImageResource(R.drawable.ic_volume_down_white_48dp);
        keyItems[3].setImageResource(R.drawable.ic_dashboard_white_36dp);
        keyItems[4].setImageResource(R.drawable.ic_more);
        keyItems[5].setImageResource(R.drawable.ic_power_settings_new_white_36dp);

        // Negative codes are not Android key codes.
        keyItems[0].setKeyCode(-1995);
        keyItems[1].setKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
        keyItems[2].setKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyItems[3].setKeyCode(-1997);
        keyItems[4].setKeyCode(-1996);
        keyItems[5].setKeyCode(KeyEvent.KEYCODE_POWER);

    }

    //region staticMethods
    public static Service getService(FloatNavigation navigation) {
        return navigation.service;
    }

    public static int getTouchOffsetX(FloatNavigation navigation) {
        // Nothing in this class reads the offsets or raw coordinates; they only hold values set
        // through these accessors.
        return navigation.touchOffsetX;
    }

    public static void setTouchOffsetX(FloatNavigation navigation, int touchOffsetX) {
        navigation.touchOffsetX = touchOffsetX;
    }

    public static int getTouchOffsetY(FloatNavigation navigation) {
        return navigation.touchOffsetY;
    }

    public static void setTouchOffsetY(FloatNavigation navigation, int touchOffsetY) {
        navigation.touchOffsetY = touchOffsetY;
    }

    public static float getRawX(FloatNavigation navigation) {
        return navigation.rawX;
    }

    public static void setRawX(FloatNavigation navigation, float rawX) {
        navigation.rawX = rawX;
    }

    public static float getRawY(FloatNavigation navigation) {
        return navigation.rawY;
    }

    public static void setRawY(FloatNavigation navigation, float rawY) {
        navigation.rawY = rawY;
    }

    public static int getEdge(FloatNavigation navigation) {
        return navigation.edge;
    }

    public static void snapNavigation(FloatNavigation navigation) {
        navigation.snapToEdge();
    }
    //endregion
}
