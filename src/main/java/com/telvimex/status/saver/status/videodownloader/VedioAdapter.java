/*
 * Shows status videos as a grid of thumbnails and copies one into the app's DCIM save folder when
 * its download overlay is tapped. Each VideoModel in the list holds a file path and a downloaded
 * flag. onBindViewHolder loads the thumbnail with Glide and uses that flag to show either the
 * download overlay or the downloaded overlay. Tapping a thumbnail opens Video_Viewer only when the
 * flag is set; otherwise a dialog is shown. A successful copy sets the flag and rebinds every row.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class VedioAdapter extends RecyclerView.Adapter<VedioAdapter.VedioHolder> {
    /**
     * Set in onCreateViewHolder, so it holds a folder before any holder exists to receive a click;
     * every holder reads this one shared field.
     */
    private File destination;
    public Context context;
    /**
     * Stored by reference, so flag changes made here are also seen through the caller's list.
     */
    public ArrayList<VideoModel> list;

    /**
     * Not static, so its listeners can read the adapter's list, context and destination directly.
     */
    class VedioHolder extends RecyclerView.ViewHolder {
        ImageView ivDownload;
        ImageView ivVedio;
         RelativeLayout rlvideodownload;
         RelativeLayout rlvideodowloaded;

        VedioHolder(@NonNull View view) {
            super(view);
            ivVedio = view.findViewById(R.id.imgVedio);
            ivDownload = view.findViewById(R.id.ivVedioDownload);
            rlvideodownload = view.findViewById(R.id.rlVedioDownload);
            rlvideodowloaded = view.findViewById(R.id.rlVedioDownloaded);
            ivVedio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the listeners set once in the
                    // constructor follow whichever item the holder is bound to now.
                    if (list.get(getAdapterPosition()).isVedioDownloaded) {
                        String str_path = list.get(getAdapterPosition()).str_path;
                        Intent intent = new Intent(context, Video_Viewer.class);
                        // The video path is passed under the "videoPath" extra key.
                        intent.putExtra("videoPath", str_path);
                        context.startActivity(intent);
                        return;
                    }
                    // The item has not been copied yet, so a cancelable dialog tells the user to
                    // download it first.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Please download file before opening.");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
            rlvideodownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The source is the status file itself; copyFileToDirectory keeps its name,
                    // which is what the fragment matches on when it next loads the list.
                    File scrFile = new File(list.get(getAdapterPosition()).str_path);
                    // The folder is created on first use, and the copy below runs only when mkdirs
                    // reports success.
                    if (!destination.exists()) {
                        if (destination.mkdirs()) {
                            Toast.makeText(context, "Directory Created", Toast.LENGTH_SHORT).show();
                            try {
                                FileUtils.copyFileToDirectory(scrFile, destination);
                                Toast.makeText(context, "Download Complete See Folder StatusSaver", Toast.LENGTH_SHORT).show();
                                rlvideodownload.setVisibility(View.GONE);
                                // The flag is set before notifyDataSetChanged, so the rebind hides
                                // the download overlay and shows the downloaded one.
                                list.get(getAdapterPosition()).isVedioDownloaded = true;
                                notifyDataSetChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On failure the download overlay stays visible so the user can
                                // tap it again.
                                rlvideodownload.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "Error in Downloading File", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The folder already exists, so these are the same copy steps without
                        // creating it.
                        try {
                            FileUtils.copyFileToDirectory(scrFile, destination);
                            Toast.makeText(context, "Download Complete See Folder StatusSaver", Toast.LENGTH_SHORT).show();
                            rlvideodownload.setVisibility(View.GONE);
                            list.get(getAdapterPosition()).isVedioDownloaded = true;
                            notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                            rlvideodownload.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Error in Downloading File", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    public VedioAdapter(ArrayList<VideoModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    public VedioHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vedio_item_layout, viewGroup, false);
        // Pick the save folder for the selected WhatsApp variant; any other value falls back to
        // the "Status Vedios" folder.
        // This is recomputed for every new holder, and all holders share one field, so they all
        // use the folder of the variant that is current.
        switch (Constant.whatsapp) {
            case "GB":
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "GB Vedios");
                break;
            case "Business":
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "Business Vedios");
                break;
            default:
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name), "Status Vedios");
                break;
        }
        return new VedioHolder(inflate);
    }

    public void onBindViewHolder(@NonNull  VedioHolder vedioHolder, int i) {
        // Glide decodes a frame of the local video file to use as the thumbnail.
        Glide.with(context).load(list.get(i).str_path).into(vedioHolder.ivVedio);
        // Both overlays are set on every bind, because a recycled holder keeps the visibility left
        // by its previous item.
        if (list.get(i).isVedioDownloaded) {
            vedioHolder.rlvideodownload.setVisibility(View.GONE);
            vedioHolder.rlvideodowloaded.setVisibility(View.VISIBLE);
            return;
        }
        vedioHolder.rlvideodownload.setVisibility(View.VISIBLE);
        vedioHolder.rlvideodowloaded.setVisibility(View.GONE);
    }

    public int getItemCount() {
        // One row per model in the shared list.
        return list.size();
    }

    private void playVedio(String str) {
        Uri uri;
        File file = new File(str);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", file);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file.getAbsoluteFile());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "video/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
        }
    }
}
