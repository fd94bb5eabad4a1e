/*
 * Lists the saved images in one folder under DCIM, newest first, in a two-column grid, and deletes
 * the images the user selected when the floating button is pressed. onCreateView finds the views
 * and calls fn_checkpermission, which either asks for storage permission or loads right away
 * through fnSaved_image. ImageFiles is shared with SavedImageAdapter: the adapter writes selection
 * flags into it, and the button reads those flags, deletes the marked files, then clears the list
 * and fills it again from disk.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class SavedImage_Fragment extends Fragment {

    private View RootView;
    private RecyclerView rvSavedimages;
    private TextView NoSavedImages;
    /**
     * The same list object is given to each SavedImageAdapter built in fnSaved_image, so the
     * adapter's selection changes land here.
     */
    private ArrayList<Saved_ImageModel> ImageFiles;
    private FloatingActionButton floatingActionButton;
    /**
     * Request code sent with the permission request; the result goes to the hosting activity,
     * since the request is made through getActivity().
     */
    private int REQUEST_PERMISSIONS = 123;
    /**
     * True at the start of each button press and set false once a selected file is seen or the
     * reminder dialog has been shown, so at most one dialog appears per press.
     */
    private boolean ImageSelect = true;
    private SavedImageAdapter savedimageAdapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RootView = inflater.inflate(R.layout.saved_fragment_images,null);
        rvSavedimages = RootView.findViewById(R.id.rvSavedImages);
        NoSavedImages = RootView.findViewById(R.id.tvNoSavedImages);
        floatingActionButton = RootView.findViewById(R.id.floatingdelete);
        progressBar = RootView.findViewById(R.id.myprogress);
        // The list exists before fn_checkpermission runs, because fnSaved_image appends to it.
        ImageFiles = new ArrayList<>();

        fn_checkpermission();
        rvSavedimages.setLayoutManager(new GridLayoutManager(getActivity(),2));
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setTag("Deleting Files");

                // Selected files are deleted; the reminder dialog appears only when none is
                // selected.
                for (Saved_ImageModel image : ImageFiles) {
                    if (image.isSelected) {
                        ImageSelect = false;
                    }
                }
                // Second pass: a selected file is deleted if it exists, and the first unselected
                // row met while ImageSelect is still true shows the reminder. Example: three
                // images and none selected leaves ImageSelect true after the first loop, so i = 0
                // shows the dialog and sets it false, and i = 1 and 2 show nothing.
                for (int i = 0; i < ImageFiles.size(); i++) {
                    if (ImageFiles.get(i).isSelected) {
                        File file = new File(ImageFiles.get(i).path);
                        if (file.exists()) {
                            // A file that is still on disk after this call shows up again when the
                            // list is reloaded below.
                            file.delete();
                        }
                    } else {
                        if (ImageSelect) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            ImageSelect = false;
                            builder.setTitle("Please select files to delete.");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create();
                            builder.show();
                        }
                    }
                }
                ImageSelect = true;
                // fnSaved_image only appends, so the list is emptied first, otherwise every image
                // would be listed twice after the reload.
                ImageFiles.clear();
                fn_checkpermission();
                // The button shows only after a long press in savedimageAdapter, so it is set.
                savedimageAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        return RootView;
    }
    /**
     * Storage permission is requested only when both read and write are denied; otherwise the
     * images load right away.
     */
    private void fn_checkpermission() {
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)) {
            // SavedTabActivity builds both tabs again once the storage permission is granted.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            Log.e("Else", "Else");
            fnSaved_image();
        }
    }
    /**
     * The folder is DCIM/<app_name>/<subfolder>, the subfolder chosen by Constant.whatsapp: "GB"
     * gives "GB Images", "Business" gives "Business Images", and "Normal" or any other value gives
     * "Status Images".
     */
    public void fnSaved_image() {
        File targetPath = null;
        switch (Constant.whatsapp) {
            case "Normal":
                targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Status Images");
                break;
            case "GB":
                targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "GB Images");
                break;
            case "Business":
                targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Business Images");
                break;
            default:
                targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Status Images");
        }
        if(targetPath.exists()){

        File[] files = targetPath.listFiles();
            // An unreadable folder lists as null and counts as empty.
            if (files == null) {
                files = new File[0];
            }
            // The commons-io reverse comparator puts the file with the latest modification time
            // first.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                // The suffix test runs on the full path and is case sensitive, so "a.jpg" is
                // listed but "a.JPG" is not.
                if (file.toString().endsWith(".jpg") || file.toString().endsWith(".jpeg") || file.toString().endsWith(".png")) {
                    // New rows start with the overlay hidden and nothing selected.
                    ImageFiles.add(new Saved_ImageModel(file.toString(), false, false));
                }
            }

            // With no images, no new adapter is set; an adapter set before still holds this same
            // list, so it shows an empty grid after notifyDataSetChanged.
            if (ImageFiles.size() == 0) {
                NoSavedImages.setVisibility(View.VISIBLE);
            } else {
                NoSavedImages.setVisibility(View.GONE);
                // A fresh adapter is built on each non-empty load, which also hides every overlay
                // again, since all models start with ischeck false.
                savedimageAdapter = new SavedImageAdapter(ImageFiles, getContext(), floatingActionButton);
                rvSavedimages.setAdapter(savedimageAdapter);
            }
        } else {
            Toast.makeText(getContext(), "Folder not exist", Toast.LENGTH_SHORT).show();
        }
    }

}
