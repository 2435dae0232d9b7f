/*
 * Bottom dialog with three tabs for viewers, guards and managers, each backed by its own
 * ViewerListDialogFragment in one FrameLayout. initView wires the tab clicks, styles the selected
 * tab, sets the counts to zero and adds the viewer list as the first visible child. A click on
 * another tab sets isShowType, restyles the labels through choiceTab and calls switchFragment,
 * which hides the current list and shows the target, adding the target only on first use.
 * showCount is public so that other code can update the three labels later.
 */
package com.alsania.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;

/**
 * 用户列表里的观众：显示观众、守护、管理员列表
 */
public class ViewerDialogFragment extends DialogFragment {

    private FrameLayout flList;
    private RelativeLayout rlViewer, rlWard, rlControlor;
    private TextView tvViewer, tvWard, tvControlor;
    private ImageView ivViewer, ivWard, ivControlor;
    private FragmentManager mFm;
    /**
     * All three instances are created in initView; only the viewer list is added there, and each
     * of the others is added on its first selection.
     */
    private ViewerListDialogFragment viewerFragment, wardFragment, controlorFragment;

    private static final int VIEWER = 1;
    private static final int WARD = 2;
    private static final int CONTROLOR = 3;
    private int isShowType = VIEWER;//默认观众
    /**
     * The child fragment now shown; switchFragment compares the target against it and hides it
     * before showing another.
     */
    private BaseFragment mCurrentFragmen;
    private String[] mFragmentTagList = {"ViewerFragment", "WardFragment", "ControlorFragment"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yjliveshow_viewer, container);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog_transparent theme; setStyle takes effect only when called before the
        // dialog is created, which is why it is here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_transparent);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes the window to full width and 56% of the screen height, for example 1075 px on a
        // 1920 px tall screen, and pins it to the bottom.
        float scale = getResources().getDisplayMetrics().heightPixels * 0.56f;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) scale);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initView(View view) {
        flList = (FrameLayout) view.findViewById(R.id.fl_dialog_list);
        rlViewer = (RelativeLayout) view.findViewById(R.id.rl_dialog_viewer);
        tvViewer = (TextView) view.findViewById(R.id.tv_dialog_viewer);
        ivViewer = (ImageView) view.findViewById(R.id.iv_dialog_viewer);
        rlWard = (RelativeLayout) view.findViewById(R.id.rl_dialog_ward);
        tvWard = (TextView) view.findViewById(R.id.tv_dialog_ward);
        ivWard = (ImageView) view.findViewById(R.id.iv_dialog_ward);
        rlControlor = (RelativeLayout) view.findViewById(R.id.rl_dialog_controlor);
        tvControlor = (TextView) view.findViewById(R.id.tv_dialog_controlor);
        ivControlor = (ImageView) view.findViewById(R.id.iv_dialog_controlor);


        rlViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already shown does nothing, so the current list is
                // neither re-shown nor re-added.
                if (isShowType != VIEWER) {
                    isShowType = VIEWER;
                    choiceTab();
                    switchFragment(viewerFragment, mFragmentTagList[0]);
                }
            }
        });
        rlWard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowType != WARD) {
                    isShowType = WARD;
                    choiceTab();
                    switchFragment(wardFragment, mFragmentTagList[1]);
                }
            }
        });
        rlControlor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowType != CONTROLOR) {
                    isShowType = CONTROLOR;
                    choiceTab();
                    switchFragment(controlorFragment, mFragmentTagList[2]);
                }
            }
        });

        // isShowType starts as VIEWER, so the first tab is styled as selected before any click.
        choiceTab();
        showCount(0, 0, 0);
        mFm = getChildFragmentManager();
        FragmentTransaction ft = mFm.beginTransaction();
        // Each tab gets a separate instance built with its own argument, so each keeps its own
        // list while hidden.
        viewerFragment = ViewerListDialogFragment.getInstance(3);
        wardFragment = ViewerListDialogFragment.getInstance(2);
        controlorFragment = ViewerListDialogFragment.getInstance(0);

        ft.add(R.id.fl_dialog_list, mCurrentFragmen = viewerFragment, mFragmentTagList[0]);
        // commitAllowingStateLoss lets the commit run even after the host state is saved, at the
        // cost that the change is not restored if that saved state is reused.
        ft.commitAllowingStateLoss();

    }

    /**
     * 切换fragment
     */
    private void switchFragment(BaseFragment targetFragment, String toFragTag) {
        // Hidden fragments stay added, so switching back only shows them and keeps their content;
        // a target is added, with its tag, only the first time it is chosen.
        if (mCurrentFragmen != targetFragment) {
            FragmentTransaction fragmentTransaction = mFm.beginTransaction();
            if (!targetFragment.isAdded()) {
                fragmentTransaction.hide(mCurrentFragmen).add(R.id.fl_dialog_list, targetFragment, toFragTag).show(targetFragment);
            } else {
                fragmentTransaction.hide(mCurrentFragmen).show(targetFragment);
            }
            mCurrentFragmen = targetFragment;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 观众、守护、管理员标签的切换
     */
    private void choiceTab() {
        // The selected tab gets search_cancel_color, fake bold text and a visible indicator image;
        // the other two get the normal colour, plain text and a hidden image.
        if (isShowType == VIEWER) {
            tvViewer.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            tvWard.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvControlor.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvViewer.getPaint().setFakeBoldText(true);
            tvWard.getPaint().setFakeBoldText(false);
            tvControlor.getPaint().setFakeBoldText(false);
            ivViewer.setVisibility(View.VISIBLE);
            ivWard.setVisibility(View.GONE);
            ivControlor.setVisibility(View.GONE);
        } else if (isShowType == WARD) {
            tvWard.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            tvViewer.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvControlor.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvWard.getPaint().setFakeBoldText(true);
            tvViewer.getPaint().setFakeBoldText(false);
            tvControlor.getPaint().setFakeBoldText(false);
            ivWard.setVisibility(View.VISIBLE);
            ivViewer.setVisibility(View.GONE);
            ivControlor.setVisibility(View.GONE);
        } else if (isShowType == CONTROLOR) {
            tvControlor.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            tvViewer.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvWard.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            tvControlor.getPaint().setFakeBoldText(true);
            tvViewer.getPaint().setFakeBoldText(false);
            tvWard.getPaint().setFakeBoldText(false);
            ivControlor.setVisibility(View.VISIBLE);
            ivViewer.setVisibility(View.GONE);
            ivWard.setVisibility(View.GONE);
        }
    }

    /**
     * 更新观众、守护、管理员数量
     */
    public void showCount(int all, int ward, int controlor) {
        // Each label comes from a format string resource filled in with its count; initView passes
        // 0, 0, 0 until real numbers arrive.
        tvViewer.setText(String.format(getActivity().getString(R.string.viewerlist_viewer), all));
        tvWard.setText(String.format(getActivity().getString(R.string.viewerlist_ward), ward));
        tvControlor.setText(String.format(getActivity().getString(R.string.viewerlist_controlor), controlor));
    }

}
