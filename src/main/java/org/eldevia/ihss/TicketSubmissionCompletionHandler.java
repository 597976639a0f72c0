/*
 * Callback that receives a ticket submission's result, details and body.
 */
package org.eldevia.ihss;

public interface TicketSubmissionCompletionHandler {
    void handleTicketSubmissionCompletion(boolean result, Object details, String ticketBody);
}
