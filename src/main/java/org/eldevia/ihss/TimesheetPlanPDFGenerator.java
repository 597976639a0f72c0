/*
 * Draws a timesheet plan as a letter-size PDF using the drawing helpers and the shared vertical
 * cursor `currenty` inherited from BasePDFGenerator. `generatePDF` sets font sizes, opens the
 * document and first page, then draws one block for each client in each pay period, starting a new
 * page after every three blocks. Each page opening draws the date-range header and the footer,
 * leaving `currenty` below the header. A block is a two-row client/pay-period header, then
 * side-by-side week columns of claimed hours, per-day digit boxes and a total. A blank fourth week
 * is added when a pay period has fewer than four weeks. `setPlan` must be called before
 * `generatePDF`, because the header and the loops read `plan`.
 */
package org.eldevia.ihss;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.androidannotations.annotations.EBean;

@EBean
public class TimesheetPlanPDFGenerator extends BasePDFGenerator {

	/**
	 * Read by every drawing step; must be set before `generatePDF`, or `drawHeader` dereferences
	 * null.
	 */
	TimesheetPlan plan;

	/**
	 * Font size used only for the digit boxes that `drawday` draws.
	 */
	float allocatedtimefontsize = 14;

	/**
	 * Formats both the plan range and each pay period range, using the device's default locale.
	 */
	DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

	@Override
	public void startNewPage() {
		// The base page must exist before drawing; the header then resets `currenty`, so content
		// on each new page begins below the header.
		super.startNewPage();
		drawHeader();
		drawFooter(currentpagenum);
	}

	private void drawHeader() {

		String startdatestr = formatter.format(plan.getStartdate());
		String enddatestr = formatter.format(plan.getEnddate());

		currenty = C.topedge;
		drawtext(activity.getString(R.string.timesheet_plan_from_date_to_date, startdatestr, enddatestr),
				C.leftedge, currenty, C.rightedge - C.leftedge, C.lineheight, headerfontsize, Color.BLACK, true,
				Gravity.BOTTOM, false);

		// Narrowing compound assignment: 16 * 1.25 = 20.0, so the cursor moves 20 points.
		currenty += C.lineheight * 1.25;

		CharSequence text = activity.getText(R.string.timesheet_plan_explanation);
		// Reserves two lines (32 points) for the explanation text, whatever its actual length.
		int height = 2 * C.lineheight;
		drawtext(text, C.leftedge, currenty, C.rightedge - C.leftedge, height, contentfontsize - 2,
				Color.BLACK, false, Gravity.START | Gravity.CENTER_VERTICAL, false);
		currenty += height;

	}

	private void drawFooter(int pagenum) {

		// (int) (16 * 2.5) = 40, so the travel-time note starts at 762 - 40 = 722, above the
		// footer line at `bottomedge`.
		final int HEIGHT = (int) (C.lineheight * 2.5);
		int explanation_y = C.bottomedge - HEIGHT,
		footertext_y = C.bottomedge,
		pagenum_y = C.bottomedge,
		pagenum_w = 30,
		pagenum_x = C.rightedge - pagenum_w;

		CharSequence text = activity.getText(R.string.timesheet_plan_explanation_traveltime);
		drawtext(text, C.leftedge, explanation_y, C.contentboxwidth, HEIGHT, contentfontsize - 2,
				Color.BLACK, false, Gravity.START, false);

		drawtext(activity.getString(R.string.pdf_footer_text), C.leftedge, footertext_y,
				C.contentboxwidth, C.lineheight, contentfontsize,
				Color.BLACK, Gravity.CENTER);
		// The page number shares the footer's y and sits in a 30-point cell ending at `rightedge`
		// (547 to 577).
		drawtext("" + pagenum, pagenum_x, pagenum_y, pagenum_w, C.lineheight, contentfontsize,
				Color.BLACK, Gravity.CENTER);

	}

