/*
 * Lays out a landscape worksheet PDF of weekly service hours from an HoursChangeRequest: a section
 * per service group, a row per item with a cell per day and a weekly total, then a block of weekly
 * and monthly summary rows and footnotes. generatePDF walks the groups and items from top to
 * bottom, moving the vertical cursor currenty that it shares with the base generator. Before
 * drawing each block it measures the block's height with makeTextLayout, so it can call
 * startNewPage when the block would cross bottomedge. startNewPage is overridden to redraw the
 * column headers and footer on each new page and to reset the cursor just under the headers. All
 * positions come from the static constants in C.
 */
package org.eldevia.ihss;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;

//  HoursPDFGenerator - create a PDF of an hours sheet
//
public class HoursPDFGenerator extends BasePDFGenerator {

    /**
     * The request whose groups, items and totals generatePDF renders; it must be set before
     * generatePDF runs, because its groups are read without a null check.
     */
    HoursChangeRequest hoursrequest;

    public HoursChangeRequest getHoursrequest() {
        return hoursrequest;
    }

    public void setHoursrequest(final HoursChangeRequest hoursrequest) {
        this.hoursrequest = hoursrequest;
    }


    //  C - the layout constants, in points (1 point = 1/72 inch).
    //  The page is US letter in landscape: 792 x 612 points.
    static class C {

        /**
         * Horizontal inset inside cells; cellpadding(n) multiplies it, so cellpadding(2) = 20
         * trims 10 points from each side.
         */
        static int cellpadding = 10;

        static Rect pagebounds = new Rect(0, 0, 792, 612);

        static int leftedge = 35;
        /**
         * 792 - 35 = 757, which gives equal 35-point side margins and a content width of 722
         * points.
         */
        static int rightedge = pagebounds.width() - leftedge;
        static int contentboxwidth = rightedge - leftedge;
        static int lineheight = 25;

        static int topedge = 50;
        /**
         * The footer is drawn on this line, and every pagination check compares the cursor plus
         * the next block's height against it.
         */
        static int bottomedge = 582;
        /**
         * The services column spans x 35 to 200 (165 points), and the day columns run from 200 up
         * to the weekly total column, which starts at 757 - 80 = 677.
         */
        static int services_rightedge = leftedge + 165;
        static int weeklytotal_leftedge = rightedge - 80;

        static int serviceboxwidth = services_rightedge - leftedge;
        /**
         * 165 - 20 = 145 points for service name text; meal-tracked items lose a further 25 to the
         * meal abbreviation column, leaving 120.
         */
        static int servicenamewidth = serviceboxwidth - cellpadding(2);

        static int mealabbrwidth = lineheight;

        static int cellpadding(final int xyfactor) {
            return xyfactor * cellpadding;
        }
    }



    @Override
    public Rect pagebounds() {
        return C.pagebounds;
    }

   /**
    * The centered footer text spans the whole 722-point content width at bottomedge, and the page
    * number is then drawn in a 30-point box over the right end of that same line.
    */
   private void drawFooter(final int pagenum) {

       //  Centered footer text
	       drawtext(
           activity.getString(R.string.pdf_footer_text),
           C.leftedge,
           C.bottomedge,
           C.contentboxwidth,
           C.lineheight,
           contentfontsize,
           Color.BLACK,
           Gravity.CENTER);

       //  Page number
	       drawtext(
		   "" + pagenum,
           C.rightedge - 30,
           C.bottomedge,
           30,
           C.lineheight,
           contentfontsize,
           Color.BLACK,
           Gravity.CENTER);
    }

    //  Item name, with its subtitle when it has one
    private static String itemname(org.eldevia.ihss.ServiceItem item) {
        String itemname = item.name;
        if(item.subtitle != null) {
            // The blank line puts the parenthesized subtitle in its own paragraph, and because the
            // row height is measured from this combined text, rows with subtitles grow taller.
            itemname += "\n\n"+"("+item.subtitle+")";
        }
        return itemname;
    }

