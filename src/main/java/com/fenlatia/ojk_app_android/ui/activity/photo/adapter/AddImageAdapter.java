/*
 * Shows picked images, held as path or URL strings, with one extra add cell after the last image
 * while fewer images than the limit given to the constructor are held. getItemCount and
 * getItemViewType together make the cell at index size the add cell. onBindViewHolder then shows
 * either the add icon or a Glide-loaded image with a delete button. The adapter keeps the list
 * passed in and removes from it directly on delete.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.other.GlideApp;
import com.fenlatia.ojk_app_android.ui.activity.photo.ImageActivity;

import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;
    private int selectMax = 6;
    private onAddPicClickListener onAddPicClickListener;
    /**
     * Upper bound from the constructor; below it an add cell is appended after the images.
     */
    private int mSelectMax;

    // 点击添加图片跳转
    public void setOnAddPicClickListener(AddImageAdapter.onAddPicClickListener onAddPicClickListener) {
        // Must be set before any add cell is tapped, since the add cell's click handler calls it
        // directly.
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public AddImageAdapter(Context mContext, List<String> mList,int max) {
        this.mContext = mContext;
        this.mList = mList;
        this.mSelectMax = max;
    }

    /**
     * 根据position判断是否显示添加item
     */
    private boolean isShowAddItem(int position) {
        // The add cell sits right after the last image, e.g. with 3 images it is at index 3. When
        // the list is full, getItemCount adds no cell at that index, so no cell is the add cell.
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        // With a limit of 6, 4 images give 5 cells (the last is the add cell), and 6 images give 6
        // cells with no add cell.
        if (mList.size() < mSelectMax) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public AddImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cell types use the same layout; onBindViewHolder tells them apart by view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddImageAdapter.ViewHolder holder,final int position) {
        int type = getItemViewType(position);

        // Holders are recycled between types, so each branch sets the delete icon's visibility and
        // the handlers it needs.
        if (type == TYPE_CAMERA) {
            holder.image.setImageResource(R.drawable.icon_selected_photo);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the space the delete icon takes up.
            holder.ivDelete.setVisibility(View.INVISIBLE);

        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(v -> {
                // The holder's current position is read at click time, because earlier deletions
                // can shift this cell after it was bound.
                int position1 = holder.getAdapterPosition();
                if (position1 != RecyclerView.NO_POSITION && mList.size() > position1) {
                    mList.remove(position1);
                    notifyItemRemoved(position1);
                    // A full list had no add cell: it comes back at the end.
                    if (mList.size() == mSelectMax - 1) notifyItemInserted(mList.size());
                    // Rebinds the cells from the removed index onward, so their click handlers
                    // capture their new positions.
                    notifyItemRangeChanged(position1, mList.size());
                }
            });
            GlideApp.with(mContext).load(mList.get(position)).into(holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; the range-changed call after a
                    // deletion rebinds it.
                    ImageActivity.start(mContext, mList.get(position));
                }
            });
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView ivDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public static final int TYPE_CAMERA = 1;//item类型1是带添加按钮的
    public static final int TYPE_PICTURE = 2;//item类型2是正常内容
}
