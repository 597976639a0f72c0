/*
 * Builds the menu for the notice-of-action screen and sets its title, reusing the "getting more
 * hours" string, once views exist. The cells are a header, an explanation and a spacer, then a row
 * to the client chooser. A second header leads to the rank explanation, and bottom padding closes
 * the list.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursNoticeOfActionFragment extends IHSSHoursBaseCalculatorDelegateFragment {

    @AfterViews
    public void hoursNoticeSetupViews() {
        setFragmentTitle(getString(R.string.getting_more_hours));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cellList = new ArrayList<>();
        addheader(cellList, R.string.noa_noa);
        addsimple(cellList, R.string.noa_have_received_noa);
        addspacer(cellList);
        // The only row in these screens marked as a modal segue; it also tracks the hours path.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.calculate_hours)
                .setSegueEnhancedFragmentClass(IHSSHoursClientChooserFragment_.class)
                .setSegueType(CellConfig.SegueType.modal)
                .setShouldTrackIHSSHoursPath(true));
        addheader(cellList, R.string.noa_more_info);
        // Same HTML rank row as on the need-more-hours screen.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.nmh_how_fir_calculated)
                .setStringResourceIsHtml(true)
                .setSegueEnhancedFragmentClass(IHSSHoursRankFragment_.class)
                .setShouldTrackIHSSHoursPath(true));
        addbottompadding(cellList);

        return cellList;
    }
}
