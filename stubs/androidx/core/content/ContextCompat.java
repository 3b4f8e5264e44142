/*
 * Stand-in for androidx.core's ContextCompat (an AAR from Google's Maven repository, not served here):
 * the one member the code calls, answered as androidx answers it on API 23 and later.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
