/*
 * Builds the protective-supervision menu and sets its title once views exist. A header with four
 * text cells explains the criteria. A second header leads to one row that opens the filing guide.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursProtectiveFragment extends IHSSHoursBaseMenuFragment {

    @AfterViews
    public void hoursProtectiveSetupViews() {
        setFragmentTitle(getString(R.string.protective_supervision));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cellList = new ArrayList<>();
        addheader(cellList, R.string.pt_protective);
        addsimple(cellList, R.string.pt_assessed);
        addsimple(cellList, R.string.pt_impairment);
        addsimple(cellList, R.string.pt_wanders);
        addsimple(cellList, R.string.pt_supervised);

        addheader(cellList, R.string.pt_believe);
        // The only navigable cell; despite its social-worker text, it opens the filing guide.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.pt_contact_social_worker)
                .setSegueEnhancedFragmentClass(IHSSHoursHowToFileFragment_.class)
                .setShouldTrackIHSSHoursPath(true));
        addbottompadding(cellList);

        return cellList;
    }
}
