/*
 * Builds the menu for the "getting more hours" screen, and sets its title once the views exist.
 * buildCellConfigs puts the cells in order: a header and explanation, a spacer, and a row that
 * opens the client chooser. Two further headed rows lead to the filing guide and the rank
 * explanation. Every navigable row sets setShouldTrackIHSSHoursPath(true).
 */
package org.eldevia.ihss;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursNeedMoreHoursFragment extends IHSSHoursBaseCalculatorDelegateFragment {
    @AfterViews
    public void hoursNeedMoreSetupViews() {
        setFragmentTitle(getString(R.string.getting_more_hours));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        // The capacity of 9 matches the nine add calls below, if each helper adds one cell; the
        // list still grows if more are added.
        List<CellConfig> cellList = new ArrayList<>(9);
        addheader(cellList, R.string.nmh_getting_more_hours);
        addsimple(cellList, R.string.nmh_good_news);
        addspacer(cellList);
        // Inside the anonymous MenuClickHandler, plain this would mean the handler, so the
        // fragment is captured here for the launch call.
        final IHSSHoursNeedMoreHoursFragment self = this;
        // Unlike the other two navigable rows, this one sets a click handler as well as a segue
        // class.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.calculate_hours)
                .setSegueEnhancedFragmentClass(IHSSHoursClientChooserFragment_.class)
                .setRowClickHandler(new MenuClickHandler() {
                    @Override
                    public void onClick() {
                        // Bundle.EMPTY launches the client chooser with no arguments.
                        getNavController().launch(self, Bundle.EMPTY, IHSSHoursClientChooserFragment_.class);
                    }
                })
                .setShouldTrackIHSSHoursPath(true));
        addheader(cellList, R.string.nmh_already_calculated);
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.nmh_learn_how_file)
                .setSegueEnhancedFragmentClass(IHSSHoursHowToFileFragment_.class)
                .setShouldTrackIHSSHoursPath(true));

        addheader(cellList, R.string.nmh_more_info);
        // The string is flagged as HTML, so its markup is meant to be interpreted rather than
        // shown as text.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.nmh_how_fir_calculated)
                .setStringResourceIsHtml(true)
                .setSegueEnhancedFragmentClass(IHSSHoursRankFragment_.class)
                .setShouldTrackIHSSHoursPath(true));

        addbottompadding(cellList);

        return cellList;
    }
}
