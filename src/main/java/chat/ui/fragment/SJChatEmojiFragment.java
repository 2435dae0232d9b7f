/*
 * Emoji picker page whose mode comes from the tag argument. Tag 0 shows the built-in emojis from
 * EmojiUtil.emojiBeans in an 8-column grid with a delete button. Any other tag shows remote SM
 * emojis in a 5-column grid with paged loading. Taps go to the SJEmojiClickListener given to
 * getInstance (in a page the system re-created, to its activity), and a long press on an SM emoji
 * previews it in a popup. Further SM pages are
 * fetched with RxJava, appended to both the static EmojiUtil.smEmojiData cache and this adapter,
 * and the more-pages flag lives in the SJChatModel singleton.
 */
package chat.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.adapter.SJEmojiRecyclerAdapter;
import chat.adapter.SMEmojiRecyclerAdapter;
import chat.entity.SMEmoji.SMEmoji;
import chat.entity.SMEmoji.SMEmojiBean;
import chat.entity.SMEmoji.SMEmojiData;
import chat.listener.SJEmojiClickListener;
import chat.model.SJChatModel;
import chat.view.ChatEmojiPopupWindow;
import chat.view.EmojiLoadMoreView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.taltatec.request.RequestManager;
import com.taltatec.rx.RxAdapter;
import com.sssp.sjchat.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

