/*
 * Stand-in for XXPermissions' callback (the library is not served here).
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param all true when every requested permission is granted
     */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /**
     * @param never true when a permission can only be granted from the system settings
     */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
