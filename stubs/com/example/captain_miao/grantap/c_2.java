// Stand-in for the GrantAp permission library (not served by any registry): the decompiled-name request builder
// callers chain (c_2.a(context).a(permissions...).a(listener).a()); it does what PermissionRequester
// does, and the final a() makes the request. The permissions step returns a separate Request so
// that a listener which is itself a Context (an activity implementing a_2) is not mistaken for the
// context.
package com.example.captain_miao.grantap;

import android.content.Context;

import com.example.captain_miao.grantap.b.a_2;

public class c_2 {

    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public Request a(String... permissions) {
        return new Request(PermissionRequester.with(context).setPermissions(permissions));
    }

    public static class Request {
        private final PermissionRequester requester;

        Request(PermissionRequester requester) {
            this.requester = requester;
        }

        public Request a(a_2 listener) {
            requester.setPermissionListener(listener);
            return this;
        }

        public void a() {
            requester.check();
        }
    }
}
