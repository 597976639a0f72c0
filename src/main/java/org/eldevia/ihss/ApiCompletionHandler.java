/*
 * Package-private callback contract whose single no-argument method signals completion to
 * implementers.
 */
package org.eldevia.ihss;

interface ApiCompletionHandler {
    void apiCompletion();
}
