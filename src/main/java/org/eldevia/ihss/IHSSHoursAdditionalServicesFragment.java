/*
 * Builds the additional-services menu: once views exist it sets the screen title, and
 * buildCellConfigs returns the ordered cells the base menu fragment shows. These are a header, a
 * simple text cell, a spacer, two tappable rows and bottom padding.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursAdditionalServicesFragment extends IHSSHoursBaseMenuFragment {

    @AfterViews
    public void hoursAdditionalServicesSetupViews() {
        // Set Screen Title
        setFragmentTitle(getString(R.string.additional_services));
    }


    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> ll = new ArrayList<>();

        addheader(ll, R.string.as_other_services);
        addsimple(ll,R.string.as_addl_services_header);
        addspacer(ll);

        // Each of these two rows opens its own fragment on tap and is flagged to be tracked in the
        // hours path.
        ll.add((new CellConfig()).setLayoutId(R.layout.cell_simple_1).setStringResourceId(R.string.as_protective_services).setSegueEnhancedFragmentClass(IHSSHoursProtectiveFragment_.class).setShouldTrackIHSSHoursPath(true));
        ll.add((new CellConfig()).setLayoutId(R.layout.cell_simple_1).setStringResourceId(R.string.as_paramedical).setSegueEnhancedFragmentClass(IHSSHoursParamedicalFragment_.class).setShouldTrackIHSSHoursPath(true));


        addbottompadding(ll);
        return  ll;
    }

}
