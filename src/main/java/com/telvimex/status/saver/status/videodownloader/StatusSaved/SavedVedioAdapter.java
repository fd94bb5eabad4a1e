/*
 * Shows saved video files as grid thumbnails, with Glide drawing a still from each file, and
 * handles opening, sharing, deleting and multi-selection on each row. The adapter keeps the list
 * it was given by reference, so selection flags and removals made here are visible to whoever
 * built it. A long press sets isVideocheck on every model, which shows the check overlay on each
 * row, and makes the floating delete button visible. Ticking a box replaces that row's model with
 * a copy holding the new isVideoSelected value.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.Video_Viewer;

import java.io.File;
import java.util.ArrayList;

public class SavedVedioAdapter extends RecyclerView.Adapter<SavedVedioAdapter.VedioHolder> {
    /**
     * Mutated in place: models are replaced on selection and removed after a delete, so the
     * caller's list changes too.
     */
    private ArrayList<Saved_VedioModel> dataset;
    public Context context;
    private FloatingActionButton floatingActionButton;

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    SavedVedioAdapter(ArrayList<Saved_VedioModel> dataset, Context context, FloatingActionButton floatingActionButton) {
        this.dataset = dataset;
        this.context = context;
        this.floatingActionButton = floatingActionButton;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate (R.layout.saved_vedio_item_layout, parent, false);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(VedioHolder holder, int position) {
        // Glide loads the path asynchronously and replaces any earlier request on this ImageView,
        // so a reused holder does not keep the previous row's thumbnail.
        Glide.with(context).load(dataset.get(position).str_path).into(holder.ivSavedVedio);
        // The overlay and the tick are set from the model, so a recycled holder shows its new row.
        if (dataset.get(position).isVideocheck) {
            holder.rlVideocheck.setVisibility(View.VISIBLE);
        } else {
            holder.rlVideocheck.setVisibility(View.GONE);
        }
        holder.chVideochecck.setChecked(dataset.get(position).isVideoSelected);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * All listeners are attached once in the constructor and read the current row through
     * getAdapterPosition when the event fires.
     */
    public class VedioHolder extends RecyclerView.ViewHolder {
        ImageView ivSavedVedio;
        RelativeLayout rlvediodelete, rlveddioshare;
        RelativeLayout rlVideocheck;
        CheckBox chVideochecck;

        public VedioHolder(View itemView) {
            super(itemView);
            ivSavedVedio = itemView.findViewById(R.id.ivSavedVedio);
            rlvediodelete = itemView.findViewById(R.id.rlVedioDelete);
            rlveddioshare = itemView.findViewById(R.id.rlVedioShare);
            chVideochecck = itemView.findViewById(R.id.ivVideoCheck);
            rlVideocheck = itemView.findViewById(R.id.rlVideoCheck);
            chVideochecck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = getAdapterPosition();
                    // Only a change by the user is stored; a bind sets the box to the model's own
                    // state, which leaves it as it is.
                    if (dataset.get(pos).isVideoSelected != isChecked) {
                        // The copy keeps the path and isVideocheck and stores the box's new state;
                        // notifyItemChanged rebinds the row so the box and overlay follow the
                        // model.
                        dataset.set(pos, new Saved_VedioModel(dataset.get(pos).str_path, dataset.get(pos).isVideocheck, isChecked));
                        notifyItemChanged(pos);
                    }
                }
            });
            ivSavedVedio.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Every model gets the overlay flag, not only the pressed row, and
                    // notifyDataSetChanged rebinds all visible rows to show it.
                    for (int i = 0; i < dataset.size(); i++) {
                        dataset.get(i).isVideocheck = true;
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so the click listener on the same
                    // thumbnail does not also start the viewer.
                    return true;
                }
            });
            rlveddioshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    File videoFileToShare = new File(dataset.get(getAdapterPosition()).str_path);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                         uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", videoFileToShare);
                         context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(videoFileToShare.getAbsoluteFile());
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(intent, "Share Video"));
                }
            });
            rlvediodelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting waits for Yes in this dialog; No or cancelling only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Are you sure you want to delete?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File (dataset.get(getAdapterPosition()).str_path);
                            // The row leaves the list only when File.delete returns true, so the
                            // list keeps matching the files that are still on disk.
                            boolean fileDelete = file.delete();
                            if(fileDelete){
                                dataset.remove(getAdapterPosition());
                                notifyItemRemoved(getAdapterPosition());
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
            // A plain tap opens Video_Viewer for this row, passing the file path under the extra
            // key "videoPath".
            ivSavedVedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    File videoFile = new File(dataset.get(getAdapterPosition()).str_path);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                         uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", videoFile);
                         context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(videoFile.getAbsoluteFile());
                    }
                    String videoPath = dataset.get(getAdapterPosition()).str_path;
                    Intent intent = new Intent(context, Video_Viewer.class);
                    intent.putExtra("videoPath",videoPath);
                    context.startActivity(intent);
                }
            });
        }
    }
}
