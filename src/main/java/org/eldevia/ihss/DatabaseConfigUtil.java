/*
 * Standalone main that uses ORMLite's config utility to write the entity table settings into
 * ormlite_config.txt.
 */
package org.eldevia.ihss;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil
        extends OrmLiteConfigUtil {
    public static void main(String[] args)
            throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
