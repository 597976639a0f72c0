package org.eldevia.ihss;

/**
 * A fragment that knows its position on the navigation stack of its NavControllerActivity.
 */
interface NavigationStackable {
    int getNavStackPosition();

    void setNavStackPosition(int position);
}
