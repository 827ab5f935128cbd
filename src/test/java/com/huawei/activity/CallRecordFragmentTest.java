/*
 * Robolectric tests of the call record tab. Each test logs in through
 * ContactsFragmentTest.openHome, writes records straight into DataManager with record(), opens the
 * tab and polls until the lists fill before asserting. detailOf follows a tapped row to the
 * CallRecordDetailActivity it starts and builds that screen from the captured intent. records()
 * reads back every record of the account DataManager was last initialised with, so calling init
 * with another account switches which records are written and read.
 */
package com.huawei.activity;

import static com.huawei.activity.ContactsFragmentTest.confirm;
import static com.huawei.activity.ContactsFragmentTest.idle;
import static com.huawei.activity.ContactsFragmentTest.openHome;
import static com.huawei.activity.ContactsFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.TEMobile.R;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CallRecordInfo.DialType;
import com.huawei.common.CallRecordInfo.RecordType;
import com.huawei.manager.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The call record tab of a logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordFragmentTest {

    @After
    public void closeHome() {
        ContactsFragmentTest.closeHome();
    }

    /**
     * The all tab lists each number once, newest first; the missed tab only numbers with missed
     * calls. A number's detail lists its calls of the tab's kind.
     */
    @Test
    public void recordsListedAllAndMissedThenShownInDetail() {
        HomeActivity home = openHome("alice", false);
        // Number 60101 gets a missed, an outgoing and an incoming call, and 60202 one missed call.
        // The all tab therefore shows two rows with 60101 first, because its incoming call is
        // newest. The missed tab shows 60202 first, because its missed call is newer than 60101's.
        record("60101", RecordType.CALL_RECORD_MISS, DialType.AUDIO);
        record("60101", RecordType.CALL_RECORD_OUT, DialType.AUDIO);
        record("60202", RecordType.CALL_RECORD_MISS, DialType.VIDEO);
        record("60101", RecordType.CALL_RECORD_IN, DialType.VIDEO);
        home.findViewById(R.id.callRecordField).performClick();
        idle();
        final ListView all = (ListView) home.findViewById(R.id.callrecordlv);
        final ListView missed = (ListView) home.findViewById(R.id.callrecordlvMiss);
        // The lists fill after the tab opens, so both counts are polled rather than asserted at
        // once.
        waitFor("lists filled", new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getCount() == 2 && missed.getAdapter().getCount() == 2;
            }
        });
        assertEquals("60101", ((CallRecordInfo) all.getAdapter().getItem(0)).getNumber());
        assertEquals("60202", ((CallRecordInfo) missed.getAdapter().getItem(0)).getNumber());
        // Row 0 of the all tab is 60101, whose detail holds all three of its calls.
        assertEquals(3, detailOf(home, all, 0).getAdapter().getCount());

        home.findViewById(R.id.tabmisscaller).performClick();
        idle();
        // On the missed tab, row 1 is 60101, and its detail lists only its one missed call.
        assertEquals(1, detailOf(home, missed, 1).getAdapter().getCount());
    }

    /** Taps the record at position and returns the call list of the detail screen it opens. */
    private static ListView detailOf(HomeActivity home, ListView list, int position) {
        list.performItemClick(null, position, 0);
        // The detail screen is built from the very intent the click started, so it receives the
        // same extras.
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CallRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CallRecordDetailActivity.class, open).setup().get();
        return (ListView) detail.findViewById(R.id.callerlistview);
    }

    @Test
    public void recordsDeletedOneThenAllPerAccount() {
        HomeActivity home = openHome("alice", false);
        record("60101", RecordType.CALL_RECORD_OUT, DialType.AUDIO);
        record("60202", RecordType.CALL_RECORD_MISS, DialType.AUDIO);
        home.findViewById(R.id.callRecordField).performClick();
        idle();
        final ListView all = (ListView) home.findViewById(R.id.callrecordlv);
        waitFor("list shown", new Callable<Boolean>() {
            public Boolean call() {
                return all.getChildCount() == 2;
            }
        });

        // Row 0 is 60202, the newest record, so deleting it leaves 60101. The long-click listener
        // is called directly, and its popup's first entry is tapped.
        all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(0), 0, 0);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) menu.getContentView().findViewById(R.id.menuListView);
        entries.performItemClick(null, 0, 0);
        confirm();
        waitFor("one deleted", new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getCount() == 1;
            }
        });
        assertEquals("60101", ((CallRecordInfo) all.getAdapter().getItem(0)).getNumber());
        assertEquals(1, records().size());

        // Records are kept per account: bob starts with none, gets one, and alice still has her
        // single record afterwards.
        DataManager.getIns().init(home, "bob");
        assertTrue(records().isEmpty());
        record("60303", RecordType.CALL_RECORD_IN, DialType.AUDIO);
        DataManager.getIns().init(home, "alice");
        assertEquals(1, records().size());

        // The delete-all button is driven by a raw ACTION_DOWN touch rather than performClick.
        home.findViewById(R.id.deletebt).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        confirm();
        assertTrue(records().isEmpty());
        // Deleting all of alice's records leaves bob's record in place.
        DataManager.getIns().init(home, "bob");
        assertEquals(1, records().size());
    }

    /** A record as CVoip writes it when a call ends or is missed. */
    private static void record(String number, RecordType type, DialType dial) {
        CallRecordInfo info = new CallRecordInfo();
        info.setCallStartTime(new Date());
        info.setCallType(type);
        info.setCallOutType(dial);
        info.setNumber(number);
        info.setContactId("");
        // A positive return from insertCallRecord is taken as a successful insert.
        assertTrue(DataManager.getIns().insertCallRecord(info) > 0);
    }

    private static List<CallRecordInfo> records() {
        List<CallRecordInfo> out = new ArrayList<CallRecordInfo>();
        // CALL_RECORD_ALL fills out with records of every type for the current account.
        DataManager.getIns().getCallRecords(RecordType.CALL_RECORD_ALL, out);
        return out;
    }

}
