/*
 * Persisted plan of a worker's hours for one or more clients across consecutive pay periods, which
 * can also travel as a Parcelable. createPayPeriods splits the start–end range into saved
 * PayPeriod rows, each with its work weeks, then reloads the plan so the eager collections hold
 * them. generate first zeroes every Day's minutes, then has each pay period fill them in
 * start-date order, linking a period to the one before only when their dates touch. Client links
 * and user-entered previous monthly minutes live in child tables read through the eager
 * collections.
 */
package org.eldevia.ihss;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.api.client.util.Maps;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@DatabaseTable
public class TimesheetPlan extends BaseEntity {

	// model properties:
	@DatabaseField boolean iscomplete = false;
	@DatabaseField int workermaxminsperworkweek = 3960; // 66 hours/wk
	/**
	 * 1440 is 24 × 60, one whole day in minutes.
	 */
	@DatabaseField int workermaxminsperday = 1440;
	@DatabaseField Date creationdate;
	@DatabaseField Date startdate;
	@DatabaseField Date enddate;
	/**
	 * foreignAutoRefresh loads the full Worker row when the plan is read, not only its id.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true) Worker worker;

	// model relationships:
	@ForeignCollectionField(eager=true) ForeignCollection<ClientTimesheetMap> clienttimesheetmaps;
	/**
	 * Read through getUserProvidedClientPreviousMonthlyMinutesMap, which clamps negative values to
	 * zero.
	 */
	@ForeignCollectionField(eager=true) ForeignCollection<ClientMinutes> userprovidedclientpreviousmonthlyminutes; // incoming/user-entered
	/**
	 * Ordered by startdate so generate and the plan screen walk pay periods chronologically;
	 * generate's contiguity check depends on that order.
	 */
	@ForeignCollectionField(eager=true, orderAscending=true, orderColumnName="startdate")
	ForeignCollection<PayPeriod> payperiods; // has-many

	public TimesheetPlan() {
		// ORMLite empty constructor (needed to dynamically create new instances)
	}

	// Parcelable constructor
    protected TimesheetPlan(Parcel in) {
    	// Fields must be read in exactly the order writeToParcel writes them, base fields first;
    	// the foreign collections are not in the parcel and stay null on the unparceled object.
    	super(in);
    	try {
			this.iscomplete = ParcelUtil.readBoolean(in);
	    	this.creationdate = ParcelUtil.readDate(in);
	    	this.startdate = ParcelUtil.readDate(in);
	    	this.enddate = ParcelUtil.readDate(in);
			this.workermaxminsperworkweek = in.readInt();
			this.workermaxminsperday = in.readInt();
	    	this.worker = (Worker)ParcelUtil.readEntity(in, Worker.class);
		} catch (SQLException e) {
			e.printStackTrace();
			// If reading the worker fails, fields already read are kept and worker stays null; the
			// error is reported instead of thrown.
			AppController.shared().notifyException(e);
		}
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	ParcelUtil.writeBoolean(dest, iscomplete);
    	ParcelUtil.writeDate(dest, creationdate);
    	ParcelUtil.writeDate(dest, startdate);    	
    	ParcelUtil.writeDate(dest, enddate);
    	dest.writeInt(this.workermaxminsperworkweek);
    	dest.writeInt(this.workermaxminsperday);
    	// Written last to match the constructor, which reads it last.
    	ParcelUtil.writeEntity(dest, worker, flags);
    }
    public static final Parcelable.Creator<TimesheetPlan> CREATOR = new Parcelable.Creator<TimesheetPlan>() {
        public TimesheetPlan createFromParcel(Parcel in) {
            return new TimesheetPlan(in);
        }
        public TimesheetPlan[] newArray(int size) {
            return new TimesheetPlan[size];
        }
    };

	// business logic
	public Uri generatePDF(NavControllerActivity activity) {
    	// The file name spans the plan start to the end of the pay period containing the end date,
    	// so it covers the last full period.
    	SimpleDateFormat monthdayyearFormat = new SimpleDateFormat("MMM.dd.yyyy", Locale.getDefault());
    	String filename =
    			activity.getString(R.string.timesheet_plan_filename, 
    					monthdayyearFormat.format(startdate),
    					monthdayyearFormat.format(getEnddate().endOfPayPeriod()));
    	TimesheetPlanPDFGenerator planPdfGenerator = new TimesheetPlanPDFGenerator();
    	planPdfGenerator.setActivity(activity);
    	planPdfGenerator.setFilename(filename);
    	planPdfGenerator.setPlan(this);
    	return planPdfGenerator.generatePDF();
	}
	
