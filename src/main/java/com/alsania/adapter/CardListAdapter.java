/*
 * Lays out a user's photos for a list as rows of three square tiles, with two modes chosen by
 * photoType. In mode 1 the first tile of row 0 is an add-photo tile and every photo moves one slot
 * right. In mode 2 the rows can stop at a thumb limit read from FoxMessageDao and end in a VIP
 * prompt row. Tapping a tile opens PhotoScrollActivity, or the take-picture listener for the add
 * tile. Tapping a praise badge in mode 2 queues a task whose reply comes back through handler into
 * refresh, which raises the stored count. The setters should run before any tap, because the click
 * handlers copy those fields into the launch intent.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.fragment.CardFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.Util;

import java.util.HashMap;
import java.util.List;

public class CardListAdapter extends android.widget.BaseAdapter {

	private Context context;
	private Activity activity;
	private List<PhotoInfo> photoList;
	private LayoutInflater mInflater;
	ImageLoader imageLoader;
	/**
	 * Tiles per row. getCount divides by it, and the first-tile index in getView multiplies by it.
	 */
	private static final int NUM_OF_GRID_VIEW = 3;
	/**
	 * Square tile sizes for the three columns, built once in the constructor; they differ only in
	 * their margins.
	 */
	LinearLayout.LayoutParams params1;
	LinearLayout.LayoutParams params;
	LinearLayout.LayoutParams params2;
	/**
	 * 1 selects the add-tile layout and 2 the thumb-limited layout with praise taps; any other
	 * value makes getCount return 0 rows.
	 */
	private int photoType = PhotoScrollActivity.MY_PAGE_PHOTO_TYPE;
	private String favatar;
	private int relation;
	private String nickname;
	private int fuid;
	/**
	 * While true, the next tile tap only clears the flag and does nothing else, so exactly one
	 * click is ignored.
	 */
	private boolean animAutoBack;
	private int gender;
	/**
	 * Used only by getCount in mode 2: if it is true and the list size equals count, a VIP prompt
	 * row is added.
	 */
	public boolean hasMore;
	/**
	 * Index of the photo whose praise request was sent last; refresh updates that index when the
	 * reply arrives.
	 */
	private int photoid;
	private FoxMessageDao foxMessageDao;
	private LoginResultInfo resultInfo;
	/**
	 * Thumb limit for the logged-in user, read once in the constructor; mode 2 compares the list
	 * size against it.
	 */
	int count;
	/**
	 * Set in getCount and read in getView, so the prompt row appears only after getCount has run
	 * with the limit reached.
	 */
	boolean showVipPrompt;
    private CardFragment.TakePicListener mTakePicListener;
	public void setFavatar(String favatar) {
		this.favatar = favatar;
	}

	public void setPhotoList(List<PhotoInfo> photoList) {
		this.photoList = photoList;
	}

	public void setAnimAutoBack(boolean animAutoBack) {
		this.animAutoBack = animAutoBack;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}
	
	


	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	public void notifyChanged(List<PhotoInfo> photoList){
		this.photoList = photoList;
		notifyDataSetChanged();
	}
	
	public void setCardPhotoType(int type) {
		this.photoType = type;
	}

	public CardListAdapter(Context context, List<PhotoInfo> mediaFiles,
			Activity activity, int type,CardFragment.TakePicListener listener) {
		super();
		this.context = context;
		this.photoList = mediaFiles;
		this.activity = activity;
		this.photoType = type;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.album_margin);	//两图片间距
		int w = wm.getDefaultDisplay().getWidth();
		int hSpacing = NUM_OF_GRID_VIEW * margin;
		// Three tiles plus three margins fill the screen width: a 1080 px display with a 10 px
		// margin gives (1080 - 30) / 3 = 350 px square tiles.
		int itemWidth = (w - hSpacing)/NUM_OF_GRID_VIEW;
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.width = itemWidth;
		params1.height = itemWidth;
		params1.topMargin = margin; 
		params1.leftMargin = margin; 
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = itemWidth;
		params.height = itemWidth;		
		params.rightMargin = margin; 
		params.topMargin = margin; 
		params.leftMargin = margin; 
		params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.width = itemWidth;
		params2.height = itemWidth;		
		params2.rightMargin = margin;
		params2.leftMargin = margin;
		params2.topMargin = margin;
		foxMessageDao = FoxMessageDao.getInstance();
		resultInfo = SharePrenceUtil.getLonginInfo(context);
		PreferenceOfLoginInfo.getInstance();
		// Needs stored login info, because the thumb limit is looked up by that user's id.
		count = foxMessageDao.getThumbCount(resultInfo.getUserId());
		mTakePicListener = listener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(null != photoList){
			// Mode 1 adds one cell for the add tile: 5 photos make 6 cells, so 2 rows; 6 photos
			// make 7 cells, so 3 rows.
			if(photoType == PhotoScrollActivity.MY_PAGE_PHOTO_TYPE){
				count = photoList.size() + 1;
			}else if(photoType == PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE){
				// At the limit with more photos available, one extra cell is kept for the prompt:
				// a limit of 9 with 9 photos gives 10 cells, so 4 rows, and the fourth row starts
				// at index 9.
				if(this.count == photoList.size() && hasMore){
					count = this.count + 1;
					showVipPrompt = true;
				}else{
					count = photoList.size();
				}
			}
			// Rounds the cell count up to whole rows.
			if(count % NUM_OF_GRID_VIEW == 0){
				return count / NUM_OF_GRID_VIEW;
			}else{
				return count / NUM_OF_GRID_VIEW + 1;
			}
		}
		// A null list gives 0 rows.
		return count;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GridHolder holder;	
		// The VIP prompt row is a RelativeLayout with no GridHolder tag, so a reused view of that
		// kind is replaced by a fresh item layout instead of being cast.
		if( view == null || view instanceof RelativeLayout ){
			holder = new GridHolder();
			view = mInflater.inflate(R.layout.card_lv_item, null);
			holder.fl_first_pic = (FrameLayout) view.findViewById(R.id.fl_first_pic);
			holder.fl_first_pic.setLayoutParams(params1);
			holder.iv_photo1 = (ImageView) view.findViewById(R.id.iv_card_photo1);
			holder.tv_first_praisenum1 = (TextView) view.findViewById(R.id.tv_first_audio_praisenum);
			holder.fl_second_pic = (FrameLayout) view.findViewById(R.id.fl_second_pic);
			holder.fl_second_pic.setLayoutParams(params);
			holder.iv_photo2 = (ImageView) view.findViewById(R.id.iv_card_photo2);
			holder.tv_first_praisenum2 = (TextView) view.findViewById(R.id.tv_first_audio_praisenum2);
			holder.fl_third_pic = (FrameLayout) view.findViewById(R.id.fl_third_pic);
			holder.fl_third_pic.setLayoutParams(params2);
			holder.iv_photo3 = (ImageView) view.findViewById(R.id.iv_card_photo3);
			holder.tv_first_praisenum3 = (TextView) view.findViewById(R.id.tv_first_audio_praisenum3);
			holder.fl_four_pic = (FrameLayout) view.findViewById(R.id.fl_four_pic);
			// The item layout's fourth tile is always hidden here.
			holder.fl_four_pic.setVisibility(View.GONE);
			view.setTag(holder);
		}else{
			holder = (GridHolder) view.getTag();
		}
		// Index of the first photo shown in this row.
		int p = position * NUM_OF_GRID_VIEW;
		if(photoType == PhotoScrollActivity.MY_PAGE_PHOTO_TYPE){
			// The add tile takes slot 0, so each photo moves one slot later: row 0 gets p = -1 and
			// row 1 gets p = 2, which shows photos 2 to 4.
			p--;
			if(p < photoList.size()){
				// Only row 0 comes here. Because p = -1 always passes the size check, the add tile
				// shows even for an empty list. Its listener gets index 0, which ClickListener
				// tells apart from photo 0 by the tile id.
				if(position * NUM_OF_GRID_VIEW == 0){
					holder.iv_photo1.setImageResource(R.drawable.add_pic_bg);
					holder.tv_first_praisenum1.setVisibility(View.GONE);
					holder.iv_photo1.setTag(R.color.transparent, null);
					holder.fl_first_pic.setOnClickListener(new ClickListener(p + 1));
					
				} else {
					PhotoInfo media = photoList.get(p);
					imageLoader.displayImage(media.getUrl(), holder.iv_photo1);
					// A count of zero or less shows as "0", so the badge is always visible.
					if (media.getPraiseNum() > 0) {
						holder.tv_first_praisenum1.setVisibility(View.VISIBLE);
						holder.tv_first_praisenum1.setText(media.getPraiseNum()
								+ "");
					} else {
						holder.tv_first_praisenum1.setVisibility(View.VISIBLE);
						holder.tv_first_praisenum1.setText("0");
					}
				holder.fl_first_pic.setVisibility(View.VISIBLE);
				holder.fl_first_pic.setOnClickListener(new ClickListener(p));
				holder.tv_first_praisenum1
						.setOnClickListener(new myClickListener(p));
				}
			}else{
				holder.fl_first_pic.setVisibility(View.GONE);
			}
			if(p+1 < photoList.size()){
				PhotoInfo media2 = photoList.get(p + 1);
				holder.fl_second_pic.setOnClickListener(new ClickListener(p+1));
				holder.fl_second_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(media2.getUrl(), holder.iv_photo2);
				if (media2.getPraiseNum() > 0) {
					holder.tv_first_praisenum2.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum2.setText(media2.getPraiseNum()
							+ "");
				} else {
					holder.tv_first_praisenum2.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum2.setText("0");
				}
				holder.tv_first_praisenum2
						.setOnClickListener(new myClickListener(p + 1));
			}else{
				holder.fl_second_pic.setVisibility(View.GONE);
			}
			if(p+2 < photoList.size()){
				PhotoInfo media3 = photoList.get(p + 2);
				holder.fl_third_pic.setOnClickListener(new ClickListener(p+2));
				holder.fl_third_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(media3.getUrl(), holder.iv_photo3);
				if (media3.getPraiseNum() > 0) {
					holder.tv_first_praisenum3.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum3.setText(media3.getPraiseNum()
							+ "");
				} else {
					holder.tv_first_praisenum3.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum3.setText("0");
				}
				holder.tv_first_praisenum3
						.setOnClickListener(new myClickListener(p + 1));
			}else{
				holder.fl_third_pic.setVisibility(View.GONE);
			}
		}else if (photoType == PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE) {
			// Row at the thumb limit shows the VIP prompt instead of photos
			if(p == count && showVipPrompt){
				// The prompt view is built new each time and returned instead of the tile row;
				// tapping it opens the VIP screen.
				RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.card_small_photo_prompt, null);
				TextView tv = (TextView) rl.findViewById(R.id.tv_card_small_photo_prompt);
				String prompt = foxMessageDao.privilegePrompt(PersonalDataUtils.VIP_PROMPT_TYPE_SMALL_PHOTO, gender, resultInfo.getGender(), "0");
				tv.setText(prompt);
				rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, VIPActivity.class));
					}
				});
				return rl;
			}
			// Mode 2 has no add tile, so row r shows photos 3r to 3r + 2; slots past the end of
			// the list are hidden, not left blank.
			if(p < photoList.size()){
				PhotoInfo media1 = photoList.get(p);
				holder.fl_first_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(media1.getUrl(), holder.iv_photo1);
				if (media1.getPraiseNum() > 0) {
					holder.tv_first_praisenum1.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum1.setText(media1.getPraiseNum()
							+ "");
				} else {
					holder.tv_first_praisenum1.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum1.setText("0");
				}

				holder.fl_first_pic.setOnClickListener(new ClickListener(p));
				holder.tv_first_praisenum1
						.setOnClickListener(new myClickListener(p));
			}else{
				holder.fl_first_pic.setVisibility(View.GONE);
			}
			if(p+1 < photoList.size()){
				PhotoInfo media2 = photoList.get(p + 1);
				holder.fl_second_pic.setOnClickListener(new ClickListener(p+1));
				holder.fl_second_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(media2.getUrl(), holder.iv_photo2);
				if (media2.getPraiseNum() > 0) {
					holder.tv_first_praisenum2.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum2.setText(media2.getPraiseNum()
							+ "");
				} else {
					holder.tv_first_praisenum2.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum2.setText("0");
				}
				holder.tv_first_praisenum2
						.setOnClickListener(new myClickListener(p + 1));
			}else{
				holder.fl_second_pic.setVisibility(View.GONE);
			}
			if(p+2 < photoList.size()){
				PhotoInfo media3 = photoList.get(p + 2);
				holder.fl_third_pic.setOnClickListener(new ClickListener(p+2));
				holder.fl_third_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(media3.getUrl(), holder.iv_photo3);
				if (media3.getPraiseNum() > 0) {
					holder.tv_first_praisenum3.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum3.setText(media3.getPraiseNum()
							+ "");
				} else {
					holder.tv_first_praisenum3.setVisibility(View.VISIBLE);
					holder.tv_first_praisenum3.setText("0");
				}
				holder.tv_first_praisenum3
						.setOnClickListener(new myClickListener(p + 2));
			}else{
				holder.fl_third_pic.setVisibility(View.GONE);
			}

		}
		return view;
	}

	private class GridHolder {
		FrameLayout fl_four_pic;
		FrameLayout fl_first_pic;
		ImageView iv_photo1;
		TextView tv_first_praisenum1;
		FrameLayout fl_second_pic;
		ImageView iv_photo2;
		TextView tv_first_praisenum2;
		FrameLayout fl_third_pic;
		ImageView iv_photo3;
		TextView tv_first_praisenum3;
	}
	

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (handler == null) {
				return;
			}
			int eventType = msg.what;

			// Passes the task id, the reply map and arg1 to refresh in that order; refresh reads
			// only the first two.
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	/**
	 * Called through handler after a queued task finishes. param[0] must be the task id and
	 * param[1] the reply map; with a null map it only dismisses the progress dialog.
	 */
	public void refresh(Object... param) {
		Utils.diessProgerss(context);
		int action = ((Integer) param[0]).intValue();
		HashMap<String, Object> adapterMap = (HashMap<String, Object>) param[1];
		
		if (adapterMap == null) {
			return;
		}

		// 10021 is the id myClickListener gives its praise task. Status code 0 means success, so
		// the local photo is marked and its count raised without a reload; any other code shows
		// the server's message.
		if (action == Task.TASK_PRAISE_PHOTO && adapterMap != null) {
			if(((Integer)adapterMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue() == 0){
				Utils.showToast(context, "已赞！");
				
                photoList.get(photoid).setActionid(1);
                photoList.get(photoid).setPraiseNum(photoList.get(photoid).getPraiseNum()+1);
                notifyDataSetChanged();
                
			}else{
				Utils.showToast(context, (String)adapterMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
			}
		} 

	}

	private class ClickListener implements View.OnClickListener {
		private int currentPosition;

		public ClickListener(int position) {
			currentPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (animAutoBack) {
				animAutoBack = false;
				return;
			}
			// In mode 1, photo 0 sits in the second tile, so the tile id is what separates the add
			// tile from that photo.
			if(currentPosition==0 && photoType==PhotoScrollActivity.MY_PAGE_PHOTO_TYPE && v.getId()==R.id.fl_first_pic){
				// Taking a picture goes to the listener only when Util.isSDcard reports storage;
				// otherwise a toast is shown.
				if(Util.isSDcard()){
					if (mTakePicListener != null) {
						mTakePicListener.goToTakePicture();
					}
				}else{
					Utils.showToast(activity, "没有SD卡");
				}
			}else{
				Intent it = new Intent();
				it.setClass(context, PhotoScrollActivity.class);
				// index is the position in photoList; in mode 1 it is already shifted, so it still
				// points at the tapped photo.
				it.putExtra("index", currentPosition);
				it.putExtra("phototype", photoType);
				it.putExtra("relation", relation);
				it.putExtra("fnickname", nickname);
				it.putExtra("fuid", fuid);
				it.putExtra("favatar", favatar);
				it.putExtra("gender", gender);
				it.putExtra("currentType", photoType);
				// Started for a result with request code 11, so the result is delivered to the
				// hosting activity.
				activity.startActivityForResult(it,11);

			}
		}
	}
	
	private class myClickListener implements View.OnClickListener {
		private int currentPosition;

		public myClickListener(int position) {
			currentPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Only mode 2 sends praise requests; in mode 1 a badge tap does nothing.
			if(photoType==PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE){
			HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
			requestParams.put("pid", photoList.get(currentPosition)
					.getPid());
			// Saved before sending, so refresh knows which photo to update when the reply arrives.
			photoid = currentPosition;
			requestParams.put("type", "praisephoto");
			// The reply comes back through handler to refresh under the same id 10021. activity
			// must be a BaseActivity, or the cast throws.
			Task task = new Task(Task.TASK_PRAISE_PHOTO, requestParams);
			((BaseActivity) activity).addTask(task, context, handler);
			Utils.showProgress(context);
			}

		}
	}

}
