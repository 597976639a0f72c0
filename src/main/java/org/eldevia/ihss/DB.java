/*
 * ORMLite-based SQLite helper that creates the schema, seeds county data and offers static query
 * helpers keyed by type. shared(Context) builds a new helper and stores it. shared() and every
 * static fetch method read that stored instance, so shared(Context) must run before any of them.
 * When the database is first created, onCreate makes one table per entity class and then inserts
 * the counties and a help-desk contact. create, save, refresh and delete find the DAO for the
 * entity's runtime class through getDBDao, which caches one DAO per class.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DB
        extends OrmLiteSqliteOpenHelper {
    /**
     * Null until shared(Context) runs; each later call replaces it.
     */
    private static DB sharedInstance = null;

    private static final String DATABASE_NAME = "udw.db";
    /**
     * Passed to the open helper; raising it makes the platform call onUpgrade on existing
     * databases.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Filled lazily by getDBDao, one entry per entity class.
     */
    private Map<Class, Dao<?, Integer>> daos; // todo: save this dao info in a static field.
    private Context context;

    /**
     * Builds a new helper on every call, replacing the earlier instance along with its DAO cache.
     */
    public static DB shared(Context _context) {
        DB.sharedInstance = new DB(_context);
        return DB.sharedInstance;
    }

    /**
     * Returns null if shared(Context) has not run yet.
     */
    public static DB shared() {
        return sharedInstance;
    }

    public DB(Context _context) {
        // The raw resource holds the ORMLite table settings, so DAOs can be set up from it.
        super(_context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = _context;
        this.daos = new HashMap<Class, Dao<?, Integer>>();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Runs only when the database file is new. A failure is caught and logged, so tables
        // created before it remain while later tables and the seed data are missing.
        try {
            TableUtils.createTable(connectionSource, Client.class);
            TableUtils.createTable(connectionSource, ClientMinutes.class);
            TableUtils.createTable(connectionSource, ClientTimesheetMap.class);
            TableUtils.createTable(connectionSource, ClientWeek.class);
            TableUtils.createTable(connectionSource, Contact.class);
            TableUtils.createTable(connectionSource, County.class);
            TableUtils.createTable(connectionSource, Day.class);
            TableUtils.createTable(connectionSource, HoursChangeRequest.class);
            TableUtils.createTable(connectionSource, PayPeriod.class);
            TableUtils.createTable(connectionSource, ServiceGroup.class);
            TableUtils.createTable(connectionSource, ServiceItem.class);
            TableUtils.createTable(connectionSource, TimesheetPlan.class);
            TableUtils.createTable(connectionSource, Worker.class);
            TableUtils.createTable(connectionSource, WorkWeek.class);
            TableUtils.createTable(connectionSource, TestNetworkFragment.NetworkAttempt.class);
            // Seeding comes after all tables exist because it saves County and Contact rows.
            this.setupDB();
        } catch (SQLException e) {
            Log.e(DB.class.getName(), "Unable to create database", e);
        }
    }

    public void setupDB() throws SQLException {
        // Create Counties
        this.setupCounties();
    }

    public void setupCounties() throws SQLException {
        // Each of these 21 names becomes one County row, saved in list order; nothing checks for
        // rows that already exist.
        String[] county_list = {
                "San Diego",
                "Orange",
                "Riverside",
                "Alpine",
                "Madera",
                "Mariposa",
                "Merced",
                "Mono",
                "Stanislaus",
                "Tuolumne",
                "Kern",
                "San Luis Obispo",
                "Santa Barbara",
                "Butte",
                "El Dorado",
                "Nevada",
                "Placer",
                "Plumas",
                "Sierra",
                "Sutter",
                "Imperial"
        };
        for (String county_name : county_list) {
            County county = new County();
            county.name = county_name;
            county.save();
        }
        // The extra catch-all county is the one the statewide help-desk contact is attached to.
        County othercounty = new County();
        othercounty.name = "Other County";
        othercounty.save();
        Contact county_ihss_helpdesk_contact = new Contact();
        county_ihss_helpdesk_contact.phone = "866-376-7066";
        county_ihss_helpdesk_contact.county = othercounty;
        county_ihss_helpdesk_contact.label = "IHSS Help Desk";
        county_ihss_helpdesk_contact.contactdescription = "Statewide IHSS Help Desk";
        county_ihss_helpdesk_contact.save();
    }

    public void nukeDB() {
        // Removes the database file through the stored Context; DAOs already in the cache are not
        // cleared.
        this.context.deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldDBVersion, int newDBVersion) {

    }

    public Integer create(BaseEntity dbentity)
            throws SQLException {
        // The raw Class cast lets the DAO accept the entity's runtime type; the result is
        // ORMLite's count of rows inserted.
        return this.getDBDao((Class)dbentity.getClass()).create(dbentity);
    }

    public Integer save(BaseEntity dbentity)
            throws SQLException {
        // Issues an UPDATE, not an INSERT, so it returns 0 when no row has the entity's id.
        return this.getDBDao((Class)dbentity.getClass()).update(dbentity);
    }

    public Integer refresh(BaseEntity dbentity)
            throws SQLException {
        // Reloads the entity's fields from the row that has its id.
        return this.getDBDao((Class)dbentity.getClass()).refresh(dbentity);
    }

    public void delete(BaseEntity dbentity)
            throws SQLException {
        // A null entity is ignored.
        if (dbentity != null) {
            this.getDBDao(dbentity.getClass()).deleteById(dbentity.getId());
        }
    }

    public void deleteById(Class object_type, Integer id)
            throws SQLException {
        this.getDBDao(object_type).deleteById(id);
    }

    public <T> Dao<T, Integer> getDBDao(Class<T> object_type)
            throws SQLException {
        Dao<T, Integer> dao = null;
        // The first request for a class asks ORMLite for its DAO and caches it; later requests
        // reuse that DAO.
        if (daos.get(object_type) == null) {
            dao = (Dao<T, Integer>) getDao(object_type);
            daos.put(object_type, dao);
        } else {
            dao = (Dao<T, Integer>) daos.get(object_type);
        }
        return dao;
    }

    // Retrieval Methods --
    public static <T> List<T> fetchAll(Class<T> object_type)
            throws SQLException {
        // Like every static fetch here, this throws NullPointerException if shared(Context) has
        // not run, because shared() returns null.
        Dao<T, Integer> dao = DB.shared().getDBDao(object_type);
        return dao.queryForAll();
    }

    /**
     * @param object_type The type to return
     * @param field_name  The name of the field in the table
     * @param value       The value of the field we are comparing
     * @param <T>         The return type
     * @return The first of the objects that match the request, or null if none
     * @throws SQLException
     */
    public static <T> T fetchFirstWhereFieldEquals(Class<T> object_type, String field_name, Object value)
            throws SQLException {
        // Runs the full equality query and keeps only the first row, or null for an empty list.
        List<T> results = DB.fetchWhereFieldEquals(object_type, field_name, value);
        T retval = null;
        if (results.size() > 0) {
            retval = results.get(0);
        }
        return retval;
    }

    public static <T> List<T> fetchWhereFieldEquals(Class<T> object_type, String field_name, Object value)
            throws SQLException {
        Dao<T, Integer> dao = shared().getDBDao(object_type);
        // field_name is matched against the table's column name.
        List<T> results = dao.queryForEq(field_name, value);
        return results;
    }

    public static <T> T fetchFirstWhereFieldValues(Class<T> object_type, Map<String, Object> field_values)
            throws SQLException {
        Dao<T, Integer> dao = shared().getDBDao(object_type);
        QueryBuilder<T, Integer> qb = dao.queryBuilder();
        Where<T, Integer> qwhere = qb.where();

        // Example: entries a and b produce eq(a) and eq(b) with a single and() between them, never
        // one after the last; order follows the map's key iteration.
        int num_fv = field_values.keySet().size();
        int num_fv_added = 0;
        for (String k : field_values.keySet()) {
            qwhere.eq(k, field_values.get(k));
            num_fv_added++;
            if (num_fv_added < num_fv) {
                qwhere.and();
            }
        }
        PreparedQuery<T> queryFirst = qb.prepare();
        T object = dao.queryForFirst(queryFirst);
        // returns null if not found
        return object;
    }

    public static <T> List<T> fetchWhereFieldValues(Class<T> object_type, Map<String, Object> field_values)
            throws SQLException {
        Dao<T, Integer> dao = shared().getDBDao(object_type);
        // ORMLite joins all the map entries with AND, like fetchFirstWhereFieldValues, but returns
        // every match.
        return dao.queryForFieldValues(field_values);
    }

    public static <T> T fetchFirstWhere(Class<T> object_type, PreparedQuery<T> query)
            throws SQLException {
        Dao<T, Integer> dao = shared().getDBDao(object_type);
        // The prepared query must have been built for object_type's DAO.
        T object = dao.queryForFirst(query);
        return object;
    }

    public static <T> List<T> fetchWhere(Class<T> object_type, PreparedQuery<T> query)
            throws SQLException {
        Dao<T, Integer> dao = shared().getDBDao(object_type);
        return dao.query(query);
    }

}
