/*
 * The album grid: one square thumbnail per Photo, with its pick number shown on it when it is in
 * Result. Taps go to the OnClickListener with the tapped position.
 */
package evsalix.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import evsalix.models.album.entity.Photo;
import evsalix.result.Result;
import evsalix.setting.Setting;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoHolder> {
    private ArrayList<Photo> photos;
    private OnClickListener listener;

    public interface OnClickListener {
        void onPhotoClick(int position, int realPosition);

        void removeClick();
    }

    public PhotosAdapter(ArrayList<Photo> photos, OnClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(new FrameLayout(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, final int position) {
        Photo photo = photos.get(position);
        if (Setting.imageEngine != null) {
            Setting.imageEngine.loadPhoto(holder.itemView.getContext(), photo.uri, holder.ivPhoto);
        }
        int index = Result.photos.indexOf(photo);
        holder.tvNumber.setText(index < 0 ? "" : String.valueOf(index + 1));
        holder.tvNumber.setBackgroundColor(index < 0 ? 0x66000000 : 0xFFB75FFF);
        holder.tvVideo.setVisibility(photo.type != null && photo.type.contains("video") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick(position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvNumber, tvVideo;

        PhotoHolder(@NonNull FrameLayout itemView) {
            super(itemView);
            int pad = (int) (itemView.getResources().getDisplayMetrics().density * 2);
            itemView.setPadding(pad, pad, pad, pad);
            ivPhoto = new ImageView(itemView.getContext());
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivPhoto.setBackgroundColor(Color.DKGRAY);
            itemView.addView(ivPhoto, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            int size = pad * 12;
            tvNumber = new TextView(itemView.getContext());
            tvNumber.setTextColor(Color.WHITE);
            tvNumber.setGravity(Gravity.CENTER);
            itemView.addView(tvNumber, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            tvVideo = new TextView(itemView.getContext());
            tvVideo.setText("视频");
            tvVideo.setTextColor(Color.WHITE);
            tvVideo.setBackgroundColor(0x66000000);
            itemView.addView(tvVideo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
    }
}
