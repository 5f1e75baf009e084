/*
 * Shows the device's pictures in a four-column grid and lets the user tick up to a maximum, then
 * returns the ticked ones. The intent may carry an earlier selection and the maximum. An
 * ImageScanExecutor fills the image list folder by folder, and the adapter binds each cell's tick
 * to whether its image is in the selection. Every tap goes through toggle, which updates the
 * selection and redraws the grid.
 */
package com.fennovel.hddteacher.pages.multiple;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.entity.multiple.Folder;
import com.fennovel.hddteacher.pages.entity.multiple.Image;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.ImageScanExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片多选：the device's pictures; a tap ticks or unticks one, up to the maximum. The title bar's
 * right text hands the ticked ones back.
 */
public class MultiSelectImageActivity extends BaseActivity {
    public RecyclerView rvMultiSelectImage;
    public ImageScanExecutor imageScanExecutor;
    public List<Image> images = new ArrayList<>();
    /**
     * The selection that is handed back. It keeps the order in which images were ticked and may
     * start with the ones from the incoming intent.
     */
    public ArrayList<Image> selectedImages;
    public int maxCount;
    public ImageAdapter adapter = new ImageAdapter();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_multi_select_image;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitleText(R.string.multi_select_image_title);
        mTitleBar.setLeftIcon(R.drawable.icon_page_back);
        mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
        mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.getRightCtv().setVisibility(View.VISIBLE);
        mTitleBar.getRightCtv().setText(R.string.confirm);
        mTitleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.blue_1677FF));
        selectedImages = getIntent().getParcelableArrayListExtra(Constant.multiImagesKey);
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // 9 is used when the caller passes no maximum.
        maxCount = getIntent().getIntExtra(Constant.maxCountKey, 9);
        rvMultiSelectImage = findViewById(R.id.rv_multi_select_image);
        rvMultiSelectImage.setLayoutManager(new GridLayoutManager(this, 4));
        rvMultiSelectImage.setAdapter(adapter);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // All folders are flattened into one list, so the grid shows every picture with no folder
        // grouping; each result is appended to what is already there.
        imageScanExecutor = new ImageScanExecutor(this, folderList -> {
            for (Folder folder : folderList) {
                images.addAll(folder.images);
            }
            adapter.notifyDataSetChanged();
        });
        imageScanExecutor.scanFolders();
    }

    public void toggle(Image image) {
        // Unticking is always allowed. A new tick is ignored once the selection holds maxCount
        // images, so with a maximum of 9 the tenth tap changes nothing.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (selectedImages.size() < maxCount) {
            selectedImages.add(image);
        }
        // The whole grid is refreshed because each cell reads its tick from selectedImages when it
        // is bound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickRightCtv() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Constant.multiImagesKey, selectedImages));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scanner that processLogic created, together with the screen.
        imageScanExecutor.shutdown();
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Image image = images.get(position);
            Glide.with(holder.ivImage).load(image.getUri()).into(holder.ivImage);
            // Cells are recycled, so the tick must be set on every bind, not only when the cell is
            // created.
            holder.cbImage.setChecked(selectedImages.contains(image));
            // The listener captures this image rather than the position, so a tap toggles the
            // image that was bound.
            holder.itemView.setOnClickListener(v -> toggle(image));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView ivImage;
            public AppCompatCheckBox cbImage;

            public ViewHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.iv_multi_image);
                cbImage = itemView.findViewById(R.id.cb_multi_image);
            }
        }
    }
}
