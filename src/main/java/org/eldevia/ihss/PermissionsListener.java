package org.eldevia.ihss;

/**
 * Permission Listener implementations listen for changes to the activity permissions that may change when
 * they are presented for use to the user.
 */
interface PermissionsListener {
    /**
     * If this permission is granted, this method will be called.
     */
    public void permissionGranted();

    /**
     * If this permission is not granted, this method will be called.
     */
    public void permissionNotGranted();

    /**
     * @return integer which represents the permission being requested.
     */
    public int getPermissionId();

}
