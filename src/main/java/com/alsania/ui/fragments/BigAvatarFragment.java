/*
 * Shows a user's avatar full screen in a dialog. The small image is shown first as a preview;
 * imageListener then puts the large image into a zoomable view and hides the preview and progress
 * text. A single tap closes the dialog.
 */
package com.alsania.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elbedex.ui.R;
import com.alsania.domain.PhotoInfo;
import com.alsania.utils.zoom.ImageViewTouch;

/**
 * 大头像的全屏显示对话框
 */
public class BigAvatarFragment extends DialogFragment implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    private ImageViewTouch photo_iv;
    private NetworkImageView photo_small_iv;
    private TextView progress_tv;

    private PhotoInfo photo;
    private ImageLoader imageLoader;
    /**
     * On failure, only the progress text changes to the error message, and the small preview stays
     * visible. On success, the large bitmap replaces both the preview and the progress text.
     */
    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progress_tv.setText(R.string.big_img_load_fail);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            if (container.getBitmap() == null) {
                return;
            }
            photo_iv.setImageBitmap(container.getBitmap());
            progress_tv.setVisibility(View.GONE);
            photo_small_iv.setVisibility(View.GONE);
        }
    };

    /**
     * The photo travels in the arguments bundle under "photo", which onCreate reads back, so it is
     * still available when the fragment is recreated.
     */
    public static BigAvatarFragment getInstance(PhotoInfo photo) {
        BigAvatarFragment fragment = new BigAvatarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
        photo = (PhotoInfo) getArguments().getSerializable("photo");
        setStyle(R.style.dialog1, android.R.style.Theme_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The small preview starts loading before the large image, so something is shown while the
        // large one downloads.
        View bigPhotoView = inflater.inflate(R.layout.bigphoto, null, false);
        photo_iv = (ImageViewTouch) bigPhotoView.findViewById(R.id.iv_big_photo);
        photo_small_iv = (NetworkImageView) bigPhotoView.findViewById(R.id.iv_small_photo);
        progress_tv = (TextView) bigPhotoView.findViewById(R.id.tv_big_photo);
        photo_iv.setSingleTapListener(this);
        loadSmallPhono();
        loadBigPhoto();
        return bigPhotoView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both bitmaps when the dialog is destroyed.
        photo_iv.setImageBitmap(null);
        photo_small_iv.setImageBitmap(null);
    }

    /**
     * 加载显示小头像
     */
    private void loadSmallPhono() {
        // Nothing loads when the photo or its URL is null, and the view keeps its layout default.
        if (photo != null && photo.getUrl() != null) {
            photo_small_iv.setImageUrl(photo.getUrl(), imageLoader);
        }
    }

    /**
     * 加载大头像
     */
    private void loadBigPhoto() {
        if (photo != null && photo.getBigUrl() != null) {
            photo_iv.setImageUrl(photo.getBigUrl(), imageLoader, imageListener);
        }
    }

    @Override
    public void onSingleTapConfirmed() {
        // Any single tap on the zoomable image closes the dialog.
        dismiss();
    }
}
