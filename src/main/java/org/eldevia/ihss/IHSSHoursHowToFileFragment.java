/*
 * Builds a static, scrollable guide to filing for more IHSS hours as a list of cell configs. The
 * list has an intro, five numbered steps with explanatory text, and contact cells. Two contact
 * cells carry a phone number, one opens a call request form modally, and one pushes the additional
 * services screen. The order of additions below is the order of the list.
 */
package org.eldevia.ihss;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursHowToFileFragment extends IHSSHoursBaseMenuFragment {

    @AfterViews
    public
    void hoursHowToFileSetupViews() {
        setFragmentTitle(getString(R.string.how_to_file_for_more_hours));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cellConfigs = new ArrayList<CellConfig>();

        // The leading spacer and the closing bottom padding frame the list, like the other menu
        // fragments.
        addspacer(cellConfigs);
        addsimple(cellConfigs, R.string.htf_believe_header);

        addheader(cellConfigs, R.string.htf_step_1);
        addsimple(cellConfigs, R.string.htf_send_letter);

        // Uses a full CellConfig instead of addsimple because this cell also carries a phone
        // number.
        cellConfigs.add(new CellConfig()
                .setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.htf_call_request_hearing)
                .setPhoneNumber("18007438525")
        );

        addsimple(cellConfigs, R.string.htf_after_request);

        addheader(cellConfigs, R.string.htf_step_2);
        addsimple(cellConfigs, R.string.htf_everything_in_writing);

        addheader(cellConfigs, R.string.htf_step_3);
        addsimple(cellConfigs, R.string.htf_prepare_for_hearing);

        addheader(cellConfigs, R.string.htf_step_4);
        addsimple(cellConfigs, R.string.htf_attend_hearing);

        addheader(cellConfigs, R.string.htf_step_5);
        addsimple(cellConfigs, R.string.htf_get_decision);

        addheader(cellConfigs, R.string.htf_call_us);

        cellConfigs.add(new CellConfig()
                .setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.htf_need_assistance)
                .setPhoneNumber("18005550100")
        );

        addheader(cellConfigs, R.string.htf_we_call_you);

        // Opens modally, not pushed, and marks the cell to record itself in the IHSS hours path,
        // so the request form receives the route the user took.
        cellConfigs.add(new CellConfig()
                .setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.htf_need_help)
                .setSegueEnhancedFragmentClass(IHSSRequestCallFragment_.class)
                .setSegueType(CellConfig.SegueType.modal)
                .setShouldTrackIHSSHoursPath(true));

        addspacer(cellConfigs);

        // Pushed with the default segue type, but still tracked in the IHSS hours path like the
        // call request cell.
        cellConfigs.add(new CellConfig()
                .setLayoutId(R.layout.cell_simple_1)
                .setStringResourceId(R.string.htf_other_services)
                .setSegueEnhancedFragmentClass(IHSSHoursAdditionalServicesFragment_.class)
                .setShouldTrackIHSSHoursPath(true));

        addbottompadding(cellConfigs);
        return cellConfigs;
    }
}
