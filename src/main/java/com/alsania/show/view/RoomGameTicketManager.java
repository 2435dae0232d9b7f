/*
 * Builds the game-ticket panel for the audio room: a ViewPager showing tickets six per page with
 * radio dots marking pages, or a placeholder text when there are none. The constructor inflates
 * the layout and prepares the shared dot size. setData chooses between the filled and empty states
 * and hands the list to RoomTicketPagerAdapter together with this manager. showTicketDetailDialog
 * opens a fixed-size dialog describing one ticket.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GameTicketBean;
import com.alsania.show.adapter.RoomTicketPagerAdapter;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.view.MyDialog;

import java.util.List;

public class RoomGameTicketManager {
    private AudioShowActivity mActivity;
    private Context mContext;
    private View mView;
    private ViewPager viewpager_ticket;
    private ViewGroup radioGroup;
    private RadioGroup.LayoutParams paramsMotor;
    private RoomTicketPagerAdapter mAdapter;
    private TextView tv_pretty_none;
    private int motorSize;

    public RoomGameTicketManager(AudioShowActivity activity){
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        initView();
    }

    private void initView() {
        mView = View.inflate(mActivity,R.layout.room_gameticket_layout,null);
        viewpager_ticket = mView.findViewById(R.id.viewpager_ticket);
        radioGroup = mView.findViewById(R.id.radioGroup);
        tv_pretty_none = mView.findViewById(R.id.tv_pretty_none);
        // One params instance, 7 dp square with a 10 dp right margin, is shared by every dot added
        // later.
        paramsMotor = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext,7),DensityUtil.dip2px(mContext,7));
        paramsMotor.rightMargin = DensityUtil.dip2px(mContext,10);
    }

    public View getView() {
        return mView;
    }

    public void setData(List<GameTicketBean> ticketBeans) {
        // Null and empty lists both take the empty branch, which hides the pager and dots and
        // shows the placeholder text.
        if(ticketBeans!=null&&ticketBeans.size()>0){
            int ticketSize = ticketBeans.size();
            // Pages of six, rounded up: 12 tickets give 2 pages, and 13 give 13 / 6 + 1 = 3.
            if (ticketSize % 6 == 0) {
                motorSize = ticketSize / 6;
            } else {
                motorSize = ticketSize / 6 + 1;
            }
            viewpager_ticket.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            tv_pretty_none.setVisibility(View.GONE);
            addRadioButton(motorSize);
            mAdapter = new RoomTicketPagerAdapter(mContext,this,ticketBeans);
            viewpager_ticket.setAdapter(mAdapter);
        }else{
            viewpager_ticket.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            tv_pretty_none.setVisibility(View.VISIBLE);
        }
    }

    private void addRadioButton(int size) {
        radioGroup.removeAllViews();

        // Dots appear only for two or more pages; a single page leaves the group empty after the
        // clear.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton rbnt = new RadioButton(mContext);
                // An empty BitmapDrawable replaces the default radio circle, so only the
                // background drawable shows the checked state.
                rbnt.setButtonDrawable(new BitmapDrawable());
                rbnt.setBackgroundResource(R.drawable.show_chestbox_radio);
                rbnt.setLayoutParams(paramsMotor);
                radioGroup.addView(rbnt);
            }
            ((RadioButton) (radioGroup.getChildAt(0))).setChecked(true);
        }
    }

    /**
     * 门票详情弹出框
     */
    public void showTicketDetailDialog(GameTicketBean ticketBean){
        // A null bean returns before any dialog is built.
        if(ticketBean ==null) return;

        final MyDialog myDialog = new MyDialog();

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_detail_layout,null);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        ImageView iv_ticket_pic = dialogView.findViewById(R.id.iv_ticket_pic);
        TextView tv_ticket_name = dialogView.findViewById(R.id.tv_ticket_name);
        TextView tv_ticket_cost_price = dialogView.findViewById(R.id.tv_ticket_cost_price);
        TextView tv_ticket_desc = dialogView.findViewById(R.id.tv_ticket_desc);
        ImageLoader.getInstance(mContext).displayImage(ticketBean.getIcon(),iv_ticket_pic);
        tv_ticket_name.setText(ticketBean.getName());
        tv_ticket_cost_price.setText(""+ticketBean.getPrice());
        tv_ticket_desc.setText(ticketBean.getNote());

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Shown centered at a fixed 235 by 271 dp; the close icon dismisses it.
        myDialog.showCustomDialog(mActivity,dialogView,1.0f,Gravity.CENTER,
                DensityUtil.dip2px(mContext,235),
                DensityUtil.dip2px(mContext,271),
                R.style.anim_sclae_inout_style);
    }
}
