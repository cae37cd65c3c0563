// Stand-in for the GrantAp permission library (not served by any registry): asks Android for runtime
// permissions and tells the listener whether all were granted. Ones already held are reported at
// once; otherwise a window-less fragment added to the activity makes the request and hears the
// answer. A context that is not a FragmentActivity cannot be asked, so missing permissions count
// as denied there.
package com.example.captain_miao.grantap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.captain_miao.grantap.listener.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;

public class PermissionRequester {

    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context);
    }

    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        if (PermissionUtils.doesCurrentAppHavePermissionByGroup(context, permissions)) {
            if (listener != null) {
                listener.permissionGranted();
            }
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            Bundle args = new Bundle();
            args.putStringArray(RequestFragment.ARG_PERMISSIONS, permissions);
            fragment.setArguments(args);
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        } else if (listener != null) {
            listener.permissionDenied();
        }
    }

    /**
     * Makes one request when created and removes itself once the answer is in.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "grantap.RequestFragment";
        static final String ARG_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 0x4752;

        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (listener != null) {
                if (granted) {
                    listener.permissionGranted();
                } else {
                    listener.permissionDenied();
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
