/*
 * Fills a report dialog with a list of report reasons and sends the chosen one, with the reported
 * uid, to whichever caller built it. One constructor takes a RoleManageDialogView and the other an
 * InputFragment. The item click calls report or startChestBoxTipOff on whichever of them is set.
 * getView must be called before the view is used: it inflates the layout, and initView and then
 * initListener work on it in that order.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.fragment.InputFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportTypeDialogView {

    private Context mContext;
    private View mView;
    private MyDialog mDialog;
    private int uid;
    private RoleManageDialogView roleManageDialogView;

    //弹窗中的控件
    private TextView tvCancel;

    private RecyclerView rvReportType;
    private ReportTypeAdapter reportTypeAdapter;
    private List<String> reportTypeList;

    public ReportTypeDialogView(Context context, MyDialog dialog, RoleManageDialogView roleManage, int uid) {
        this.mContext = context;
        this.mDialog = dialog;
        this.roleManageDialogView = roleManage;
        this.uid = uid;
    }

    private InputFragment fragment;

    public ReportTypeDialogView(Context context, MyDialog dialog, InputFragment fragment, int uid) {
        this.mContext = context;
        this.mDialog = dialog;
        this.fragment = fragment;
        this.uid = uid;
    }

    public View getView() {
        mView = View.inflate(mContext, R.layout.report_type_dialog, null);
        initView();
        initListener();
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        rvReportType = mView.findViewById(R.id.rv_report_type);
        tvCancel = mView.findViewById(R.id.tv_report_type_dialog_cancel);
        // Reasons come from ResourceManager as one comma-separated string; when it is null the
        // list stays empty and the dialog shows no reasons.
        String result = ResourceManager.getReportType();
        reportTypeList = new ArrayList<>();
        if (result != null) {
            // Arrays.asList returns a fixed-size list backed by the split array, so nothing can be
            // added to it later.
            reportTypeList = Arrays.asList(result.split(","));
        }

        rvReportType.setLayoutManager(new LinearLayoutManager(mContext));
        //添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        rvReportType.addItemDecoration(divider);
        //设置初始化数据
        reportTypeAdapter = new ReportTypeAdapter(R.layout.recycle_report_type, reportTypeList);
        rvReportType.setAdapter(reportTypeAdapter);
    }

    private void initListener() {
        //点击取消隐藏弹窗
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        reportTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the reason list are ignored and do not dismiss the dialog.
                if (reportTypeList.size() > position) {
                    if (roleManageDialogView != null) {
                        roleManageDialogView.report(reportTypeList.get(position), uid);
                        // The caller reference is cleared after the first report, so any later
                        // click in this dialog reports nothing more and only dismisses it.
                        roleManageDialogView = null;
                    } else if (fragment != null) {
                        fragment.startChestBoxTipOff(reportTypeList.get(position), uid);
                        fragment = null;
                    }
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds each reason string to the tv_report_type text of its recycle_report_type row.
     */
    class ReportTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ReportTypeAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_report_type, item);
        }
    }

}
