/*
 * Finds the .mp4 statuses in the selected WhatsApp variant's status folder and marks each one as
 * downloaded when a file with the same name is in the app's save folder. It then hands the list to
 * VedioAdapter in a two-column grid. onCreateView picks and creates the save folder, then checks
 * storage permission. fn_video runs right away unless both read and write are denied, in which
 * case permission is requested instead. An empty result shows the "no videos" text instead of the
 * grid.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class VedioFragment extends Fragment {
    /**
     * A snapshot of the save folder's listing, taken once per fn_video call.
     */
    private File DestinationFiles[];
    /**
     * Handed to the adapter as is, one model per found video in listing order.
     */
    private ArrayList<VideoModel> DownloadedFiles;
    private ArrayList<String> VedioFiles;
    private VedioAdapter mVedioAdapter;
    private RecyclerView recyclerView;
    /**
     * Request code passed with the storage permission request.
     */
    private int REQUEST_PERMISSIONS = 111;
    private File destination;
    private TextView video_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vedio, null);
        recyclerView = view.findViewById(R.id.rvVedios);
        video_tv = view.findViewById(R.id.tvNoVideos);
        VedioFiles = new ArrayList<>();
        DownloadedFiles = new ArrayList<>();
        // Pick the save folder for the selected WhatsApp variant
        switch (Constant.whatsapp) {
            case "GB":
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "GB Vedios");
                break;
            case "Business":
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Business Vedios");
                break;
            case "Normal":
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Status Vedios");
                break;
            default:
                break;
        }
        if (!destination.exists()) {
            destination.mkdirs();
        }
        fnVideo_checkpermission();
        // The layout manager is set whether or not permission was granted, so the grid is ready
        // once an adapter is attached.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    private void fn_video() {
        File targetDirector; 
        // Pick the status folder of the selected WhatsApp variant; these are the hidden status
        // folders of each variant, and an unknown variant falls back to the normal folder.
        switch (Constant.whatsapp) {
            case "GB":
                targetDirector = new File(Environment.getExternalStorageDirectory() + "/GBWhatsApp/Media/.Statuses");
                break;
            case "Business":
                targetDirector = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses");
                break;
            default:
                targetDirector = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
                break;
        }
        if (targetDirector.exists()) {
            File[] statusFiles = targetDirector.listFiles();
            // An unreadable folder lists as null and counts as empty.
            if (statusFiles == null) {
                statusFiles = new File[0];
            }
            for (File file : statusFiles) {
                // The suffix check is case-sensitive, so a name such as "a.MP4" is skipped.
                if (file.toString().endsWith(".mp4")) {
                    VedioFiles.add(file.toString());
                }
            }
            DestinationFiles = destination.listFiles();
            // Declared outside the loop; the inner loop recomputes it for each video whenever the
            // save folder has files, and it stays false when the folder is empty or cannot be
            // listed.
            boolean isDownloaded = false;
            for (int i = 0; i < VedioFiles.size(); i++) {
                if (DestinationFiles != null && DestinationFiles.length > 0) {
                    // A status counts as downloaded if a file with the same name is already saved
                    for (File savedFile : DestinationFiles) {
                        // Only names are compared: ".../.Statuses/abc.mp4" counts as downloaded if
                        // the save folder holds any "abc.mp4", whatever its size or content.
                        if (new File(VedioFiles.get(i)).getName().equals(savedFile.getName())) {
                            isDownloaded = true;
                            break;
                        }
                        isDownloaded = false;
                    }
                }
                DownloadedFiles.add(new VideoModel(VedioFiles.get(i), isDownloaded));
            }
        }
        // Also true when the status folder does not exist, since nothing was added.
        if (VedioFiles.size() == 0) {
            video_tv.setVisibility(View.VISIBLE);
            return;
        }
        video_tv.setVisibility(View.GONE);
        // The adapter receives this list itself, so flags it sets after a copy land in
        // DownloadedFiles.
        mVedioAdapter = new VedioAdapter(DownloadedFiles, getContext());
        recyclerView.setAdapter(mVedioAdapter);
    }
    
    private void fnVideo_checkpermission(){
        // The request is made only when both permissions are denied; if either one is granted, the
        // list is built at once.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // MainTabActivity builds both tabs again once the storage permission is granted.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS);
        } else {
            Log.e("Else", "Else");
            fn_video();
        }
    }

}
