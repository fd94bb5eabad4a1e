/*
 * Robolectric tests drive TermActivity through its checkbox and buttons, then check what it starts
 * or asks for. Each test builds a fresh activity with setup() and reads the shadow's queue of
 * started activities or its last permission request. The privacy test passes the started intent on
 * to PrivacyActivity and searches that screen's visible text with StartApp.visibleTexts.
 */
package com.telvimex.status.saver.status.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TermActivityTest {

    @Test
    public void continueShowsOnlyWhileTickedAndOpensTheTabs() {
        TermActivity terms = Robolectric.buildActivity(TermActivity.class).setup().get();
        View cont = terms.findViewById(R.id.btnCont);
        CheckBox accept = terms.findViewById(R.id.cbTrue);

        assertEquals(View.INVISIBLE, cont.getVisibility());
        accept.performClick();
        assertEquals(View.VISIBLE, cont.getVisibility());
        accept.performClick();
        assertEquals(View.INVISIBLE, cont.getVisibility());
        // The third click leaves the box ticked, so Continue is visible when it is clicked next.
        accept.performClick();

        cont.performClick();
        // Only the target class name is compared, and isFinishing shows that the terms screen
        // closes itself after starting the tabs.
        assertEquals(MainTabActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyOpensThePolicy() {
        TermActivity terms = Robolectric.buildActivity(TermActivity.class).setup().get();
        terms.findViewById(R.id.btnPrivacy).performClick();
        Intent intent = shadowOf(terms).getNextStartedActivity();

        // Building PrivacyActivity from the captured intent means any data or extras that
        // TermActivity put on it reach the policy screen.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertTrue(StartApp.visibleTexts(privacy.getWindow().getDecorView())
                .contains(privacy.getString(R.string.privacy_policy)));
    }

    @Test
    public void storageIsAskedForAndMoreAppsNeedsAnAppForTheLink() {
        TermActivity terms = Robolectric.buildActivity(TermActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(terms).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // getNextStartedActivity removes one entry from the queue, so this takes off anything
        // started during setup. The null check below then reflects only the More Apps click.
        shadowOf(terms).getNextStartedActivity();

        terms.findViewById(R.id.btnMoreApps).performClick();
        assertNull(shadowOf(terms).getNextStartedActivity());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With a resolver now registered for the store link, the same click does start an
        // activity, and its data URI must match the link.
        shadowOf(terms.getPackageManager()).addResolveInfoForIntent(store, browser);
        terms.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(store.getData(), shadowOf(terms).getNextStartedActivity().getData());
    }
}