    private void drawDaysHeader() {
        int nextx = C.services_rightedge;
        String dayabbr;
        // The day area is 677 - 200 = 477 points wide; 477 / 7 = 68.14, floored to 68 per day.
        int dayw = (int) Math.floor((C.weeklytotal_leftedge- C.services_rightedge) / 7.0);

        for( final String day : ServiceItem.days ) {
            dayabbr = ServiceItem.dayabbreviations.get(day);
            // If sunday is the seventh entry, nextx is 200 + 6 * 68 = 608 when it is reached, so
            // it gets 677 - 608 = 69 and the row ends exactly at the total column.
            if( day.equals("sunday") ) {
                //  Sunday takes whatever width remains
                dayw = C.weeklytotal_leftedge - nextx;
            }

            // The day boxes sit in the second header row, directly under the "days" caption band.
            drawbox(nextx, C.topedge + C.lineheight, dayw, C.lineheight, lightbackgroundcolor, 1, Color.BLACK);
            drawtext(
                dayabbr,
                nextx,
                C.topedge + C.lineheight,
                dayw,
                C.lineheight,
                headerfontsize,
				Color.BLACK,
                true,
                Gravity.CENTER,
                false);
            nextx += dayw;
        }
    }

    private void drawServicesHeader() {
        // The title is centered in the top margin, at y = (50 - 25) / 2 = 12 after integer
        // division.
        drawtext(
            activity.getString(R.string.self_assessment_worksheet),
            C.leftedge,
            (C.topedge - C.lineheight) / 2,
            C.rightedge- C.leftedge,
            C.lineheight,
            headerfontsize,
			Color.BLACK,
            true,
            Gravity.CENTER,
            false);

        // The services box spans both header rows (2 * 25 = 50 points), while the days caption box
        // drawn next covers only the first row; the day boxes fill the second.
        drawbox(C.leftedge, C.topedge, (C.services_rightedge - C.leftedge), (C.lineheight * 2), lightbackgroundcolor, 1, Color.BLACK);

        drawbox((C.services_rightedge), C.topedge, (C.weeklytotal_leftedge - C.services_rightedge), C.lineheight, lightbackgroundcolor, 1, Color.BLACK);

        drawline(C.leftedge, C.topedge, C.leftedge, C.topedge + C.lineheight, 1.0F);
        drawline(C.leftedge, C.topedge, C.leftedge, C.topedge + C.lineheight, 1.0F);
        // Vertical rules on the first header row at the edges of the total column.
        drawline(C.weeklytotal_leftedge, C.topedge, C.weeklytotal_leftedge, C.topedge + C.lineheight, 1.0F);
        drawline(C.rightedge, C.topedge, C.rightedge, C.topedge + C.lineheight, 1.0F);

        drawtext(
            activity.getString(R.string.services),
            C.leftedge,
            C.topedge,
            C.services_rightedge - C.leftedge,
            C.lineheight * 2,
            headerfontsize,
			Color.BLACK,
            true,
            Gravity.CENTER,
            false);

        drawtext(activity.getString(R.string.days),
            C.services_rightedge,
            C.topedge,
            C.weeklytotal_leftedge - C.services_rightedge,
            C.lineheight, headerfontsize,
			Color.BLACK,
            true,
            Gravity.CENTER,
            false);

        // Like the services box, the weekly total box is two header rows tall.
        drawbox(C.weeklytotal_leftedge,
            C.topedge,
            C.rightedge- C.weeklytotal_leftedge,
            C.lineheight * 2,
            lightbackgroundcolor,
            1,
			Color.BLACK);

        drawtext(activity.getString(R.string.weekly_total),
            C.weeklytotal_leftedge,
            C.topedge,
            C.rightedge - C.weeklytotal_leftedge,
            C.lineheight * 2,
            headerfontsize,
			Color.BLACK,
            true,
            Gravity.CENTER,
            false);
    }

    @Override
    public void startNewPage() {
        // The base class starts the page first, then the headers and footer are drawn on it. The
        // cursor is set to 50 + 2 * 25 = 100, just under the two header rows, so content rows
        // never overlap the headers.
        super.startNewPage();
        drawServicesHeader();
        drawDaysHeader();
        drawFooter(this.currentpagenum);
        this.currenty = C.topedge + C.lineheight * 2;
    }



