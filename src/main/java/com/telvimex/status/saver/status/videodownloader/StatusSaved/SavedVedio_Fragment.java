/*
 * Lists the videos saved under the app's folder in DCIM as a two-column grid and deletes the ones
 * marked for removal. onCreateView wires the views and runs the permission check, which loads the
 * list through fnSaved_video once storage access is held. The list VedioFiles is handed to
 * SavedVedioAdapter. The floating button reads each entry's isVideoSelected, deletes the marked
 * files, clears the list and runs the same check-and-load path to rebuild it from disk.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvimex.status.saver.status.videodownloader.Constant;
import com.telvimex.status.saver.status.videodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class SavedVedio_Fragment extends Fragment {

    private View RootView;
    private RecyclerView rvSavedVedio;
    private TextView NoSavedVideos;
    private FloatingActionButton floatingActionButtonVideo;
    /**
     * Request code 111 tags the storage permission request; the answer goes to the hosting
     * activity, not to this fragment, because the request is made through ActivityCompat on
     * getActivity().
     */
    private int REQUEST_PERMISSIONS = 111;
    private SavedVedioAdapter SavedvedioAdapter;
    /**
     * Backing list of the grid: created empty in onCreateView, filled by fnSaved_video and cleared
     * before each refill so entries never appear twice.
     */
    private ArrayList<Saved_VedioModel> VedioFiles;

    /**
     * Scratch flag for one button click: it starts true, turns false once a marked entry is found
     * or the prompt has been shown, and is set back to true at the end of the click.
     */
    private boolean Selected = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params on the layout's root are not resolved
        // against the container.
        RootView =inflater.inflate(R.layout.saved_fragment_vedio,null);
        rvSavedVedio = RootView.findViewById(R.id.rvSavedVedios);
        NoSavedVideos = RootView.findViewById(R.id.tvNoSavedVideos);
        floatingActionButtonVideo = RootView.findViewById(R.id.floatingVideoDelete);
        VedioFiles = new ArrayList<>();
        rvSavedVedio.setLayoutManager(new GridLayoutManager(getActivity(),2));
        fnSaved_checkpermission();
        floatingActionButtonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selected entries are deleted; the prompt shows only when none is selected.
                for (Saved_VedioModel video : VedioFiles) {
                    if (video.isVideoSelected) {
                        Selected = false;
                    }
                }
                // Second pass. For example, with three entries and none marked, the first unmarked
                // entry shows the dialog and clears the flag, so the other two show nothing.
                for (int i=0; i <VedioFiles.size(); i++){
                    if (VedioFiles.get(i).isVideoSelected){
                        File file = new File(VedioFiles.get(i).str_path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }else {
                        if (Selected) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                            Selected = false;
                            alert.setTitle("Please select files to delete.");
                            alert.setCancelable(true);
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alert.create();
                            alert.show();
                        }
                    }
                }
                // The flag is reset for the next click, then the list is emptied and rescanned
                // from disk so deleted files drop out; the rescan adds to this same list object.
                Selected =true;
                VedioFiles.clear();
                fnSaved_checkpermission();
                // The button shows only after a long press in SavedvedioAdapter, so it is set.
                SavedvedioAdapter.notifyDataSetChanged();
            }
        });
        return RootView;
    }

    /**
     * Picks the saved-videos folder for the app variant named in Constant.whatsapp, collects its
     * .mp4 files newest first into VedioFiles and sets the empty-state label. If the folder does
     * not exist, neither the list nor the label changes.
     */
    private void fnSaved_video(){

        File dir;
        switch (Constant.whatsapp){
            case "Normal":
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/"+ getContext().getResources().getString(R.string.app_name), "Status Vedios");
                break;
            case "Business":
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/"+ getContext().getResources().getString(R.string.app_name), "Business Vedios");
                break;
            case "GB":
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/"+ getContext().getResources().getString(R.string.app_name), "GB Vedios");
                break;
            // Any other value falls back to the same folder as Normal, DCIM/<app name>/Status
            // Vedios.
            default:
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/"+ getContext().getResources().getString(R.string.app_name), "Status Vedios");
        }
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            // An unreadable folder lists as null and counts as empty.
            if (fileList == null) {
                fileList = new File[0];
            }
            // Newest first: files last modified at times 20 and 10 come out as 20, then 10.
            Arrays.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : fileList) {
                // Only names ending in ".mp4" are kept.
                if (file.toString().endsWith(".mp4")) {
                    VedioFiles.add(new Saved_VedioModel(file.toString(),false,false));
                }
            }
            // A new adapter is built only when at least one video was found; an empty result only
            // shows the label.
            if (VedioFiles.size() == 0) {
                NoSavedVideos.setVisibility(View.VISIBLE);
            } else {
                NoSavedVideos.setVisibility(View.GONE);
                SavedvedioAdapter = new SavedVedioAdapter(VedioFiles,getContext(),floatingActionButtonVideo);
                rvSavedVedio.setAdapter(SavedvedioAdapter);

            }
        }
    }

    /**
     * Loads the videos only when storage access is held; otherwise it asks for both permissions
     * and loads nothing now. The request is made only when READ and WRITE are both denied, so
     * holding either one is enough to scan the folder.
     */
    private void fnSaved_checkpermission() {
        if (ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // SavedTabActivity builds both tabs again once the storage permission is granted.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS);

        } else {
            Log.e("Else", "Else");
                fnSaved_video();
        }
    }

}
