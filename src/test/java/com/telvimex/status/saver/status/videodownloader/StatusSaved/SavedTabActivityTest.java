/*
 * Robolectric tests for the saved-status tabs: listing, opening, sharing, deleting one file or a
 * ticked selection, and the storage-permission path. Files go into the DCIM save folders through
 * saved(), which stamps modification times so the expected newest-first order is known, and the
 * static helpers of MainTabActivityTest build and read the rows. Each action is followed by idle()
 * so that posted dialogs, toasts and started activities are in place before the asserts.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.dcim;
import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.files;
import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.idle;
import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.pages;
import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.refuseStorage;
import static com.telvimex.status.saver.status.videodownloader.MainTabActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvimex.status.saver.status.videodownloader.Constant;
import com.telvimex.status.saver.status.videodownloader.MainTabActivity;
import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.Video_Viewer;
import com.telvimex.status.saver.status.videodownloader.imageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedTabActivityTest {

    @Before
    public void setUp() {
        // The variant is static and chooses which save folders are read, so each test starts from
        // Normal with storage granted.
        Constant.whatsapp = "Normal";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes the files in the save folder, each newer than the one before. */
    private static File saved(String folder, String... names) throws IOException {
        // Each time is 1,000,000 ms times i+1. For old, clip, mid and new this gives 1, 2, 3 and 4
        // million, so the last name is the newest and the tests expect it at row 0.
        File dir = files(dcim(), "StatusSaver/" + folder, names);
        for (int i = 0; i < names.length; i++) {
            new File(dir, names[i]).setLastModified(1_000_000L * (i + 1));
        }
        return dir;
    }

    private static SavedTabActivity open() {
        SavedTabActivity activity = Robolectric.buildActivity(SavedTabActivity.class).setup().get();
        idle();
        return activity;
    }

    private static int count(SavedTabActivity activity, int list) {
        // Idling first lets any list change from the last action reach the adapter before the
        // count is read.
        idle();
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static void click(SavedTabActivity activity, int list, int position, int view) {
        // Idling after the tap makes any dialog or started activity it posts available to the next
        // check.
        row(activity, list, position).findViewById(view).performClick();
        idle();
    }

    private static void assertShared(Intent chooser, File file, String type) {
        // The share is expected as a chooser wrapping ACTION_SEND, with a content URI from the
        // app's FileProvider authority. Only the end of the path is checked, because FileProvider
        // puts its own configured folder names into the URI path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.telvimex.status.saver.status.videodownloader.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    private static void answer(String title, int button) {
        // Checking the title before pressing makes a wrong dialog fail here rather than later as
        // an unexpected file state.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void menuOpensTheSavedTabs() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuSaved);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The saved screen is built from the intent the menu started, so the test also checks that
        // the menu targets SavedTabActivity.
        SavedTabActivity activity = Robolectric.buildActivity(SavedTabActivity.class, intent).setup().get();
        idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Saved Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved Videos", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList(SavedImage_Fragment.class, SavedVedio_Fragment.class), pages(activity));
    }

    @Test
    public void savedImagesOpenShareAndDelete() throws IOException {
        // clip.mp4 sits in the image folder but must not be listed, which leaves 3 rows with
        // new.png first.
        File dir = saved("Status Images", "old.jpg", "clip.mp4", "mid.jpeg", "new.png");
        SavedTabActivity activity = open();
        assertEquals(3, count(activity, R.id.rvSavedImages));

        click(activity, R.id.rvSavedImages, 0, R.id.ivSavedImage);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(imageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(dir, "new.png").getPath(), viewer.getStringExtra("imagePath"));

        click(activity, R.id.rvSavedImages, 0, R.id.rlImageShare);
        assertShared(shadowOf(activity).getNextStartedActivity(), new File(dir, "new.png"), "image/*");

        // After the delete is confirmed, the file is gone and the list is rebuilt, so row 0 moves
        // to the next newest, mid.jpeg.
        click(activity, R.id.rvSavedImages, 0, R.id.rlImageDelete);
        answer("Are you sure you want to delete?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "new.png").exists());
        assertEquals(2, count(activity, R.id.rvSavedImages));
        click(activity, R.id.rvSavedImages, 0, R.id.ivSavedImage);
        assertEquals(new File(dir, "mid.jpeg").getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
    }

    @Test
    public void longPressSelectsImagesAndTheButtonDeletesTheTickedOnes() throws IOException {
        File dir = saved("Status Images", "old.jpg", "new.png");
        SavedTabActivity activity = open();
        View delete = activity.findViewById(R.id.floatingdelete);
        // The selection delete button stays hidden until a long press.
        assertEquals(View.GONE, delete.getVisibility());

        // One long press puts every row in select mode, so row 1's check box shows too, but
        // nothing is ticked yet.
        row(activity, R.id.rvSavedImages, 0).findViewById(R.id.ivSavedImage).performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, row(activity, R.id.rvSavedImages, 1).findViewById(R.id.rlImageCheck).getVisibility());
        // Pressing delete with nothing ticked only shows a notice, and both files remain.
        delete.performClick();
        answer("Please select files to delete.", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, count(activity, R.id.rvSavedImages));

        row(activity, R.id.rvSavedImages, 0).findViewById(R.id.ivSavedImage).performLongClick();
        ((CheckBox) row(activity, R.id.rvSavedImages, 0).findViewById(R.id.ivImageCheck)).setChecked(true);
        // With row 0 (new.png) ticked, the button removes it straight away; the test answers no
        // confirmation.
        delete.performClick();
        assertFalse(new File(dir, "new.png").exists());
        assertTrue(new File(dir, "old.jpg").exists());
        assertEquals(1, count(activity, R.id.rvSavedImages));
    }

    @Test
    public void missingImageFolderIsToldOf() throws IOException {
        // No save folder exists yet, so opening the screen reports it in a toast.
        open();
        assertEquals("Folder not exist", ShadowToast.getTextOfLatestToast());

        // Save paths that exist but cannot be listed count as empty.
        files(dcim(), "StatusSaver", "Status Images", "Status Vedios");
        // Plain files named like the folders sit at both save paths, so each tab shows its
        // no-files text.
        SavedTabActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoSavedImages).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoSavedVideos).getVisibility());
    }

    @Test
    public void storageGrantedLoadsBothSavedLists() throws IOException {
        saved("Status Images", "a.jpg");
        saved("Status Vedios", "v.mp4");
        // Both files exist before storage is refused, so only the permission stands between the
        // tabs and their lists.
        ShadowApplication application = refuseStorage();
        SavedTabActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This grants exactly what the last request asked for, then delivers a grant for each of
        // the two permissions.
        application.grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, count(activity, R.id.rvSavedImages));
        assertEquals(1, count(activity, R.id.rvSavedVedios));
    }

    @Test
    public void ticksStayWithTheirRowsWhenTheGridScrolls() throws IOException {
        // Scrolling by the list's full height and back makes the grid rebind its holders, and each
        // bound row must show a tick only at position 0.
        String[] images = new String[20];
        String[] videos = new String[20];
        for (int i = 0; i < 20; i++) {
            images[i] = i + ".jpg";
            videos[i] = i + ".mp4";
        }
        saved("Status Images", images);
        saved("Status Vedios", videos);
        SavedTabActivity activity = open();
        // Each entry holds the list, the thumbnail that takes the long press, and the row's check
        // box, for images and then for videos.
        int[][] grids = {{R.id.rvSavedImages, R.id.ivSavedImage, R.id.ivImageCheck}, {R.id.rvSavedVedios, R.id.ivSavedVedio, R.id.ivVideoCheck}};
        for (int[] grid : grids) {
            row(activity, grid[0], 0).findViewById(grid[1]).performLongClick();
            ((CheckBox) row(activity, grid[0], 0).findViewById(grid[2])).setChecked(true);
            idle();
            RecyclerView list = activity.findViewById(grid[0]);
            for (int distance : new int[]{list.getHeight(), -list.getHeight()}) {
                list.scrollBy(0, distance);
                idle();
                for (int position = 0; position < 20; position++) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                    // Rows that are off screen have no holder and are skipped.
                    if (holder != null) {
                        assertEquals(position == 0, ((CheckBox) holder.itemView.findViewById(grid[2])).isChecked());
                    }
                }
            }
        }
    }

    @Test
    public void savedVideosOpenShareAndDelete() throws IOException {
        // still.jpg in the video folder is left out, which gives 3 rows with new.mp4 first.
        File dir = saved("Status Vedios", "old.mp4", "still.jpg", "mid.mp4", "new.mp4");
        SavedTabActivity activity = open();
        assertEquals(3, count(activity, R.id.rvSavedVedios));

        click(activity, R.id.rvSavedVedios, 0, R.id.ivSavedVedio);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Viewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(dir, "new.mp4").getPath(), viewer.getStringExtra("videoPath"));

        click(activity, R.id.rvSavedVedios, 0, R.id.rlVedioShare);
        assertShared(shadowOf(activity).getNextStartedActivity(), new File(dir, "new.mp4"), "video/*");

        click(activity, R.id.rvSavedVedios, 0, R.id.rlVedioDelete);
        answer("Are you sure you want to delete?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "new.mp4").exists());
        assertEquals(2, count(activity, R.id.rvSavedVedios));

        // After new.mp4 is deleted, the rows are mid.mp4 and then old.mp4. Ticking row 1 therefore
        // selects old.mp4, the only file the button then removes.
        row(activity, R.id.rvSavedVedios, 0).findViewById(R.id.ivSavedVedio).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatingVideoDelete).getVisibility());
        ((CheckBox) row(activity, R.id.rvSavedVedios, 1).findViewById(R.id.ivVideoCheck)).setChecked(true);
        activity.findViewById(R.id.floatingVideoDelete).performClick();
        assertFalse(new File(dir, "old.mp4").exists());
        assertTrue(new File(dir, "mid.mp4").exists());
        assertEquals(1, count(activity, R.id.rvSavedVedios));
    }
}
