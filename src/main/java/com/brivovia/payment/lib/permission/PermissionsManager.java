package com.brivovia.payment.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and answers each request's action: granted permissions at once,
 * the others once the activity hands their results to notifyPermissionsChange.
 */
public class PermissionsManager {
	/** The request code passed to Activity.requestPermissions. */
	public static final int REQUEST_CODE = 1001;

	private static PermissionsManager instance;

	/** Keeps, like the system does, every permission that the app has asked for. */
	private static final String ASKED_PREFS = "brivovia_permissions";
	private final List<Request> waiting = new ArrayList<Request>();

	/** An action waiting for the results of the permissions it asked for. */
	private static class Request {
		final Activity activity;
		final PermissionsResultAction action;
		final Set<String> permissions;

		Request(Activity activity, PermissionsResultAction action, List<String> permissions) {
			this.activity = activity;
			this.action = action;
			this.permissions = new HashSet<String>(permissions);
		}
	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) instance = new PermissionsManager();
		return instance;
	}

	/**
	 * Granted permissions answer onGranted at once. A permission asked before, still denied and
	 * with no rationale to show means the user chose not to be asked again: onForbidden at once.
	 * The rest go to the system dialog and the action waits for notifyPermissionsChange.
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity,
			String[] permissions, PermissionsResultAction action) {
		SharedPreferences asked = activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE);
		List<String> rest = new ArrayList<String>();
		for (String p : permissions) {
			if (ActivityCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
				action.onGranted(p);
			} else if (asked.getBoolean(p, false) && !activity.shouldShowRequestPermissionRationale(p)) {
				action.onForbidden(p);
			} else {
				rest.add(p);
			}
		}
		if (rest.isEmpty()) {
			action.checkPermissionOver(null);
			return;
		}
		SharedPreferences.Editor editor = asked.edit();
		for (String p : rest) editor.putBoolean(p, true);
		editor.commit();
		// A new request replaces older ones still waiting for the same permissions.
		for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
			Request older = it.next();
			if (older.permissions.removeAll(rest) && older.permissions.isEmpty()) it.remove();
		}
		waiting.add(new Request(activity, action, rest));
		activity.requestPermissions(rest.toArray(new String[rest.size()]), REQUEST_CODE);
	}

	/**
	 * Answers the waiting actions that asked for these permissions. A denial counts as forbidden
	 * when the activity has no rationale to show (the user chose not to be asked again). An
	 * action gets checkPermissionOver and stops waiting once all its permissions are answered.
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
		// A copy, since an action may ask for permissions again while it is answered.
		for (Request request : new ArrayList<Request>(waiting)) {
			for (int i = 0; i < permissions.length; i++) {
				String p = permissions[i];
				if (!request.permissions.remove(p)) continue;
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					request.action.onGranted(p);
				} else if (!request.activity.shouldShowRequestPermissionRationale(p)) {
					request.action.onForbidden(p);
				} else {
					request.action.onDenied(p);
				}
			}
			if (request.permissions.isEmpty() && waiting.remove(request)) {
				request.action.checkPermissionOver(null);
			}
		}
	}
}
