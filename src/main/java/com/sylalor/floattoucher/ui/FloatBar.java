/*
 * Shows a draggable arrow button as an overlay window owned by a Service. It keeps the button's
 * position in WindowManager.LayoutParams and saves that position to Preferences. The constructor
 * adds the bar to the window manager, then attaches the arrow image with touch, drag and click
 * listeners that each receive this bar. Private drag state (touch offsets, raw coordinates, down
 * time, dragging flag, edge) is read and written from outside through the static accessors at the
 * end. snapToEdge changes only layoutParams and the saved position; the window moves when
 * updateLayout runs, and refreshAppearance reapplies colours, size and the arrow's rotation for
 * the stored position flag.
 */
package com.sylalor.floattoucher.ui;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;

import unnamed.AppRepository;
import unnamed.DragIgnoreListener;
import unnamed.EventLogger;
import unnamed.FloatBarClickListener;
import unnamed.FloatBarTouchListener;
import unnamed.Preferences;

public class FloatBar extends LinearLayout {
    /**
     * edge records the side chosen by snapToEdge: 0 top, 1 right, 2 bottom, 3 left; it starts at
     * 0.
     */
    private int touchOffsetX, touchOffsetY, edge = 0;
    private boolean dragging = false;
    private float rawX, rawY;
    private Service service;
    private ImageView arrowImage;
    private View.OnTouchListener touchListener = new FloatBarTouchListener(this);
    /**
     * Kept here instead of on the view because setOnClickListener is overridden; fireClick and
     * fireDoubleClick run them and do nothing while they are null.
     */
    private OnClickListener clickListener, doubleClickListener;
    private long downTime;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    public FloatBar(Service service) {
        super(service);
        this.service = service;

        windowManager = (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = AppRepository.createLayoutParams();

        // x is restored from Preferences but y from App settings; with TOP|LEFT gravity both are
        // offsets from the screen's top-left corner.
        layoutParams.x = Preferences.getFloatButtonX();
        layoutParams.y =App.getSettings().getFloatButtonY();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The bar is attached as an empty window first; the arrow is added as a child afterwards,
        // and updateLayout then pushes the params again and saves the position.
        windowManager.addView(this, layoutParams);

        arrowImage = new ImageView(getContext());
        arrowImage.setImageResource(R.drawable.ic_arrow_nav);
        arrowImage.setOnTouchListener(touchListener);

        // View.setOnDragListener exists only from Honeycomb (API 11), so older devices get no drag
        // listener on the arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            arrowImage.setOnDragListener(new DragIgnoreListener(this));

        arrowImage.setOnClickListener(new FloatBarClickListener(this));

        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(arrowImage, imageParams);
        updateLayout();
    }

    /**
     * Pushes layoutParams to the window manager and stores x and y only after that call returns;
     * an exception skips the save.
     */
    private void updateLayout() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
            Preferences.setFloatButtonX(layoutParams.x);
            Preferences.setFloatButtonY(layoutParams.y);
        } catch (Exception ex) {

        }
    }

    /**
     * Top and bottom win only when x is more than 50 px from both sides, so corners fall to the
     * left or right rule. Example on 1080×1920: x 500, y 1900 gives 1900 > 1870, 500 > 50 and 580
     * > 50, so the bar goes to the bottom (y 1920, edge 2). x 300, y 800 matches neither, and 300
     * < 540 puts it on the left (x 0, edge 3).
     */
    public void snapToEdge() {
        try {
            Point size = AppRepository.getScreenSize(service);

            if (layoutParams.y > size.y - 50 && layoutParams.x > 50 && size.x - layoutParams.x > 50) {
                layoutParams.y = size.y;
                edge = 2;
            } else if (layoutParams.y < 50 && layoutParams.x > 50 && layoutParams.x < (size.x - 50)) {
                layoutParams.y = 0;
                edge = 0;
            } else if (layoutParams.x < size.x / 2) {
                layoutParams.x = 0;
                edge = 3;
            } else if (layoutParams.x > size.x / 2) {
                layoutParams.x = size.x;
                edge = 1;
            }

            // Top and bottom lay the bar out in a row, the sides in a column. If x is exactly half
            // the width no branch above matched, so x, y and edge keep their previous values.
            if (edge == 0 || edge == 2) {
                this.setOrientation(HORIZONTAL);
            } else {
                this.setOrientation(VERTICAL);
            }

            // Only the saved position changes here; the window keeps its old place until
            // updateLayout pushes layoutParams.
            Preferences.setFloatButtonX(layoutParams.x);
            Preferences.setFloatButtonY(layoutParams.y);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super is not called, so the layout itself gets no platform click listener; the listener is
     * only stored and run by fireClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setOnDoubleClick(View.OnClickListener l) {
        doubleClickListener = l;
    }

    protected void fireClick() {
        if (clickListener != null)
            clickListener.onClick(this);
    }

    protected void fireDoubleClick() {
        if (doubleClickListener != null)
            doubleClickListener.onClick(this);
    }

    /**
     * Reloads the saved position. Unless the position setting equals the keep_edge string, it
     * derives a new position flag from where the arrow sits on screen. With the vertical setting,
     * the top half gives 0 and the bottom half 2; otherwise the left half gives 3 and the right
     * half 1.
     */
    public final void refreshAppearance() {

        layoutParams.x = Preferences.getFloatButtonX();
        layoutParams.y = App.getSettings().getFloatButtonY();

        if (!App.getSettings().getFloatButtonPosition().equals(getContext().getString(R.string.keep_edge))) {
            int[] locations = new int[2];
            arrowImage.getLocationOnScreen(locations);
            EventLogger.logFloatBarEvent("VRVR","PPP" + locations[0] + "p1" + locations[1]) ;

            if (App.getSettings().isFloatButtonVertical()) {
                Preferences.setPositionFlag(locations[1] < AppRepository.getScreenSize(service).y / 2 ? 0 : 2);

                this.setOrientation(VERTICAL);
            } else {
                Preferences.setPositionFlag(locations[0] < AppRepository.getScreenSize(service).x / 2 ? 3 : 1);
                this.setOrientation(HORIZONTAL);
            }
        }

        arrowImage.setBackgroundColor(App.getSettings().getFloatButtonBackgroundColor());
        // The transparency setting becomes the background drawable's alpha (0 to 255), and the
        // icon colour is multiplied into the arrow image.
        arrowImage.getBackground().setAlpha(App.getSettings().getFloatButtonTransparency());
        arrowImage.setColorFilter(new PorterDuffColorFilter(App.getSettings().getFloatButtonIconColor(), PorterDuff.Mode.MULTIPLY));

        Bitmap src;

        // Flags 0 and 2 keep width by height and turn the arrow by 90 and -90 degrees. Flag 1
        // turns it 180 and, like the unrotated default for any other flag, swaps to height by
        // width. Example: width 40, height 120 and flag 1 give an arrow 120 wide and 40 high.
        if (Preferences.getPositionFlag() == 0) {

            src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_nav);
            arrowImage.setImageBitmap(AppRepository.rotateBitmap(src, 90));
            arrowImage.setLayoutParams(new LinearLayout.LayoutParams(App.getSettings().getFloatButtonWidth(), App.getSettings().getFloatButtonHeight()));
            arrowImage.setMinimumWidth(App.getSettings().getFloatButtonWidth());
            arrowImage.setMinimumHeight(App.getSettings().getFloatButtonHeight());


        } else if (Preferences.getPositionFlag() == 1) {
            arrowImage.setLayoutParams(new LinearLayout.LayoutParams(App.getSettings().getFloatButtonHeight(), App.getSettings().getFloatButtonWidth()));
            arrowImage.setMinimumWidth(App.getSettings().getFloatButtonHeight());
            arrowImage.setMinimumHeight(App.getSettings().getFloatButtonWidth());
            src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_nav);
            arrowImage.setImageBitmap(AppRepository.rotateBitmap(src, 180));

        } else if (Preferences.getPositionFlag() == 2) {
            arrowImage.setLayoutParams(new LinearLayout.LayoutParams(App.getSettings().getFloatButtonWidth(), App.getSettings().getFloatButtonHeight()));
            arrowImage.setMinimumWidth(App.getSettings().getFloatButtonWidth());
            arrowImage.setMinimumHeight(App.getSettings().getFloatButtonHeight());
            src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_nav);
            arrowImage.setImageBitmap(AppRepository.rotateBitmap(src, -90));

        } else {
            arrowImage.setImageResource(R.drawable.ic_arrow_nav);
            arrowImage.setLayoutParams(new LinearLayout.LayoutParams(App.getSettings().getFloatButtonHeight(), App.getSettings().getFloatButtonWidth()));
            arrowImage.setMinimumWidth(App.getSettings().getFloatButtonHeight());
            arrowImage.setMinimumHeight(App.getSettings().getFloatButtonWidth());

        }
        // Pushes the reloaded position to the window and saves it again.
        updateLayout();
    }

    //region staticMethods
    public static Service getService(FloatBar bar) {
        return bar.service;
    }

    public static void fireClick(FloatBar bar) {
        bar.fireClick();
    }

    public static void fireDoubleClick(FloatBar bar) {
        bar.fireDoubleClick();
    }

    /**
     * The dragging flag, down time, touch offsets and raw coordinates are only stored in this
     * class, never read by it, so their meaning is set by the callers of these accessors.
     */
    public static boolean isDragging(FloatBar bar) {
        return bar.dragging;
    }

    public static void setDragging(FloatBar bar, boolean dragging) {
        bar.dragging = dragging;
    }

    public static long getDownTime(FloatBar bar) {
        return bar.downTime;
    }

    public static void setDownTime(FloatBar bar, long downTime) {
        bar.downTime = downTime;
    }

    public static int getTouchOffsetX(FloatBar bar) {
        return bar.touchOffsetX;
    }

    public static void setTouchOffsetX(FloatBar bar, int touchOffsetX) {
        bar.touchOffsetX = touchOffsetX;
    }

    public static int getTouchOffsetY(FloatBar bar) {
        return bar.touchOffsetY;
    }

    public static void setTouchOffsetY(FloatBar bar, int touchOffsetY) {
        bar.touchOffsetY = touchOffsetY;
    }

    public static float getRawX(FloatBar bar) {
        return bar.rawX;
    }

    public static void setRawX(FloatBar bar, float rawX) {
        bar.rawX = rawX;
    }

    public static float getRawY(FloatBar bar) {
        return bar.rawY;
    }

    public static void setRawY(FloatBar bar, float rawY) {
        bar.rawY = rawY;
    }

    public static int getEdge(FloatBar bar) {
        return bar.edge;
    }

    public static void snapBar(FloatBar bar) {
        // Snapping does not move the window; call refreshLayout afterwards to push and save the
        // new position.
        bar.snapToEdge();
    }

    public static void refreshLayout(FloatBar bar) {
        bar.updateLayout();
    }
    //endregion
}
