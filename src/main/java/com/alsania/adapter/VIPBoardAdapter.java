/*
 * Builds one expandable card per VIP tier. Each card gets icons and texts from FoxMessageDao
 * lookups keyed by the tier number, a grid of privilege icons, a hidden list of privilege
 * descriptions and two purchase buttons. A card is inflated once and kept in itemViews, so later
 * getView calls return the same view with whatever panel state it had. Tapping a card toggles its
 * privilege list and collapses the card opened before it, which is tracked through lastClick and
 * errow. The purchase buttons call goldBuyVip, which queues a request task on the hosting
 * BaseActivity and shows a progress indicator; destory drops the data and cached cards.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.VIPDetial;
import com.alsania.domain.VPerm;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPBoardAdapter extends android.widget.BaseAdapter{
	private BaseActivity context;
	private List<VIPDetial> vips;
	private FoxMessageDao dao;
	private Handler mHandler;
	ImageLoader imageLoader;
	/**
	 * Cards indexed by adapter position; a slot whose position has not been built yet holds null.
	 */
	public List<View> itemViews = new ArrayList<View>();
	/**
	 * Privilege panel and arrow of the card tapped last; the next tap on a different card
	 * collapses this panel and resets this arrow.
	 */
	private View lastClick;
	private ImageView errow;
	boolean paying;//判断是否正在支付中
	public VIPBoardAdapter(BaseActivity context, List<VIPDetial> vips, Handler mHandler){
		this.context = context;
		this.vips = vips;
		imageLoader = ImageLoader.getInstance(this.context);
		dao = FoxMessageDao.getInstance();
		this.mHandler = mHandler;
	}
	@Override
	public int getCount() {
		return vips == null ? 0 : vips.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the VIPDetial at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		ImageView iv_vip_title_bg; //vip1 图片
		TextView tv_vip_content_desc, tv_vip_content_desc1;//描述
		ImageView iv_vip_content_btn_bg;//展开按钮
		ImageView iv_vip_content_vip1_icon;//标题按钮
		GridView gv_vip_content_vip;//特权栏目第一个图标和文字
		RelativeLayout rl_vip;//整个特权盒子
		// A cached card is returned as is and convertView is never used, so each card keeps its
		// own views and panel state across scrolls.
		if(itemViews.size() > position && itemViews.get(position) != null){
			return itemViews.get(position);
		}
			contentView = View.inflate(context, R.layout.vip_board_item, null);
			rl_vip = (RelativeLayout) contentView.findViewById(R.id.rl_vip);
			tv_vip_content_desc = (TextView) contentView.findViewById(R.id.tv_vip_content_desc);
			tv_vip_content_desc1 = (TextView) contentView.findViewById(R.id.tv_vip_content_desc1);
			iv_vip_title_bg = (ImageView) contentView.findViewById(R.id.iv_vip_title_bg);
			iv_vip_content_btn_bg = (ImageView) contentView.findViewById(R.id.iv_vip_content_btn_bg);
			iv_vip_content_vip1_icon = (ImageView) contentView.findViewById(R.id.iv_vip_content_vip1_icon);
			gv_vip_content_vip = (GridView) contentView.findViewById(R.id.gv_vip_content_vip);
			final ImageView iv_vip_btn_left = (ImageView) contentView.findViewById(R.id.iv_vip_btn_left);
			final TextView tv_vip_btn_left = (TextView) contentView.findViewById(R.id.tv_vip_btn_left);
			final ImageView iv_vip_btn_right = (ImageView) contentView.findViewById(R.id.iv_vip_btn_right);
			final TextView tv_vip_btn_right = (TextView) contentView.findViewById(R.id.tv_vip_btn_right);
			final LinearLayout ll_vip_privilege = (LinearLayout) contentView.findViewById(R.id.ll_vip_privilege);
			// The item must carry at least one perm and two products, because index 0 of getPerms
			// and indexes 0 and 1 of getProducts are read without checks.
			final VIPDetial vipDetial = vips.get(position);
			int vip = vipDetial.getVip();
			// Icon, title background and both descriptions come from dao.getVipInfo with the tier
			// number and a field index: 0 and 2 are loaded as images, 4 and 1 are set as text.
			imageLoader.displayImage(dao.getVipInfo(vip, 0),iv_vip_content_vip1_icon);
			imageLoader.displayImage(dao.getVipInfo(vip, 2), iv_vip_title_bg);
			tv_vip_content_desc.setText(dao.getVipInfo(vip, 4));
			tv_vip_content_desc1.setText(dao.getVipInfo(vip, 1));
			gv_vip_content_vip.setVisibility(View.VISIBLE);
			gv_vip_content_vip.setAdapter(new GrideView1Adapter(vips.get(position)));
			// This icon layout is never added to the card; it is only loaded and measured to learn
			// the height of one grid row.
			final FrameLayout privilegeIconLayout = (FrameLayout) View.inflate(context, R.layout.vip_privilege_icon, null);
			final ImageView privilegeIcon = (ImageView) privilegeIconLayout.findViewById(R.id.iv_vip_privilege_icon1);
			ImageLoader.ImageListener listener = new ImageLoader.ImageListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the
					// layout's natural height; the error path still sizes the grid, just without
					// the bitmap.
					privilegeIconLayout.measure(0, 0);
					int itemWidth = privilegeIconLayout.getMeasuredHeight();
					ViewGroup.LayoutParams params = gv_vip_content_vip.getLayoutParams();
					// More than seven perms gives the grid two rows' height: with a measured
					// height of 40 px, 8 perms make an 80 px grid and 7 perms make a 40 px grid.
					if (vipDetial.getPerms().size() > 7) {
						params.height = itemWidth * 2;
					} else {
						params.height = itemWidth;
					}
					gv_vip_content_vip.setLayoutParams(params);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
					// Same sizing as the error path, done after the first perm's bitmap is set so
					// that the measured height includes it.
					privilegeIcon.setImageBitmap(arg0.getBitmap());
					privilegeIconLayout.measure(0, 0);
					int itemWidth = privilegeIconLayout.getMeasuredHeight();
					ViewGroup.LayoutParams params = gv_vip_content_vip.getLayoutParams();
					if (vipDetial.getPerms().size() > 7) {
						params.height = itemWidth * 2;
					} else {
						params.height = itemWidth;
					}
					gv_vip_content_vip.setLayoutParams(params);
				}
			};
			imageLoader.displayImage(vipDetial.getPerms().get(0).getP_image(), privilegeIcon, listener);
			int size = vipDetial.getPerms().size();
			// Adds one description row per perm to the panel that rl_vip toggles; the grid above
			// shows only the icons.
			for(int i = 0;i<size; i++){
				View view = View.inflate(context, R.layout.vip_privilege_item, null);
				ImageView iv_vip_privilege_icon = (ImageView) view.findViewById(R.id.iv_vip_privilege_icon);
				TextView tv_vip_privilege_desc = (TextView) view.findViewById(R.id.tv_vip_privilege_desc);
				imageLoader.displayImage(vipDetial.getPerms().get(i).getP_image(), iv_vip_privilege_icon);
				tv_vip_privilege_desc.setText(vipDetial.getPerms().get(i).getP_des());
				ll_vip_privilege.addView(view);
			}
			// Both buttons use the same tier image (field index 3); the left one buys product 0
			// and the right one buys product 1.
			imageLoader.displayImage(dao.getVipInfo(vipDetial.getVip(), 3), iv_vip_btn_left);
			tv_vip_btn_left.setText(vipDetial.getProducts().get(0).getName());
			imageLoader.displayImage(dao.getVipInfo(vipDetial.getVip(), 3), iv_vip_btn_right);
			tv_vip_btn_right.setText(vipDetial.getProducts().get(1).getName());
			tv_vip_btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goldBuyVip(vipDetial.getProducts().get(0).getProductid(), vipDetial.getProducts().get(0).getName());
				}
			});
			tv_vip_btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goldBuyVip(vipDetial.getProducts().get(1).getProductid(), vipDetial.getProducts().get(1).getName());
				}
			});
			rl_vip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Collapses the previously opened card only when it is a different card;
						// tapping the same card falls through to the toggle below.
						if(lastClick != null && errow != null){
							if(!lastClick.equals(ll_vip_privilege)){
								lastClick.setVisibility(View.GONE);
								errow.setImageResource(R.drawable.menublackarrow);
							}
						}
						lastClick = ll_vip_privilege;
						errow = iv_vip_content_btn_bg;
						// isShown also requires every ancestor to be visible, so a panel inside a
						// hidden or detached card reads as not shown and gets expanded.
						if(ll_vip_privilege.isShown()){
							ll_vip_privilege.setVisibility(View.GONE);
							iv_vip_content_btn_bg.setImageResource(R.drawable.menublackarrow);
						}else{
							ll_vip_privilege.setVisibility(View.VISIBLE);
							iv_vip_content_btn_bg.setImageResource(R.drawable.menublackarrowtobottom);
						}
				}
			});
			while(itemViews.size() <= position){
				itemViews.add(null);
			}
			itemViews.set(position, contentView);
		return contentView;
	}
	
	
	//vip1权限适配器
	private class GrideView1Adapter extends android.widget.BaseAdapter{
		List<VPerm> perms;
		
		public GrideView1Adapter(VIPDetial vipDetial) {
			// Keeps a reference to the tier's perm list; a null list makes the grid empty.
			perms = vipDetial.getPerms();
		}

		@Override
		public int getCount() {
			if(perms == null){
				return 0;
			}
			return perms.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hoder hoder;
			if(convertView == null){
				convertView = View.inflate(context, R.layout.vip_privilege_icon, null);
				hoder = new Hoder();
				hoder.imageview = (ImageView) convertView.findViewById(R.id.iv_vip_privilege_icon1);
				convertView.setTag(hoder);
			}else{
				hoder = (Hoder) convertView.getTag();
			}
			// Every cell, new or recycled, gets its image set again, so a reused cell never keeps
			// another perm's icon.
			imageLoader.displayImage(perms.get(position).getP_image(), hoder.imageview);
			return convertView;
		}
		/**
		 * Caches the cell's icon view in the tag so recycled cells skip the lookup.
		 */
		public class Hoder{
			ImageView imageview;
		}
	}
	
	public void destory() {
		// Drops the data and the cached cards; getCount then reports zero.
		vips = null;
		if (itemViews != null) {
			itemViews.clear();
			itemViews = null;
		}
	}
	public void goldBuyVip(int productId, String productName) {
		// The request carries only product_id under request code 10080; mHandler is passed along
		// only when it is non-null.
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("product_id", productId);
		if(mHandler != null){
			context.addTask(new Task(Task.TASK_GOLD_EXCHANGE_VIP, hashMap), context, mHandler);
		}else{
			context.addTask(new Task(Task.TASK_GOLD_EXCHANGE_VIP, hashMap), context);
		}
		Utils.showProgress(context);
	}
	public void orderRequest(int productId) {
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		// fuid is the logged-in user's id from stored login info; the product id is sent both as
		// product_id and as vip_productid, with type and category fixed.
		hashMap.put("fuid", SharePrenceUtil.getLonginInfo(context).getUserId());
		hashMap.put("type", 116);
		hashMap.put("product_id", productId);
		hashMap.put("category", 2);
		hashMap.put("vip_productid", productId);
		if(mHandler != null){
			context.addTask(new Task(Task.TASK_RECHARGE, hashMap), context, mHandler);
		}else{
			context.addTask(new Task(Task.TASK_RECHARGE, hashMap), context);
		}
		// Marks a payment as in progress before the progress indicator appears.
		paying = true;
		Utils.showProgress(context);
	}
}
