/*
 * Stores one service's minutes per weekday, either as a single daily figure or split into
 * breakfast, lunch and dinner, and offers name-based access, totals, copying and a one-line
 * summary. setMins and getMins map field names such as monday or mondaylunch to the 28 int
 * columns, and the other methods build those names from the days and meals arrays. The
 * trackedbymeals flag chooses which set of columns totals, copying and the summary read or write.
 * The static label and abbreviation maps are built once from the same arrays.
 */
package org.eldevia.ihss;

import android.text.TextUtils;
import android.util.Log;

import com.google.api.client.util.Maps;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@DatabaseTable
public class ServiceItem extends BaseEntity {

    /**
     * Order here fixes the order of summaries and copy loops, starting on Monday; these arrays
     * must stay declared above the maps below, since static initializers run top to bottom and
     * createFieldLabels reads them.
     */
    static String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday", };
    static String[] meals = {"breakfast", "lunch", "dinner"};

    static Map<String,String> dayabbreviations = createDayAbbreviations();
    static Map<String,String> fieldlabels = createFieldLabels();

    /**
     * Minutes per day, used when the item is not tracked by meals; calculateTotalMinutes also adds
     * these when it is.
     */
    @DatabaseField
    int sunday;
    @DatabaseField
    int saturday;
    @DatabaseField
    int friday;
    @DatabaseField
    int thursday;
    @DatabaseField
    int wednesday;
    @DatabaseField
    int tuesday;
    @DatabaseField
    int monday;

    /**
     * Minutes per day and meal, named day followed by meal, matching the keys built from days and
     * meals.
     */
    @DatabaseField
    int sundaybreakfast;
    @DatabaseField
    int saturdaybreakfast;
    @DatabaseField
    int fridaybreakfast;
    @DatabaseField
    int thursdaybreakfast;
    @DatabaseField
    int wednesdaybreakfast;
    @DatabaseField
    int tuesdaybreakfast;
    @DatabaseField
    int mondaybreakfast;

    @DatabaseField
    int sundaylunch;
    @DatabaseField
    int saturdaylunch;
    @DatabaseField
    int fridaylunch;
    @DatabaseField
    int thursdaylunch;
    @DatabaseField
    int wednesdaylunch;
    @DatabaseField
    int tuesdaylunch;
    @DatabaseField
    int mondaylunch;

    @DatabaseField
    int sundaydinner;
    @DatabaseField
    int saturdaydinner;
    @DatabaseField
    int fridaydinner;
    @DatabaseField
    int thursdaydinner;
    @DatabaseField
    int wednesdaydinner;
    @DatabaseField
    int tuesdaydinner;
    @DatabaseField
    int mondaydinner;

    /**
     * Writes mins into the column whose name equals dayname exactly; names are case-sensitive, and
     * an unknown name or null only logs and changes nothing.
     */
    public void setMins(String dayname, int mins) {
        if ("monday".equals(dayname)) {
            this.monday = mins;
        } else if ("tuesday".equals(dayname)) {
            this.tuesday = mins;
        } else if ("wednesday".equals(dayname)) {
            this.wednesday = mins;
        } else if ("thursday".equals(dayname)) {
            this.thursday = mins;
        } else if ("friday".equals(dayname)) {
            this.friday = mins;
        } else if ("saturday".equals(dayname)) {
            this.saturday = mins;
        } else if ("sunday".equals(dayname)) {
            this.sunday = mins;
        } else if ("mondaybreakfast".equals(dayname)) {
            this.mondaybreakfast = mins;
        } else if ("tuesdaybreakfast".equals(dayname)) {
            this.tuesdaybreakfast = mins;
        } else if ("wednesdaybreakfast".equals(dayname)) {
            this.wednesdaybreakfast = mins;
        } else if ("thursdaybreakfast".equals(dayname)) {
            this.thursdaybreakfast = mins;
        } else if ("fridaybreakfast".equals(dayname)) {
            this.fridaybreakfast = mins;
        } else if ("saturdaybreakfast".equals(dayname)) {
            this.saturdaybreakfast = mins;
        } else if ("sundaybreakfast".equals(dayname)) {
            this.sundaybreakfast = mins;
        } else if ("mondaylunch".equals(dayname)) {
            this.mondaylunch = mins;
        } else if ("tuesdaylunch".equals(dayname)) {
            this.tuesdaylunch = mins;
        } else if ("wednesdaylunch".equals(dayname)) {
            this.wednesdaylunch = mins;
        } else if ("thursdaylunch".equals(dayname)) {
            this.thursdaylunch = mins;
        } else if ("fridaylunch".equals(dayname)) {
            this.fridaylunch = mins;
        } else if ("saturdaylunch".equals(dayname)) {
            this.saturdaylunch = mins;
        } else if ("sundaylunch".equals(dayname)) {
            this.sundaylunch = mins;
        } else if ("mondaydinner".equals(dayname)) {
            this.mondaydinner = mins;
        } else if ("tuesdaydinner".equals(dayname)) {
            this.tuesdaydinner = mins;
        } else if ("wednesdaydinner".equals(dayname)) {
            this.wednesdaydinner = mins;
        } else if ("thursdaydinner".equals(dayname)) {
            this.thursdaydinner = mins;
        } else if ("fridaydinner".equals(dayname)) {
            this.fridaydinner = mins;
        } else if ("saturdaydinner".equals(dayname)) {
            this.saturdaydinner = mins;
        } else if ("sundaydinner".equals(dayname)) {
            this.sundaydinner = mins;
        } else {
            Log.d("ServiceItem","tried to set value on unknown field: "+dayname);
        }
    }

