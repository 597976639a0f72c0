package org.eldevia.ihss;

/**
 * Implemented by fragments that need to do some handling before the navigator moves onto the next fragment.
 */
interface PreSegueHandler {
    /**
     * The method that will be called by the navigator just before leaving the fragment when a PreSegueHandler is set.
     */
    public void preSegue();

}
