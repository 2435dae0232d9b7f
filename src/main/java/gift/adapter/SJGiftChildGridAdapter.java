/*
 * Binds one page of gift beans into grid cells that show an image, name, price, a count badge and
 * an optional label image. Which cell is highlighted comes from the manager's current gift id, not
 * from the bean state field; the matching cell's image is lifted and enlarged, and every other
 * cell is reset. A click clears state on every page through the bound SJGiftItemGiftAdapter, marks
 * the clicked bean with state 1, and hands the gift's fields and screen position to
 * SJGiftManager.getGiftId.
 */
package gift.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.utils.SJChatUtils;

import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import gift.SJGiftManager;
import gift.bean.SJChatGiftBean;

import java.util.List;

public class SJGiftChildGridAdapter extends BaseAdapter {
    private List<SJChatGiftBean> mGiftList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String gift_tag;
    private GridView mGridView;
    private SJGiftManager mGiftManager;
    /**
     * Pager adapter that owns all pages; it stays null until bindGroupAdapter is called, and
     * onClick checks for that.
     */
    private SJGiftItemGiftAdapter myShowGiftAdapter;

    public void bindGroupAdapter(SJGiftItemGiftAdapter adapter) {
        myShowGiftAdapter = adapter;
    }

    public SJGiftChildGridAdapter(List<SJChatGiftBean> giftList, String gift_tag, Context context, SJGiftManager giftManager, GridView gv) {
        this.gift_tag = gift_tag;
        mGiftList = giftList;
        mContext = context;
        mGiftManager = giftManager;
        mGridView = gv;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list yields an empty grid, but getItem and getView still assume the list is
        // non-null.
        return mGiftList == null ? 0 : mGiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder mHolder;
        // Recycled cells reuse the holder stored in the view tag, so the lookups below run once
        // per inflated cell.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_show_sjchat_room_gift, null);
            mHolder.iv_gift_item = (ImageView) convertView.findViewById(R.id.iv_gift_item);
            mHolder.iv_new_label = (ImageView) convertView.findViewById(R.id.iv_new_label);
            mHolder.tv_gift_item_name = (TextView) convertView.findViewById(R.id.tv_gift_item_name);
            mHolder.tv_gift_item_price = (TextView) convertView.findViewById(R.id.tv_gift_item_price);
            mHolder.tv_show_gift_count = (TextView) convertView.findViewById(R.id.tv_show_gift_count);
            mHolder.ll_show_gift = convertView.findViewById(R.id.ll_show_gift);
            mHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        SJChatGiftBean mGiftBeam = mGiftList.get(position);

        // Uses originalUrl, falling back to pic_url only when originalUrl is null.
        ImageLoadManager.loadImageNoCrop(mContext, mGiftBeam.getOriginalUrl() != null ? mGiftBeam.getOriginalUrl() : mGiftBeam.getPic_url(), mHolder.iv_gift_item);
        mHolder.tv_gift_item_name.setText(mGiftBeam.getName());
        mHolder.tv_gift_item_price.setText(mGiftBeam.getPrice());
        // The badge is shown only for a positive count and hidden otherwise.
        if (mGiftBeam.getGiftNum() > 0) {
            mHolder.tv_show_gift_count.setVisibility(View.VISIBLE);
            mHolder.tv_show_gift_count.setText("" + mGiftBeam.getGiftNum());
        } else {
            mHolder.tv_show_gift_count.setVisibility(View.GONE);
        }
        MyonClick myonClick = new MyonClick(mGiftBeam, position);
        mHolder.ll_show_gift.setOnClickListener(myonClick);
        //当前被点击的
        if (mGiftManager.getCurrentGiftId() != 0 && TextUtils.equals(mGiftBeam.getId(),
                mGiftManager.getCurrentGiftId() + "")) {
            // Reached when the manager's current id is non-zero and its decimal string equals this
            // bean's id, e.g. current id 105 matches id "105"; 0 means nothing is selected.
            mHolder.view_line.setBackgroundResource(R.drawable.icon_room_gift_selected_bg);
            // Selected: the image animates from y 0 to -60 over 300 ms and scales to 1.33, the
            // name sits 60 dp from the top, and the label image is hidden.
            startTranslateAnim(mHolder.iv_gift_item, -60);
            ((RelativeLayout.LayoutParams) mHolder.tv_gift_item_name.getLayoutParams()).topMargin = SJChatUtils.dip2px(60);
            startScaleAnim(mHolder.iv_gift_item, 1.33f);
            mHolder.iv_new_label.setVisibility(View.GONE);
        } else {
            // Unselected: the image returns to y 0, scale 1 and a 70 dp name margin, so a recycled
            // or refreshed cell that was selected before is restored.
            startTranslateAnim(mHolder.iv_gift_item, 0);
            ((RelativeLayout.LayoutParams) mHolder.tv_gift_item_name.getLayoutParams()).topMargin = SJChatUtils.dip2px(70);
            startScaleAnim(mHolder.iv_gift_item, 1f);
            //颜色置为非点击状态
            mHolder.view_line.setBackgroundResource(R.drawable.icon_room_gift_unselected_bg);
            if (mGiftBeam.getViewUrl() != null) {
                mHolder.iv_new_label.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(mContext, mGiftBeam.getViewUrl(), mHolder.iv_new_label);
            } else {
                mHolder.iv_new_label.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void startScaleAnim(View view, float scaleAndScale) {
        // Both animators go into one set, so scaleX and scaleY run together over 50 ms toward the
        // same target.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleAndScale));
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleY", scaleAndScale));
        set.setDuration(50);
        set.start();
    }

    /**
     * Click listener that captures a bean and its index in this page's list; getView creates a new
     * one on every bind.
     */
    class MyonClick implements View.OnClickListener {
        private SJChatGiftBean mGiftBean;
        private int position;

        public MyonClick(SJChatGiftBean giftBean, int position) {

            mGiftBean = giftBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat clicks are dropped before any tracking or state change.
            if (SJChatUtils.isFastClick()) return;

            SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("RoomGift").
                    setAction("Gift").setType(SJEventType.Click).build());

            // Resets every bean on all pages to state 0 and asks each recorded page adapter to
            // redraw; the redraw happens on a later layout pass, so it reflects the current id the
            // manager holds after getGiftId below.
            if (myShowGiftAdapter != null) {
                myShowGiftAdapter.notifyAllAdapterChange();
            }
            for (int i = 0; i < mGiftList.size(); i++) {
                mGiftList.get(i).setState(0);
            }
            mGiftList.get(this.position).setState(1);
            v.setBackgroundColor(Color.TRANSPARENT);
            int[] location = new int[2];//一个整形数组，用来存储按钮的在屏幕的X、Y坐标
            // The cell's top-left screen coordinates are passed to the manager along with the gift
            // fields.
            v.getLocationOnScreen(location);//getLocationOnScreen()方法，会将View左上角的坐标X、Y记录在数组中。
            int x = location[0];
            int y = location[1];
            // Integer.parseInt throws NumberFormatException when the bean id isn't a decimal
            // integer, so ids must be numeric.
            mGiftManager.getGiftId(Integer.parseInt(mGiftBean.getId()), mGiftBean.getGiftNum(), gift_tag, mGiftBean.getNote(), mGiftBean.getPrice(), mGiftBean.getType(), v, mGiftBean.getPic_url(), x, y);
            Log.i("tag", "x=" + x + ",yyyy=" + y);
        }
    }


    private class ViewHolder {
        private ImageView iv_gift_item, iv_new_label;

        private View view_line;
        private RelativeLayout ll_show_gift;
        private TextView tv_gift_item_name;
        private TextView tv_gift_item_price;
        private TextView tv_show_gift_count;
    }

    /**
     * Animates the view's y property starting at 0 on each call, not from its current position,
     * over 300 ms.
     */
    private void startTranslateAnim(View view, int y) {
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(view, "y", 0, y);
        animator.setDuration(300);
        animator.start();
    }

}
