package com.huawei.activity;

import static com.huawei.activity.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.view.wheel.WheelView;
import com.huawei.app.view.wheel.adapter.NumericWheelAdapter;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataManager;
import com.huawei.meeting.ConfGLView;

import confctrl.object.SiteInfo;
import confctrl.sdk.ConfServer;
import confctrl.sdk.TupConfCtrlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Conferences and data conferences, from a real login through the stand-in SDK: the conference
 * server books, lists and controls conferences and its MCU calls the booker in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    private Application app;

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** The call the test left up is hung up, and the screens close, so the next test starts clean. */
    @After
    public void leave() {
        if (CallLogic.getIns().getVoipStatus() != 0) {
            CallFragment.sendHandlerMessage(3, null);
            waitFor("call ended", new Callable<Boolean>() {
                public Boolean call() {
                    return CallLogic.getIns().getVoipStatus() == 0;
                }
            });
        }
        // The booking edition ends the process when its home screen closes; the build's own value
        // applies again, as at the next start.
        boolean booking = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isShenZhenGongAn);
        ConfigApp.getInstance().setShenZhenGongAn(booking);
        ConfigSDK.getIns().setShenZhenGongAn(booking);
        AppSession.close(screens);
        idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return AppSession.open(screens, type, intent);
    }

    /**
     * The login a user makes: LoginActivity with account, password and server, the real service
     * bound, then the HomeActivity it opens (the default pad layout).
     */
    private HomeActivity login(String account) {
        app = AppSession.startForCalls();
        LoginActivity login = open(LoginActivity.class, null);
        return open(HomeActivity.class, AppSession.logIn(login, account, "secret", "smc.example.test"));
    }

    /**
     * Job: an instant conference with attendees picked from the contacts. The MCU then calls the
     * booker in, and the attendee list shows the booker and the picked contacts.
     */
    @Test
    public void instantConferenceCallsBookerInWithPickedAttendees() {
        HomeActivity home = login("1001");
        addContact("Lena Korr", "60101");
        addContact("Milo Hart", "60201");
        startConference(home, false);

        home.findViewById(R.id.video_conf_list).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.conf_list_view_layout).getVisibility());
        assertEquals(sorted(Arrays.asList(home.getString(R.string.conference_ctrl_multy), "1001", "Lena Korr", "Milo Hart")),
                sorted(attendeeNames(home)));
    }

    /**
     * Job: a MediaX conference created from the Conference tab (pad layout) books the user as
     * chairman with every contact picked there, and the attendee list shows them all once the MCU's
     * call is answered.
     */
    @Test
    public void mediaxConferenceFromConferenceTabBooksEveryPick() {
        ConfigApp.getInstance().setNetTypeStr("Mediax");
        final HomeActivity home = login("7101");
        addContact("Lena Korr", "60101");
        addContact("Milo Hart", "60201");
        waitFor("contacts listed", new Callable<Boolean>() {
            public Boolean call() {
                return home.getContactsFragment().geteContactAdapter().getCount() == 2;
            }
        });
        home.findViewById(R.id.confField).performClick();
        View tab = home.findViewById(R.id.confAreaLayout);
        tab.findViewById(R.id.create_conf_view).performClick();
        idle();
        pick(tab, null);
        tab.findViewById(R.id.choose_contacts_done_btn).performClick();
        tab.findViewById(R.id.conf_create_done_btn).performClick();
        answerMcu(home);
        assertEquals(sorted(Arrays.asList(home.getString(R.string.conference_ctrl_multy), "7101", "Lena Korr", "Milo Hart")),
                sorted(attendeeNames(home)));
    }

    /**
     * Job: conference control. Adding an attendee asks for the chair first; as chairman the user
     * adds a contact, mutes one attendee and removes another, and the server's answers show in the
     * list.
     */
    @Test
    public void chairmanAddsMutesAndRemovesAttendees() {
        final HomeActivity home = login("1002");
        addContact("Lena Korr", "60101");
        addContact("Milo Hart", "60201");
        startConference(home, false);
        addContact("Nora Vell", "60301");
        home.findViewById(R.id.video_conf_list).performClick();
        home.findViewById(R.id.add_attendee).performClick();
        confirm();
        chairPassword("secret");
        waitFor("chair granted, picker open", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.conf_create_ok_btn).isShown();
            }
        });
        pick(home, "Nora Vell");
        home.findViewById(R.id.conf_create_ok_btn).performClick();
        waitFor("added", new Callable<Boolean>() {
            public Boolean call() {
                return attendeeNames(home).contains("Nora Vell");
            }
        });

        rowAction(home, "Lena Korr", R.id.confrence_closemic_hall).performClick();
        waitFor("muted", new Callable<Boolean>() {
            public Boolean call() {
                return site(home, "Lena Korr").getIsMute() == 1;
            }
        });
        rowAction(home, "Milo Hart", R.id.confrence_remove_hall).performClick();
        waitFor("removed", new Callable<Boolean>() {
            public Boolean call() {
                return !attendeeNames(home).contains("Milo Hart");
            }
        });
    }

    /**
     * Job: apply for the chair (the server checks the password), extend the conference by a
     * custom time (10-360 minutes) and release the chair.
     */
    @Test
    public void chairPasswordThenExtendAndRelease() {
        final HomeActivity home = login("1003");
        addContact("Lena Korr", "60101");
        startConference(home, false);
        home.findViewById(R.id.video_conf_list).performClick();
        home.findViewById(R.id.oper_chairman).performClick();
        chairPassword("wrong");
        waitFor("password refused", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof IOSStyleDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        confirm();
        chairPassword("secret");
        waitFor("chairman", new Callable<Boolean>() {
            public Boolean call() {
                return site(home, "1003").getIsChair() == 1;
            }
        });

        home.findViewById(R.id.entended_meeting).performClick();
        Intent extend = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ExtendedConfActivity.class.getName(), extend.getComponent().getClassName());
        ExtendedConfActivity extending = open(ExtendedConfActivity.class, extend);
        extending.findViewById(R.id.btn_other).performClick();
        ((EditText) extending.findViewById(R.id.extended_other_et)).setText("5");
        extending.findViewById(R.id.extended_sure_btn).performClick();
        assertEquals(View.VISIBLE, extending.findViewById(R.id.time_range_txt).getVisibility());
        assertTrue(!extending.isFinishing());
        ((EditText) extending.findViewById(R.id.extended_other_et)).setText("20");
        extending.findViewById(R.id.extended_sure_btn).performClick();
        assertTrue(extending.isFinishing());
        waitFor("extended", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(home.getString(R.string.extended_conf_success));
            }
        });

        home.findViewById(R.id.oper_chairman).performClick();
        confirm();
        final TextView tip = (TextView) home.findViewById(R.id.tip_display);
        waitFor("released", new Callable<Boolean>() {
            public Boolean call() {
                return home.getString(R.string.release_chairman_seccess).equals(tip.getText().toString())
                        && site(home, "1003").getIsChair() == 0;
            }
        });
    }

    /**
     * Job: the chairman opens the extension screen and picks no extension; confirming closes the
     * screen and the conference is not extended.
     */
    @Test
    public void noExtensionKeepsTheConferenceTime() {
        final HomeActivity home = login("1007");
        addContact("Lena Korr", "60101");
        startConference(home, false);
        home.findViewById(R.id.video_conf_list).performClick();
        home.findViewById(R.id.oper_chairman).performClick();
        chairPassword("secret");
        waitFor("chairman", new Callable<Boolean>() {
            public Boolean call() {
                return site(home, "1007").getIsChair() == 1;
            }
        });

        home.findViewById(R.id.entended_meeting).performClick();
        ExtendedConfActivity extending = open(ExtendedConfActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        extending.findViewById(R.id.btn_noextend).performClick();
        extending.findViewById(R.id.extended_sure_btn).performClick();
        assertTrue(extending.isFinishing());

        // The server answers in order, so an extension would be answered before the release.
        home.findViewById(R.id.oper_chairman).performClick();
        confirm();
        waitFor("released", new Callable<Boolean>() {
            public Boolean call() {
                return site(home, "1007").getIsChair() == 0;
            }
        });
        idle();
        assertFalse(ShadowToast.showedToast(home.getString(R.string.extended_conf_success)));
    }

    /**
     * Job: the booking edition (build flag isShenZhenGongAn) books a conference for later, with
     * theme, start time and duration; the conference list then shows it, not yet joinable.
     */
    @Test
    public void bookedConferenceIsListedUntilItStarts() throws Exception {
        final HomeActivity home = openBookingForm("2001");
        // The booking form of the home screen (the conference tab holds a second one).
        View form = home.findViewById(R.id.linear_local);

        form.findViewById(R.id.book_conf_theme).performClick();
        Dialog theme = ShadowDialog.getLatestDialog();
        ((EditText) theme.findViewById(R.id.theme_editView)).setText("Budget review");
        theme.findViewById(R.id.btn_sure).performClick();

        form.findViewById(R.id.book_conf_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView day = (WheelView) picker.findViewById(R.id.wheel_date);
        // The wheel takes the divider height that its layout sets through the app's attributes.
        Field dividerHeight = WheelView.class.getDeclaredField("selectionDividerHeight");
        dividerHeight.setAccessible(true);
        assertEquals(1, dividerHeight.getInt(day));
        day.setCurrentItem(day.getCurrentItem() + 2);
        ((WheelView) picker.findViewById(R.id.wheel_hour)).setCurrentItem(10);
        ((WheelView) picker.findViewById(R.id.wheel_min)).setCurrentItem(30);
        picker.findViewById(R.id.btn_sure).performClick();
        String start = ((TextView) form.findViewById(R.id.book_conf_start_time)).getText().toString();
        assertTrue(start, start.endsWith(" 10:30"));

        form.findViewById(R.id.book_conf_duration).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        ((EditText) duration.findViewById(R.id.duration_editView)).setText("20");
        duration.findViewById(R.id.btn_sure).performClick();
        assertTrue(duration.isShowing());
        ((EditText) duration.findViewById(R.id.duration_editView)).setText("90");
        duration.findViewById(R.id.btn_sure).performClick();
        assertTrue(!duration.isShowing());

        home.findViewById(R.id.conf_create_ok_btn).performClick();
        waitFor("booked", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(home.getString(R.string.book_conf_success));
            }
        });
        form.findViewById(R.id.meeting_list_tv).performClick();
        final ListView list = (ListView) form.findViewById(R.id.meetting_list_layout).findViewById(R.id.listview);
        final ListAdapter meetings = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("listed", new Callable<Boolean>() {
            public Boolean call() {
                return meetings.getCount() > 0;
            }
        });
        assertEquals(1, meetings.getCount());
        View row = meetings.getView(0, null, list);
        assertEquals("Budget review", ((TextView) row.findViewById(R.id.tv_meeting_name)).getText().toString());
        assertEquals(start + " - 12:00", ((TextView) row.findViewById(R.id.tv_meeting_time)).getText().toString());
        assertTrue(!row.findViewById(R.id.join_conf_img).isEnabled());
    }

    /**
     * Rule: the start-time picker of the booking form opens on the phone's own date, also in a
     * time zone behind UTC (Cape Verde, UTC-1).
     */
    @Test
    public void startTimePickerOpensOnTheLocalDate() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Atlantic/Cape_Verde"));
        try {
            HomeActivity home = openBookingForm("2002");
            home.findViewById(R.id.linear_local).findViewById(R.id.book_conf_start_time).performClick();
            WheelView day = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_date);
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    ((NumericWheelAdapter) day.getViewAdapter()).getItemText(day.getCurrentItem()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Job: a conference booked with data joins its data conference once the call connects.
     */
    @Test
    public void dataConferenceIsJoined() {
        HomeActivity home = login("3001");
        addContact("Lena Korr", "60101");
        startConference(home, true);
        waitFor("data conference joined", new Callable<Boolean>() {
            public Boolean call() {
                return ConfigSDK.getIns().isJoinDataConf();
            }
        });
    }

    /**
     * Job: another site of the data conference shares a document page; the call screen shows the
     * shared view until that site stops sharing.
     */
    @Test
    public void sharedDocumentShowsUntilTheSiteStops() {
        final HomeActivity home = login("3002");
        addContact("Lena Korr", "60101");
        startConference(home, true);
        waitFor("data conference joined", new Callable<Boolean>() {
            public Boolean call() {
                return ConfigSDK.getIns().isJoinDataConf();
            }
        });
        assertTrue(ConfServer.sharePage("60101", 1));
        waitFor("shared view shown", new Callable<Boolean>() {
            public Boolean call() {
                View shared = sharedView(home.getWindow().getDecorView());
                return shared != null && shared.isShown();
            }
        });
        assertTrue(ConfServer.sharePage("60101", 0));
        waitFor("shared view closed", new Callable<Boolean>() {
            public Boolean call() {
                return sharedView(home.getWindow().getDecorView()) == null;
            }
        });
    }

    /**
     * Rule: an SMC conference takes at most 30 sites, the user's own included, so the picker
     * refuses the 30th contact.
     */
    @Test
    public void smcConferencePickerStopsAtThirtySites() {
        final HomeActivity home = login("5001");
        for (int i = 0; i < 30; i++) {
            addContact("Guest " + (100 + i), "6" + (100 + i));
        }
        waitFor("contacts listed", new Callable<Boolean>() {
            public Boolean call() {
                return home.getContactsFragment().geteContactAdapter().getCount() == 30;
            }
        });
        home.findViewById(R.id.enter_conference_button).performClick();
        idle();
        pick(home, null);
        assertEquals(29, home.getContactsFragment().getConfragSelectedContacts().size());
        assertEquals(30, home.getContactsFragment().getConfSelectNumber(true).size());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.smc_create_conference_max)));
    }

    /**
     * Job: watch a site. The server confirms and the list marks the watched site, with no error
     * tip.
     */
    @Test
    public void watchedSiteIsMarkedWithoutError() {
        final HomeActivity home = login("1004");
        addContact("Lena Korr", "60101");
        startConference(home, false);
        home.findViewById(R.id.video_conf_list).performClick();
        idle();
        TextView tip = (TextView) home.findViewById(R.id.tip_display);
        String title = tip.getText().toString();
        rowAction(home, "Lena Korr", R.id.confrence_watchcof_hall).performClick();
        waitFor("watched", new Callable<Boolean>() {
            public Boolean call() {
                return rowMark(home, "Lena Korr", R.id.conf_watch_attendee) == View.VISIBLE;
            }
        });
        assertEquals(title, tip.getText().toString());
    }

    /**
     * Job: the chairman's hang-up offers to end the conference for all; ending it hangs up the
     * call and the conference is over on the server.
     */
    @Test
    public void chairmanEndsConferenceForAll() {
        HomeActivity home = login("1005");
        addContact("Lena Korr", "60101");
        String confId = startConference(home, false);
        home.findViewById(R.id.video_conf_list).performClick();
        home.findViewById(R.id.oper_chairman).performClick();
        chairPassword("secret");
        waitFor("chairman", new Callable<Boolean>() {
            public Boolean call() {
                return CallLogic.getIns().isChairman();
            }
        });
        home.findViewById(R.id.video_hangup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end_conf).performClick();
        waitFor("call ended", new Callable<Boolean>() {
            public Boolean call() {
                return CallLogic.getIns().getVoipStatus() == 0;
            }
        });
        // The call screen shows why the call ended (the far end hung up).
        idle();
        assertFalse(ConfServer.isConference(confId));
    }

    /**
     * Job: another site leaves the conference and joins again; the list drops and restores it.
     */
    @Test
    public void attendeeLeavesAndRejoins() {
        final HomeActivity home = login("1006");
        addContact("Lena Korr", "60101");
        String confId = startConference(home, false);
        home.findViewById(R.id.video_conf_list).performClick();
        assertTrue(TupConfCtrlManager.siteJoins(confId, "60101", false));
        waitFor("left", new Callable<Boolean>() {
            public Boolean call() {
                return !attendeeNames(home).contains("Lena Korr");
            }
        });
        assertTrue(TupConfCtrlManager.siteJoins(confId, "60101", true));
        waitFor("back", new Callable<Boolean>() {
            public Boolean call() {
                return attendeeNames(home).contains("Lena Korr");
            }
        });
    }

    /**
     * Picks every local contact for a new conference, books it and answers the MCU's call.
     * Returns the conference id.
     */
    private String startConference(final HomeActivity home, boolean data) {
        openFormWithAllContacts(home);
        ((CompoundButton) home.findViewById(R.id.linear_local).findViewById(R.id.enable_digital_conf_switchBtn)).setChecked(data);
        home.findViewById(R.id.conf_create_ok_btn).performClick();
        return answerMcu(home);
    }

    /** Opens the new-conference form once the local contacts are listed and picks them all. */
    private static void openFormWithAllContacts(final HomeActivity home) {
        waitFor("contacts listed", new Callable<Boolean>() {
            public Boolean call() {
                return home.getContactsFragment().geteContactAdapter().getCount() > 0;
            }
        });
        home.findViewById(R.id.enter_conference_button).performClick();
        idle();
        pick(home, null);
    }

    /**
     * Answers the MCU's call to the booker and waits for the attendee list. Returns the conference
     * id, which the MCU calls from.
     */
    private String answerMcu(final HomeActivity home) {
        CallComingActivity coming = open(CallComingActivity.class, AppSession.waitForStart(home, CallComingActivity.class));
        String confId = ((TextView) coming.findViewById(R.id.incoming_number)).getText().toString();
        coming.findViewById(R.id.accept).performClick();
        waitFor("attendees", new Callable<Boolean>() {
            public Boolean call() {
                return attendeeNames(home).size() > 1;
            }
        });
        return confId;
    }

    /**
     * The booking edition (build flag isShenZhenGongAn, applied the way EspaceApp.loadCusCfgData
     * applies the resource value): logs account in and opens the booking form with a contact picked.
     */
    private HomeActivity openBookingForm(String account) {
        ConfigApp.getInstance().setShenZhenGongAn(true);
        ConfigSDK.getIns().setShenZhenGongAn(true);
        final HomeActivity home = login(account);
        addContact("Lena Korr", "60101");
        openFormWithAllContacts(home);
        return home;
    }

    /** Ticks the named contacts (all when name is null) in the attendee picker. */
    private static void pick(HomeActivity home, String name) {
        pick(home.getWindow().getDecorView(), name);
    }

    /** Ticks the named contacts (all when name is null) in the attendee picker under root. */
    private static void pick(View root, String name) {
        ExpandableListView contacts = (ExpandableListView) root.findViewById(R.id.contactsExpListView);
        ExpandableListAdapter adapter = contacts.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (name == null || name.equals(((PersonalContact) adapter.getChild(0, c)).getName())) {
                contacts.performItemClick(null, contacts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), 0);
            }
        }
    }

    private static SiteInfo site(HomeActivity home, String name) {
        ExpandableListAdapter list = ((ExpandableListView) home.findViewById(R.id.conf_list_listview)).getExpandableListAdapter();
        for (int g = 0; g < list.getGroupCount(); g++) {
            if (name.equals(((SiteInfo) list.getGroup(g)).getName())) {
                return (SiteInfo) list.getGroup(g);
            }
        }
        throw new AssertionError("no attendee " + name);
    }

    /** The action button of an attendee's row, as the list draws it. */
    private static View rowAction(HomeActivity home, String name, int action) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.conf_list_listview);
        int group = attendeeNames(home).indexOf(name);
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(action);
    }

    /** The visibility of a mark in an attendee's row, as the list draws it. */
    private static int rowMark(HomeActivity home, String name, int mark) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.conf_list_listview);
        int group = attendeeNames(home).indexOf(name);
        return list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(mark).getVisibility();
    }

    /**
     * Answers the chairman password prompt, which the server asks for. An SMC booking gives the
     * booker's account password as the conference password (TupManager.doBookConf).
     */
    private static void chairPassword(String password) {
        waitFor("password prompt", new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.pswdEditView) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pswdEditView)).setText(password);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm() {
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The view of the data conference's shared content in the screen's views, or null. */
    private static View sharedView(View view) {
        if (view instanceof ConfGLView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = sharedView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> attendeeNames(HomeActivity home) {
        ExpandableListAdapter list = ((ExpandableListView) home.findViewById(R.id.conf_list_listview)).getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        for (int g = 0; g < list.getGroupCount(); g++) {
            names.add(((SiteInfo) list.getGroup(g)).getName());
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<String>(names);
        Collections.sort(copy);
        return copy;
    }

    private static void addContact(String name, String number) {
        PersonalContact contact = new PersonalContact();
        contact.setName(name);
        contact.setNumberOne(number);
        assertEquals(0, DataManager.getIns().addContact(contact));
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
