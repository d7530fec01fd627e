/*
 * Kills the background processes of other apps on a worker thread, then reports the result on the
 * UI thread. The caller passes the available memory it measured before starting. onPostExecute
 * measures again and shows the difference, the new available figure and the total in a long toast.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.util.ProcessManager;

import java.util.Iterator;
import java.util.List;

public final class ClearRamTask extends AsyncTask {
    private Context context;
    private long memoryBefore;

    public ClearRamTask(Context context, long memoryBefore) {
        this.context = context;
        this.memoryBefore = memoryBefore;
    }

    private Void killBackgroundApps() {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Running and cached processes are merged into one list and each is tried once; the task's
        // own package and com.android.systemui are skipped.
        List runningProcesses = ProcessManager.getRunningProcesses();
        runningProcesses.addAll(ProcessManager.getCachedProcesses());
        Iterator it = runningProcesses.iterator();
        while (it.hasNext()) {
            ProcessManager.Process process = (ProcessManager.Process) it.next();
            try {
                if (!(context.getPackageName().equals("" + process.packageName))) {
                    if (!("com.android.systemui".equals(process.packageName))) {
                        activityManager.killBackgroundProcesses("" + process.packageName);
                    }
                }
            } catch (Exception e) {
                // A failure on one process is printed, and the loop moves on to the next.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        return killBackgroundApps();
    }

    @Override
    protected final void onPostExecute(Object result) {
        long availableMemory = AppRepository.getAvailableMemory(this.context);
        // Each figure uses integer division by 1048576. For example, a gain of 157286400 shows as
        // 150, and a fall in available memory shows as a negative number.
        Toast.makeText(this.context, this.context.getString(R.string.ram_cleared) + ": " +
                ((availableMemory - this.memoryBefore) / 1048576) + " Mb" + " | " + this.context.getString(R.string.ram_available) + ": " +
                (availableMemory / 1048576) + "Mb/" + (AppRepository.getTotalMemory() / 1048576) + "Mb",
                Toast.LENGTH_LONG).show();
    }
}
