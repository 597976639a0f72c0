/*
 * Turns a selection on a two-segment radio control into a field value: the checked id picks an
 * entry from controlValues, which is written to the entity and then announced to listeners.
 */
package org.eldevia.ihss;

import android.widget.RadioGroup;

/**
 * Captures changes on a radiobutton segmented control for entity field update.
 */
public class SegmentedControlWatcher extends FieldWatcher implements RadioGroup.OnCheckedChangeListener {
    Object[] controlValues;
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Object value;
        switch (i) {
            case R.id.segment0:
                value = controlValues[0];
                break;
            case R.id.segment1:
                value = controlValues[1];
                break;
            // Any id other than the two segments, including -1 when the group is cleared, writes
            // null to the field.
            default:
                value = null;
        }
        try {
            updateEntityWithValue(getFieldname(), value);
            notifyListener();
        } catch (Exception e) {
            e.printStackTrace();
            AppController.shared().notifyException(e);
        }
    }

    public Object[] getControlValues() {
        return controlValues;
    }

    public void setControlValues(Object[] controlValues) {
        this.controlValues = controlValues;
    }
}
