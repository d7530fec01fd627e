/*
 * When run, kills this app's own process by passing Process.myPid to Process.killProcess.
 */
package unnamed;

import android.os.Process;

public final class KillProcessRunnable implements Runnable {

    public KillProcessRunnable() {
    }

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