	// business logic
	public void generate() throws SQLException {
		Log.d("TP", "^^^^ JUST ENTERED TIMESHEETPLAN.GENERATE(), clientdeclaredpreviousmonthlyminutes.size: "+getUserProvidedClientPreviousMonthlyMinutesMap().size());

		// Only marks the first pass through the loop; it is set to 0 once and not read for
		// anything else.
		int lastIndex = -1;
		PayPeriod firstpayperiod = null;
		PayPeriod prevpayperiod = null;
		PayPeriod currpayperiod = null;
		// Zeroing and saving every Day first means each pay period's generate starts from empty
		// minutes rather than adding to a previous run.
		clearAllDayMinutes();
		for (PayPeriod payperiod : payperiods) {
			if (lastIndex == -1) {
				// first pay period
				firstpayperiod = payperiod;
				// Only the first pay period can get this flag, and only when its start's getDay()
				// exceeds 1; nothing here sets it back to false.
				if (firstpayperiod.getStartdate().getDay() > 1) {
					// PP starts mid-month
					firstpayperiod.shouldConsiderTimesheetPlanUserProvidedClientPreviousMonthlyMinutes = true;
				}
				lastIndex = 0;
			}
			currpayperiod = payperiod;
			if (prevpayperiod != null) {
				// check if date spread between pay periods
				EasyDate lastpayperiodenddate = new EasyDate(prevpayperiod.getEnddate());
				EasyDate currpayperiodstartdate = new EasyDate(payperiod.getStartdate());
				// Both sides go through startOfDay so time of day is ignored. Example: a period
				// ending on the 15th followed by one starting on the 16th keeps the link; a start
				// on the 17th breaks it, and the current period gets no previous one.
				if (lastpayperiodenddate.tomorrow().startOfDay().getTime() != currpayperiodstartdate.startOfDay().getTime()) {
					prevpayperiod = null;
				}
			}
			// Null for the first period and for any period after a gap.
			currpayperiod.setPreviouspayperiod(prevpayperiod);
			Log.d("TP", "^^^^ About to call payperiod.GENERATE(), timesheetplan.clientdeclaredpreviousmonthlyminutes.size: "+
					TimesheetPlan.this.getUserProvidedClientPreviousMonthlyMinutesMap().size());
			Log.d("TP", "^^^^ About to call payperiod.GENERATE(), payperiod.timesheetplan.clientdeclaredpreviousmonthlyminutes.size: "+
					currpayperiod.timesheetplan.getUserProvidedClientPreviousMonthlyMinutesMap().size());
			Log.d("TP", "^^^^ About to call payperiod.GENERATE(), payperiod.timesheetplan.clientdeclaredpreviousmonthlyminutes.size: "+
					currpayperiod.timesheetplan.getUserProvidedClientPreviousMonthlyMinutesMap().size());
			currpayperiod.generate();
			// Remembered even when the link was broken, so the next period is compared with this
			// one.
			prevpayperiod = currpayperiod;
		} // loop over pay periods
	} // generate()

	// business logic
	public void createPayPeriods() throws SQLException {
		// Both dates are required; otherwise the call only logs and creates nothing.
		if (this.startdate != null && this.enddate != null) {
			// Saving first gives the plan an id, so each PayPeriod's foreign key refers to an
			// existing row.
			if (this.getId() <= 0) {
				this.save();
			}
			// create pay periods based on start and end date
			EasyDate mdyPayPeriodStartDate = new EasyDate(this.startdate);
			// Each period runs from its start to endOfPayPeriod, and the next starts at
			// startOfNextPayPeriod; the loop goes on while a start is not after enddate, so when
			// enddate falls mid-period that whole period is still created.
			while (!mdyPayPeriodStartDate.after(this.enddate)) {
				PayPeriod payPeriod = new PayPeriod();
				payPeriod.setStartdate(mdyPayPeriodStartDate.date());
				payPeriod.setEnddate(mdyPayPeriodStartDate.endOfPayPeriod().date());
				payPeriod.setTimesheetplan(this);
				payPeriod.save();
				// create work weeks for this pay period
				payPeriod.createWorkWeeks();
				// start date for next pay period is the day after the last day of this pay period
				mdyPayPeriodStartDate = mdyPayPeriodStartDate.startOfNextPayPeriod();
			}
			// Reload so the eager payperiods collection includes the rows just saved.
			this.refreshFromDB();
		} else {
			Log.d("TP", "UNABLE TO CREATE TimesheetPlan.payperiods, missing startdate or enddate");
		}
	} // createPayPeriods()

	// business logic
	public int totalMinutesAllocated() {
		int minutes = 0;
		// Sums Day minutes over every client, pay period and work week; it expects each work
		// week's map to hold an entry for every client of the plan.
		for (Client client : this.getClients()) {
			for (PayPeriod pp : this.getPayperiods()) {
				for (WorkWeek ww : pp.getWorkweeks()) {
					ClientWeek clientWeek = ww.getClientWeeksMap().get(client);
					for (Day d : clientWeek.getDays()) {
						minutes += d.getMins();
					}
				}
			}
		}
		return minutes;
	}

