/*
 * Fills a RecyclerView with status images and lets the user copy one into a save folder. Each cell
 * shows either a download overlay or a downloaded overlay, chosen by the ImageModel's isDownloaded
 * flag. onCreateViewHolder works out the save folder (DCIM/<app name>/<mode folder>) from
 * Constant.whatsapp and creates it if needed. A tap on the download overlay copies the file there
 * with Commons IO, marks the model and refreshes the list. A tap on the image opens imageViewer
 * only for items already copied; other items get a dialog instead.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHoler> {
    /**
     * The list passed in is kept as is, so flags set here change ImageFragment's DownloadedFiles
     * list too.
     */
    public ArrayList<ImageModel> dataset;
    public Context context;
    /**
     * Save folder that the download taps copy into; every onCreateViewHolder call sets it again.
     */
    File myDirectory;
    public File[] SourceDownloadFiles;
    public File[] DestinationDownloadFiles;
    public static String DIRECTORY_PICTURES = "Pictures";

    public ImageAdapter(ArrayList<ImageModel> list, Context context) {
        this.dataset = list;
        this.context = context;
    }


    /**
     * Holders are created only here, so a download tap always finds myDirectory set. For mode
     * "Business" the folder is <DCIM>/<app name>/Business Images; "Normal" and any other value
     * fall to Status Images.
     */
    public ImageHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageHoler imageHoler = new ImageHoler(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item_layout, viewGroup, false));

        switch (Constant.whatsapp) {
            case "GB":
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "GB Images");
                break;
            case "Business":
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "Business Images");
                break;
            default:
                myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "Status Images");
                break;
        }
        // mkdirs also makes the missing DCIM/<app name> parent in one call.
        boolean isDirectoryCreated = myDirectory.exists();
        if (!isDirectoryCreated) {
            myDirectory.mkdirs();
        }


        return imageHoler;
    }


    /**
     * Both overlays are set in both branches because recycled holders still carry the visibility
     * state of the item they showed last.
     */
    public void onBindViewHolder(ImageHoler imageHoler, int i) {
    	Glide.with(this.context).load(this.dataset.get(i).str_path).into(imageHoler.ivimages);


        if (this.dataset.get(i).isDownloaded) {
        	imageHoler.rlimagedowload.setVisibility(View.GONE);
        	imageHoler.rlimagedownloaded.setVisibility(View.VISIBLE);
        } else {
        	imageHoler.rlimagedowload.setVisibility(View.VISIBLE);
        	imageHoler.rlimagedownloaded.setVisibility(View.GONE);
        }

    }


    public int getItemCount() {
        return this.dataset.size();
    }
    /**
     * Builds a URI the viewer app can read and sends a view intent through a chooser; a toast
     * appears when no activity can handle it.
     */
    private void openImage(String path) {
        final File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", file);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file.getAbsoluteFile());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(Uri.parse(""), "image/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "open app using"));
        } else {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The listeners are attached once in the constructor and look up the item with
     * getAdapterPosition when tapped, so they follow whatever item the holder is bound to at that
     * moment.
     */
    public class ImageHoler extends RecyclerView.ViewHolder {
        RelativeLayout rlimagedowload;
        RelativeLayout rlimagedownloaded;
        ImageView ivDownload;
        ImageView ivimages;

        public ImageHoler(View view) {
            super(view);
            ivimages = view.findViewById(R.id.ivImage);
            ivDownload = view.findViewById(R.id.ivImageDownload);
            rlimagedowload = view.findViewById(R.id.rlImageDownload);
            rlimagedownloaded = view.findViewById(R.id.rlImageDownloaded);
            ivimages.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (dataset.get(getAdapterPosition()).isDownloaded) {
                        String str_url = dataset.get(getAdapterPosition()).str_path;

                        // The viewer gets the source path under the extra "imagePath".
                        Intent intent = new Intent(context , imageViewer.class);
                        intent.putExtra("imagePath",str_url);
                        context.startActivity(intent);

                    } else {
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
                        alertadd.setTitle("Please download file before opening.");
                        alertadd.setCancelable(true);
                        alertadd.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                dialog.dismiss();
                            }
                        });
                        alertadd.create();
                        alertadd.show();
                    }

                }
            });
            rlimagedowload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    final File source = new File(dataset.get(getAdapterPosition()).str_path);

                    // A missing folder is made first, and the copy follows on the same tap.
                    if (!myDirectory.exists()) {
                        myDirectory.mkdirs();
                    }
                    try {
                        // The copy keeps the file name, and that is what lets ImageFragment later
                        // mark the image as downloaded by matching names.
                        FileUtils.copyFileToDirectory(source, myDirectory);

                        Toast.makeText(context, "Download Complete See Folder StatusSaver", Toast.LENGTH_LONG).show();
                        // The download overlay is hidden at once; the rebind below then shows the
                        // downloaded overlay.
                        rlimagedowload.setVisibility(View.GONE);
                        dataset.get(getAdapterPosition()).isDownloaded = true;
                        // The flag has to be set before the rebind, or onBindViewHolder would show
                        // the download overlay again.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a failed copy (for example an IOException) the download overlay
                        // stays, so the user can tap again.
                        rlimagedowload.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Error in Downloading File", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
