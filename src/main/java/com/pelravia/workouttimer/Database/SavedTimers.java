package com.pelravia.workouttimer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelravia.workouttimer.Objects.Plans;
import com.pelravia.workouttimer.Objects.WorkOut;

import java.util.ArrayList;

/**
 * Data base class
 */
public class SavedTimers extends SQLiteOpenHelper {

    /**
     * onUpgrade only reruns onCreate, whose statements use IF NOT EXISTS. Raising this version
     * adds missing tables but never alters or drops existing ones, and keeps their rows.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "WorkIt";

    private static final String TABLE_DECLARATION_TIMERS = "TimerSettings";
    /**
     * Timer rows and plan rows each use their own "id". Plan entries point at them through planId
     * and timerId. No foreign keys are declared, so deletes have to remove linked rows by hand.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "wName";
    private static final String WORKOUT_MILI = "wMili";
    private static final String COOLDOWN_MILI = "cMili";
    private static final String SETS = "Sets";

    private static final String TABLE_DECLARATION_PLANTIMERS = "PlansWorkout";
    private static final String KEY_ORDER = "orderNo";
    private static final String KEY_PLANWORKID = "id";
    private static final String KEY_PLANNERID = "planId";
    private static final String KEY_TIMERID = "timerId";

    private static final String TABLE_DECLARATION_PLANS = "Plans";
    private static final String KEY_PLANNAME = "planName";
    private static final String KEY_PLANID = "id";

    /**
     * Numbers each plan's entries 1, 2, 3... in their order again, closing the gaps that deletes
     * leave, so the 1-based positions a move writes match the entries around them.
     */
    private static final String RENUMBER_ORDERS = String.format("UPDATE %1$s SET %2$s = (SELECT COUNT(*) FROM %1$s p WHERE p.%3$s = %1$s.%3$s AND p.%2$s <= %1$s.%2$s)", TABLE_DECLARATION_PLANTIMERS, KEY_ORDER, KEY_PLANNERID);

    /**
     * Every public method reassigns this from getWritableDatabase. The private helpers use it
     * directly, so they must run after a public method has set it.
     */
    private SQLiteDatabase db;

    /**
     * Create the helper for the workout database.
     *
     * @param context
     */
    public SavedTimers(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Add workout to database.
     *
     * @param name
     * @param workMilli
     * @param coolMilli
     * @param sets
     */
    public void addWorkout(String name, long workMilli, long coolMilli, int sets) {

        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(WORKOUT_MILI, workMilli);
        values.put(COOLDOWN_MILI, coolMilli);
        values.put(SETS, sets);

        // Inserting Row
        db.insert(TABLE_DECLARATION_TIMERS, null, values);
    }

    /**
     * Get all workouts currently available.
     *
     * @return
     */
    public ArrayList<WorkOut> getWorkouts() {
        db = this.getWritableDatabase();

        ArrayList<WorkOut> list = new ArrayList<WorkOut>();

        String selectQuery = String.format("SELECT * FROM %s", TABLE_DECLARATION_TIMERS);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                list.add(createWorkoutObject(cursor));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return list;

    }

    /**
     * Get one workout from database.
     *
     * @param idnum
     * @return
     */
    public WorkOut getOneWorkout(int idnum) {
        db = this.getWritableDatabase();

        WorkOut out = null;

        String selectQuery = String.format("SELECT * FROM %s where %s=%d", TABLE_DECLARATION_TIMERS, KEY_ID, idnum);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            out = createWorkoutObject(cursor);
        }

        cursor.close();
        return out;

    }

    private WorkOut createWorkoutObject(Cursor cursor) {
        // These column indexes follow the CREATE TABLE order: id, name, work ms, cooldown ms,
        // sets. Adding or reordering columns shifts them.
        return new WorkOut(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getInt(4));
    }

    /**
     * Delete a workout and all associations.
     *
     * @param idnum
     */
    public void deleteWorkout(int idnum) {
        // The plan entries are removed too. Otherwise createPlanObject would get null from
        // getOneWorkout for a dangling timerId and then call addPTID on it.
        db = this.getWritableDatabase();

        //delete workout resources
        db.delete(TABLE_DECLARATION_TIMERS, String.format("%s=%d", KEY_ID, idnum), null);

        //delete any plan resources
        db.delete(TABLE_DECLARATION_PLANTIMERS, String.format("%s=%d", KEY_TIMERID, idnum), null);
        db.execSQL(RENUMBER_ORDERS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TIMER_SETTINGS_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT,%s REAL,%s REAL,%s INTEGER)", TABLE_DECLARATION_TIMERS, KEY_ID, KEY_NAME, WORKOUT_MILI, COOLDOWN_MILI, SETS);
        db.execSQL(CREATE_TIMER_SETTINGS_TABLE);

        String CREATE_PLANNER_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT)", TABLE_DECLARATION_PLANS, KEY_PLANID, KEY_PLANNAME);
        db.execSQL(CREATE_PLANNER_TABLE);

