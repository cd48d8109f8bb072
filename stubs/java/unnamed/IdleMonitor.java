/*
 * Stand-in for an internal type of the vendor's password-keyboard SDK (cn.passguard), which no
 * registry serves: only the members IdleTimeoutThread/IdleTimeoutTask use. context must be an
 * Activity; the owner decides what a timeout does.
 */
package unnamed;

import android.content.Context;

abstract class IdleMonitor {
    final Context context;

    IdleMonitor(Context context) {
        this.context = context;
    }

    abstract void onTimeout();
}