	@Override
	public Uri generatePDF() {

		// Set before `startNewPage`, because the header drawn there reads both sizes.
		this.contentfontsize = 12;
		this.headerfontsize = 15;

		startPDFDocument();
		startNewPage();

		// `clientnum` counts blocks across all pay periods, so the every-third page break
		// continues from one period to the next; `payperiodnum` 1 marks the first period.
		int clientnum = 0, payperiodnum;
		payperiodnum = 1;
		for (PayPeriod pp : plan.payperiods) {

			// Restarts for each pay period; it numbers unnamed clients in the block header.
			int clientidx = 1;
			for (Client client : plan.getClients()) {

				// There is room for three client-payperiod reports per page. Only draw header on first page and every third page;
				if (clientnum != 0 && clientnum % 3 == 0)
					startNewPage();

				/*
				 * Client Name, PayPeriod Meta info
				 */
				drawClientPayPeriodHeader(client, clientidx, pp);

				/*
				 * Data for each week
				 */
				int workweekleft = C.leftedge;
				// Every week column starts at this same top, after the block header, and moves
				// right instead of down.
				int workweektop = currenty;
				int workweekbottom = currenty;
				int totalmins;

				int weekidx = 1;
				WorkWeek lastweek = null;
				for (WorkWeek week : pp.getWorkweeks()) {
					lastweek = week;

					currenty = workweektop;
					// In the first pay period the claimed value is the user-entered previously
					// claimed minutes; later periods use the minutes carried over from the week
					// shared with the previous period.
					int claimedmins = payperiodnum == 1 ? week.getClientWeeksMap().get(client).getUserprovidedpreviouslyclaimedmins() : week.getOverlapWeekMinsFromPrevPayPeriod(client);
					drawtext(activity.getString(R.string.workweek_num_d, weekidx), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight,
							contentfontsize,
							Color.BLACK, Gravity.CENTER, true);
					currenty += C.lineheight;
					drawtext(activity.getString(R.string.claimed_hours_num, StringUtil.renderAsHoursMins(claimedmins)), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight);
					currenty += C.lineheight;

					// Sums `mins` over every day the client week returns, whether or not
					// `isinpayperiod` is true for that day.
					totalmins = 0;
					for (Day day : week.getClientWeeksMap().get(client).getDays()) {

						drawday(day.isinpayperiod(), day.hoursMinsParts(), day.abbreviation(), workweekleft, currenty);
						currenty += C.lineheight;

						totalmins += day.mins;

					}

					drawtext(activity.getString(R.string.total_hours_num, StringUtil.renderAsHoursMins(totalmins)), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight);
					// Integer half line: 16 / 2 = 8 points of space below the total row.
					workweekbottom = currenty + C.lineheight / 2;

					// Column step is `workweek_width` + `cellpadding` = 130 + 5 = 135 points, so
					// four columns fit across the 542-point content box.
					workweekleft += C.workweek_width + C.cellpadding;
					weekidx++;
				}

				int lastweekidx = 4;
				/*
				 * Add a 4th bonus week.
				 */
				if (pp.getWorkweeks().size() < 4) {

					currenty = workweektop;
					int claimedmins = 0;
					drawtext(activity.getString(R.string.workweek_num_d, lastweekidx), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight);
					currenty += C.lineheight;
					drawtext(activity.getString(R.string.claimed_hours_num, StringUtil.renderAsHoursMins(claimedmins)), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight);
					currenty += C.lineheight;

					// The filler week continues from the day after the last day of the final real
					// week.
					Day[] lastdays = lastweek.getClientWeeksMap().get(client).getDays();
					EasyDate date = lastdays[lastdays.length - 1].getDate();
					date = date.tomorrow();
					for (int i = 0; i < 7; i++) {

						String abbreviation = Day.dayfirstletter(date);
						// Five zeros because `drawday` drops the first element and draws the
						// remaining four as boxes.
						int hoursMinsParts[] = { 0, 0, 0, 0, 0 };

						// Passing false makes every zero draw as a gray digit, not as a unit
						// placeholder.
						drawday(false, hoursMinsParts, abbreviation, workweekleft, currenty);
						currenty += C.lineheight;

						date = date.tomorrow();

					}
					drawtext(activity.getString(R.string.total_hours_num, StringUtil.renderAsHoursMins(0)), workweekleft + C.workweek_column, currenty, C.workweek_width - C.workweek_column, C.lineheight);
					workweekbottom = (int) (currenty + C.lineheight / 2.0);
				}

				// The next block begins one line below the bottom of the last drawn column.
				currenty = workweekbottom;
				currenty += C.lineheight;

				clientnum++;
				clientidx++;
			}

			payperiodnum++;
		}

		return finishPDFDocument();
	}

