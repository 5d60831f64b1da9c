/*
 * Keeps its own copy of the image list, which refresh replaces before rebinding every cell. Each
 * cell loads its image path through Glide, center-cropped. A tap marks that ImageFile as selected,
 * adds one to a counter and passes true and the file to the listener. setCurrentNumber sets the
 * counter's starting value.
 */
package com.qualenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualenix.filter.entity.ImageFile;

import hd.video.downloader.videodownloaderapp.R;

import java.util.ArrayList;
import java.util.List;

/** The image grid of one folder; a tap reports the image to the listener. */
public class ImagePickAdapter extends RecyclerView.Adapter<ImagePickAdapter.ImagePickViewHolder> {
    private final Context mContext;
    private final List<ImageFile> mList = new ArrayList<>();
    private OnSelectStateListener<ImageFile> mListener;
    /**
     * The count starts at the value given to setCurrentNumber and rises by one per tap. Setting 2
     * and then tapping twice gives 4.
     */
    private int mCurrentNumber;

    public ImagePickAdapter(Context context, boolean needCamera, boolean needImagePager) {
        mContext = context;
    }

    public void refresh(List<ImageFile> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentNumber(int number) {
        mCurrentNumber = number;
    }

    public void setOnSelectStateListener(OnSelectStateListener<ImageFile> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ImagePickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_layout_item_image_pick, parent, false);
        return new ImagePickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePickViewHolder holder, int position) {
        ImageFile file = mList.get(position);
        Glide.with(mContext).load(file.getPath()).centerCrop().into(holder.mImage);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, so a row that moved since binding reports
            // its current image.
            ImageFile clicked = mList.get(holder.getAdapterPosition());
            // The flag is set on the list's own ImageFile object, and the listener receives that
            // same object.
            clicked.setSelected(true);
            mCurrentNumber++;
            if (mListener != null) {
                mListener.OnSelectStateChanged(true, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ImagePickViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;

        ImagePickViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
