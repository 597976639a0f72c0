/*
 * Callback contract with one no-argument onClick method for click handling.
 */
package org.eldevia.ihss;

interface MenuClickHandler {
    void onClick ();
}
