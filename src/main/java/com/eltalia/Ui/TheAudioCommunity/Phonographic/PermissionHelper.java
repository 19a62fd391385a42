/*
 * Requests runtime permissions for the Activity passed as context. requestPermissions checks each
 * permission and reports success at once when none is missing. Otherwise it asks only for the
 * missing ones, first showing hint in a dialog when the system says a rationale is due. The result
 * arrives later through handleRequestPermissionsResult, which the host must call from
 * onRequestPermissionsResult. Both paths use the listener stored by the last requestPermissions
 * call.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：都已授予时直接回调 doAfterGrand；否则申请（需要说明时先弹出说明 hint），
 * 结果由宿主 Activity 的 onRequestPermissionsResult 交给 handleRequestPermissionsResult。
 */
public class PermissionHelper {
    /**
     * handleRequestPermissionsResult uses this code to pick out this helper's requests.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;

    private final Context mContext;
    /**
     * Only one listener is kept, so a new request replaces the previous one.
     */
    private PermissionListener mListener;

    public PermissionHelper(Context context) {
        this.mContext = context;
    }

    public void requestPermissions(String hint, PermissionListener listener, final String... permissions) {
        mListener = listener;
        // Collects only permissions not yet granted. Example: asking for RECORD_AUDIO and
        // WRITE_EXTERNAL_STORAGE with storage already granted leaves only RECORD_AUDIO.
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mListener != null) {
                // When all are granted, doAfterGrand receives the full requested list and no
                // system prompt appears.
                mListener.doAfterGrand(permissions);
            }
            return;
        }
        // The context must be an Activity once any permission is missing; otherwise this cast
        // throws.
        final Activity activity = (Activity) mContext;
        boolean showRationale = false;
        for (String permission : denied) {
            // One permission that needs an explanation is enough to show the dialog for the whole
            // set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        final String[] toRequest = denied.toArray(new String[denied.size()]);
        // Without a hint the request goes straight to the system, whether or not a rationale is
        // due.
        if (showRationale && hint != null) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(hint)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, toRequest, REQUEST_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling the dialog reports every missing permission as denied
                            // without asking the system.
                            if (mListener != null) {
                                mListener.doAfterDenied(toRequest);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, toRequest, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 转交权限申请结果；只处理本类发出的申请。
     */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or arriving with no listener, are ignored.
        if (requestCode != REQUEST_PERMISSION_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, which Android returns when the request is interrupted, counts as denied
        // and passes an empty array.
        if (permissions.length > 0 && denied.isEmpty()) {
            mListener.doAfterGrand(permissions);
        } else {
            mListener.doAfterDenied(denied.toArray(new String[denied.size()]));
        }
    }

    /**
     * 权限结果回调。
     */
    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
