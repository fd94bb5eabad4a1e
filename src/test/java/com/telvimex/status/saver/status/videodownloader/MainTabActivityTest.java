/*
 * Robolectric tests for the status tabs and the two viewer screens, run against files written into
 * the emulated external storage. Each test builds status and save folders with files(), opens
 * MainTabActivity, idles the main looper so the lists load, and then reads the adapters and bound
 * rows through row(). Constant.whatsapp and the storage grant are reset before each test because
 * the menu and refuseStorage() change them. SavedTabActivityTest imports the static helpers, so a
 * change to their behaviour affects both classes.
 */
package com.telvimex.status.saver.status.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * Both storage permissions, granted in setUp and denied in refuseStorage, always as a pair.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // The variant is static and chooses the status and save folders, and a test that picks GB
        // from the menu changes it, so each test starts from Normal.
        Constant.whatsapp = "Normal";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Makes files in a folder under the external storage (the status folders) or under DCIM. */
    public static File files(File root, String folder, String... names) throws IOException {
        // mkdirs makes any missing parents, and its result is ignored so an existing folder is
        // reused. Each file holds the bytes of its own name, so none is empty. With folder
        // "WhatsApp/Media" and the name ".Statuses", the status path itself becomes a plain file.
        File dir = new File(root, folder);
        dir.mkdirs();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
        return dir;
    }

    /** Storage was refused once before, so a rationale is due for both permissions. */
    public static ShadowApplication refuseStorage() {
        // The returned shadow lets a test grant the same permissions later, after the screen has
        // asked for them.
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.denyPermissions(STORAGE);
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        return application;
    }

    public static File dcim() {
        // The public DCIM folder, under which the tests expect the StatusSaver save folders.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static void idle() {
        // Runs the tasks waiting on the main looper. In Robolectric's paused looper mode, posted
        // work waits until this runs, so reads of lists, dialogs and started activities come after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(Activity activity, int list, int position) {
        // Idling first lets the list lay out and bind. findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, so the position must be on screen.
        idle();
        RecyclerView recyclerView = activity.findViewById(list);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<Class<?>> pages(FragmentActivity activity) {
        // Fragment classes in the fragment manager's order, which the tests compare with the tab
        // order.
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        return pages;
    }

    private MainTabActivity open() {
        // setup() takes the activity through create, start and resume, and idling then lets both
        // tab fragments build their lists.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<String> names(Iterable<String> paths) {
        // Keeps only the file names, so assertions do not depend on where Robolectric places
        // external storage.
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    private List<String> imageNames(Activity activity) {
        // Reads the adapter's dataset in order, so an index in the result is that row's adapter
        // position.
        List<String> paths = new ArrayList<>();
        for (ImageModel image : ((ImageAdapter) ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter()).dataset) {
            paths.add(image.str_path);
        }
        return names(paths);
    }

    @Test
    public void tabsShowImagesAndVideos() {
        MainTabActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList(ImageFragment.class, VedioFragment.class), pages(activity));
    }

    @Test
    public void imagesAreListedMarkedSavedAndOpened() throws IOException {
        // Of the five files, the test expects only the three image files to be listed, leaving out
        // the video and the text file. b.png is also placed in the save folder beforehand.
        File statuses = files(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses", "a.jpg", "b.png", "c.jpeg", "d.mp4", "e.txt");
        File saved = files(dcim(), "StatusSaver/Status Images", "b.png");
        MainTabActivity activity = open();

        List<String> names = imageNames(activity);
        // The lists are compared as sets because the listing order is not fixed; indexOf then maps
        // each name to its row.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.png", "c.jpeg")), new HashSet<>(names));
        int savedRow = names.indexOf("b.png");
        int unsavedRow = names.indexOf("a.jpg");
        // b.png, already in the save folder, is shown as saved; a.jpg is not.
        assertEquals(View.VISIBLE, row(activity, R.id.rvImages, savedRow).findViewById(R.id.rlImageDownloaded).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.rvImages, unsavedRow).findViewById(R.id.rlImageDownloaded).getVisibility());

        // Tapping an unsaved image must not open it; a dialog asks for a download first.
        row(activity, R.id.rvImages, unsavedRow).findViewById(R.id.ivImage).performClick();
        assertEquals("Please download file before opening.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The download copies the status file into the save folder. The row is fetched again so
        // the checks read it as bound after the save.
        row(activity, R.id.rvImages, unsavedRow).findViewById(R.id.rlImageDownload).performClick();
        assertTrue(new File(saved, "a.jpg").exists());
        View savedNow = row(activity, R.id.rvImages, unsavedRow);
        assertEquals(View.VISIBLE, savedNow.findViewById(R.id.rlImageDownloaded).getVisibility());
        assertEquals(View.GONE, savedNow.findViewById(R.id.rlImageDownload).getVisibility());

        // The viewer gets the path of the status file, not the path of the saved copy.
        savedNow.findViewById(R.id.ivImage).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(imageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(statuses, "a.jpg").getPath(), viewer.getStringExtra("imagePath"));
    }

    @Test
    public void videosAreListedMarkedSavedAndOpened() throws IOException {
        // Only x.mp4 and y.mp4 should be listed. y.mp4 is placed in the video save folder
        // beforehand so it shows as saved.
        File statuses = files(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses", "x.mp4", "y.mp4", "z.jpg");
        File saved = files(dcim(), "StatusSaver/Status Vedios", "y.mp4");
        MainTabActivity activity = open();

        List<String> paths = new ArrayList<>();
        // Video rows are read from the adapter's list field, in adapter order, the same way
        // imageNames reads images.
        for (VideoModel video : ((VedioAdapter) ((RecyclerView) activity.findViewById(R.id.rvVedios)).getAdapter()).list) {
            paths.add(video.str_path);
        }
        List<String> names = names(paths);
        assertEquals(new HashSet<>(Arrays.asList("x.mp4", "y.mp4")), new HashSet<>(names));
        int savedRow = names.indexOf("y.mp4");
        int unsavedRow = names.indexOf("x.mp4");
        assertEquals(View.VISIBLE, row(activity, R.id.rvVedios, savedRow).findViewById(R.id.rlVedioDownloaded).getVisibility());

        row(activity, R.id.rvVedios, unsavedRow).findViewById(R.id.imgVedio).performClick();
        assertEquals("Please download file before opening.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // This follows the image flow: the download copies x.mp4 into the save folder and the
        // refetched row shows it saved.
        row(activity, R.id.rvVedios, unsavedRow).findViewById(R.id.rlVedioDownload).performClick();
        assertTrue(new File(saved, "x.mp4").exists());
        View savedNow = row(activity, R.id.rvVedios, unsavedRow);
        assertEquals(View.VISIBLE, savedNow.findViewById(R.id.rlVedioDownloaded).getVisibility());

        // The video viewer gets the status file's path in the videoPath extra.
        savedNow.findViewById(R.id.imgVedio).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Viewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(statuses, "x.mp4").getPath(), viewer.getStringExtra("videoPath"));
    }

    @Test
    public void emptyStatusFolderShowsTheNoFilesTexts() throws IOException {
        // No status folder exists at all here, so both tabs show their no-files text.
        MainTabActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoImages).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoVideos).getVisibility());

        // A status path that exists but cannot be listed counts as empty too.
        files(Environment.getExternalStorageDirectory(), "WhatsApp/Media", ".Statuses");
        // Picking the variant that is already chosen still reloads both tabs, and they now find a
        // plain file at the status path.
        shadowOf(activity).clickMenuItem(R.id.menuWhatsapp);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoImages).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoVideos).getVisibility());
    }

    @Test
    public void chosenVariantSelectsTheStatusAndSaveFolders() throws IOException {
        files(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses", "normal.jpg");
        files(Environment.getExternalStorageDirectory(), "GBWhatsApp/Media/.Statuses", "gb.jpg");
        MainTabActivity activity = open();
        // While the variant is Normal, only the Normal status folder is read.
        assertEquals(Arrays.asList("normal.jpg"), imageNames(activity));

        // Choosing GB from the menu reloads both tabs against the GB status folder.
        shadowOf(activity).clickMenuItem(R.id.menuGbWhatsapp);
        idle();
        assertEquals(Arrays.asList("gb.jpg"), imageNames(activity));
        // The save folder is gone by the time of the tap, so the tap makes it and saves.
        assertTrue(new File(dcim(), "StatusSaver/GB Images").delete());
        // delete() returns true only for a folder that exists and is empty, so the line above also
        // requires the GB save folder to be there, empty, after GB was chosen.
        row(activity, R.id.rvImages, 0).findViewById(R.id.rlImageDownload).performClick();
        // The copy lands in the GB save folder, not in the Normal one.
        assertTrue(new File(dcim(), "StatusSaver/GB Images/gb.jpg").exists());
    }

    @Test
    public void storageGrantedAtTheTabsLoadsBothLists() throws IOException {
        files(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses", "a.jpg", "v.mp4");
        // Storage starts refused, so the tabs ask for it instead of listing, and the image list
        // has no adapter yet.
        ShadowApplication application = refuseStorage();
        MainTabActivity activity = open();
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both tabs ask again; the videos tab asks last.
        assertEquals(111, request.requestCode);
        // The grant is recorded before the callback so the rebuilt tabs pass their permission
        // check.
        application.grantPermissions(STORAGE);
        // Delivering the result to the activity makes it rebuild both tabs, and each lists its one
        // file: a.jpg in images and v.mp4 in videos.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvVedios)).getAdapter().getItemCount());
    }

    @Test
    public void imageViewerShowsTheImage() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "shown.png");
        // A real PNG from the app's resources is copied so Glide has something to decode. The
        // source path is relative to the folder the tests run in.
        Files.copy(new File("src/main/res/drawable-xhdpi/btn_save.png").toPath(), image.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), imageViewer.class).putExtra("imagePath", image.getPath());
        ImageView view = Robolectric.buildActivity(imageViewer.class, intent).setup().get().findViewById(R.id.ivViewer);
        // Glide decodes on background threads and posts the result, so the loop idles and waits up
        // to 200 times 20 ms, about four seconds, before the assert.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void videoViewerPlaysTheVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_Viewer.class).putExtra("videoPath", "/sdcard/x.mp4");
        VideoView view = Robolectric.buildActivity(Video_Viewer.class, intent).setup().get().findViewById(R.id.videoView);
        // The shadow records the path passed to setVideoPath, and the start() in onCreate leaves
        // the view playing.
        assertEquals("/sdcard/x.mp4", shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }
}
