package com.brivovia.payment.lib.permission;

import android.content.Context;
import android.os.Process;

/**
 * Checks whether this process holds a permission.
 */
public class ActivityCompat {
	/** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
	public static int checkSelfPermission(Context ctx, String permission) {
		return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
