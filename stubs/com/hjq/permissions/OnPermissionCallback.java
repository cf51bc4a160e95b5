// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which no registry here serves: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /**
     * all 为是否全部授予
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never 为是否被永久拒绝
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
