/*
 * Lists the status images for the current mode in a two-column grid and marks those already saved.
 * onCreateView chooses and creates the save folder, then checks storage permission. With
 * permission, fn_Image runs at once; otherwise it runs from onRequestPermissionsResult after a
 * grant. fn_Image keeps the .jpg, .jpeg and .png files from the mode's .Statuses folder and flags
 * each one whose name already exists in the save folder. It then hands the list to ImageAdapter,
 * or shows the no-images text. The save-folder names must match the ones ImageAdapter builds, or
 * the flags would not match the folder it copies into.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment {
    private ImageAdapter imageAdapter;
    private RecyclerView rvimages;
    private File myDirectory;
    private View RootView;
    /**
     * Raw paths of the status images that were found.
     */
    private ArrayList<String> ImageFiles;
    /**
     * One model per entry in ImageFiles, whether saved or not; this is the list the adapter shows.
     */
    private ArrayList<ImageModel> DownloadedFiles;

    /**
     * Request code that onRequestPermissionsResult compares against.
     */
    private int REQUEST_PERMISSIONS = 111;
    private TextView tvNoImage;


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RootView = layoutInflater.inflate(R.layout.fragment_images, null);
        rvimages = RootView.findViewById(R.id.rvImages);
        tvNoImage = RootView.findViewById(R.id.tvNoImages);
        ImageFiles = new ArrayList<>();
        DownloadedFiles = new ArrayList<>();

        // "Normal" maps to Status Images, the same folder ImageAdapter uses as its default.
        switch (Constant.whatsapp) {
            case "GB":
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "GB Images");

                break;
            case "Business":
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Business Images");

                break;
            case "Normal":
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getContext().getResources().getString(R.string.app_name), "Status Images");

                break;
            default:
                break;
        }
        boolean isDirectoryCreated = myDirectory.exists();
        if (!isDirectoryCreated) {
            myDirectory.mkdirs();
        }


        fnImage_checkpermission();
        rvimages.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        return RootView;
    }

    private void fnImage_checkpermission() {
        // Permission is requested only when both storage permissions are denied; if either is
        // granted, the list is built straight away.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {

            // Calling the fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        }

        else {
            Log.e("Else", "Else");
            fn_Image();
        }
    }


    /**
     * Adds to ImageFiles and DownloadedFiles without clearing them first, and throws for any mode
     * other than the three listed.
     */
    public void fn_Image() {
        File file;

        switch (Constant.whatsapp) {
            case "GB":
                file = new File(Environment.getExternalStorageDirectory() + "/GBWhatsApp/Media/.Statuses");
                break;
            case "Business":
                file = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses");
                break;
            case "Normal":
                file = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + Constant.whatsapp);
        }


        if (file.exists()) {
            File[] listFile = file.listFiles();
            // An unreadable folder lists as null and counts as empty.
            if (listFile == null) {
                listFile = new File[0];
            }
            for (File mfile : listFile) {
                // The suffix test is case-sensitive, so a file named "a.JPG" is skipped.
                if (mfile.toString().endsWith(".jpg") || mfile.toString().endsWith(".jpeg") || mfile.toString().endsWith(".png")) {
                    ImageFiles.add(mfile.toString());
                }
            }

            // Listing of the save folder; it can be null or empty, and then no image is marked as
            // saved.
            File[] DownloadFiles = myDirectory.listFiles();
            boolean isDownload = false;

            // Compares each status image with every saved file by name. For example, status
            // "x.jpg" against a saved "x.jpg" breaks out with true; otherwise the last comparison
            // leaves false.
            for (int i = 0; i < ImageFiles.size(); i++) {

                if (DownloadFiles != null && DownloadFiles.length > 0) {
                    for (int k = 0; k < DownloadFiles.length; k++) {
                        File mFile = new File(ImageFiles.get(i));
                        String ImageName = mFile.getName();

                        if (ImageName.equals(DownloadFiles[k].getName())) {
                            isDownload = true;
                            break;

                        } else {
                            isDownload = false;
                        }
                    }
                }
                DownloadedFiles.add(new ImageModel(ImageFiles.get(i), isDownload));

            }
        }

        // A missing status folder also leaves ImageFiles empty, so the no-images text is shown.
        if (ImageFiles.size() == 0) {
            tvNoImage.setVisibility(View.VISIBLE);
        } else {
            tvNoImage.setVisibility(View.GONE);
            // The adapter is only created when at least one image was found.
            imageAdapter = new ImageAdapter(DownloadedFiles, getContext());
            rvimages.setAdapter(imageAdapter);
        }

    }

    /**
     * The answer to the fragment's own request; only the first grant is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fn_Image();
        }
    }
}
