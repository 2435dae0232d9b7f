/*
 * A dialog listing country and area codes, grouped and sorted by the pinyin initial of each area
 * name, with a side letter bar for jumping. The constructor builds everything: initData loads the
 * entries, tags each with an uppercase initial or "#", and sorts them. initListViewAndAdapter then
 * binds the adapter, the row click and the letter bar. Tapping a row reports the code and name to
 * the listener and closes the dialog.
 */
package com.alsania.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.SortAdapter;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.utils.Utils;
import com.alsania.view.CharacterParser;
import com.alsania.view.PinyinComparator;
import com.alsania.view.SideBar;

import java.util.Collections;
import java.util.List;

public class AreaCodeDialog extends Dialog {

    private ListView mListView;
    /**
     * Loaded from Utils.getCountArea, then changed in place: each entry gets a sort letter and the
     * list is reordered.
     */
    private List<CountryAreaInfo> countAreaInfos;
    private SortAdapter contactHomeAdapter;
    private Button dia_back_btn;
    private TextView dia_title;
    private OnAreaCodeChosenListener mListener;

    public interface OnAreaCodeChosenListener {
        public void onAreaCodeChosen(int areaCode, String area);
    }

    public AreaCodeDialog(Context context, OnAreaCodeChosenListener listener) {
        super(context, R.style.armydialog);
        mListener = listener;
        initView();
    }

    private void initView() {
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_country_area);
        dia_back_btn = (Button) findViewById(R.id.btn_nav_left);
        dia_title = (TextView) findViewById(R.id.tv_nav_title);
        dia_title.setText("选择分区号");
        dia_back_btn.setOnClickListener(click);
        initListViewAndAdapter();
        // Sets the width in the window's attributes object to Utils.getWindowWidth().
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Utils.getWindowWidth();
    }

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_nav_left:
                    AreaCodeDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void initListViewAndAdapter() {
        // Must run before the adapter is created, because the adapter is built from
        // countAreaInfos.
        initData();
        mListView = (ListView) findViewById(R.id.lv_country_content);
        contactHomeAdapter = new SortAdapter(getContext(), countAreaInfos);
        mListView.setAdapter(contactHomeAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener is optional, but the dialog closes whether or not one is set.
                CountryAreaInfo area = (CountryAreaInfo) contactHomeAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onAreaCodeChosen(area.getArea(), area.getAreaName());
                }
                AreaCodeDialog.this.dismiss();
            }
        });
        SideBar sidBar = (SideBar) this.findViewById(R.id.fast_scroller);
        sidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses only the first character of the letter string; -1 means no entry has that
                // initial, so the list stays where it is.
                char letter = s.charAt(0);
                int position = contactHomeAdapter.getPositionForSection(letter);
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    private void initData() {
        countAreaInfos = Utils.getCountArea();
        CharacterParser cp = CharacterParser.getInstance();
        for (int i = 0; i < countAreaInfos.size(); i++) {
            String name = countAreaInfos.get(i).getAreaName();
            String pinyin = cp.getSelling(name);
            // Takes the first pinyin character in upper case: a name whose pinyin starts with "zh"
            // gets "Z", and anything that is not A to Z gets "#".
            String str = pinyin.substring(0, 1).toUpperCase();
            if (str.matches("[A-Z]")) {
                countAreaInfos.get(i).setSortLetters(str.toUpperCase());
            } else {
                countAreaInfos.get(i).setSortLetters("#");
            }
        }
        // Sorting happens after every entry has its letter, so the adapter's section lookups line
        // up with the rows.
        Collections.sort(countAreaInfos, new PinyinComparator());
    }
}
