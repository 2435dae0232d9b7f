/*
 * Shows one achievement value in a user card: a title, an optional level name with a separator,
 * the rank, a current value line and the points still needed for the next level, all filled from a
 * JSON object by setInfoValue. The constructors only inflate the layout and cache its views, so
 * nothing is filled until setInfoValue is called.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.json.JSONObject;

public class CardAchivementValueItem extends RelativeLayout {
    private TextView mTitleTextView;
    private ImageView mSeparatorImageView;
    private TextView mValueTextView;
    private TextView mCurrentRankTextView;
    private TextView mCurrentValueTextView;
    private TextView mRiseValueTextView;
    private JSONObject mValueInfo;
    private ImageView mIvUserCardArrow;
    public CardAchivementValueItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAchivementValueItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.card_archivement_value_item_layout, this, true);
        mTitleTextView = (TextView) findViewById(R.id.iv_user_card_archivement_title);
        mSeparatorImageView = (ImageView) findViewById(R.id.iv_user_card_medal_septation_line);
        mIvUserCardArrow = (ImageView)findViewById(R.id.user_card_medal_arrow);
        mValueTextView = (TextView) findViewById(R.id.tv_user_card_archivement_level);
        mCurrentRankTextView = (TextView) findViewById(R.id.tv_user_card_achivement_text1);
        mCurrentValueTextView = (TextView) findViewById(R.id.tv_user_card_achivement_text2);
        mRiseValueTextView= (TextView) findViewById(R.id.tv_user_card_achivement_text3);
    }

    /**
     * One title is handled specially. The wealth title shows the beeLeaf balance when isOk is
     * true, and hides the balance line and arrow when it is false. Every other title shows
     * current_value from the JSON.
     */
    public void setInfoValue(String title,JSONObject valueInfo,int beeLeaf,boolean isOk){
        mTitleTextView.setText(title);
        mValueInfo = valueInfo;
        if (mValueInfo!=null){
            // optString returns an empty string for a missing key, so a missing title hides the
            // level and the separator.
            String levelName = valueInfo.optString("title");
            if (levelName!=null&&!levelName.equals("")){
                mValueTextView.setText(levelName);
                mValueTextView.setVisibility(VISIBLE);
                this.mSeparatorImageView.setVisibility(VISIBLE);
            }else{
                mValueTextView.setVisibility(GONE);
                this.mSeparatorImageView.setVisibility(GONE);
            }
            // A missing rank still shows the sentence, with an empty number.
            String currentRank = "当前排名为"+valueInfo.optString("rank")+"名";
            mCurrentRankTextView.setText(currentRank);
            mCurrentRankTextView.setVisibility(VISIBLE);
            mIvUserCardArrow.setVisibility(VISIBLE);
            if (title.equals("财富值")&&isOk){
                // The balance is rendered as HTML, so the number appears bold and red.
                String currentValue = "当前蜜钻余额为<b><font color=\"#ff0000\">" + beeLeaf+"</b>";
                mCurrentValueTextView.setText(Html.fromHtml(currentValue));
                mCurrentValueTextView.setVisibility(VISIBLE);
            }else if (title.equals("财富值")&&!isOk){
                mIvUserCardArrow.setVisibility(GONE);
                mCurrentValueTextView.setVisibility(GONE);
            }else {
                String currentValue = "当前分值为"+valueInfo.optString("current_value")+"分";
                mCurrentValueTextView.setText(currentValue);
                mCurrentValueTextView.setVisibility(VISIBLE);
            }
            String riseValue = valueInfo.optString("rise_value");
            if (riseValue!=null&&!riseValue.equals("")){
                String riseValueString = "到达下个等级还差"+riseValue+"分";
                mRiseValueTextView.setText(riseValueString);
                mRiseValueTextView.setVisibility(VISIBLE);
            }else{
                // INVISIBLE keeps the line's space, so the card keeps its height when there is no
                // next level.
                mRiseValueTextView.setVisibility(INVISIBLE);
            }
        }else{
            // With no data, every text line except the title is hidden. The separator is GONE,
            // while the rest are INVISIBLE and keep their space.
            this.mSeparatorImageView.setVisibility(GONE);
            mValueTextView.setVisibility(INVISIBLE);
            mCurrentRankTextView.setVisibility(INVISIBLE);
            mCurrentValueTextView.setVisibility(INVISIBLE);
            mRiseValueTextView.setVisibility(INVISIBLE);
        }
    }
}