        String CREATE_PLAN_WORKOUT_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER,%s INTEGER,%s INTEGER)", TABLE_DECLARATION_PLANTIMERS, KEY_PLANWORKID, KEY_PLANNERID, KEY_TIMERID, KEY_ORDER);
        db.execSQL(CREATE_PLAN_WORKOUT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only creates tables that do not exist yet; existing schemas and data are left unchanged.
        onCreate(db);
    }

    /**
     * Save workout plan
     *
     * @param planName
     * @param planWorkout
     */
    public void SavePlan(String planName, ArrayList<WorkOut> planWorkout) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PLANNAME, planName);

        // insert returns the new row id, or -1 on failure; the loop below uses the value either
        // way. An empty planWorkout still creates the plan row with no entries.
        long planId = db.insert(TABLE_DECLARATION_PLANS, null, values); // save plan and send back plan id

        //Go through workouts and insert with correct order.

        int orderNo = 1;
        for (WorkOut workOut : planWorkout) {
            ContentValues orderValues = new ContentValues();
            orderValues.put(KEY_PLANNERID, planId);
            orderValues.put(KEY_TIMERID, workOut.idNum);
            orderValues.put(KEY_ORDER, orderNo);

            db.insert(TABLE_DECLARATION_PLANTIMERS, null, orderValues);
            orderNo++;
        }

    }

    /**
     * Add a timer to a plan
     *
     * @param planId
     * @param timerId
     */
    public void addTimerToPlan(int planId, int timerId) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PLANNERID, planId);
        values.put(KEY_TIMERID, timerId);
        // One past the current highest order: with entries 1, 2, 3 the new entry gets 4. For a
        // plan with no entries MAX yields NULL, which Android's SQLite cursor reads as 0.
        values.put(KEY_ORDER, getMaxOrderNo(planId) + 1);

        db.insert(TABLE_DECLARATION_PLANTIMERS, null, values);
    }

    /**
     * Relies on db having been set by the calling public method.
     */
    private int getMaxOrderNo(int planId) {
        int orderNo = 0; //get this plans order number

        String selectQuery = String.format("SELECT MAX(%s) FROM %s WHERE %s=%d", KEY_ORDER, TABLE_DECLARATION_PLANTIMERS, KEY_PLANNERID, planId);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            orderNo = cursor.getInt(0);
        }

        cursor.close();

        return orderNo;
    }

    /**
     * Delete information about the desired plan.
     *
     * @param planId
     */
    public void deletePlan(int planId) {
        db = this.getWritableDatabase();

        //delete plan workout resources
        db.delete(TABLE_DECLARATION_PLANTIMERS, String.format("%s=%d", KEY_PLANNERID, planId), null);

        //delete any plan resources
        db.delete(TABLE_DECLARATION_PLANS, String.format("%s=%d", KEY_PLANID, planId), null);
    }

    /**
     * Get all plans from the database.
     *
     * @return
     */
    public ArrayList<Plans> getPlans() {
        db = this.getWritableDatabase();

        ArrayList<Plans> list = new ArrayList<Plans>();

        String selectQuery = String.format("SELECT * FROM %s", TABLE_DECLARATION_PLANS);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                list.add(createPlanObject(cursor));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    private Plans createPlanObject(Cursor cursor) {
        ArrayList<WorkOut> arrayPlans = new ArrayList<WorkOut>();

        // Column 0 is the timer id and column 1 is the plan-entry row id. The outer cursor's
        // columns 0 and 1 are the plan id and name.
        String selectQuery = String.format("SELECT %s,%s FROM %s where %s=%d order by %s asc", KEY_TIMERID, KEY_PLANWORKID, TABLE_DECLARATION_PLANTIMERS, KEY_PLANNERID, cursor.getInt(0), KEY_ORDER);

        Cursor newCursor = db.rawQuery(selectQuery, null);

        if (newCursor.moveToFirst()) {
            do {
                // getOneWorkout reassigns db and returns null if the timer row is gone.
                // deleteWorkout removes such entries so each one resolves.
                WorkOut workOut = getOneWorkout(newCursor.getInt(0));
                // The plan-entry id becomes the child id in ExpPlansListAdapter and is what
                // deleteTimerFromPlan matches on.
                workOut.addPTID(newCursor.getInt(1));

                arrayPlans.add(workOut);
            }
            while (newCursor.moveToNext());
        }
        newCursor.close();
        return new Plans(cursor.getInt(0), cursor.getString(1), arrayPlans);
    }

    /**
     * Delete a Timer from plan
     *
     * @param planEntryId
     * @param planId
     */
    public void deleteTimerFromPlan(int planEntryId, int planId) {
        db = this.getWritableDatabase();

        //delete plan workout resources
        db.delete(TABLE_DECLARATION_PLANTIMERS, String.format("%s=%d and %s=%d", KEY_PLANNERID, planId, KEY_PLANWORKID, planEntryId), null);
        db.execSQL(RENUMBER_ORDERS);

    }

    /**
     * Update timer order in plan
     *
     * @param planId
     * @param planEntryId
     * @param orderNo
     */
    public void updateOrder(int planId, int planEntryId, int orderNo) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ORDER, orderNo);

        // Matches on the plan-entry id, so if one workout appears twice in a plan, only this entry
        // gets this order.
        db.update(TABLE_DECLARATION_PLANTIMERS, values, String.format("%s=%d and %s=%d", KEY_PLANNERID, planId, KEY_PLANWORKID, planEntryId), null);

    }

}
