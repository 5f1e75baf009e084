/*
 * setImages, addImage and removeImage change the adapter's list and redraw everything. Picture
 * positions come first, and the position after the last picture becomes the add cell. Clicks go to
 * one OnImageCancelListener: a delete mark reports its position and image, the add cell reports
 * onAddImageClicked.
 */
package com.fennovel.hddteacher.pages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.entity.multiple.Image;
import com.fennovel.hddteacher.tools.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen pictures, each with a delete mark, then an add cell while fewer than MAX_COUNT are
 * chosen. It keeps its own copy of the list.
 */
public class UploadPhotoRecyclerAdapter extends RecyclerView.Adapter<UploadPhotoRecyclerAdapter.ViewHolder> {
    public static final int MAX_COUNT = 9;

    public List<Image> images = new ArrayList<>();
    public OnImageCancelListener onImageCancelListener;

    public void setImages(List<Image> images) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public void addImage(Image image) {
        // Callers keep the count at or under MAX_COUNT; getItemCount only decides whether the add
        // cell shows.
        images.add(image);
        notifyDataSetChanged();
    }

    public void removeImage(Image image) {
        // Removes the first image with an equal Uri, since Image equality compares Uris.
        images.remove(image);
        notifyDataSetChanged();
    }

    public void setOnImageCancelListener(OnImageCancelListener listener) {
        this.onImageCancelListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < images.size()) {
            Image image = images.get(position);
            Glide.with(holder.ivPhoto).load(image.getUri())
                    .transform(new GlideRoundTransform(holder.itemView.getContext(), 4)).into(holder.ivPhoto);
            holder.ivDelete.setVisibility(View.VISIBLE);
            // The position is read at click time, so it stays right after earlier removals. The
            // listener must be set before any click.
            holder.ivDelete.setOnClickListener(v -> onImageCancelListener.onImageCancel(holder.getAdapterPosition(), image));
            // Holders are reused between picture and add cells, so a click handler left from an
            // add cell is cleared.
            holder.itemView.setOnClickListener(null);
        } else {
            // Cancels any load still pending for this recycled holder, so it cannot replace the
            // add icon.
            Glide.with(holder.ivPhoto).clear(holder.ivPhoto);
            holder.ivPhoto.setImageResource(R.drawable.icon_upload_add);
            holder.ivDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onImageCancelListener.onAddImageClicked());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 images give 4 items with the add cell last; 9 images give 9 items and no add
        // cell.
        return images.size() < MAX_COUNT ? images.size() + 1 : images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView ivPhoto;
        public AppCompatImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_upload_photo);
            ivDelete = itemView.findViewById(R.id.iv_upload_photo_delete);
        }
    }

    public interface OnImageCancelListener {
        void onAddImageClicked();

        void onImageCancel(int position, Image image);
    }
}