	private void drawday(boolean isInPayperiod, int[] hoursMinsParts, String dayletter, int workweekleft,
			int workweektop) {

		int x = workweekleft,
				y = workweektop,
				box_pad = 1;

		// The day letter is right-aligned in a cell two columns wide minus padding (2 * 21 - 5 =
		// 37), and the boxes start at x + 42.
		drawtext(dayletter, x, y, 2 * C.workweek_column - C.cellpadding, C.lineheight, Gravity.END | Gravity.CENTER_VERTICAL);

		x += 2 * C.workweek_column;
		
		// The first element is skipped; the remaining elements are drawn in order, one per box.
		int[] hourMinParts = Arrays.copyOfRange(hoursMinsParts, 1, hoursMinsParts.length);
		int num_h = 0;
		int column = 0;
		for (int num : hourMinParts) {
			String numstr = "" + num;
			int color = Color.BLACK;
			// Leading zeros become placeholders until the first nonzero digit sets `num_h`; later
			// zeros print in black. Example for in-period {0,7,3,0}: faint hours abbreviation, 7,
			// 3, 0.
			if (num == 0) {
				if (num_h == 0) {
					if (isInPayperiod) {
						color = Color.argb(25, 0, 0, 0);
						// Columns 0 and 1 are labeled with the hours abbreviation, and columns 2
						// and later with the minutes abbreviation.
						numstr = column < 2 ? activity.getString(R.string.hours_abbreviation) : activity
								.getString(R.string.minutes_abbreviation);
					} else {
						color = Color.LTGRAY;
					}
				}
			}
			else
				num_h = 1;

			// The box is inset 1 point on each side, giving 19 x 14 inside a 21 x 16 cell.
			drawbox(x + box_pad, y + box_pad, C.workweek_column - 2 * box_pad, C.lineheight - 2 * box_pad, Color.TRANSPARENT,
					1, Color.LTGRAY);
			drawtext(numstr, x, y, C.workweek_column, C.lineheight, allocatedtimefontsize, color, true,
					Gravity.CENTER, false);

			// next column
			x += C.workweek_column;
			column++;

		}

	}

	/**
	 * Layout constants in PDF points, shared by every page and block.
	 */
	private static class C {

		static int cellpadding = 5,
				leftedge = 35,
				lineheight = 16,
				topedge = 34;

		// Portrait, 8.5" x 11" (612 x 792 points)
		static Rect pagebounds = new Rect(0, 0, 612, 792);

		/**
		 * Static initializers run in textual order, so `pagebounds` must come first. Results:
		 * `rightedge` 577, `bottomedge` 762, `contentboxwidth` 542, `clientheader_cellwidth` 108,
		 * `workweek_width` 130, `workweek_column` 21.
		 */
		static int rightedge = pagebounds.width() - leftedge,
				bottomedge = pagebounds.height() - 30,

				contentboxwidth = rightedge - leftedge,
				clientheader_cellwidth = (int) Math.floor((float) contentboxwidth / 5f),

				workweek_width = (int) Math.floor(((float) contentboxwidth / 4f) - cellpadding),
				workweek_column = (int) Math.floor(((float) workweek_width / 6f));

	}

	@Override
	public Rect pagebounds() {
		// Returns the shared static Rect, so every generator reports the same letter portrait
		// bounds.
		return C.pagebounds;
	}

