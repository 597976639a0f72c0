/*
 * Builds the paramedical-services menu and sets its title once views exist. Two headed groups of
 * plain text cells describe the services and how to get care. A final row links to the filing
 * guide.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursParamedicalFragment extends IHSSHoursBaseMenuFragment {
    @AfterViews
    public void hoursParamedicalSetupViews() {
        setFragmentTitle(getString(R.string.paramedical_services));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cellList = new ArrayList<>();
        // The section header reuses the title string.
        addheader(cellList, R.string.paramedical_services);
        addsimple(cellList, R.string.pm_prescribed);
        addsimple(cellList, R.string.pm_cant_perform);
        addsimple(cellList, R.string.pm_necessary);
        addsimple(cellList, R.string.pm_req_training);

        addheader(cellList, R.string.pm_getting_care);
        addsimple(cellList, R.string.pm_believe);
        addsimple(cellList, R.string.pm_doctor_note);
        // The only navigable cell here; it opens the filing guide and tracks the hours path.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.pm_file_appeal)
                .setSegueEnhancedFragmentClass(IHSSHoursHowToFileFragment_.class)
                .setShouldTrackIHSSHoursPath(true));
        addbottompadding(cellList);

        return cellList;
    }
}