    @Override
    public Uri generatePDF() {
        //  -----------------------------------------------------------------------
        //  Fonts and styles
        //  -----------------------------------------------------------------------
        this.contentfontsize = 13.0f;

        //  -----------------------------------------------------------------------
        //  Create the document
        //  -----------------------------------------------------------------------

        startPDFDocument();

        //  -----------------------------------------------------------------------
        //  Start past the bottom edge so the first group opens a new page.
        //  -----------------------------------------------------------------------
        this.currenty = C.bottomedge + 1;

        // Working values reused for every group and item; firstrowheight is also reused for the
        // group total row and the footnotes.
        int groupheaderheight, firstmealcol_w, firstname_w, rowheight,
            mealh, mealtypew, nextx, nexty, dayw;
        int firstrowheight, monthlytotalw;
        // The page on which the current group began. It decides whether a group total row is
        // needed after the group's items.
        int groupstartpage = 1;

        for(final org.eldevia.ihss.ServiceGroup group : hoursrequest.groups) {
            if( this.currentpagenum > 0 ) {
                groupstartpage = this.currentpagenum;
            }

            // One line for the group name, plus, when there is an explanation, one padding line
            // and the explanation text measured at 677 - 35 - 20 = 622 points wide. For example, a
            // 40-point explanation gives 25 + 25 + 40 = 90.
            groupheaderheight = C.lineheight + (( group.explanation != null && group.explanation.length() > 0 )
                ? C.lineheight + makeTextLayout(group.explanation, C.weeklytotal_leftedge - C.leftedge - C.cellpadding(2), this.contentfontsize, Color.BLACK, false, Gravity.START | Gravity.TOP, false).getHeight()
                : 0);

            firstmealcol_w = 0;
            // Only the first item is measured here, so the header is never left alone at the foot
            // of a page. The group must have at least one item, because next() on an empty
            // iterator throws NoSuchElementException.
            final org.eldevia.ihss.ServiceItem firstitem = group.items.iterator().next();

            if( firstitem.trackedbymeals ) {
                firstmealcol_w = C.mealabbrwidth;
            }

            firstname_w = C.servicenamewidth - firstmealcol_w;

            // A row is its measured text height plus one line of padding.
            firstrowheight = C.lineheight + makeTextLayout(
                itemname(firstitem),
                firstname_w,
                this.contentfontsize,
				Color.BLACK,
                false,
                Gravity.CENTER,
                false)
            .getHeight();

            if (firstitem.trackedbymeals) {
                // At least one line per meal
                firstrowheight = Math.max(firstrowheight, C.lineheight * 3);
            }
            //  Keep the group header together with its first row
            if( (this.currenty + groupheaderheight + firstrowheight) > C.bottomedge ) {
                // The header does not fit together with its first row, so both go to a fresh page.
                startNewPage();
				groupstartpage = this.currentpagenum;
            }

			//  Section header - all caps
            drawtext(
                group.name.toUpperCase(),
                C.leftedge + C.cellpadding(1),
                this.currenty,
                C.contentboxwidth - (C.cellpadding(2)),
                C.lineheight,
				contentfontsize,
                Color.BLACK,
                Gravity.START | Gravity.CENTER_VERTICAL,
                true);

            // The outline is drawn over the full content width after the name text.
            drawbox(C.leftedge, this.currenty, C.contentboxwidth, C.lineheight);

            this.currenty += C.lineheight;

            if( group.explanation != null && group.explanation.length() > 0 ) {
                drawtext(
                    group.explanation,
                    (C.leftedge + C.cellpadding(1)),
                    this.currenty,
                    C.weeklytotal_leftedge - C.leftedge - C.cellpadding(2),
                    groupheaderheight - C.lineheight,
                    Gravity.START | Gravity.CENTER_VERTICAL);

                // The explanation box spans the services and day columns. The box drawn next
                // starts at 35 + 677 - 35 = 677 and is 80 wide, so it covers the total column and
                // is left empty.
                drawbox(C.leftedge, this.currenty, C.weeklytotal_leftedge - C.leftedge,
                        groupheaderheight - C.lineheight);
                drawbox(C.leftedge + C.weeklytotal_leftedge - C.leftedge,
                        this.currenty,
                        C.rightedge - C.leftedge - (C.weeklytotal_leftedge - C.leftedge),
                        groupheaderheight - C.lineheight);

                // Moves past the padding line and the explanation text, i.e. groupheaderheight
                // minus the name line already added.
                this.currenty += groupheaderheight - C.lineheight;
            }

            //  Draw rows for each item in the service group
            for( final org.eldevia.ihss.ServiceItem item : group.items ) {

                // This is recomputed for each item, because items in one group can differ in
                // whether they are tracked by meals.
                firstmealcol_w = 0;
                if (item.trackedbymeals) {
                    firstmealcol_w = C.mealabbrwidth;
                }

                firstname_w = C.servicenamewidth - firstmealcol_w;

                String itemname = itemname(item);

                rowheight = C.lineheight + makeTextLayout(
                    itemname,
                    firstname_w,
                    this.contentfontsize,
                    Gravity.START | Gravity.CENTER_VERTICAL)
                .getHeight();

                // Example: a 40-point name gives 25 + 40 = 65, which is raised to 75 so that each
                // of the three meal bands gets 25 points.
                if (item.trackedbymeals) {
                    // At least one line per meal
                    rowheight = Math.max(rowheight, C.lineheight * 3);
                }

                // Rows are kept whole; a row that would cross bottomedge moves to a new page,
                // which redraws the headers and resets the cursor to 100.
                if( this.currenty + rowheight > C.bottomedge) {
                    startNewPage();
                }

                // Integer division: for a row height of 80, mealh is 26, and the third band, from
                // 52 to 80, gets the 2 leftover points below its text.
                mealh = rowheight / 3;

                //  Meal abbreviation column, split into three rows
                if( item.trackedbymeals ) {
                    mealtypew = C.mealabbrwidth;
                    // A full-height separator at x 200 - 25 = 175 and two thin horizontal lines
                    // split the meal column into breakfast, lunch and dinner bands.
                    drawline( C.services_rightedge - mealtypew, this.currenty, C.services_rightedge - mealtypew, this.currenty + rowheight, 1.0F);
                    drawline( C.services_rightedge - mealtypew, this.currenty + mealh, C.services_rightedge, this.currenty + mealh, 0.5F);
                    drawline( C.services_rightedge - mealtypew, this.currenty + mealh * 2, C.services_rightedge, this.currenty + mealh * 2, 0.5F);
                    drawtext(activity.getString(R.string.breakfast_abbreviation), C.services_rightedge - mealtypew, this.currenty, mealtypew, mealh);
                    drawtext(activity.getString(R.string.lunch_abbreviation), C.services_rightedge - mealtypew, this.currenty + mealh, mealtypew, mealh);
					drawtext(activity.getString(R.string.dinner_abbreviation), C.services_rightedge - mealtypew, this.currenty + mealh * 2, mealtypew, mealh);
                }

                //  Service name takes remaining width
                drawtext(
                    itemname,
                    C.leftedge + C.cellpadding(1),
                    this.currenty,
                    firstname_w,
                    rowheight,
                    Gravity.START | Gravity.CENTER_VERTICAL);

                drawbox(C.leftedge, this.currenty, C.serviceboxwidth, rowheight);

                //  One cell per day
                nextx = C.services_rightedge;
                // Reset for each item, because the previous item's sunday pass left dayw at the
                // remainder width.
                dayw = (int) Math.floor((C.weeklytotal_leftedge - C.services_rightedge) / 7.0);

                for( final String day : ServiceItem.days) {
                    if( day.equals("sunday") ) {
                        dayw = C.weeklytotal_leftedge - nextx;
                    }

                    /**
                     * Show the hours in the respective meal row/columns.
                     */

                    if (item.trackedbymeals) {
                        // Each meal gets its own band, looked up by the day name followed by the
                        // meal name; when the minutes are zero the band is left blank.
                        nexty = this.currenty;
                        for( final String meal : ServiceItem.meals ) {
                            final String key = day + meal;
                            if (item.getMins(key) > 0) {
                                drawtext(StringUtil.renderAsHoursMins(item.getMins(key)),
                                        nextx, nexty, dayw, mealh);
                            }
                            // A thin rule along the top of each band; the first one lies on the
                            // row's top edge.
                            drawline(nextx, nexty, nextx + dayw, nexty, 0.5F);
                            nexty += mealh;
                        }
                    } else {
                        if (item.getMins(day) > 0) {
                            drawtext(StringUtil.renderAsHoursMins(item.getMins(day)),
                                    nextx, this.currenty, dayw, rowheight);
                        }
                    }
                    // The cell outline is drawn over the full row height, whether or not the item
                    // is split into meals.
                    drawbox(nextx, this.currenty, dayw, rowheight);
                    nextx += dayw;
                }

                // The item's weekly total goes in the total column, inset 10 points on each side
                // (80 - 20 = 60 wide), and is left blank when it is zero.
                final int totalmins = item.calculateTotalMinutes();
                if( totalmins > 0) {
                    drawtext(
                        StringUtil.renderAsHoursMins(totalmins),
                        C.weeklytotal_leftedge + C.cellpadding(1),
                        this.currenty,
                        C.rightedge - C.weeklytotal_leftedge - C.cellpadding(2),
                        rowheight);
                }

                drawbox(C.weeklytotal_leftedge, this.currenty, C.rightedge - C.weeklytotal_leftedge, rowheight);
                // The next item starts directly below this row.
                this.currenty += rowheight;
            }

            // Weekly per-group total, shown when the group runs over more than one page.
            if( groupstartpage < this.currentpagenum ) {

                final String grouptotallabel = activity.getString( R.string.total_name, group.name.toUpperCase() );

                //  Measure the label; pagebreak if we'd overrun here, too.
                firstrowheight = makeTextLayout(
                    grouptotallabel,
                    C.servicenamewidth,
                    this.headerfontsize,
                    Gravity.CENTER)
                .getHeight();
                if( (this.currenty + firstrowheight) > C.bottomedge ) {
                    startNewPage();
                }

                //  Label with some padding inside the services column
                drawtext(
                    grouptotallabel,
                    C.leftedge + C.cellpadding(1),
                    this.currenty,
                    C.servicenamewidth,
                    firstrowheight,
                    Gravity.START | Gravity.CENTER_VERTICAL);

                //  Cap off days column to left and right
                drawbox(C.leftedge, this.currenty, C.serviceboxwidth, firstrowheight);
                // The days area of the total row is shaded and carries no per-day values.
                drawbox(C.services_rightedge, this.currenty, C.weeklytotal_leftedge - C.services_rightedge, firstrowheight, lightbackgroundcolor, 1, Color.BLACK);
                final int totalmins = group.calculateTotalMinutes();

                if( totalmins > 0 ) {
                    drawtext(
                        StringUtil.renderAsHoursMins(totalmins),
                        C.weeklytotal_leftedge,
                        this.currenty,
                        C.rightedge - C.weeklytotal_leftedge,
                        firstrowheight,
                        this.headerfontsize,
                        Color.BLACK,
                        Gravity.CENTER);
                }

                //  Total column
                drawbox(C.weeklytotal_leftedge, this.currenty, C.rightedge - C.weeklytotal_leftedge, firstrowheight);
                this.currenty += firstrowheight;
            }
        }

        // Monthly totals
        if( (this.currenty + (C.lineheight * 6 * 2)) > C.bottomedge ) {
            startNewPage();
        }

        // The label column is twice the services width, 2 * 165 = 330. The description column is
        // 677 - 35 - 330 = 312 wide, with text inset to 292, and the value uses the 80-point total
        // column.
        monthlytotalw = (C.services_rightedge - C.leftedge) * 2;

        // Each row is label, description and value. A null entry leaves that cell empty, but all
        // three boxes are still drawn.
        for( final String[] row : new String[][]{
            new String[] {
                activity.getString(R.string.total_weekly_service_needs),
                activity.getString(R.string.everything_except_domestic_services),
                StringUtil.renderAsHoursMins(this.hoursrequest.totalWeeklyNonDomesticMins())},
            new String[] {
                null,
                activity.getString(R.string.multiply_433_to_get_monthly_nondomestic_total),
                StringUtil.renderAsHoursMins(this.hoursrequest.totalMonthlyNonDomesticMins())},
            new String[] {
                activity.getString(R.string.total_weekly_domestic_service_needs),
                null,
                StringUtil.renderAsHoursMins(this.hoursrequest.totalWeeklyDomesticMins())},
            new String[] {
                null,
                activity.getString(R.string.multiply_4_to_get_monthly_domestic_total),
                StringUtil.renderAsHoursMins(this.hoursrequest.totalMonthlyDomesticMins())},
            new String[] {
                activity.getString(R.string.total_monthly_service_needs),
                activity.getString(R.string.add_both_monthly_totals),
                StringUtil.renderAsHoursMins(this.hoursrequest.calculateTotalMinutes())} } ) {


            //  Move down to the next row
            this.currenty += C.lineheight;
            // Only the value text can be bold; labels and descriptions are drawn in their usual
            // style.
            boolean doallocbold = false;

            if(null != row[0] ) {
                drawtext(
                    row[0],
                    C.leftedge + C.cellpadding(1),
                    this.currenty,
                    monthlytotalw - C.cellpadding(2),
                    C.lineheight,
                    this.headerfontsize,
					Color.BLACK,
                    Gravity.CENTER);
            }

            if( null != row[1] ) {
                drawtext(
                    row[1],
                    C.leftedge + monthlytotalw + C.cellpadding(1),
                    this.currenty,
                    C.weeklytotal_leftedge - C.leftedge - monthlytotalw - C.cellpadding(2),
                    C.lineheight,
                    Gravity.END | Gravity.CENTER_VERTICAL);

                //  Monthly totals are shown in bold
                doallocbold = row[1].equals(activity.getString(R.string.add_both_monthly_totals));
                // Rows are recognized by comparing their description with the resource strings, so
                // the three monthly rows (the second, fourth and fifth) show their values in bold,
                // and the two weekly rows do not.
                doallocbold = doallocbold || row[1].equals(activity.getString(R.string.multiply_4_to_get_monthly_domestic_total));
                doallocbold = doallocbold || row[1].equals(activity.getString(R.string.multiply_433_to_get_monthly_nondomestic_total));
            }

            if( null != row[2] ) {
                drawtext(
                    row[2],
                    C.weeklytotal_leftedge,
                    this.currenty,
                    C.rightedge - C.weeklytotal_leftedge,
                    C.lineheight,
                    this.headerfontsize,
					Color.BLACK,
                    doallocbold,
                    Gravity.CENTER,
                    false);
            }

            // Label box
            drawbox(C.leftedge, this.currenty, monthlytotalw, C.lineheight);
            // Description box, separate from the label box
            drawbox(C.leftedge + monthlytotalw, this.currenty, C.weeklytotal_leftedge - C.leftedge - monthlytotalw, C.lineheight);
            // The value box lines up with the weekly total column of the item rows above.
            drawbox(C.weeklytotal_leftedge, this.currenty, C.rightedge - C.weeklytotal_leftedge, C.lineheight);
        }

        //  -----------------------------------------------------------------------
        //  Footnotes
        //  -----------------------------------------------------------------------
        this.currenty += C.lineheight * 2;

        // Footnotes span the full 722-point content width and are drawn without boxes.
        for( final String footnote : new String[] {
            activity.getString(R.string.hours_footnote1),
            activity.getString(R.string.hours_footnote2),
            activity.getString(R.string.hours_footnote3),
            activity.getString(R.string.hours_footnote4)
        } ) {
            // Each footnote is measured first; if it would cross bottomedge it starts a new page,
            // which also redraws the worksheet headers.
            firstrowheight =
                makeTextLayout(
                    footnote,
                    C.contentboxwidth,
                    this.contentfontsize,
                    Gravity.START | Gravity.CENTER_VERTICAL)
                        .getHeight();
            if (this.currenty + firstrowheight > C.bottomedge) {
                startNewPage();
            }

            drawtext(
                footnote,
                C.leftedge,
                this.currenty,
                C.contentboxwidth,
                firstrowheight,
                Gravity.START | Gravity.CENTER_VERTICAL);
            // A blank line of 25 points separates consecutive footnotes.
            this.currenty += firstrowheight + C.lineheight;
        }

        // The Uri returned by finishPDFDocument is passed back to the caller as the result of
        // generatePDF.
        return finishPDFDocument();
    }

}
