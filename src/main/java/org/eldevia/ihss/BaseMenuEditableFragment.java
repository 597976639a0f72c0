package org.eldevia.ihss;

import org.androidannotations.annotations.EFragment;

/**
 * A menu whose rows hold text fields: its rows are laid out in a scroll container.
 */
@EFragment
public abstract class BaseMenuEditableFragment extends BaseMenuFragment {

    @Override
    public boolean hasTextfields() {
        return true;
    }
}
