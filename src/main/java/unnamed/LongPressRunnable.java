/*
 * Action run after a long press on NavService: it suppresses the nav keys, gives key feedback,
 * then acts according to mode.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.sylalor.floattoucher.service.NavService;

public final class LongPressRunnable implements Runnable {
    private NavService service;
    /**
     * Set by the caller before the runnable runs. -1996 expands the notification panel and -1997
     * clears the cache; any other value, including the initial 0, stops after the feedback.
     */
    public int mode;

    public LongPressRunnable(NavService service) {
        this.service = service;
        this.mode = 0;
    }

    @Override
    public final void run() {
        NavService.suppressNavKeys(this.service, true);
        AppUtils.performKeyFeedback(this.service.getApplicationContext());
        if (this.mode == -1996) {
            // expand the notification panel through the hidden StatusBarManager API
            Context applicationContext = this.service.getApplicationContext();
            // API levels up to JELLY_BEAN use expand, and later ones use expandNotificationsPanel.
            // If the lookup or the call fails, the exception is printed and nothing else happens.
            String methodName = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? "expand" : "expandNotificationsPanel";
            try {
                Object systemService = applicationContext.getSystemService("statusbar");
                Class.forName("android.app.StatusBarManager").getMethod(methodName)
                        .invoke(systemService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.mode == -1997) {
            AppRepository.clearCache(this.service.getApplicationContext());
        }
    }
}
