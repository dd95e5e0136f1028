/*
 * Shows status files as a grid of thumbnails that the user can open or mark as selected. Each
 * holder reads its file by adapter position and draws the selection look from the GridActivity's
 * selectedPaths and its static selectionMode flag. It loads the preview through ImageLoader. Taps
 * and long taps first notify the GridActivity and then flip the holder's own tick, icon and alpha,
 * so the host activity must be a GridActivity.
 */
package com.mileria.statussaverforwhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mileria.statussaverforwhatsapp.util.FileUtils;
import com.mileria.statussaverforwhatsapp.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.GridViewHolder>  {
    private List<File> files;
    private Activity activity;

    public StatusAdapter(List<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public StatusAdapter.GridViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies the layout params from grid_item_layout.
        return new StatusAdapter.GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusAdapter.GridViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(StatusAdapter.GridViewHolder holder, int position) {
        // The position argument is not passed on; bindItem looks the file up by getAdapterPosition
        // instead.
        holder.bindItem();
    }


    class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage, iconImage, tickIcon;
        private Context context;
        private ArrayList<String> selectedPaths = new ArrayList<>();

        GridViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            previewImage = itemView.findViewById(R.id.imageViewPreview);
            iconImage = itemView.findViewById(R.id.imageViewIcon);
            tickIcon = itemView.findViewById(R.id.imageViewTickIcon);

        }

        void bindItem() {

            final File file = files.get(getAdapterPosition());

            // Membership is checked by exact path string. A selected item hides the play icon,
            // shows the tick and is dimmed to half opacity. An unselected file that is neither
            // image nor video keeps the icon visibility left from the view's previous binding.
            boolean selected = ((GridActivity) activity).selectedPaths.contains(file.getPath());
            if (FileUtils.isImage(file.getPath()) || selected) {
                iconImage.setVisibility(View.GONE);
            } else if(FileUtils.isVideo(file.getPath())){
                iconImage.setVisibility(View.VISIBLE);
            }
            tickIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            itemView.setAlpha(selected ? 0.5f : 1f);

            ImageLoader.load(file, previewImage);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Outside selection mode, images open in MainActivity and every other file,
                    // video or not, opens in VideoPlayerActivity, with the path passed in the
                    // filePath extra.
                    if (GridActivity.selectionMode){
                        ((GridActivity) activity).handleSelectionClick(file.getPath());
                        toggleSelection(v, file);
                    } else{
                        Intent i;
                        if(FileUtils.isImage(file.getPath())) {
                            i = new Intent(context, MainActivity.class);
                        } else{
                            i = new Intent(context, VideoPlayerActivity.class);
                        }
                        i.putExtra("filePath", file.getPath());
                        context.startActivity(i);

                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    ((GridActivity) activity).handleLongClick(file.getPath());
                    toggleSelection(v, file);

                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });

        }

        /**
         * Uses the tick's visibility as the current selection state, so it stays in step with the
         * activity's list only while both are toggled together each time. The selected look
         * matches bindItem: tick shown, play icon hidden, alpha 0.5.
         */
        void toggleSelection(View view, File file) {
            view.setBackgroundColor(Color.BLACK);
            if (tickIcon.getVisibility() == View.VISIBLE) {
                tickIcon.setVisibility(View.GONE);
                if (FileUtils.isImage(file.getPath())) {
                    iconImage.setVisibility(View.GONE);
                } else if (FileUtils.isVideo(file.getPath())){
                    iconImage.setVisibility(View.VISIBLE);
                }
                view.setAlpha(1f);
            } else {
                tickIcon.setVisibility(View.VISIBLE);
                tickIcon.setBackgroundColor(Color.GRAY);
                iconImage.setVisibility(View.GONE);
                view.setAlpha(0.5f);
            }
        }

    }

    @Override
    public StatusAdapter.GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

}
