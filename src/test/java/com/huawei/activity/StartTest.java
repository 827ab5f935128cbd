/*
 * Drives the app's cold start under Robolectric, which builds the manifest's application before
 * each test and clears its shared preferences between tests. Each test therefore begins as a fresh
 * install unless it writes the preference itself. The first test follows LoginActivity's redirect
 * to the privacy screen and back after agreeing. The second marks the install as not first and
 * expects LoginActivity to stay. print and collect dump a screen's visible text to standard
 * output.
 */
package com.huawei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start as Android does it: the manifest's EspaceApp, then the launcher LoginActivity.
 * Run alone (mvn test -Dtest=StartTest) it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void grantPhoneState() {
        // The permission is granted on the application's shadow before any activity is built, so
        // checks made during setup already see it.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EspaceApp);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstRunShowsPrivacyThenAgreeingOpensLogin() {
        // LoginActivity was built with no extras and must have started another screen at once; its
        // intent is passed on unchanged, so the privacy screen receives exactly what LoginActivity
        // sent.
        Intent next = launch();
        assertEquals(TEPrivacyStateActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(TEPrivacyStateActivity.class, next).setup().get();
        print("first screen", privacy);
        View agree = privacy.findViewById(R.id.te_privacy_statement_btn);
        ((CheckBox) privacy.findViewById(R.id.te_privacy_statement_check_box)).setChecked(true);
        // The box is ticked before the click, so the click happens with the statement accepted;
        // the resulting start is read from the privacy activity's own shadow.
        agree.performClick();
        Intent login = Shadows.shadowOf(privacy).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(loginScreen.findViewById(R.id.login_btn));
        print("after agreeing", loginScreen);
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // commit() writes synchronously, so the flag is stored before LoginActivity is created
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("firstInstallApp", Context.MODE_PRIVATE).edit()
                .putBoolean("firstInstall", false).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Running the tasks already due on the main looper means a start posted without delay
        // during setup would be recorded before the null check.
        ShadowLooper.idleMainLooper();
        assertNotNull(login.findViewById(R.id.login_btn));
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    }

    private Intent launch() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void print(String title, Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible ends the walk for its whole subtree, so text inside a GONE or
        // INVISIBLE container is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons, check boxes and edit fields are TextViews too, so their labels print; empty
        // texts are skipped, and each text goes on its own indented line in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
