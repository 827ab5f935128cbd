/*
 * Tests the About screen as a user reaches it from the login screen. The login screen's gear image
 * opens a popup, and the popup's about button starts AboutActivity. The test checks that the
 * version text begins with the installed version name. It then opens both linked pages and checks
 * each title, the asset URL loaded into the WebView, that the asset exists and is not empty, and
 * that JavaScript is off.
 */
package com.huawei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.TEMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;

/**
 * About from the login screen's gear menu: the version, and the privacy statement and open-source
 * pages that ship in the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private Application app;

    @Before
    public void startedBefore() {
        // Grants the phone permission and marks the first-install hint as seen, so the login
        // screen opens straight away.
        app = AppSession.startedBefore();
    }

    @Test
    public void aboutShowsVersionAndOpensShippedPages() throws Exception {
        Activity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_img).performClick();
        // The popup is taken from the application's shadow, since the login activity does not keep
        // a reference to it.
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.aboutbt).performClick();
        Intent about = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        Activity aboutScreen = open(AboutActivity.class, about);
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        String shown = ((TextView) aboutScreen.findViewById(R.id.version)).getText().toString();
        // For version name "2.1" the text must begin with "V2.1 "; the trailing space allows
        // further text after the version.
        assertTrue(shown, shown.startsWith("V" + versionName + " "));

        assertPage(aboutScreen, R.id.te_pricacy_statement, R.string.te_privacy_statement, "privacy.html");
        assertPage(aboutScreen, R.id.open_source_licenses, R.string.open_source_title, "open_source.html");
    }

    /** Clicks a link of the about screen and checks that the page it opens loads the asset. */
    private void assertPage(Activity aboutScreen, int link, int title, String asset) throws Exception {
        aboutScreen.findViewById(link).performClick();
        Intent next = Shadows.shadowOf(aboutScreen).getNextStartedActivity();
        assertEquals(TEWebviewShowActivity.class.getName(), next.getComponent().getClassName());
        Activity page = open(TEWebviewShowActivity.class, next);
        assertEquals(app.getString(title), ((TextView) page.findViewById(R.id.te_webview_title_txt)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.te_webview_id);
        assertEquals("file:///android_asset/" + asset, Shadows.shadowOf(web).getLastLoadedUrl());
        InputStream in = app.getAssets().open(asset);
        // A first byte of at least 0 proves that the asset exists and is not empty; read returns
        // -1 for an empty stream.
        assertTrue(in.read() >= 0);
        in.close();
        // The page must load with JavaScript disabled.
        assertFalse(web.getSettings().getJavaScriptEnabled());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist and it is
        // visible before the test clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
