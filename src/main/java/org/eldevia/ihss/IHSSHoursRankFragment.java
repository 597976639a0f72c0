/*
 * Builds the functional-index rank explanation as a static list: a header on how ranking works and
 * a header over the ranked functions. Each function is one text cell. A final HTML note opens the
 * protective-supervision screen.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursRankFragment extends IHSSHoursBaseMenuFragment {

    @Override
    public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.functional_index_rank));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cellList = new ArrayList<>();

        addheader(cellList, R.string.hr_how);
        addsimple(cellList, R.string.hr_social_worker_required);

        addheader(cellList, R.string.hr_what_functions);
        // An introductory cell, then fourteen function cells from domestic through judgement, in
        // display order.
        addsimple(cellList, R.string.hr_social_worker_ranks);
        addsimple(cellList, R.string.hr_domestic);
        addsimple(cellList, R.string.hr_laundry);
        addsimple(cellList, R.string.hr_shopping);
        addsimple(cellList, R.string.hr_meals);
        addsimple(cellList, R.string.hr_ambulation);
        addsimple(cellList, R.string.hr_hygiene);
        addsimple(cellList, R.string.hr_dressing);
        addsimple(cellList, R.string.hr_bathrooming);
        addsimple(cellList, R.string.hr_repositioning);
        addsimple(cellList, R.string.hr_eating);
        addsimple(cellList, R.string.hr_respiration);
        addsimple(cellList, R.string.hr_memory);
        addsimple(cellList, R.string.hr_orientation);
        addsimple(cellList, R.string.hr_judgement);
        addspacer(cellList);
        // The closing note is rendered as HTML and links to the protective-supervision screen.
        cellList.add(new CellConfig().setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.hr_end_note)
                .setSegueEnhancedFragmentClass(IHSSHoursProtectiveFragment_.class)
                .setShouldTrackIHSSHoursPath(true)
                .setStringResourceIsHtml(true));
        addbottompadding(cellList);
        return cellList;
    }
}