    /**
     * Reads the column named dayname with the same matching as setMins; an unknown name or null is
     * logged and read as 0, so callers cannot tell it apart from an empty column.
     */
    public int getMins(String dayname) {
        if ("monday".equals(dayname)) {
            return this.monday;
        } else if ("tuesday".equals(dayname)) {
            return this.tuesday;
        } else if ("wednesday".equals(dayname)) {
            return this.wednesday;
        } else if ("thursday".equals(dayname)) {
            return this.thursday;
        } else if ("friday".equals(dayname)) {
            return this.friday;
        } else if ("saturday".equals(dayname)) {
            return this.saturday;
        } else if ("sunday".equals(dayname)) {
            return this.sunday;
        } else if ("mondaybreakfast".equals(dayname)) {
            return this.mondaybreakfast;
        } else if ("tuesdaybreakfast".equals(dayname)) {
            return this.tuesdaybreakfast;
        } else if ("wednesdaybreakfast".equals(dayname)) {
            return this.wednesdaybreakfast;
        } else if ("thursdaybreakfast".equals(dayname)) {
            return this.thursdaybreakfast;
        } else if ("fridaybreakfast".equals(dayname)) {
            return this.fridaybreakfast;
        } else if ("saturdaybreakfast".equals(dayname)) {
            return this.saturdaybreakfast;
        } else if ("sundaybreakfast".equals(dayname)) {
            return this.sundaybreakfast;
        } else if ("mondaylunch".equals(dayname)) {
            return this.mondaylunch;
        } else if ("tuesdaylunch".equals(dayname)) {
            return this.tuesdaylunch;
        } else if ("wednesdaylunch".equals(dayname)) {
            return this.wednesdaylunch;
        } else if ("thursdaylunch".equals(dayname)) {
            return this.thursdaylunch;
        } else if ("fridaylunch".equals(dayname)) {
            return this.fridaylunch;
        } else if ("saturdaylunch".equals(dayname)) {
            return this.saturdaylunch;
        } else if ("sundaylunch".equals(dayname)) {
            return this.sundaylunch;
        } else if ("mondaydinner".equals(dayname)) {
            return this.mondaydinner;
        } else if ("tuesdaydinner".equals(dayname)) {
            return this.tuesdaydinner;
        } else if ("wednesdaydinner".equals(dayname)) {
            return this.wednesdaydinner;
        } else if ("thursdaydinner".equals(dayname)) {
            return this.thursdaydinner;
        } else if ("fridaydinner".equals(dayname)) {
            return this.fridaydinner;
        } else if ("saturdaydinner".equals(dayname)) {
            return this.saturdaydinner;
        } else if ("sundaydinner".equals(dayname)) {
            return this.sundaydinner;
        } else {
            Log.d("ServiceItem","tried to set value on unknown field: "+dayname);
            return 0;
        }
    }

