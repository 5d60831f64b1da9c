/*
 * Keeps its own copy of the directory list. refresh replaces that copy and rebinds every cell.
 * Binding a cell sets its name and file count, and loads the first file of the folder as the cover
 * through Glide. A tap passes true and the tapped directory to the listener, if one is set.
 */
package com.qualenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualenix.filter.entity.Directory;
import com.qualenix.filter.entity.ImageFile;

import hd.video.downloader.videodownloaderapp.R;

import java.util.ArrayList;
import java.util.List;

/** The folder grid: each cell shows the folder's newest image, its name and its image count. */
public class ImageDirectoryAdapter extends RecyclerView.Adapter<ImageDirectoryAdapter.DirectoryViewHolder> {
    private final Context mContext;
    private final List<Directory> mList = new ArrayList<>();
    private OnSelectStateListener<Directory> mListener;

    public ImageDirectoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * The entries are copied into mList, so later changes to the caller's list do not show until
     * the next refresh.
     */
    public void refresh(List<Directory> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * While no listener is set, taps are ignored.
     */
    public void setOnSelectStateListener(OnSelectStateListener<Directory> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_layout_item_directory, parent, false);
        return new DirectoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        Directory directory = mList.get(position);
        holder.mName.setText(directory.getName());
        // The count shown is the number of files in the directory's list.
        holder.mCount.setText(String.valueOf(directory.getFiles().size()));
        if (!directory.getFiles().isEmpty()) {
            // The cast is needed because Directory is used here without a type argument. The first
            // file is taken as the cover.
            Glide.with(mContext).load(((ImageFile) directory.getFiles().get(0)).getPath()).centerCrop().into(holder.mCover);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the tap happens, not captured at bind time. A row that
                // has moved since binding reports the item it now shows.
                mListener.OnSelectStateChanged(true, mList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class DirectoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView mCover;
        final TextView mName;
        final TextView mCount;

        DirectoryViewHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_dir_cover);
            mName = itemView.findViewById(R.id.tv_dir_name);
            mCount = itemView.findViewById(R.id.tv_dir_count);
        }
    }
}