//显示emoji表情
public class SJChatEmojiFragment extends SJChatBaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView emoji_recycler;
    private SJEmojiRecyclerAdapter adapter;
    private SMEmojiRecyclerAdapter smAdapter;
    /**
     * Handed to the SM adapter as its data and again to setNewData, so the positions in
     * child-click callbacks index into this list.
     */
    private List<SMEmojiData> smEmojiData;
    /**
     * Zero selects the built-in grid and any other value selects the SM grid. It is read from the
     * arguments in initView.
     */
    private int tag;
    private FrameLayout fl_delete_layout;
    private View footerView;
    private int measuredWidth;
    private int measuredHeight;
    private ChatEmojiPopupWindow emojiPopupWindow;
    private SJEmojiClickListener sjEmojiClickListener;

    public static SJChatEmojiFragment getInstance(int tag, SJEmojiClickListener sjEmojiClickListener) {
        SJChatEmojiFragment fragment = new SJChatEmojiFragment();
        fragment.setSjEmojiClickListener(sjEmojiClickListener);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }


    private TextView tv_emoji_header;
    private GifImageView emoji_popup_gif;
    private View headerView;
    /**
     * The emoji currently previewed, kept so the popup can be refreshed with it.
     */
    private SMEmoji smEmoji;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_sj_chat_emoji;
    }

    @Override
    public void initView(View view) {
        tag = getArguments().getInt("tag");
        emoji_recycler = view.findViewById(R.id.chat_emoji_recycler);
        fl_delete_layout = view.findViewById(R.id.fl_delete_layout);
        view.findViewById(R.id.fl_emoji_delete).setOnClickListener(this);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_header, null);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_footer, null);
        tv_emoji_header = headerView.findViewById(R.id.tv_emoji_header);
        // The header view is shared, but only one adapter is built per fragment, so it is added
        // only once.
        if (tag == 0) {
            fl_delete_layout.setVisibility(View.VISIBLE);
            tv_emoji_header.setText("全部表情");
            initRecycler();
        } else {
            fl_delete_layout.setVisibility(View.GONE);
            tv_emoji_header.setText("热门表情");
            initSMRecycler();
        }
    }


    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 8);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emoji_recycler.setLayoutManager(gridLayoutManager);
        // The adapter renders the static EmojiUtil.emojiBeans list directly, so onItemClick can
        // look up the tapped emoji by position in that same list.
        adapter = new SJEmojiRecyclerAdapter(R.layout.layout_emoji_item, EmojiUtil.emojiBeans, getContext());
        adapter.setOnItemClickListener(this);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        emoji_recycler.setAdapter(adapter);
    }

    private void initSMRecycler() {
        smEmojiData = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emoji_recycler.setLayoutManager(gridLayoutManager);
        smAdapter = new SMEmojiRecyclerAdapter(R.layout.layout_smemoji_item, smEmojiData, getContext());
        smAdapter.setLoadMoreView(new EmojiLoadMoreView());
        smAdapter.setOnLoadMoreListener(this);
        // Load-more stays off until initData finds cached SM emojis to show.
        smAdapter.setEnableLoadMore(false);
        smAdapter.addHeaderView(headerView);
        smAdapter.setOnItemChildClickListener(this);
        smAdapter.setOnItemChildLongClickListener(this);
        emoji_recycler.setAdapter(smAdapter);
    }

    @Override
    public void initData() {
        // 将最新的sm表情显示到adapter当中
        if (tag != 0 && EmojiUtil.smEmojiData != null && EmojiUtil.smEmojiData.size() > 0) {
            // The first page comes from the EmojiUtil.smEmojiData cache. With a null or empty
            // cache the grid stays empty and load-more stays off. The cache is copied into this
            // fragment's own list, which is why handleSMEmojiResponse appends each new page to
            // both.
            smAdapter.setEnableLoadMore(true);
            smEmojiData.addAll(EmojiUtil.smEmojiData);
            smAdapter.setNewData(smEmojiData);
        }
    }

    public void setSjEmojiClickListener(SJEmojiClickListener sjEmojiClickListener) {
        this.sjEmojiClickListener = sjEmojiClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page that the system re-created (e.g. after a rotation) was not built by getInstance,
        // so it takes the listener from its activity when that is one.
        if (sjEmojiClickListener == null && context instanceof SJEmojiClickListener) {
            sjEmojiClickListener = (SJEmojiClickListener) context;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The flag comes from the SJChatModel singleton, so every fragment instance sees the same
        // value.
        boolean haveMore = SJChatModel.getInstance().isHaveMore();
        if (haveMore) {
            getSMEmojiMore();
        } else {
            // loadMoreEnd is posted rather than called here, so it runs on a later pass of this
            // thread's looper, after the adapter's load-more callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    smAdapter.loadMoreEnd();
                }
            });
        }
    }

    public void getSMEmojiMore() {
        String smemojiPath = SJChatModel.getInstance().getSMEmojiUrl();
        // The request runs only when the Observable is subscribed. It emits the JSON string once
        // and completes, and compose applies RxAdapter's scheduler transformer before onNext sees
        // the result.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String jsonStr = RequestManager.getJsonStr(smemojiPath, 5);
            emitter.onNext(jsonStr);
            emitter.onComplete();

        }).compose(RxAdapter.schedulersTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleSMEmojiResponse(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch marks more data as available, so the next
                        // onLoadMoreRequested call fetches again.
                        SJChatModel.getInstance().setHaveMore(true);
                        smAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleSMEmojiResponse(String s) {
        Gson gson = new Gson();
        // A response that parses to null or has no data list ends paging. Otherwise the page goes
        // into the shared cache and the adapter, and its pagination is passed to SJChatModel
        // before the loading footer is released.
        SMEmojiBean smEmojiBean = gson.fromJson(s, SMEmojiBean.class);
        if (smEmojiBean != null && smEmojiBean.getData() != null) {
            EmojiUtil.smEmojiData.addAll(smEmojiBean.getData());
            smAdapter.addData(smEmojiBean.getData());
            SJChatModel.getInstance().getSMEmojiComplete(smEmojiBean.getPagination());
            smAdapter.loadMoreComplete();
        } else {
            smAdapter.loadMoreEnd();
        }
    }

    private void showGifEmojiPopup(View view, SMEmoji emoji) {
        smEmoji = emoji;
        // One popup is created lazily and reused for every later preview.
        if (emojiPopupWindow == null) {
            emojiPopupWindow = new ChatEmojiPopupWindow(getContext());
        }
        emojiPopupWindow.showPopupWindow(view);
        // The refresh must come after showPopupWindow, because refreshPopupEmojiData does nothing
        // while the popup is not showing.
        refreshPopupEmojiData();
    }

    private void refreshPopupEmojiData() {
        if (emojiPopupWindow != null && emojiPopupWindow.isShowing()) {
            emojiPopupWindow.refreshPopupEmojiData(smEmoji);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (tag == 0) {
            // Sends the emoji's code together with its position in EmojiUtil.emojiBeans.
            sjEmojiClickListener.onEmojiClick(position, EmojiUtil.emojiBeans.get(position).getCode());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_emoji_delete) {
            // The delete control is visible only in tag 0 mode.
            sjEmojiClickListener.onEmojiDelete();
        }
    }


    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        //长按表情弹出预览
        if (view.getId() == R.id.iv_sm_emoji) {
            // The preview shows the thumb version, while a plain tap sends the origin version.
            showGifEmojiPopup(view, smEmojiData.get(position).getThumb());
        }

        // Returning true consumes the long press, so it is not also delivered as a click.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (tag == 1) {
            // Only tag 1 forwards SM emoji taps, and it passes the origin version of the tapped
            // item.
            sjEmojiClickListener.onSMEmojiClick(smEmojiData.get(position).getOrigin());
        }
    }
}
