/*
 * Entry screen with its own layout: it sets the title and handles two buttons. Get Started pushes
 * the help-buttons fragment onto the navigation stack. Disclaimer shows a themed alert dialog with
 * a single dismiss button.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.ihsshoursstartingfragment)
public class IHSSHoursStartingFragment extends BaseFragment {

    @AfterViews
    public void hoursStartingSetupViews() {
        setFragmentTitle(getString(R.string.ihss_hours));
    }

    @Click(R.id.button_get_started)
    public void tappedButtonGetStarted() {
        // Built through the underscore subclass's builder so the fragment gets its view wiring.
        IHSSHoursHelpButtonsFragment helpButtonsFragment =
                IHSSHoursHelpButtonsFragment_.builder().build();
        getNavController().pushFragment(helpButtonsFragment);
    }

    @Click(R.id.button_disclaimer)
    public void tappedButtonDisclaimer() {
        // ContextThemeWrapper applies AlertDialogTheme to the dialog without changing the
        // activity's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                .setIcon(R.drawable.ic_warning_black_36dp)
                .setTitle(R.string.disclaimer)
                .setMessage(getString(R.string.helpstart_disclaimer))
                .setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
}
