/*
 * Shows the chosen photos as a row of thumbnails, each with a close button, and passes taps back
 * through a PhotosAdapter.OnClickListener. A close tap removes that position from Result, stores
 * the position in update_index and then calls removeClick, so the owner can read getUpdate_index
 * to know which item changed. setCanClick switches both kinds of tap off or on together.
 */
package evsalix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chat.utils.SJChatUtils;

import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import evsalix.models.album.entity.Photo;
import evsalix.result.Result;

import java.util.ArrayList;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.SelectPhotoHold> {
    private ArrayList<Photo> photos;
    private PhotosAdapter.OnClickListener listener;
    /**
     * When false, both the close and photo taps are ignored; it starts true.
     */
    private boolean isCanClick = true;
    /**
     * Position of the last close tap, written before removeClick runs so the listener can already
     * read it there.
     */
    private int update_index;

    public SelectPhotoAdapter(ArrayList<Photo> photos, PhotosAdapter.OnClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    public int getUpdate_index() {
        return update_index;
    }

    public void setCanClick(boolean canClick) {
        this.isCanClick = canClick;
    }

    public void setUpdate_index(int update_index) {
        this.update_index = update_index;
    }

    @NonNull
    @Override
    public SelectPhotoHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_easy_photo, null);
        return new SelectPhotoHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPhotoHold holder, int position) {
        Photo photo = photos.get(position);
        // Loads the local file at photo.path with 5 dp corners, converted to pixels, and a fade-in
        // animation.
        ImageLoadManager.loadImageLocalRoundRectWithAnim(holder.iv_photo.getContext(), photo.path, R.anim.window_alpha_enter, SJChatUtils.dip2px(5.0F), holder.iv_photo);
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SJChatUtils.isFastClick()) return;
                if (!isCanClick) return;
                // Ignores positions at or past Result.count(), so removePhoto is never given an
                // index beyond what Result holds.
                if (position >= Result.count()) return;
                Result.removePhoto(position);
                update_index = position;
                listener.removeClick();
            }
        });

        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SJChatUtils.isFastClick()) return;
                if (!isCanClick) return;
                // The first argument is always -1 from here; the tapped position goes second.
                listener.onPhotoClick(-1, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return null == photos ? 0 : photos.size();
    }


    public class SelectPhotoHold extends RecyclerView.ViewHolder {
        public ImageView iv_photo, iv_close;

        public SelectPhotoHold(@NonNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_close = itemView.findViewById(R.id.iv_close);
        }
    }
}
