/*
 * Base for objects that copy an on-screen value into a named field of an entity and then notify a
 * menu fragment. The entity must be set before updateEntityWithValue is called. Failures in
 * setValue are printed and reported through AppController, not thrown. Notifying is skipped when
 * no listener is set.
 */
package org.eldevia.ihss;

/**
 * Saves the value of an on-screen field into a field of an entity and tells a listener.
 */
public abstract class FieldWatcher {
    BaseEntity entity;
    String fieldname;
    BaseMenuFragment listener;

    public void setEntity(BaseEntity entity) {
        this.entity = entity;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public void setListener(BaseMenuFragment listener) {
        this.listener = listener;
    }

    public void updateEntityWithValue(String fieldname, Object value) {
        try {
            entity.setValue(fieldname, value);
        } catch (Exception e) {
            e.printStackTrace();
            AppController.shared().notifyException(e);
        }
    }

    public void notifyListener() {
        if (listener != null) {
            listener.fieldWatcherDidChangeField(this, fieldname);
        }
    }
}
