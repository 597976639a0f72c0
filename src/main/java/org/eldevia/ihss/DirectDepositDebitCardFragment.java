/*
 * Screen whose no-bank-account button opens the prepaid card web page through AppController,
 * passing this fragment along with the URL.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.directdepositdebitcardfragment)
public class DirectDepositDebitCardFragment
        extends BaseFragment {
    @Click(R.id.button_nobankaccount)
    public void tappedNoBankAccount() {
        AppController.shared().navigateToUrl("https://www.workers-union.example/prepaidcard/?mobile=1", this);
    }
}
