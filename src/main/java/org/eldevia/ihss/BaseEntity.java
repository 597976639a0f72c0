package org.eldevia.ihss;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.api.client.util.Maps;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * BaseEntity should be subclassed by all model classes needing database persistence.
 * There are a number of generic database convenience functions contained in BaseEntity
 * that make extending it worthwhile.
 *
 * @see DB
 */
public class BaseEntity implements Parcelable {

    /**
     * The pattern has no time part, and Locale.US keeps digits and separators independent of the
     * device locale.
     */
    public static SimpleDateFormat getDateFormatter() {
        if (dateFormatter == null) {
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
        return dateFormatter;
    }

    /**
     * Created on first call and fixed to the America/Los_Angeles zone, so date-time text is read
     * and written in that zone whatever the device zone is.
     */
    public static SimpleDateFormat getServerDateFormatter() {
        if (serverDateFormatter == null) {
            serverDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            serverDateFormatter.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        }
        return (serverDateFormatter);
    }

    /**
     * ORMLite fills this in on create. A value of 0 or less marks an unsaved instance, which save,
     * delete and refreshFromDB test for.
     */
    @DatabaseField(generatedId = true)
    int _id;

    /**
     * Shared date formatters, handed out by the static getters above
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat serverDateFormatter = null;

    /**
     * An internal cache of fields for this class, keyed by the class
     */
    private static Map<Class, Map<String, Field>> fields = Maps.newHashMap();

    /**
     * An internal cache of methods for this class, keyed by the class
     */
    private static Map<Class, Map<String, Method>> methods = Maps.newHashMap();

    private static String instanceid;

    /**
     * Sets the value of a field or the setter method of the given name
     */
    @SuppressWarnings("unchecked")
    public void setValue(String name, Object value) throws NoSuchFieldException,
            IllegalAccessException, InvocationTargetException {
        // A declared field of that name wins. Only when none exists is a method with exactly that
        // name invoked, with no set prefix added, and its parameter must be the value's exact
        // runtime class because getDeclaredMethod matches types exactly. If neither exists, the
        // original NoSuchFieldException is rethrown.
        try {
            Field field = getField(name);
            field.set(this, value);
        } catch (NoSuchFieldException e) {
            try {
                Method method = getMethod(name, value.getClass());
                method.invoke(this, value);
            } catch (NoSuchMethodException nsme) {
                throw e;
            }
        }
    }


    /**
     * Gets the field instance associated with this object and the given name
     */
    protected Field getField(String name) throws NoSuchFieldException {

        Field field;

        // The per-class map is created on the first lookup for each runtime class.
        Map<String, Field> fieldMap = fields.get(this.getClass());
        if (fieldMap == null) {
            fieldMap = Maps.newHashMap();
            fields.put(this.getClass(), fieldMap);
        }

        field = fieldMap.get(name);
        if (field == null) {
            field = findField(name);
        }

        return field;

    }

    /**
     * Locates a field instance associated with this class going up the class hierarchy if necessary
     */
    private Field findField(String name) throws NoSuchFieldException {

        // Starts at the runtime class, so a subclass field shadows a superclass field of the same
        // name; Object itself is never searched.
        Class curr = getClass();
        while (!curr.equals(Object.class)) {
            try {
                return curr.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                curr = curr.getSuperclass();
            }
        }

        throw new NoSuchFieldException(name);

    }

    /**
     * Gets the Method instance associated with this object and the given arguments
     */
    private Method getMethod(String name, Class<?>... args) throws NoSuchMethodException {

        Method method;

        Map<String, Method> methodMap = methods.get(this.getClass());
        if (methodMap == null) {
            methodMap = Maps.newHashMap();
            methods.put(this.getClass(), methodMap);
        }

        method = methodMap.get(name);
        if (method == null) {
            method = findMethod(name, args);
        }

        return method;

    }

    /**
     * Locates a Method instance associated with this class going up the class hierarchy if necessary
     */
    private Method findMethod(String name, Class<?>... args) throws NoSuchMethodException {

        Class curr = getClass();
        while (!curr.equals(Object.class)) {
            try {
                return curr.getDeclaredMethod(name, args);
            } catch (NoSuchMethodException e) {
                curr = curr.getSuperclass();
            }
        }

        throw new NoSuchMethodException(name);

    }

    /**
     * Splits at the first dot and recurses on the rest: "owner.address.city" reads owner,
     * refreshes it from the database, then asks it for "address.city". A null at any step returns
     * null. A key with no dot, or whose first dot is at position 0, is read as one name. Each
     * intermediate value must be a BaseEntity or the cast throws.
     */
    public Object getValueForKeypath(String keypath) throws NoSuchFieldException, IllegalAccessException, InvocationTargetException, SQLException {
        String firstkey = keypath;
        String nextkey = null;

        int firstdotpos = keypath.indexOf(".");
        if (firstdotpos > 0) {
            firstkey = keypath.substring(0, firstdotpos);
            nextkey = keypath.substring(firstdotpos + 1);
        }

        Object o = getValue(firstkey);
        if (o == null) {
            return null;
        } else if (nextkey != null) {
            BaseEntity ontoentity = (BaseEntity) o;
            DB.shared().refresh(ontoentity);

            return ontoentity.getValueForKeypath(nextkey);
        } else {
            return o;
        }
    }

    /**
     * Gets the value of a field or getter method of the given name
     */
    public Object getValue(String name) throws IllegalAccessException, NoSuchFieldException,
            InvocationTargetException {
        // A no-argument method named exactly like the key is tried before a field. If that method
        // throws, the stack trace is printed and the exception rethrown instead of falling back to
        // the field.
        try {
            Method method = getMethod(name);
            try {
                return method.invoke(this);
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
                throw ite;
            }
        } catch (NoSuchMethodException e) {
            Field field = getField(name);
            return field.get(this);
        }
    }

    /**
     * Subclasses return keypaths in priority order; null makes primaryname use the class name and
     * secondaryname return null.
     */
    public String[] getNamePriorityKeys() {
        return null;
    }

    public String primaryname() {
        if (getNamePriorityKeys() != null) {
            return buildPrimaryCascadedString(getNamePriorityKeys());
        } else {
            return this.getClass().getSimpleName();
        }
    }

    public String secondaryname() {
        if (getNamePriorityKeys() != null) {
            return buildSecondaryCascadedString(getNamePriorityKeys());
        }
        return null;
    }

    /**
     * Returns the string of the first keypath whose value is non-null, or an empty string when all
     * are null. Any exception, including a failed cast inside a keypath, is logged and ends the
     * search with an empty string.
     */
    protected String buildPrimaryCascadedString(String[] keypaths) {
        try {
            for (String keypath : keypaths) {
                Object value = getValueForKeypath(keypath);
                if (value != null) {
                    return (value.toString());
                }

            }
        } catch (Exception e) {
            Log.d("BSE", "buildPrimaryCascadedString " + e.getClass().getSimpleName() + " " + keypaths, e);
        }
        return "";
    }

    /**
     * Returns the last non-null value among the given keys, skipping the first non-null one
     */
    protected String buildSecondaryCascadedString(String[] keypaths) {
        // Values "A", null, "C" give "C", and values "A", "B", "C" also give "C". A single
        // non-null value gives null because it is the one skipped. Only the four checked
        // exceptions become null; runtime exceptions such as a failed cast propagate, unlike in
        // buildPrimaryCascadedString.
        try {
            boolean pastfirstnonnullvalue = false;
            String secondarystring = null;
            for (String keypath : keypaths) {

                Object o = getValueForKeypath(keypath);
                if (o != null) {
                    if (pastfirstnonnullvalue) {
                        secondarystring = o.toString();
                    } else {
                        pastfirstnonnullvalue = true;
                    }
                }
            }
            return secondarystring;
        } catch (NoSuchFieldException nsfe) {
            Log.d("BSE", "buildSecondaryCascadedString NoSuchFieldException " + keypaths, nsfe);
        } catch (IllegalAccessException nsfe) {
            Log.d("BSE", "buildSecondaryCascadedString IllegalAccessException " + keypaths, nsfe);
        } catch (InvocationTargetException nsfe) {
            Log.d("BSE", "buildSecondaryCascadedString InvocationTargetException " + keypaths, nsfe);
        } catch (SQLException nsfe) {
            Log.d("BSE", "buildSecondaryCascadedString SQLException " + keypaths, nsfe);
        }
        return null;
    }

    public String getSectionnamekeypath() {
        return null;
    }

    public void refreshFromDB() throws SQLException {
        // Unsaved instances are skipped; otherwise the stored columns are reloaded into this
        // object.
        if (_id > 0) {
            DB.shared().refresh(this);
        }
    }

    public void delete() throws SQLException {
        if (_id > 0) {
            // Deletes by runtime class and id; unsaved instances do nothing.
            DB.shared().deleteById(this.getClass(), this.getId());
        }
    }

    /**
     * Updates when an id exists, otherwise inserts, after which ORMLite has set the generated id.
     * commitQueuedRelatedEntities runs after either path, so subclasses can write related rows
     * once this row exists.
     */
    public void save() throws SQLException {
        if (_id > 0) {
            DB.shared().save(this);
        } else {
            DB.shared().create(this);
        }
        commitQueuedRelatedEntities();
    }

    public void commitQueuedRelatedEntities() throws SQLException {
    }

    public Integer getId() {
        return _id;
    }

    public void setId(Integer i) {
        _id = i;
    }

    public BaseEntity() {
    }

    /**
     * Reads only the id, in the same order writeToParcel writes it; no other state is carried
     * through the parcel here.
     */
    protected BaseEntity(Parcel in) {
        _id = ParcelUtil.readInteger(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeInteger(dest, _id);
    }

    /**
     * Equality
     */
    @Override
    public boolean equals(Object o) {
        // Equality rests only on the id, so instances of different subclasses with the same id are
        // equal. Two unsaved instances that both hold 0 are also equal.
        if (this == o) return true;
        if (!(o instanceof BaseEntity)) return false;

        BaseEntity that = (BaseEntity) o;

        return (_id == that._id);

    }

    @Override
    public int hashCode() {
        return _id;
    }

    public String getShortName() {
        return this.getClass().getSimpleName();
    }

    /**
     * CREATOR used for parcel creation
     */
    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        // Builds a plain BaseEntity, never a subclass, from the parcelled id.
        public BaseEntity createFromParcel(Parcel in) {
            return new BaseEntity(in);
        }

        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

}
