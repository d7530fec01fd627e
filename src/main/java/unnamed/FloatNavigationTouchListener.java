/*
 * Handles touches on a FloatNavigation key. It reports press and release to keyItemListener, drags
 * the whole navigation window, and on release applies the position setting. Fixed mode never moves
 * or saves anything. Normal mode saves the position and picks a side flag from where the window
 * lies. Any other mode snaps to an edge and takes the flag from that edge. Touch offsets and raw
 * pointer coordinates are stored on FloatNavigation at press and read by move and release, and a
 * change of the Preferences position flag makes the navigation rebuild.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.ui.FloatNavigation;
import com.sylalor.floattoucher.ui.KeyItem;

public final class FloatNavigationTouchListener implements View.OnTouchListener {
    private FloatNavigation navigation;

    public FloatNavigationTouchListener(FloatNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // isAttachedToWindow exists from KitKat on, so older versions count as attached. A
        // detached navigation consumes the event and does nothing.
        boolean attached = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || this.navigation.isAttachedToWindow();
        if (!attached) {
            return true;
        }
        try {
            boolean handled;
            switch (motionEvent.getAction()) {
                // Returning true from the press keeps the rest of the gesture coming to this
                // listener.
                case MotionEvent.ACTION_DOWN:
                // touch down code
                    handled = true;
                    // The pressed colour is the nav key colour ANDed with 0x88888888, which can
                    // only clear bits, never set them.
                    view.setBackgroundColor(
                            App.getSettings().getNavKeyBackgroundColor() & 0x88888888);
                    // The view must be a KeyItem; any other view throws ClassCastException, which
                    // the catch turns into a false result.
                    if (this.navigation.keyItemListener != null) {
                        this.navigation.keyItemListener.keyPressed((KeyItem) view);
                    }
                    // In fixed mode the offsets are not refreshed and keep their values from an
                    // earlier press.
                    if (!App.getSettings().getFloatButtonPosition().equals(
                            FloatNavigation.getService(this.navigation).getString(
                                    R.string.fixed))) {
                        FloatNavigation.setTouchOffsetX(this.navigation,
                                this.navigation.layoutParams.x);
                        FloatNavigation.setTouchOffsetY(this.navigation,
                                this.navigation.layoutParams.y);
                        FloatNavigation.setRawX(this.navigation, motionEvent.getRawX());
                        FloatNavigation.setRawY(this.navigation, motionEvent.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // touch up code
                    view.setBackgroundColor(Color.TRANSPARENT);
                    if (this.navigation.keyItemListener != null) {
                        // dragged compares the straight-line distance between the window position
                        // now and at press with AppRepository.dpToPx for 12. For example, moves of
                        // 9 and 12 pixels give 15, which counts as dragged when that threshold is
                        // 15 or less.
                        this.navigation.keyItemListener.keyReleased((KeyItem) view,
                                Math.sqrt(Math.pow(
                                        this.navigation.layoutParams.x -
                                        FloatNavigation.getTouchOffsetX(this.navigation), 2.0) +
                                Math.pow(
                                        this.navigation.layoutParams.y -
                                        FloatNavigation.getTouchOffsetY(this.navigation), 2.0)) >=
                                AppRepository.dpToPx(this.navigation.getContext(), 12.0f));
                    }
                    // Fixed mode leaves handled false, so the release passes on to the view's own
                    // handling.
                    if (App.getSettings().getFloatButtonPosition().equals(
                            FloatNavigation.getService(this.navigation).getString(R.string.fixed))) {
                        handled = false;
                        break;
                    } else if (App.getSettings().getFloatButtonPosition().equals(
                            FloatNavigation.getService(this.navigation).getString(R.string.normal))) {
                        handled = true;
                        // Kept to compare with the flag after this release, so a rebuild happens
                        // only when the side changes.
                        int positionFlag = Preferences.getPositionFlag();
                        if (!App.getSettings().getFloatButtonPosition().equals(
                                this.navigation.service.getString(R.string.keep_edge))) {
                            int[] location = new int[2];
                            // getLocationOnScreen fills location with the view's top-left x and y
                            // on screen.
                            this.navigation.getLocationOnScreen(location);
                            // Vertical: above half the screen height gives flag 0, otherwise 2,
                            // with HORIZONTAL orientation. Horizontal: the left half gives 3,
                            // otherwise 1, with VERTICAL orientation. Half uses integer division,
                            // so 1921 gives 960.
                            if (App.getSettings().isFloatButtonVertical()) {
                                if (location[1] < AppRepository.getScreenSize(this.navigation.service).y / 2) {
                                    Preferences.setPositionFlag(0);
                                } else {
                                    Preferences.setPositionFlag(2);
                                }
                                this.navigation.setOrientation(FloatNavigation.HORIZONTAL);
                            } else {
                                if (location[0] < AppRepository.getScreenSize(this.navigation.service).x / 2) {
                                    Preferences.setPositionFlag(3);
                                } else {
                                    Preferences.setPositionFlag(1);
                                }
                                this.navigation.setOrientation(FloatNavigation.VERTICAL);
                            }
                        }
                        if (positionFlag != Preferences.getPositionFlag()) {
                            this.navigation.rebuild();
                        }
                        // Normal mode saves the final window position under the same keys the
                        // float bar uses.
                        Preferences.setFloatButtonX(this.navigation.layoutParams.x);
                        Preferences.setFloatButtonY(this.navigation.layoutParams.y);
                        break;
                    } else {
                        // Any position value other than fixed or normal reaches this branch, not
                        // only keep_edge. The window is snapped and its layout pushed to the
                        // window manager before the edge is compared.
                        FloatNavigation.snapNavigation(this.navigation);
                        this.navigation.windowManager.updateViewLayout(this.navigation,
                                this.navigation.layoutParams);
                        if (FloatNavigation.getEdge(this.navigation) !=
                                Preferences.getPositionFlag()) {
                            Preferences.setPositionFlag(FloatNavigation.getEdge(this.navigation));
                            // The new edge is stored before rebuild runs, and handled is true only
                            // when the edge changed.
                            this.navigation.rebuild();
                            handled = true;
                        } else {
                            handled = false;
                        }
                    }
                    break;
                // Unless the mode is fixed, the window follows the pointer's travel since press,
                // and the window manager is updated on every move event. For example, y 400 at
                // press with raw 900, and raw 860 now, gives 360.
                case MotionEvent.ACTION_MOVE:
                // move
                    if (App.getSettings().getFloatButtonPosition().equals(
                            FloatNavigation.getService(this.navigation).getString(R.string.fixed))) {
                        handled = false;
                    } else {
                        // drag code
                        this.navigation.layoutParams.x =
                                FloatNavigation.getTouchOffsetX(this.navigation) +
                                ((int) (motionEvent.getRawX() -
                                        FloatNavigation.getRawX(this.navigation)));
                        this.navigation.layoutParams.y =
                                FloatNavigation.getTouchOffsetY(this.navigation) +
                                ((int) (motionEvent.getRawY() -
                                        FloatNavigation.getRawY(this.navigation)));
                        this.navigation.windowManager.updateViewLayout(this.navigation,
                                this.navigation.layoutParams);
                        handled = false;
                    }
                    break;
                default:
                // untracked gestures
                    handled = false;
            }
            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
