/*
 * Splits the full gift list into pages of eight and serves each page to a pager as a GridView
 * backed by its own SJGiftChildGridAdapter. Pages are subList views of the full list, so state
 * written through a page shows in the full list and vice versa. Each child adapter is bound back
 * to this adapter, so a click can clear selection on every page and refresh every recorded page.
 */
package gift.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sssp.sjchat.R;

import gift.SJGiftManager;
import gift.bean.SJChatGiftBean;
import gift.view.SJPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SJGiftItemGiftAdapter extends SJPagerAdapter {

    private ArrayList<SJChatGiftBean> mGiftBean;

    private LayoutInflater infalter;
    private Context mContext;

    private HashMap<Integer, List<SJChatGiftBean>> childMap = new HashMap<Integer, List<SJChatGiftBean>>();
    private int size;
    private String gift_tag;

    private SJGiftManager mGiftManager;

    private List<SJGiftChildGridAdapter> adapterList = new ArrayList<>();

    public SJGiftItemGiftAdapter(Context context, ArrayList<SJChatGiftBean> giftBean, String gift_tag, SJGiftManager giftManager) {
        mGiftManager = giftManager;
        init(context, giftBean, gift_tag);
    }


    /**
     * Replaces the page map and recomputes the page count before notifying the pager.
     */
    public void setData(Context context, ArrayList<SJChatGiftBean> giftBean, String gift_tag) {
        childMap = new HashMap<>();
        init(context, giftBean, gift_tag);
        notifyDataSetChanged();
    }

    private void init(Context context, ArrayList<SJChatGiftBean> giftBean, String gift_tag) {
        this.gift_tag = gift_tag;
        this.mGiftBean = giftBean;
        mContext = context;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page count is the ceiling of size/8: 19 gifts give 19/8 + 1 = 3 pages, 16 give 2,
        // and an empty list gives 0 pages.
        if (mGiftBean.size() % 8 == 0) {
            size = mGiftBean.size() / 8;
        } else {
            size = mGiftBean.size() / 8 + 1;
        }
        for (int i = 0; i < size; i++) {
            int endIndex = (i + 1) * 8;
            // The last page ends at the list size, so with 19 gifts page 2 covers indexes 16 to
            // 18.
            if (i == size - 1) {
                endIndex = mGiftBean.size();
            }
            List<SJChatGiftBean> data = mGiftBean.subList(i * 8, endIndex);
            childMap.put(i, data);
        }
        // Every gift starts unselected after each initialisation.
        for (SJChatGiftBean bean : mGiftBean) {
            bean.setState(0);
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the GridView itself as the page key.
        return arg0 == arg1;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        adapterList.remove(((GridView) object).getAdapter());
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved for restoring.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView view = (GridView) infalter.inflate(R.layout.sj_adapter_gift_item, null);
        List<SJChatGiftBean> mGiftBean1 = childMap.get(position);
        SJGiftChildGridAdapter giftAdapter = new SJGiftChildGridAdapter(mGiftBean1, gift_tag, mContext, mGiftManager, view);
        view.setAdapter(giftAdapter);
        // Holds the adapter of every page currently in the pager; destroyItem drops it again.
        adapterList.add(giftAdapter);
        giftAdapter.bindGroupAdapter(this);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * 重置所有礼物的选中状态并刷新各页的适配器
     */
    public void notifyAllAdapterChange() {
        for (SJChatGiftBean bean : mGiftBean) {
            bean.setState(0);
        }
        for (SJGiftChildGridAdapter adapter : adapterList) {
            adapter.notifyDataSetChanged();
        }
    }

}
