/*
 * Drives the contacts screen from start to finish. A saved member with one client and a known
 * county starts the app, and the list is compared row text by row text. A contact is then added in
 * its own activity, reached by phone and by email, and edited. Row texts come from the adapter, so
 * the expected lists follow the list's order: the add row, the member's own contacts, the
 * client's, the county's, then the statewide help desk.
 */
package org.eldevia.ihss;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IHSSContactsTest extends HoursAreaTestSupport {

    /** A member of Riverside county, whom the stand-in server knows, with one client. */
    Worker saveRiversideMember() throws Exception {
        Worker worker = saveMember();
        worker.workerid = "100001";
        worker.workcounty = DB.fetchFirstWhereFieldEquals(County.class, "name", "Riverside");
        worker.save();
        // 100 * 60 gives 6000 allowed minutes a month, that is 100 hours.
        Client client = saveClient(worker, "Ana Diaz", 100 * 60);
        client.contact.phone = "5550100123";
        client.socialworkercontact.label = "Sam Social";
        client.socialworkercontact.email = "sam@county.example";
        // The contact fields are set after saveClient has already saved the client, so the client
        // is saved a second time.
        client.save();
        return worker;
    }

    String emailedTo() {
        // The app wraps the send intent in a chooser. getNextStartedActivity takes each intent off
        // Robolectric's queue, so every call reads the next started one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
    }

    @Test
    public void contactsAreListedAddedEditedAndReached() throws Exception {
        Worker worker = saveRiversideMember();
        startMember();
        waitFor(() -> DB.fetchWhereFieldEquals(Contact.class, "county_id",
                worker.workcounty.getId()).size() == 2);
        clickRow(s(R.string.my_ihss_contacts));
        assertTrue(topFragment() instanceof IHSSContactsListFragment);
        List<String> riverside = Arrays.asList("Riverside", "Riverside County IHSS Office",
                "Questions about hours, assessments and notices", "555-010-0201", "ihss@riverside-county.example",
                "Riverside Public Authority", "Provider enrollment and the registry", "555-010-0202",
                s(R.string.statewide), s(R.string.ihss_help_desk), s(R.string.statewide_ihss_help_desk), "866-376-7066");
        List<String> client = Arrays.asList("Ana Diaz", "Ana Diaz", "555-010-0123", "Edit",
                "Sam Social", s(R.string.no_phone), "sam@county.example", "Edit");
        // Stored phone digits are listed grouped three, three and four with dashes, and a contact
        // without a phone shows the no-phone text instead.
        assertEquals(concat(Arrays.asList(s(R.string.add_contact)), client, riverside), listed());

        clickRow(s(R.string.add_contact));
        openStarted();
        enter(s(R.string.name), "Dr. Lee");
        enter(s(R.string.phone), "5550109999");
        enter(s(R.string.email), "lee@clinic.example");
        clickRow(s(R.string.save_changes));
        closeTop();
        assertEquals(concat(Arrays.asList(s(R.string.add_contact), s(R.string.my_contacts), "Dr. Lee", "555-010-9999",
                "lee@clinic.example", "Edit"), client, riverside), listed());

        // A contact with both a phone and an email asks which to use: the positive button dials
        // and the negative one emails. A row with only a phone dials at once, and one with only an
        // email emails at once.
        clickRow("Dr. Lee");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("5550109999", dialed());
        clickRow("Dr. Lee");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("lee@clinic.example", emailedTo());
        clickRow("Riverside Public Authority");
        assertEquals("555-010-0202", dialed());
        clickRow("Sam Social");
        assertEquals("sam@county.example", emailedTo());

        // row draws a fresh view from the adapter, and tapping Edit on that view still opens the
        // editor in a new activity.
        findText(row("Dr. Lee"), "Edit").performClick();
        idle();
        openStarted();
        assertEquals(s(R.string.edit_contact), title());
        enter(s(R.string.phone), "5550108888");
        clickRow(s(R.string.save_changes));
        closeTop();
        assertTrue(listed().contains("555-010-8888"));
        // The edit changed the stored contact in place: it keeps the same worker, has the new
        // phone, and there is still only one row with that label.
        Contact lee = DB.fetchFirstWhereFieldEquals(Contact.class, "label", "Dr. Lee");
        assertEquals(Arrays.asList("5550108888", "lee@clinic.example", worker.getId()),
                Arrays.asList(lee.phone, lee.email, lee.worker.getId()));
        assertEquals(1, DB.fetchWhereFieldEquals(Contact.class, "label", "Dr. Lee").size());
    }

    @SafeVarargs
    static List<String> concat(List<String>... parts) {
        // Joins the parts in the order given.
        List<String> all = new ArrayList<>();
        for (List<String> part : parts) {
            all.addAll(part);
        }
        return all;
    }
}
