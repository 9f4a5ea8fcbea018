package com.brivovia.payment.lib.permission;

import android.os.Bundle;

/**
 * What a permission request answers: each permission is granted, denied, or forbidden (the user
 * chose not to be asked again); checkPermissionOver follows once nothing is left to ask.
 */
public abstract class PermissionsResultAction {
	public abstract void onGranted(String permission);

	public abstract void onDenied(String permission);

	public abstract void onForbidden(String permission);

	public abstract void checkPermissionOver(Bundle args);
}
