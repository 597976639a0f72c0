package org.eldevia.ihss;

import android.os.Parcel;

import java.sql.SQLException;
import java.util.Date;

/**
 * Helpers for writing model fields to a Parcel and reading them back.
 * Related entities are written as their id only and re-fetched from the DB when read.
 */
public class ParcelUtil {

    /** written in place of an entity id for a null entity */
    static final int NULL_ENTITY = -1;

    public static int readInteger(Parcel in) {
        return in.readInt();
    }

    public static void writeInteger(Parcel dest, int value) {
        dest.writeInt(value);
    }

    public static boolean readBoolean(Parcel in) {
        return in.readByte() != 0;
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static Date readDate(Parcel in) {
        if (readBoolean(in)) {
            return new Date(in.readLong());
        }
        return null;
    }

    public static void writeDate(Parcel dest, Date date) {
        writeBoolean(dest, date != null);
        if (date != null) {
            dest.writeLong(date.getTime());
        }
    }

    public static BaseEntity readEntity(Parcel in, Class<? extends BaseEntity> entityclass) throws SQLException {
        int id = in.readInt();
        if (id == NULL_ENTITY) {
            return null;
        }
        return DB.shared().getDBDao(entityclass).queryForId(id);
    }

    public static void writeEntity(Parcel dest, BaseEntity entity, int flags) {
        if (entity == null) {
            dest.writeInt(NULL_ENTITY);
        } else {
            dest.writeInt(entity.getId());
        }
    }
}
