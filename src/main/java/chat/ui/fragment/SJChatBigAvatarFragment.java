/*
 * Full-screen dialog that shows a user's photo. The image at getUrl loads into a small view first
 * while the image at getBigUrl downloads. Once that large bitmap arrives it fills the zoomable
 * PhotoView, and the small image and the progress text are hidden. The photo passes through the
 * fragment arguments, so getInstance builds the fragment and onCreate reads the photo back.
 * Tapping the large image closes the dialog.
 */
package chat.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.entity.SJChatPhotoInfo;

import com.github.chrisbanes.photoview.PhotoView;
import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

/*
    展示大头像
 */
public class SJChatBigAvatarFragment extends DialogFragment {

    private SJChatPhotoInfo photo;
    private PhotoView photo_iv;
    private ImageView photo_small_iv;
    private TextView progress_tv;

    public static SJChatBigAvatarFragment getInstance(SJChatPhotoInfo photo) {
        SJChatBigAvatarFragment fragment = new SJChatBigAvatarFragment();
        Bundle bundle = new Bundle();
        // Keeping the photo in the arguments bundle lets it survive when the framework recreates
        // the fragment.
        bundle.putSerializable("photo", photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = (SJChatPhotoInfo) getArguments().getSerializable("photo");
        setStyle(R.style.sj_dialog, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog supplies the window the view goes into.
        View view = inflater.inflate(R.layout.fragment_big_avatar, null, false);
        photo_iv = view.findViewById(R.id.iv_big_photo);
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photo_small_iv = view.findViewById(R.id.iv_small_photo);
        progress_tv = view.findViewById(R.id.tv_big_photo);
        // The small image is requested before the large one and acts as the placeholder until
        // onGetBitmap delivers a bitmap.
        loadSmallPhono();
        loadBigPhoto();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both images on destroy so the views stop holding the bitmaps.
        photo_iv.setImageBitmap(null);
        photo_small_iv.setImageBitmap(null);
    }


    private void loadSmallPhono() {
        // With no photo or no small URL the small view just stays empty, and the large load
        // decides on its own whether to run.
        if (photo == null || photo.getUrl() == null) {
            return;
        }
        ImageLoadManager.loadImage(photo.getUrl(), photo_small_iv);
    }

    private void loadBigPhoto() {
        if (photo == null || photo.getBigUrl() == null) {
            return;
        }
        ImageLoadManager.loadImageCallBack(getActivity(), photo.getBigUrl(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, new ImageLoadManager.ImageLoadBitmapCallBack() {
            @Override
            public void onGetBitmap(String url, Bitmap bitmap) {
                // A null bitmap counts as a failure: the small image stays visible and the
                // progress text switches to a failure notice.
                if (bitmap != null) {
                    photo_iv.setImageBitmap(bitmap);
                    progress_tv.setVisibility(View.GONE);
                    photo_small_iv.setVisibility(View.GONE);
                } else {
                    progress_tv.setText("加载失败");
                }
            }
        });
    }
}
