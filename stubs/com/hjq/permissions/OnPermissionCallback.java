// Stand-in for XXPermissions (com.hjq.permissions): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those refused; never: at least one of them was refused for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