	/**
	 * Two rows of four cells: right-aligned labels in cells 1 and 3, left-aligned values in cells
	 * 2 and 4. Cell 4 stretches to `rightedge` (577 - 359 = 218 points).
	 */
	private void drawClientPayPeriodHeader(Client client, int clientidx, PayPeriod payPeriod) {
		// A 5-point gap separates this block from whatever was drawn above it.
		currenty += 5;
		int meta_left = C.leftedge,
				meta_top = currenty,
				cell_h = C.lineheight;

		String startdate = formatter.format(payPeriod.startdate), enddate = formatter.format(payPeriod.enddate);
		drawbox(meta_left, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT, 1,
				Color.LTGRAY);
		drawtext(activity.getString(R.string.pay_from), meta_left + C.cellpadding, meta_top,
				C.clientheader_cellwidth - 2 * C.cellpadding, cell_h, contentfontsize,
				Color.BLACK, Gravity.END | Gravity.CENTER_VERTICAL);

		drawbox(meta_left + C.clientheader_cellwidth, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT, 1,
				Color.LTGRAY);
		drawtext(startdate, meta_left + C.clientheader_cellwidth + C.cellpadding, meta_top, C.clientheader_cellwidth
				- 2 * C.cellpadding, C.lineheight, contentfontsize, Color.BLACK,
				Gravity.START | Gravity.CENTER_VERTICAL);

		// Falls back to a numbered label when the name is null or empty.
		String clientname = client.name != null && client.name.length() > 0 ? client.name : activity
				.getString(R.string.client_num, clientidx);
		drawbox(meta_left + 2 * C.clientheader_cellwidth, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT,
				1, Color.LTGRAY);
		drawtext(activity.getString(R.string.recipient), meta_left + 2 * C.clientheader_cellwidth + C.cellpadding, meta_top,
				C.clientheader_cellwidth - 2 * C.cellpadding, cell_h, contentfontsize, Color.BLACK,
				Gravity.END | Gravity.CENTER_VERTICAL);
		drawbox(meta_left + 3 * C.clientheader_cellwidth, meta_top, C.rightedge - (meta_left + 3 * C.clientheader_cellwidth), cell_h,
				Color.TRANSPARENT,
				1, Color.LTGRAY);
		drawtext(clientname, meta_left + 3 * C.clientheader_cellwidth + C.cellpadding, meta_top,
				C.rightedge - (meta_left + 3 * C.clientheader_cellwidth) - 2 * C.cellpadding, C.lineheight,
				contentfontsize, Color.BLACK, Gravity.START | Gravity.CENTER_VERTICAL);

		// `currenty` and `meta_top` advance separately, and only `meta_top` is used for the second
		// row.
		currenty += cell_h;
		meta_top += cell_h;
		drawbox(meta_left, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT, 1,
				Color.LTGRAY);
		drawtext(activity.getString(R.string.pay_to), meta_left + C.cellpadding, meta_top,
				C.clientheader_cellwidth - 2 * C.cellpadding, C.lineheight, contentfontsize, Color.BLACK, Gravity.END | Gravity.CENTER_VERTICAL);

		drawbox(meta_left + C.clientheader_cellwidth, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT, 1,
				Color.LTGRAY);
		drawtext(enddate, meta_left + C.clientheader_cellwidth + C.cellpadding, meta_top, C.clientheader_cellwidth
				- 2 * C.cellpadding, C.lineheight, contentfontsize, Color.BLACK, Gravity.START | Gravity.CENTER_VERTICAL);

		drawbox(meta_left + 2 * C.clientheader_cellwidth, meta_top, C.clientheader_cellwidth, cell_h, Color.TRANSPARENT,
				1, Color.LTGRAY);
		drawtext(activity.getString(R.string.hours), meta_left + 2 * C.clientheader_cellwidth + C.cellpadding, meta_top,
				C.clientheader_cellwidth - 2 * C.cellpadding, C.lineheight, contentfontsize, Color.BLACK, Gravity.END | Gravity.CENTER_VERTICAL);
		drawbox(meta_left + 3 * C.clientheader_cellwidth, meta_top, C.rightedge - (meta_left + 3 * C.clientheader_cellwidth), cell_h,
				Color.TRANSPARENT,
				1, Color.LTGRAY);
		String time = StringUtil.renderAsHoursMins(client.monthlyallowedmins);
		drawtext(time, meta_left + 3 * C.clientheader_cellwidth + C.cellpadding, meta_top, C.rightedge - (meta_left
				+ 3 * C.clientheader_cellwidth) - C.cellpadding * 2, C.lineheight, contentfontsize, Color.BLACK,
				Gravity.START | Gravity.CENTER_VERTICAL);

		// The total advance is 5 + 16 + 20 = 41 points, while the second row ends 37 points down,
		// so the week columns start 4 points below it.
		currenty += (int) (C.lineheight * 1.25);
	}

	public TimesheetPlan getPlan() {
		return plan;
	}

	public void setPlan(TimesheetPlan plan) {
		this.plan = plan;
	}

}
