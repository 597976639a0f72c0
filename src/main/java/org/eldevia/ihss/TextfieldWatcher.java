/*
 * Copies a text field's contents into an entity field after each edit, converting the text
 * according to valueType before handing it to FieldWatcher and notifying the listener.
 */
package org.eldevia.ihss;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Captures changes on a textfield for entity field update.
 */
public class TextfieldWatcher extends FieldWatcher implements TextWatcher {
    /**
     * "string" passes the text through unchanged; "int" makes afterTextChanged parse it.
     */
    String valueType = "string";

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        Object value = text;
        if ("int".equals(valueType)) {
            try {
                // Blank or whitespace-only text becomes 0 and " 42 " becomes 42; text such as "4a"
                // throws and returns early, leaving the entity unchanged and the listener
                // unnotified.
                value = text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return;
            }
        }
        updateEntityWithValue(getFieldname(), value);
        notifyListener();
    }
}
