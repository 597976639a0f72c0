package org.eldevia.ihss;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.api.client.util.Sets;

import java.util.Set;

/**
 * A TextWatcher for displaying a textfield series that employs a numerical keypad and is formatted
 * as follows:
 *
 * ### hrs ## mins
 *
 */
public class HoursMinsWatcher extends TextfieldWatcher {

    // == ATTRIBUTES ==

    Fragment fragment;

    EditText textfield_hours_hundreds;
    EditText textfield_hours_tens;
    EditText textfield_hours_ones;
    EditText textfield_mins_tens;
    EditText textfield_mins_ones;

    boolean hasBadDigit = false;
    String[] characters = {"", "", "", "", ""};

    // == METHODS ==

    public void afterTextChanged(Editable s) {
        // capture character
        EditText textfield = currentTextfield();
        String characterString = s.toString();
        // Tags 100 to 104 are set in setupSubviews, so this yields an index 0 to 4 into
        // characters; it assumes the focused view is one of those five fields.
        int tag = ((Integer) textfield.getTag()).intValue() - 100;

        int length = s.length();
        if (length > 1) {
            // keep only the newly typed character, falling back to the previous one
            String character = characters[tag];
            // The previous digit is removed, leaving the newly typed one: previous "3", text "37"
            // gives "7". Retyping the same digit ("33") leaves nothing, so the previous digit is
            // kept.
            String modified_character = characterString.replaceAll(character, "");
            if (modified_character.length() == 0) {
                modified_character = character;
            } else if (modified_character.length() > 1) {
                // several digits at once (a paste): keep the last
                modified_character = modified_character.substring(modified_character.length() - 1);
            }
            characters[tag] = modified_character;
            // This replacement runs the watcher again with a single character, and that pass
            // advances the focus. Returning here avoids handling the change twice.
            s.replace(0, length, modified_character);
            return;
        }
        super.afterTextChanged(s);
        characters[tag] = characterString;

        // A cleared field does not move focus. The minutes-ones field has no next field.
        if (characterString.length() > 0) {
            // move to next textfield
            EditText nextField = null;
            if (textfield_hours_hundreds == textfield) {
                nextField = textfield_hours_tens;
            } else if (textfield_hours_tens == textfield) {
                nextField = textfield_hours_ones;
            } else if (textfield_hours_ones == textfield) {
                nextField = textfield_mins_tens;
            } else if (textfield_mins_tens == textfield) {
                nextField = textfield_mins_ones;
            }
            if (nextField != null) {
                nextField.requestFocus();
            }
        }
    }

    public EditText currentTextfield() {
        Activity activity = fragment.getActivity();
        View focusView = activity.getCurrentFocus();
        EditText textfield = null;
        if (focusView instanceof EditText) {
            textfield = (EditText) focusView;
        }
        return textfield;
    }

    public void updateEntityWithValue(String value_key, Object value) {
        // aggregate hours
        int total = 0;

        // hours hundreds
        total += numFromTextfield(textfield_hours_hundreds) * 60 * 100;

        // hours tens
        total += numFromTextfield(textfield_hours_tens) * 60 * 10;

        // hours ones
        total += numFromTextfield(textfield_hours_ones) * 60;

        // minutes tens
        int minsTens = numFromTextfield(textfield_mins_tens);
        total += minsTens * 10;
        // A tens-of-minutes digit above 5 means 60 or more minutes. It is still added to the total
        // but is shown in red.
        if (minsTens > 5) {
            // bad digit, show error
            hasBadDigit = true;
            textfield_mins_tens.setTextColor(Color.RED);
        } else {
            hasBadDigit = false;
            textfield_mins_tens.setTextColor(Color.BLACK);
        }
        textfield_mins_tens.setActivated(hasBadDigit);

        // minutes ones
        total += numFromTextfield(textfield_mins_ones);

        Log.d("HMW", "updating mins: " + total);
        // The stored value is the computed minute total, not the value argument.
        super.updateEntityWithValue(value_key, total);
    }

    /**
     * @param editText the textfield to collect a number from
     * @return the number from the given textfield
     */
    public int numFromTextfield(EditText editText) {
        Editable editable = editText.getText();
        int total;
        // An empty field counts as 0.
        if (editable != null && editable.length() > 0) {
            String hoursString = editable.toString();
            total = Integer.parseInt(hoursString);
        } else {
            total = 0;
        }
        return total;
    }

    /**
     * Sets up the textfield subviews for modifying a total time value.
     *
     * @param view    The parent view to look for textfields in
     * @param mins    The number of minutes to populate textfields with
     *
     * @return the set of subviews
     */
    public Set<EditText> setupSubviews(View view, int mins) {
        // setup subviews
        textfield_hours_hundreds = (EditText) view.findViewById(R.id.edittext_hours_hundreds);
        textfield_hours_tens = (EditText) view.findViewById(R.id.edittext_hours_tens);
        textfield_hours_ones = (EditText) view.findViewById(R.id.edittext_hours_ones);
        textfield_mins_tens = (EditText) view.findViewById(R.id.edittext_minutes_tens);
        textfield_mins_ones = (EditText) view.findViewById(R.id.edittext_minutes_ones);

        // populate digits
        int[] digits = Day.hoursMinsParts(mins);
        for (int i = 0; i < characters.length; i++) {
            int digit = digits[i];
            // Zero digits stay "", so those fields show blank rather than "0".
            if (digit > 0) {
                characters[i] = digit + "";
            }
        }

        // only listen to textfields that are present
        if (textfield_hours_hundreds != null) {
            textfield_hours_hundreds.setTag(100);
            textfield_hours_hundreds.removeTextChangedListener(this);
            textfield_hours_hundreds.setText(characters[0]);
            textfield_hours_hundreds.addTextChangedListener(this);
        }

        // set the text without triggering the watcher, then rebind it
        textfield_hours_tens.removeTextChangedListener(this);
        textfield_hours_ones.removeTextChangedListener(this);
        textfield_mins_tens.removeTextChangedListener(this);
        textfield_mins_ones.removeTextChangedListener(this);

        textfield_hours_tens.setText(characters[1]);
        textfield_hours_ones.setText(characters[2]);
        textfield_mins_tens.setText(characters[3]);
        textfield_mins_ones.setText(characters[4]);

        textfield_hours_tens.addTextChangedListener(this);
        textfield_hours_ones.addTextChangedListener(this);
        textfield_mins_tens.addTextChangedListener(this);
        textfield_mins_ones.addTextChangedListener(this);

        textfield_hours_tens.setTag(101);
        textfield_hours_ones.setTag(102);
        textfield_mins_tens.setTag(103);
        textfield_mins_ones.setTag(104);

        Set<EditText> set = Sets.newHashSet();
        // If the hundreds field is absent, this adds null to the set.
        set.add(textfield_hours_hundreds);
        set.add(textfield_hours_tens);
        set.add(textfield_hours_ones);
        set.add(textfield_mins_tens);
        set.add(textfield_mins_ones);

        return set;
    }


    // == ACCESSORS ==


    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
