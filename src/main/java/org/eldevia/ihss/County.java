package org.eldevia.ihss;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A California county where a worker works; its contacts are the county's IHSS contacts.
 */
@DatabaseTable
public class County extends BaseEntity {

    @DatabaseField
    String name;

    @ForeignCollectionField(eager = true)
    ForeignCollection<Contact> contacts;

    public County() {
        // For ORMLite
    }
}
