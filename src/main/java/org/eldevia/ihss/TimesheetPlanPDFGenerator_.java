/*
 * Gives TimesheetPlanPDFGenerator a Context and moves showPDF onto the UI thread. getInstance_
 * creates a new instance on every call, and rebind swaps the stored context.
 */
package org.eldevia.ihss;

import android.content.Context;

import java.io.File;

import org.androidannotations.api.UiThreadExecutor;

@SuppressWarnings("null") public final class TimesheetPlanPDFGenerator_
    extends TimesheetPlanPDFGenerator
{

    private Context context_;

    private TimesheetPlanPDFGenerator_(Context context) {
        context_ = context;
        init_();
    }

    public static TimesheetPlanPDFGenerator_ getInstance_(Context context) {
        return new TimesheetPlanPDFGenerator_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    @Override
    public void showPDF(final File file) {
        // Posts the superclass showPDF to the main thread with zero delay, so it can be called
        // from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TimesheetPlanPDFGenerator_.super.showPDF(file);
            }

        }, 0L);
    }

}
