/*
 * Shows a list of images as square thumbnails in a RecyclerView and reports taps through an
 * ItemListener. The list is held by reference and read on each bind.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 新鲜事条目中横向排列的图片
 */
public class ItemImageAdapter extends RecyclerView.Adapter<ItemImageAdapter.ImageHolder> {
    private ArrayList<Image> listImage;
    private ItemListener itemListener;

    public ItemImageAdapter(ArrayList<Image> listImage) {
        this.listImage = listImage;
    }

    public void setOnItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is 100dp square with a margin of a twentieth of that; at density 2.0 this
        // gives 200px and 10px.
        int size = (int) (100 * parent.getResources().getDisplayMetrics().density);
        int margin = size / 20;
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Image image = listImage.get(position);
        String url = image == null ? null : image.getThumbnailUrl();
        // Clearing first keeps a recycled view from showing the previous image while the new one
        // loads or when there is no URL.
        holder.imageView.setImageDrawable(null);
        if (!StringUtils.isEmpty(url)) {
            YYApplication.getInstance().getUGCImageLoader().get(url, VolleyUtil.getImageListener(holder.imageView));
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Position is read at tap time, so it follows later moves; it can be
                    // RecyclerView.NO_POSITION, -1, while the item is being removed.
                    itemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return listImage == null ? 0 : listImage.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
