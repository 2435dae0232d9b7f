/*
 * Works like RankingListAnchorHeader but fills itself from the user header layout.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.elbedex.ui.R;

public class RankingListUserHeader  extends RankingListAnchorHeader{

    public RankingListUserHeader(Context context) {
        super(context);
    }

    public RankingListUserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingListUserHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates ranking_list_user_header into this view, then calls the inherited skipRoomid.
     */
    @Override
    protected void inflateView(){
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_user_header,this);
        skipRoomid();
    }
}