    /**
     * Maps each full day name to its three-letter form used as the day prefix in
     * buildDaysMealsString.
     */
    private static Map<String,String> createDayAbbreviations() {
        Map<String, String> map =  Maps.newHashMap();
        map.put("monday","Mon");
        map.put("tuesday","Tue");
        map.put("wednesday","Wed");
        map.put("thursday","Thu");
        map.put("friday","Fri");
        map.put("saturday","Sat");
        map.put("sunday","Sun");
        return map;
    }

    /**
     * Builds 31 labels: each of the 7 days and 3 meals capitalized alone, plus each day-meal
     * column name, e.g. key mondaybreakfast gets the capitalized day and meal joined by a space.
     */
    private static Map<String,String> createFieldLabels() {
        Map<String,String> map = new HashMap<>();
        for (String day : days) {
            map.put(day, StringUtil.capitalize(day));
        }
        for (String meal : meals) {
            map.put(meal, StringUtil.capitalize(meal));
        }
        for (String day : days) {
            for (String meal : meals) {
                String fieldnameforday = day+meal;
                String labelfordayholder = StringUtil.capitalize(day) + " " + StringUtil.capitalize(meal);
                map.put(fieldnameforday, labelfordayholder);
            }
        }
        return map;
    }

    /**
     * Owning group; ServiceGroup.items is the collection that gathers items through this link.
     */
    @DatabaseField(foreign = true)
    ServiceGroup servicegroup;
    @DatabaseField
    String name;
    @DatabaseField
    String subtitle;
    /**
     * Chooses whether the three meal columns per day count in totals and are the ones copied and
     * displayed.
     */
    @DatabaseField
    boolean trackedbymeals;

    @DatabaseField
    String footnote;

    /**
     * Adds each day's total column and, when tracked by meals, its three meal columns; e.g. monday
     * 30 with meals 10/15/20 gives 75 for Monday. The day column is read through getValue and cast
     * to Integer, while meals go through getMins.
     */
    public int calculateTotalMinutes() {
        int sum = 0;
        try {
            for (String f : days) {
                int mins = (Integer) getValue(f);
                sum += mins;
                if (trackedbymeals) {
                    for (String meal: meals) {
                        sum += getMins(f+meal);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure stops the loop and the sum up to that point is returned.
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * Copies Monday's values onto the other six days, writing only the meal columns when tracked
     * by meals and only the day columns otherwise, so the other set is left unchanged.
     */
    public void copyMondayToAllDays() {
        if (trackedbymeals) {
            // Monday's meal values are gathered by meal name so each later day can look them up
            // with the same meal keys used to build its column names.
            Map<String, Integer> mm = Maps.newHashMap();
            mm.put("breakfast", mondaybreakfast);
            mm.put("lunch", mondaylunch);
            mm.put("dinner", mondaydinner);

            for (String f : ServiceItem.days) {
                // Monday is skipped, so its columns are the source and are never written here.
                if (! "monday".equals(f)) {
                    for (String meal: ServiceItem.meals) {
                        int mins = mm.get(meal);
                        setMins(f + meal, mins);
                    }
                }
            }
        } else {
            for (String f : ServiceItem.days) {
                if (! "monday".equals(f)) {
                    setMins(f, monday);
                }
            }
        }
    }

    /**
     * Renders one indented line of all seven days, e.g. '    Mon B/L/D: 10/15/20  Tue B/L/D: 0/0/0
     * ...' when tracked by meals or '    Mon: 30  Tue: 0  ...' otherwise, ending with a newline.
     */
    public String buildDaysMealsString() {
        StringBuilder s = new StringBuilder();
        s.append("    ");
        String trail = "";
        // The B/L/D marker tells the reader that the slash-separated numbers are breakfast, lunch
        // and dinner in that order.
        if (trackedbymeals) {
            trail = " B/L/D";
        }
        for (String d : days) {
            s.append(dayabbreviations.get(d)+trail+": ");
            if (trackedbymeals) {
                List<String> vals = new LinkedList<>();
                for (String meal: meals) {
                    String val = d + meal;
                    vals.add(getMins(val)+"");
                }
                // Meal values are joined with slashes in meals array order.
                s.append(TextUtils.join("/",vals));
            } else {
                s.append(getMins(d));
            }
            s.append("  ");
        }
        s.append("\n");
        return s.toString();
    }
}
