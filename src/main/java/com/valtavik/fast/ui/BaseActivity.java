/*
 * Base activity that releases its handler on destroy, ties a connectivity receiver to the resumed
 * state, and turns permission results into PermissionCallback calls. Subclasses assign the
 * protected fields, and the base class only reads them, except that onDestroy nulls handler,
 * permissionRequest and connectivityReceiver. Handler messages reach messageListener through
 * UiHandler, which holds the activity weakly.
 */
package com.valtavik.fast.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavik.fast.callback.message.MessageListener;
import com.valtavik.fast.callback.permission.PermissionCallback;
import com.valtavik.fast.core.permission.PermissionRequest;
import com.valtavik.fast.receiver.ConnectivityReceiver;
import com.valtavik.fast.util.Logger;
import com.valtavik.fast.util.PermissionUtils;
import com.valtavik.fast.util.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @className: BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected UiHandler handler;
    protected MessageListener messageListener;
    protected PermissionRequest permissionRequest;
    protected PermissionCallback permissionCallback;
    protected ConnectivityReceiver connectivityReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and runnables keeps them from running after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // permissionCallback and messageListener are left set.
        permissionRequest = null;
        connectivityReceiver = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so the field must not change while the activity is
        // resumed, or unregisterReceiver gets a receiver it never registered and throws.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens unless both permissionRequest and permissionCallback are set.
        // permissions and grantResults are read at the same index.
        if (permissionRequest != null && permissionCallback != null) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onAllGranted(requestCode);
                }
            } else {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // Under rejectCode, a denied permission already stored in the Permission
                        // preferences is overwritten with false and left out of the denied list,
                        // while one not yet stored is reported. rejectCode is tested first, so if
                        // it equals requestCode this branch wins.
                        if (requestCode == permissionRequest.rejectCode) {
                            //是否禁止过当前权限
                            if (SharedPrefs.getInstance("Permission").hasKey(permissions[i])) {
                                SharedPrefs prefs = SharedPrefs.getInstance("Permission");
                                String key = permissions[i];
                                if (prefs.preferences != null && prefs.editor != null) {
                                    if (!TextUtils.isEmpty(key)) {
                                        if (prefs.preferences.contains(key)) {
                                            // commit writes the change synchronously on this
                                            // thread.
                                            prefs.editor.remove(key);
                                        }
                                        prefs.editor.putBoolean(key, false);
                                        prefs.editor.commit();
                                    } else {
                                        Logger.warn(SharedPrefs.class, "key is null");
                                    }
                                } else {
                                    Logger.warn(SharedPrefs.class, "preferences or  editor is null");
                                }
                            } else {
                                deniedPermissions.add(permissions[i]);
                            }
                        } else if (requestCode == permissionRequest.requestCode) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                }

                if (permissionCallback != null && deniedPermissions.size() > 0) {
                    String[] denied = new String[deniedPermissions.size()];
                    for (int i = 0; i < deniedPermissions.size(); i++) {
                        denied[i] = deniedPermissions.get(i);
                    }
                    // The list only fills under rejectCode or requestCode, and both report onDenied.
                    permissionCallback.onDenied(requestCode, denied);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectivityReceiver != null) {
            registerReceiver(connectivityReceiver, ConnectivityReceiver.getIntentFilter());
        }
    }

    /**
     * Handler bound to the looper of the thread that constructs it; the weak reference lets the
     * activity be collected while messages are still queued.
     */
    public static final class UiHandler extends Handler {

        private WeakReference<BaseActivity> activityRef;

        public UiHandler(BaseActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            // A message is dropped once the activity is gone, when no listener is set, or when it
            // is null.
            if (activity != null && activity.messageListener != null && msg != null) {
                activity.messageListener.onMessage(msg);
            }
        }
    }
}
