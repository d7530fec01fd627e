/*
 * Runnable that starts NavService with the context captured at construction, so it can be posted
 * and run later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sylalor.floattoucher.receiver.MainReceiver;
import com.sylalor.floattoucher.service.NavService;

public final class StartNavServiceTask implements Runnable {

	private Context context;
	
	public StartNavServiceTask(MainReceiver.RestartServiceReceiver restartServiceReceiver,
			Context context) {
		this.context = context;
	}
	
	public final void run() {
		this.context.startService(new Intent(this.context, NavService.class));
	}
}
