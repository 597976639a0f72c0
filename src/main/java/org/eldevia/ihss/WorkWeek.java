/*
 * Plans how one week's work minutes are spread over days for each client of a pay period, and
 * stores the result through ORMLite. Each client has a ClientWeek row holding its days.
 * getClientWeeksMap keys these rows by client, and the week's start and end slots are copied from
 * one of them and cached. generate works out a request per client from weekly, monthly and worker
 * limits, then picks a daily increment. allocateMinutes hands that increment out round-robin over
 * days and clients, deferring remainders to the last day. createClientWeeks builds the client
 * weeks that every other calculation reads.
 */
package org.eldevia.ihss;

import android.util.Log;

import com.google.api.client.util.Maps;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DatabaseTable
class WorkWeek extends BaseEntity {

    /**
     * The count includes both end slots, so slots 0 to 6 give 7. With no client weeks both slots
     * stay -1, and this returns 1.
     */
    public int getNumDaysInPayPeriod() {
        return getEndSlot()-getStartSlot()+1;
    }

    public int getStartSlot() {
        // -1 means the slot is not yet known. If there are no client weeks the slots stay -1, and
        // the lookup is repeated on every call.
        if (startslot<0 || endslot<0) {
            determineStartAndEndSlots();
        }
        return startslot;
    }

    public int getEndSlot() {
        if (startslot<0 || endslot<0) {
            determineStartAndEndSlots();
        }
        return endslot;
    }

    /**
     * Takes the slots from whichever client week the hash map yields first, so the week's range
     * follows that one client week. It does nothing when there are no client weeks.
     */
    public void determineStartAndEndSlots() {
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        Iterator<Client> iter = clientWeeksMap.keySet().iterator();
        if (iter.hasNext()) {
            Client client = iter.next();
            ClientWeek clientWeek = clientWeeksMap.get(client);
            clientWeek.determineStartAndEndSlots();
            startslot = clientWeek.getStartSlot();
            endslot = clientWeek.getEndSlot();
        }
    }

    int getMinsAllocatedForClient(Client client) {
        int mins = 0;
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        // A client with no week here contributes 0.
        if (clientWeeksMap.containsKey(client)) {
            ClientWeek clientWeek = clientWeeksMap.get(client);
            mins+= clientWeek.getMinsAllocated();
        }
        return mins;
    }



    int getMinsAllocatedForAllClients(){
        return getMinsAllocatedForAllClients(false);
    }

    int getMinsAllocatedForAllClients(boolean includePreviouslyClaimed) {
        return getMinsAllocatedForAllClients(includePreviouslyClaimed,false);
    }

    /**
     *
     * @param includePreviouslyClaimed pass true to add the user provided previously claimed minutes
     * @param includeOverlap pass true to include overlapping minutes from previous pay period.
     *                       Passing false excludes them since a previous PP's calculated allocation
     *                       minutes will have already accounted for them. Therefore if the Work
     *                       Week object is used for computations within a single pay period, the
     *                       value for includeOverlap should be set to false.
     * @return total allocated minutes for all clients of this week
     */
    int getMinsAllocatedForAllClients(boolean includePreviouslyClaimed, boolean includeOverlap) {
        int mins = 0;
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        Set<Client> clients = clientWeeksMap.keySet();
        for (Client client : clients) {
            ClientWeek clientWeek = clientWeeksMap.get(client);
            mins+= clientWeek.getMinsAllocated();
            // Only positive user-supplied previously claimed minutes are added. Zero or negative
            // values are ignored.
            if (includePreviouslyClaimed && clientWeek.getUserprovidedpreviouslyclaimedmins()>0) {
                mins+= clientWeek.getUserprovidedpreviouslyclaimedmins();
            }
        }
        if (includeOverlap) {
            // Also include overlapping minutes from the prev PP
            for (Client client : clients) {
                // The overlap is looked up separately for each client, so a client with no week in
                // the previous pay period's last week adds 0.
                mins+= getOverlapWeekMinsFromPrevPayPeriod(client);
            }
        }
        return mins;
    }

