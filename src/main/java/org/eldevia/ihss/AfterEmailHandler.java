/*
 * Package-private callback contract whose single no-argument method lets implementers supply a
 * follow-up action.
 */
package org.eldevia.ihss;

interface AfterEmailHandler {
    void performAfterEmailAction();
}
