/*
 * Stand-in for the repackaged AndroidX class tds.androidx.core.content.ContextCompat (served by no
 * registry): checkSelfPermission asks the platform.
 */
package tds.androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike AndroidX, there is no null check on permission.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
