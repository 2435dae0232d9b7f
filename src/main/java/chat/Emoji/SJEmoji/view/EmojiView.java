/*
 * Emoji panel that splits EmojiUtil.mCodePngMap into pages of
 * EmojiPagerAdapter.ITEM_COUNT_PER_PAGE, shows them in a ViewPager, and marks the current page
 * with a row of dot RadioButtons. A tap travels from EmojiGridAdapter to the internal CallBack and
 * then to the OnEmojiClickListener set by the owner, which may be set after construction.
 */
package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

public class EmojiView extends RelativeLayout {

	private Context mContext;
	private ViewPager mViewPager;
	private OnEmojiClickListener mClickListener;
	private CallBack mCallBack;
	private LinearLayout mRadioGroup;
	private int size;
	public EmojiView(Context context) {
		this(context, null);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmojiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout must be inflated before initView looks up the pager and the dot row.
		inflateView();
		initView();
	}
	
	private void inflateView(){
		LayoutInflater.from(getContext()).inflate(R.layout.emoji_layout, this);
	}

	private void initView() {
		mContext = getContext();
		// Reads mClickListener at tap time, so a listener set later still receives clicks.
		mCallBack = new CallBack() {
			@Override
			public void onClick(String code) {
				if (mClickListener != null)
					mClickListener.onClick(code);
			}
		};
		mViewPager = (ViewPager) findViewById(R.id.emoji_view_pager);
		mRadioGroup = (LinearLayout) findViewById(R.id.emoji_radio_group);
		int size = EmojiUtil.mCodePngMap.size();
		if (EmojiUtil.mCodePngMap != null && size > 0) {
			// Rounds the page count up: 50 emojis give (50 + 24 - 1) / 24 = 3 pages, and 48 give
			// exactly 2.
			size += EmojiPagerAdapter.ITEM_COUNT_PER_PAGE;
			this.size=(size - 1)/ EmojiPagerAdapter.ITEM_COUNT_PER_PAGE;
			addEmojiRadioButton(this.size);
			mViewPager.setAdapter(new EmojiPagerAdapter(mContext, this.size, mCallBack));
			mViewPager.setOnPageChangeListener(new EmojiOnPageChangeListener());
		}
	}

	private void addEmojiRadioButton(int pageNumber){
		// A single page gets no dots.
		if(pageNumber > 1){
			RadioButton radioButton;
			RadioGroup.LayoutParams params = null;
			for(int i=0;i<pageNumber;i++){
				radioButton = new RadioButton(mContext);
				//去掉RadioButton的默认样式
				radioButton.setButtonDrawable(new BitmapDrawable());
				radioButton.setBackgroundResource(R.drawable.emoji_radio_button_bg);
				// One LayoutParams, a 7dp square with a 7dp left margin, is shared by every dot.
				if(params == null){
					params = new RadioGroup.LayoutParams(SJChatUtils.dip2px(mContext, 7f), SJChatUtils.dip2px(mContext, 7f));
					params.leftMargin = SJChatUtils.dip2px(mContext, 7f);
				}
				radioButton.setLayoutParams(params);
				mRadioGroup.addView(radioButton);
			}
			((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
		}
	}
	
	class EmojiOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Checks the dot whose index matches the selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			((RadioButton) mRadioGroup.getChildAt(position % size)).setChecked(true);
		}
		
	}
	
	public interface CallBack {
		void onClick(String code);
	}

	/**
	 * May be called at any time, because mCallBack forwards to whatever listener is current.
	 */
	public void setOnEmojiClickListener(OnEmojiClickListener disListener) {
		this.mClickListener = disListener;
	}

	public interface OnEmojiClickListener {
		void onClick(String code);
	}
	
}