	public ForeignCollection<PayPeriod> getPayperiods() {
		return payperiods;
	}
	public void setPayperiods(ForeignCollection<PayPeriod> payperiods) {
		this.payperiods = payperiods;
	}
	public List<Client> getClients() {
		if (this.clienttimesheetmaps != null) {
			// Clients already present by equals are skipped, keeping the first-seen order.
			List<Client> clients = new LinkedList<Client>();
			for (ClientTimesheetMap ctMap : this.clienttimesheetmaps) {
				if (!clients.contains(ctMap.getClient())) {
					clients.add(ctMap.getClient());
				}
			}
			return clients;
		} else {
			// Returned when the collection has not been loaded, so callers can iterate without a
			// null check.
			return Collections.emptyList();
		}
	}
	public void setClientsAndRefresh(List<Client> clients) throws SQLException {
		if (this._id < 1) {
			this.save(); // save so that Clients have an ID
		}
		if (this.clienttimesheetmaps != null) {
			// remove old client mappings
			for (ClientTimesheetMap ctmap : this.clienttimesheetmaps) {
				ctmap.delete();
			}
		}
		// add client maps for the new clients
		for (Client client : clients) {
			ClientTimesheetMap ctmap = new ClientTimesheetMap();
			ctmap.setClient(client);
			ctmap.setTimesheetplan(this);
			ctmap.save();
		}
		// Reload so clienttimesheetmaps reflects both the deletions and the inserts.
		this.refreshFromDB();
		Log.d("TP", String.format("After setting %d clients, timesheetPlan.clients' size is %d", clients.size(), this.getClients().size()));
	}

	public int getWorkermaxminsperworkweek() {
		return workermaxminsperworkweek;
	}
	public void setWorkermaxminsperworkweek(int workerMaxMinsPerWorkweek) {
		this.workermaxminsperworkweek = workerMaxMinsPerWorkweek;
	}
	public int getWorkermaxminsperday() {
		return workermaxminsperday;
	}
	public void setWorkermaxminsperday(int workerMaxMinsPerDay) {
		this.workermaxminsperday = workerMaxMinsPerDay;
	}

	public Map<Client, Integer> getUserProvidedClientPreviousMonthlyMinutesMap() {
		// wrap collection in a map
		Map<Client, Integer> map = Maps.newHashMap();
		if (userprovidedclientpreviousmonthlyminutes != null) {
			for (ClientMinutes clientMinsModel : userprovidedclientpreviousmonthlyminutes) {
				map.put(clientMinsModel.getClient(), Math.max(0, clientMinsModel.getMins()));
			}
		}
		return map;
	}
	public void clearUserProvidedPreviouslyClaimedMinsOnAllClients() {
		// clear the previously claimed minutes on all ClientWeeks and save them in the DB
		try {
			for (PayPeriod payperiod : this.getPayperiods()) {
				for (WorkWeek workweek : payperiod.getWorkweeks()) {
					Map<Client, ClientWeek> clientWeekMap = workweek.getClientWeeksMap();
					for (Client client : clientWeekMap.keySet()) {
						ClientWeek clientWeek = clientWeekMap.get(client);
						// An SQLException stops the whole walk, leaving earlier ClientWeeks
						// cleared and later ones untouched; it is only logged.
						clientWeek.setUserprovidedpreviouslyclaimedmins(0);
						clientWeek.save();
						// Days in that workweek are probably now inconsistent since they were based on previously claimed min lookups,
						//    but they will be re-generated upon navigating to the timesheet plan screen.
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("TP", "Could not save clientweek after clearing out its previously claimed minutes");
		}
	}
	public void clearAllDayMinutes() {
		// clears all day minutes on all ClientWeeks and saves them in the DB
		try {
			for (PayPeriod payperiod : this.getPayperiods()) {
				for (WorkWeek workweek : payperiod.getWorkweeks()) {
					Map<Client, ClientWeek> clientWeekMap = workweek.getClientWeeksMap();
					for (Client client : clientWeekMap.keySet()) {
						ClientWeek clientWeek = clientWeekMap.get(client);
						// clear the day minutes
						for (Day day : clientWeek.getDays()) {
							// As above, a failed save stops the walk part way and is only logged.
							day.setMins(0);
							day.save();
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("TP", "Could not save day after initializing its minutes");
		}
	}

	public boolean isComplete() {
		return this.iscomplete;
	}
	public void setIsComplete(boolean iscomplete) {
		this.iscomplete = iscomplete;
	}
	
	public Date getCreationdate() {
		return this.creationdate;
	}
	public void setCreationdate(Date creationdate) {
		this.creationdate = creationdate;
	}
	public EasyDate getStartdate() {
		return new EasyDate(this.startdate);
	}
	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}
	public void setStartdate(EasyDate startdate) {
		// A new Date built from the time value means later changes to the passed EasyDate don't
		// reach the stored field.
		this.startdate = new Date(startdate.getTime());
	}
	public EasyDate getEnddate() {
		return new EasyDate(this.enddate);
	}
	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}
	public void setEnddate(EasyDate enddate) {
		this.enddate = new Date(enddate.getTime());
	}
	public Worker getWorker() {
		return this.worker;
	}
	public void setWorker(Worker worker) {
		this.worker = worker;
	}

}
