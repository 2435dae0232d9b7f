/*
 * Feeds a pager with one ImageDetailFragment per photo, each built from the Bundle passed at
 * construction.
 */
package com.alsania.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alsania.domain.PhotoInfo;
import com.alsania.ui.fragments.ImageDetailFragment;

import java.util.List;

public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {
    private List<PhotoInfo> photoArray;
    private Bundle bundle;
    public PhotoFragmentAdapter(FragmentManager fm,List<PhotoInfo> photoArray,Bundle bundle){
        super(fm);
        this.photoArray = photoArray;
        this.bundle = bundle;
    }
    @Override
    public Fragment getItem(int position) {
        // The same Bundle instance is overwritten on every call with the photo and its index, so
        // it holds the values of the page created last. The pager calls this only when it needs a
        // new fragment.
        bundle.putSerializable("photo",photoArray.get(position));
        bundle.putInt("index",position);
        return ImageDetailFragment.getInstance(bundle);
    }

    @Override
    public int getCount() {
        return photoArray==null?0:photoArray.size();
    }
}