    /**
     * Sums one day slot across all clients. A client whose day array is too short for slotIndex,
     * or whose day there is null, adds nothing.
     */
    int getMinsAllocatedForAllClientsForDay(int slotIndex) {
        int mins = 0;
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        for (Client client : clientWeeksMap.keySet()) {
            ClientWeek clientWeek = clientWeeksMap.get(client);
            Day[] days = clientWeek.getDays();
            if (days!=null) {
                try {
                    if (days.length > slotIndex && days[slotIndex] != null) {
                        mins += days[slotIndex].getMins();
                    }
                } catch(Exception e) {
                    // The exception is printed and then rethrown, so the caller still sees the
                    // failure.
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        return mins;
    }

    public int getMaxworkweekminsforclient(Client client) {
        return getMaxworkweekminsforclient(client, false);
    }



    public int getMaxworkweekminsforclient(Client client, boolean subtractOverlap) {
        return getMaxworkweekminsforclient(client,subtractOverlap,false);
    }

    /**
     * Starts from the client's weekly maximum and can subtract this week's allocated minutes and
     * positive previously claimed minutes. If either flag is set, the client must have a week
     * here. Example: maximum 2400, allocated 600 and claimed 120 gives 1680.
     */
    public int getMaxworkweekminsforclient(Client client, boolean subtractOverlap, boolean subtractUserSuppliedPreviouslyClaimedMins) {
        int mins = client.maxMinutesPerWorkWeek();
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();

        if (subtractOverlap) {
            ClientWeek clientWeek = clientWeeksMap.get(client);
            mins-= clientWeek.getMinsAllocated();
        }

        if (subtractUserSuppliedPreviouslyClaimedMins){
            ClientWeek clientWeek = clientWeeksMap.get(client);
            int prevclaimedmins = clientWeek.getUserprovidedpreviouslyclaimedmins();
            if (prevclaimedmins>0) {
                mins-=prevclaimedmins;
            }
        }


        return mins;
    }

    public void generate() throws SQLException {
        if (payperiod.timesheetplan.totalMinutesAllocated()==3309) {
            if (softdailyhourscap !=null) {
                Log.d("WW","soft daily hours cap:");
                for (Client client :softdailyhourscap.keySet()) {
                    Log.d("WW",String.format("%s : %d",client.name,softdailyhourscap.get(client)));
                }
            }
            Log.d("WW","BREAK HERE");
        }

        int totalmins = payperiod.getTimesheetplan().getWorkermaxminsperworkweek();
        // The worker's weekly maximum minus what is already allocated, including previously
        // claimed minutes. Overlap is not included, so the two-argument default applies.
        int workerminsleft = totalmins - getMinsAllocatedForAllClients(true);
        // Each request is capped at the worker's full weekly maximum, not at workerminsleft. The
        // worker limit is applied later, inside allocateMinutes.
        Map<Client,Integer> allclientsmins = determineMinsToAllocateForAllClients(totalmins);
        // A copy is made because allocateMinutes decrements the request map in place.
        Map<Client,Integer> clientallocationmins = new HashMap<Client, Integer>(allclientsmins);

        Map<Client,Integer> clientmaxavailtoday = new HashMap<Client, Integer>();

        int lowestclientmins = Integer.MAX_VALUE;
        int highestmin = -1;

        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        for (Client client : clientWeeksMap.keySet()) {
            ClientWeek clientWeek = clientWeeksMap.get(client);

            // look to see if there are any minutes already allocated in any of the
            // days in this week, use the highest to feed the increment
            Day[] days = clientWeek.getDays();
            for(Day testday : days) {
                // The highest minutes already on any day of any client week, used below as a floor
                // for the increment.
                highestmin = Math.max(highestmin,testday.getMins());
            }

            // Every client here has an entry, because the request map is built from the same
            // client weeks.
            int clientmins = clientallocationmins.get(client);
            if (clientmins<lowestclientmins) {
                lowestclientmins = clientmins;
            }

            int thismonthallocatedminsforclient = getPayperiod().getThisMonthAllocatedMinsForClient(client);
            // Monthly headroom is the allowed minutes minus everything allocated this month. It
            // can be zero or negative.
            clientmaxavailtoday.put(client, client.monthlyallowedmins-thismonthallocatedminsforclient);
        }

        // Asking for the increment also resolves the slots, through getNumDaysInPayPeriod, which
        // allocateMinutes then reads directly. Example: a lowest request of 300 over 7 days gives
        // 40.
        int allocationincrement = determineAllocationIncrement(lowestclientmins);

        // The increment is raised to the highest existing day first and capped second, so the cap
        // wins. An existing day of 90 still yields 60.
        if (allocationincrement<highestmin) allocationincrement=highestmin;
        if (allocationincrement>maxIncrement) allocationincrement=maxIncrement;

        // false: deferred remainders land on the last day only when the week has 7 days.
        allocateMinutes(clientallocationmins,allocationincrement,clientmaxavailtoday,workerminsleft,false);


        Log.d("WW",
                "Finished allocating hours, here is how it was distributed for one chosenclient: (increment: "
                        +allocationincrement+")");
        clientWeeksMap = getClientWeeksMap();
        if (!clientWeeksMap.isEmpty()) { // a week with no clients has nothing to show
            Client chosenclient = clientWeeksMap.keySet().iterator().next();
            ClientWeek cw = clientWeeksMap.get(chosenclient);
            for (Day day:cw.getDays()) {
                Log.d("WW",String.format("%s: %d",day.getDate().toString(),day.getMins()));
            }
        }
        Log.d("WW","--------------------------------------------------------");

    }

    public int determineAllocationIncrement(int minsleft) {
        // Uses the week's day count, which resolves the slots if they are unset.
        return determineAllocationIncrement(minsleft,getNumDaysInPayPeriod());
    }

    public Map<Client, Integer> determineMinsToAllocateForAllClients(int workerminsleft) {
        Map<Client, Integer> results = new HashMap<Client, Integer>();
        Map<Client, ClientWeek> clientWeeksMap = getClientWeeksMap();
        Set<Client> clients = clientWeeksMap.keySet();
        for (Client client : clients) {
            results.put(client,determineClientMinsToAllocate(client, workerminsleft));
        }
        return results;
    }


    private int determineClientMinsToAllocate(Client client,int minstotal) {
        // Example: weekly maximum 2400 minus 600 allocated and 120 claimed gives 1680. Subtracting
        // 300 overlap leaves 1380. If the client is allowed 5000 a month and 4000 went to earlier
        // pay periods this month, 1380 + 4000 exceeds 5000, so the cap drops to 1000.
        int maxperworkweek = getMaxworkweekminsforclient(client,true,true);

        // Subtract minutes from overlap
        maxperworkweek-=getOverlapWeekMinsFromPrevPayPeriod(client);

        // check the monthly allowance for the client, if we're asking for too much, reduce to the amount left there
        int thismonthpreviousPPallocatedminsforclient = getPayperiod().getThisMonthPreviousPayPeriodAllocatedMinsForClient(client);
        if (maxperworkweek+thismonthpreviousPPallocatedminsforclient > client.monthlyallowedmins) {
            maxperworkweek=client.monthlyallowedmins-thismonthpreviousPPallocatedminsforclient;
        }

        // Returns the smaller of minstotal and the adjusted cap. The result is negative when the
        // limits are already used up, and allocateMinutes then skips that client.
        return (minstotal<maxperworkweek) ? minstotal : maxperworkweek;
    }

    // ----------------------------------------------------------------------------------
    public void allocateMinutes(Map<Client, Integer> maprequested, int allocationincrement, Map<Client,Integer> clientmaxavailtoday, int workerminsleft, boolean forceDeferredAllocation) throws SQLException {

        // remainders smaller than the increment (or cut by a limit) are deferred here
        // and added to the last day of the week after the main pass
        Map<Client,Integer> deferredminallocation = new HashMap<Client, Integer>();

        // Repeats whole passes over the slots until every request is at or below zero. In each
        // pass, each client with minutes left gets up to one increment per day. The loop reads the
        // startslot and endslot fields directly, so the slots must already be determined.
        while (!allClientsDone(maprequested)) {
            for (int slotnumber=startslot; slotnumber<=endslot; slotnumber++) {
                Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
                for (Client client : clientWeeksMap.keySet()) {

                    // Clients with zero or negative requests are skipped.
                    if (maprequested.get(client)>0) { // skip clients who have no minutes left to allocate
                        ClientWeek clientWeek = clientWeeksMap.get(client);
                        int numberofmins = 0;

                        // A request smaller than the increment is moved whole to the deferred map
                        // and zeroed. Example: a request of 100 with an increment of 40 gives 40,
                        // then 40, then 20 deferred.
                        if (maprequested.get(client)<allocationincrement) {
                            deferredminallocation.put(client,maprequested.get(client));
                            maprequested.put(client,0);
                            numberofmins = 0;
                        } else {
                            numberofmins=allocationincrement;
                        }

                        // don't exceed client's remaining unclaimed minutes for the rest of the month
                        if (clientmaxavailtoday.get(client) < numberofmins) {
                            // This replaces any deferral made by the step above with the month's
                            // remaining minutes, which the deferred pass checks again.
                            deferredminallocation.put(client,clientmaxavailtoday.get(client));
                            maprequested.put(client,0);
                            numberofmins = 0;
                        }

                        // don't exceed the minutes the worker has left for ALL clients
                        if (workerminsleft < numberofmins) {
                            // As above, the deferral becomes the worker's remaining minutes,
                            // overwriting any earlier value for this client.
                            deferredminallocation.put(client,workerminsleft);
                            maprequested.put(client,0);
                            numberofmins = 0;
                        }

                        // The days array is indexed by slot, so it must reach endslot.
                        Day day = clientWeek.getDays()[slotnumber];
                        int prevmins = day.getMins();
                        int mins = prevmins + numberofmins;
                        // if a soft daily cap is set for this client, don't go over it
                        if (this.getSoftdailyhourscap() !=null && getSoftdailyhourscap().containsKey(client)) {
                            int max = getSoftdailyhourscap().get(client);
                            if (mins>max) {
                                mins = max;
                                numberofmins = mins - prevmins; // only what the day took
                                // On the last slot, a capped client is marked done so the while
                                // loop can end. On earlier slots, the following days can take the
                                // rest.
                                if (slotnumber==endslot) {
                                    // done with this person either way, for this PP
                                    maprequested.put(client,0);
                                }
                            }
                        }
                        // end soft cap feature


                        if (mins != prevmins) {
                            // The day is saved only when its minutes changed.
                            day.setMins(mins);
                            day.save();
                        }

                        int requestedmins = maprequested.get(client);
                        // A request zeroed above stays at zero; its numberofmins was 0 anyway.
                        if (requestedmins >0) {
                            maprequested.put(client, requestedmins -numberofmins);
                        }

                        int tmpclientmax = clientmaxavailtoday.get(client);
                        // Headroom that is already at or below zero is left unchanged.
                        if (tmpclientmax >0) {
                            clientmaxavailtoday.put(client, tmpclientmax -numberofmins);
                        }
                        workerminsleft-=numberofmins;
                    }
                }
            }
        }

        // Deferred remainders all go to the client's last day, and only for 7-day weeks unless
        // forced. Otherwise the local deferred map is discarded with its minutes.
        if (getNumDaysInPayPeriod()==7 || forceDeferredAllocation) {
            Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
            Set<Client> clients = deferredminallocation.keySet();
            for (Client client : clients)  {
                int numberofmins = deferredminallocation.get(client);
                // Each deferral is clamped again to the month and worker minutes left after the
                // main pass.
                if (clientmaxavailtoday.get(client) < numberofmins) {
                    numberofmins = clientmaxavailtoday.get(client);
                    maprequested.put(client,0);
                }
                if (workerminsleft <numberofmins) {
                    numberofmins = workerminsleft;
                    maprequested.put(client,0);
                }
                ClientWeek clientWeek = clientWeeksMap.get(client);
                // Resolves the client week's slots if needed before indexing its last day.
                if (clientWeek.getEndSlot()<0) {
                    clientWeek.determineStartAndEndSlots();
                }
                Day day = clientWeek.getDays()[clientWeek.getEndSlot()];
                day.setMins(day.getMins()+numberofmins);
                day.save();

                int clientmin = clientmaxavailtoday.get(client);
                if (clientmin >0) {
                    clientmaxavailtoday.put(client, clientmin -numberofmins);
                }
                workerminsleft-=numberofmins;
            }
        }


    }

    /**
     * Returns true when every request is zero or negative. An empty map counts as done.
     */
    private boolean allClientsDone(Map<Client, Integer> maprequested) {
        boolean answer = true;
        Set<Client> clients = maprequested.keySet();
        for (Client client : clients) {
            if (maprequested.get(client)>0) {
                answer=false;
                break;
            }
        }

        return answer;
    }


    /**
     * figures out (and sets as needed if not yet set) the number of minutes allocated for the last
     * week ending at the last day of the prev. pay period, and week starting at the same day of
     * the current pay period
     * @return the overlapping minutes for the client, or 0 if there is no overlap
     */
    public int getOverlapWeekMinsFromPrevPayPeriod(Client client) {
        int result=0;

        if (payperiod.timesheetplan.totalMinutesAllocated()==3309) {
            Log.d("WW","BREAK HERE");
        }

        // Without a previous pay period week there is no overlap.
        if (getPrevppLastWorkweek()==null) {
            return 0;
        }

        if (getPrevppLastWorkweek().getClientWeeksMap().containsKey(client)) {
            ClientWeek overlapclientweek = getPrevppLastWorkweek().getClientWeeksMap().get(client);
            ClientWeek thisclientweek = getClientWeeksMap().get(client);
            // Overlap counts only when both client weeks start at exactly the same millisecond.
            // The whole allocation of the previous week is then returned.
            if (overlapclientweek.getDays()[0].getDate().getTime()==thisclientweek.getDays()[0].getDate().getTime()){
                result = overlapclientweek.getMinsAllocated();
            }
        }

        return result;
    }
    // ----------------------------------------------------------------------------------


    public Map<Client, ClientWeek> getClientWeeksMap() {
        // A new map is built on each call, so changes to it do not touch the collection. If a
        // client had two weeks, the later one in collection order would be kept.
        Map<Client,ClientWeek> result = Maps.newHashMap();
        if (clientweeklist!=null) {
            for(ClientWeek week : clientweeklist) {
                result.put(week.getClient(),week);
            }
        }
        return result;
    }


    /**
     * eager: the client weeks are loaded together with this row.
     */
    @ForeignCollectionField(eager=true)
    ForeignCollection<ClientWeek> clientweeklist;


    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    PayPeriod payperiod;

    /** used as the overlap week: the last work week of the previous pay period */

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    WorkWeek prevppLastWorkweek;

    /**
     * Returns the last work week of the previous pay period, looking it up once if not yet set.
     *
     * @return the last work week of the previous pay period, or null if there is none
     */
    public WorkWeek getPrevppLastWorkweek() {
        // Looked up lazily: the last non-null week of the previous pay period, in collection
        // order. It is cached in memory only. If nothing is found the field stays null, and the
        // lookup repeats on the next call.
        if (prevppLastWorkweek==null) {
            WorkWeek prevppworkweek=null;
            PayPeriod prevPP = getPayperiod().getPreviouspayperiod();
            if (prevPP!= null) {
                for (WorkWeek ww : prevPP.getWorkweeks()) {
                    if (ww!=null) {
                        prevppworkweek=ww;
                    }
                }
            }
            prevppLastWorkweek=prevppworkweek;
        }
        return prevppLastWorkweek;
    }

    @DatabaseField
    int startslot = -1;

    @DatabaseField
    int endslot = -1;

    /**
     * For each client, returns the minutes on the day before this week's end slot, clamped to slot
     * 0. A client week whose own end slot is unset gives 0.
     */
    public Map<Client,Integer> getLimitingDayHoursPerClient(){
        Map<Client,Integer> result = new HashMap<Client, Integer>();
        Map<Client,ClientWeek> clientWeeksMap = getClientWeeksMap();
        for (Client client : clientWeeksMap.keySet()){
            ClientWeek clientWeek = clientWeeksMap.get(client);
            int minutes = 0;
            if (clientWeek.getEndSlot() >= 0) {
                int pppenultimatedayidx = getEndSlot() - 1;
                if (pppenultimatedayidx < 0) {
                    pppenultimatedayidx = 0;
                }
                Day day = clientWeek.getDays()[pppenultimatedayidx];
                minutes = day.getMins();
            }
            result.put(client,minutes);
        }
        return result;
    }

    /**
     * Creates a client week (with its days) for each client of the pay period's timesheet plan.
     */
    public void createClientWeeks() throws SQLException {
        // If either is missing, the method only logs and creates nothing.
        if (payperiod==null || payperiod.timesheetplan==null) {
            Log.d("WW","UNABLE TO CREATE WorkWeek.clientweeks, missing payperiod or payperiod.timesheetplan");
        } else {
            // An id of zero or below marks an unsaved row.
            if (this.getId()<=0) {
                // workweek does not exist yet, save it so the client weeks can reference it
                save();
            }

            List<Client> clients = payperiod.timesheetplan.getClients();
            if (clients.size()<1) {
                // reload the plan if its client list came back empty
                payperiod.timesheetplan.refreshFromDB();
                clients = payperiod.timesheetplan.getClients();
            }

            // One client week is created per client of the plan, with zero previously claimed
            // minutes. Each is saved before its days are created.
            for (Client key : clients) {
                ClientWeek clientWeek = new ClientWeek();

                clientWeek.setClient(key);
                clientWeek.setUserprovidedpreviouslyclaimedmins(0);
                clientWeek.setWorkweek(this);
                clientWeek.save();
                clientWeek.createDays();
            }
            // reload so the newly created client weeks are picked up
            refreshFromDB();
        }
    }

    /**
     * This goes negative once allocations exceed the worker's weekly maximum.
     */
    public int getWorkerUnallocatedWeeklyMins() {
        int allocatedminsallclients = getMinsAllocatedForAllClients(true);

        return payperiod.getTimesheetplan().getWorkermaxminsperworkweek()-allocatedminsallclients;
    }

    /** A non-optimized approach to spreading out hours for a first pass */
    public int determineFirstPassSpreadLimit() {
        int result=0;

        int workerunallocatedweeklymins = getWorkerUnallocatedWeeklyMins();
        int numberofclients = this.clientweeklist.size();
        if (numberofclients>0) {
            // Integer division gives an equal share of the worker's unallocated minutes. Example:
            // 1200 over 3 clients gives 400.
            result=(int)Math.floor(workerunallocatedweeklymins/clientweeklist.size());
        }
        for (ClientWeek ww : clientweeklist) {
            int weekmins = ww.getMinsAllocated();
            int maxallowedweeklymins = getMaxworkweekminsforclient(ww.getClient());
            int freeweeklymins = maxallowedweeklymins-weekmins;
            Client client = ww.getClient();
            // A quarter of the client's remaining monthly minutes. Example: 1000 left gives 250.
            int maxmonthlymins = (int) Math.floor((client.monthlyallowedmins-getPayperiod().getThisMonthAllocatedMinsForClient(client))/4);
            freeweeklymins = Math.min(freeweeklymins,maxmonthlymins);
            // The result ends as the tightest of the equal share and every client's free minutes.
            // Example: a client with a 2400 maximum and 2200 allocated lowers 400 to 200.
            if (freeweeklymins<result) {
                result = freeweeklymins;
            }
        }
        return result;
    }

    @DatabaseField
    Date startdate;

    @DatabaseField
    Date enddate;

    public PayPeriod getPayperiod() {
        return payperiod;
    }

    public void setPayperiod(PayPeriod payperiod) {
        this.payperiod = payperiod;
    }

    /**
     * Returns a new EasyDate wrapping the stored Date.
     */
    public EasyDate getStartdate() {
        return new EasyDate(startdate);
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public void setStartdate(EasyDate startdate) {
        // Stores a new Date built from the EasyDate's time.
        this.startdate = new Date(startdate.getTime());
    }

    public EasyDate getEnddate() {
        return new EasyDate(enddate);
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public void setEnddate(EasyDate enddate) {
        this.enddate = new Date(enddate.getTime());
    }

    /**
     * The upper bound for the daily allocation increment, in minutes.
     */
    static final int maxIncrement = 60;

    /**
     * Steps down by 10 from 60 until increment times days fits within minsleft, with a floor of 1.
     * Example: 300 over 7 days tests 420 and 350, then 280 fits, giving 40.
     */
    public int determineAllocationIncrement(int minsleft,int numberofdays) {
        int increment=maxIncrement;
        while (minsleft<(increment*numberofdays)) {
            increment-=10;
        }
        if (increment<1) {
            increment=1;
        }
        return increment;
    }

    /**
     * Not a database field, so it lives only in memory. Null means no soft caps.
     */
    Map<Client,Integer> softdailyhourscap;

    public Map<Client, Integer> getSoftdailyhourscap() {
        return softdailyhourscap;
    }

    public void setSoftdailyhourscap(Map<Client, Integer> softdailyhourscap) {
        this.softdailyhourscap = softdailyhourscap;
    }

    public void setSoftdailyhourscapforclient(Client client, int minutes) {
        Map<Client, Integer> softdailyhourscap = this.getSoftdailyhourscap();
        // The map is created on first use.
        if (softdailyhourscap==null) {
            softdailyhourscap = new HashMap<Client,Integer>();
        }
        softdailyhourscap.put(client,minutes);
        setSoftdailyhourscap(softdailyhourscap);
    }
}
