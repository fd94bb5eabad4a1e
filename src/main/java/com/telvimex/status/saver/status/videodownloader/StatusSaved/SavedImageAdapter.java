/*
 * Shows saved image files as grid thumbnails and handles the actions on each row: open, share,
 * delete and multi-selection. The adapter keeps the same list the fragment filled, so any
 * selection flag or removal made here is seen by the fragment's floating delete button, which the
 * adapter also receives. A long press on any thumbnail sets ischeck on every model, which makes
 * the check overlay visible on each row, and shows that button. Ticking a box replaces that row's
 * model with a copy whose isSelected matches the box. Sharing builds a FileProvider content URI on
 * API 24 and above and a plain file URI below that.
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.imageViewer;

import java.io.File;
import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.ImageHoler> {
    /**
     * Kept by reference, not copied, so rows removed or replaced here change the fragment's
     * ImageFiles too; list indexes match adapter positions.
     */
    private ArrayList<Saved_ImageModel> dataset;
    public Context context;
    /**
     * Owned by the fragment; the adapter only makes it visible, on a long press.
     */
    private FloatingActionButton floatingActionButton;

    public SavedImageAdapter(ArrayList<Saved_ImageModel> dataset, Context context, FloatingActionButton floatingActionButton) {
        this.dataset = dataset;
        this.context = context;
        this.floatingActionButton = floatingActionButton;
    }

    @Override
    public ImageHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_image_item_layout, parent, false);
        return new ImageHoler(view);
    }

    @Override
    public void onBindViewHolder(ImageHoler holder, int position) {
        // Glide loads from the path string on its own thread and replaces any earlier request on
        // this ImageView, so a recycled row does not keep showing the old picture.
        Glide.with(context).load(dataset.get(position).path).into(holder.ivimages);
        // The overlay and the tick are set from the model, so a recycled holder shows its new row.
        if (dataset.get(position).ischeck) {
            holder.rlimagecheck.setVisibility(View.VISIBLE);
        } else {
            holder.rlimagecheck.setVisibility(View.GONE);
        }
        holder.ivimagecheck.setChecked(dataset.get(position).isSelected);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Every listener is attached once, here, and looks up its row with getAdapterPosition only
     * when the event fires, so it follows the holder as it is bound to other rows.
     */
    class ImageHoler extends RecyclerView.ViewHolder {
        ImageView ivimages;
        RelativeLayout rlimageshare, rlImagedelete;
        RelativeLayout rlimagecheck;
        CheckBox ivimagecheck;

        ImageHoler(View itemView) {
            super(itemView);
            ivimages = itemView.findViewById(R.id.ivSavedImage);
            rlImagedelete = itemView.findViewById(R.id.rlImageDelete);
            rlimageshare = itemView.findViewById(R.id.rlImageShare);
            rlimagecheck = itemView.findViewById(R.id.rlImageCheck);
            ivimagecheck = itemView.findViewById(R.id.ivImageCheck);
            ivimagecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = getAdapterPosition();
                    // Only a change by the user is stored; a bind sets the box to the model's own
                    // state, which leaves it as it is.
                    if (dataset.get(position).isSelected != isChecked) {
                        // The new model copies path and ischeck and takes the box's new state;
                        // notifyItemChanged rebinds the row so the box and the overlay match the
                        // list.
                        dataset.set(position, new Saved_ImageModel(dataset.get(position).path, dataset.get(position).ischeck, isChecked));
                        notifyItemChanged(position);
                    }

                }
            });
            ivimages.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Every model gets ischeck set, not just the pressed one, so after
                    // notifyDataSetChanged each visible row shows its overlay and check box.
                    for (int i = 0; i < dataset.size(); i++) {
                        dataset.get(i).ischeck = true;
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so the click listener on the same
                    // ImageView does not also open the viewer.
                    return true;
                }
            });
            rlimageshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception, such as FileProvider rejecting a path outside its configured
                    // roots, ends in the toast below instead of leaving the click handler.
                    try {
                        File imageFileToShare = new File(dataset.get(getAdapterPosition()).path);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", imageFileToShare);
                            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(imageFileToShare.getAbsoluteFile());
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Image");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    } catch (Exception e) {
                        Toast.makeText(context, "can not share image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            rlImagedelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is deleted only after the user taps Yes; No and cancelling close
                    // the dialog and change nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Are you sure you want to delete?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(dataset.get(getAdapterPosition()).path);
                            // The row is removed only when File.delete reports success, so a file
                            // that stays on disk keeps its row in the list.
                            boolean fileDelete = file.delete();
                            if (fileDelete) {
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

            // A plain tap opens imageViewer for this row, passing the file path under the extra
            // key "imagePath".
            ivimages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File imageFile = new File(dataset.get(getAdapterPosition()).path);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.telvimex.status.saver.status.videodownloader.fileprovider", imageFile.getAbsoluteFile());
                        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(imageFile.getAbsoluteFile());
                    }
                    String imagePath = dataset.get(getAdapterPosition()).path;
                    Intent intent = new Intent(context, imageViewer.class);
                    intent.putExtra("imagePath", imagePath);
                    context.startActivity(intent);
                }
            });
        }
    }
}
