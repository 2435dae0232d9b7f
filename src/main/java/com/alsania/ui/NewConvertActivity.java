/*
 * Lets the user trade one of two currencies for coins. It reads two package lists from the
 * launching intent, lets the user pick a package in a list dialog, checks the pick against the
 * balance and sends task 20011 with the package's c_id. currentType is set by the segment control
 * and decides which arrays feed the dialog, which balance is checked and shown, and which balance
 * refresh updates. refresh receives the task result, stores the new balances and redraws them
 * through setValue.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConvertActivity extends BaseActivity implements
		View.OnClickListener {

	private EnCustomSegmentView mSegmentView;

	private TextView tv_value1, tv_value2, tv_coint, tv_jewel;
	private TextView exchange,textView_rule;
	/**
	 * Parallel arrays for the first tab, one slot per package, all indexed by the dialog's which:
	 * the dialog label, its c_id, the coin amount and the required jewel amount.
	 */
	private String[] items;
	private int[] moneys;
	private int[] diamonds;
	private int[] ids;
	/**
	 * Same layout for the second tab, with the goldingot cost in goldingots.
	 */
	private String[] items2;
	private int[] moneys2;
	private int[] goldingots;
	private int[] ids2;
	/**
	 * Current balances, first read from intent extras that default to 0 and later replaced by the
	 * values returned in refresh.
	 */
	private int money, goldingot, jewel;

	/**
	 * Cost of the picked package for each tab; 0 means nothing is picked, and convertCoin rejects
	 * that.
	 */
	private int jewel_selected;
	private int goldingot_selected;
	private int wealthgrade; // 富豪等级

	/**
	 * c_id of the package last picked in either dialog; this is the only value the exchange
	 * request sends.
	 */
	private int cId;


	private final static int XIUZUAN = 1;
	private final static int YUANBAO = 2;
	private int currentType = XIUZUAN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_layout2);

		Intent intent = getIntent();
		String jewelArray = intent.getStringExtra("jsonArray");
		String jewelArray2 = intent.getStringExtra("jsonArray_goldingot");
		try {
			JSONArray jewelJSonArray = new JSONArray(jewelArray);
			JSONArray jewelJSonArray2 = new JSONArray(jewelArray2);
			// The arrays are allocated when either list has entries; otherwise, or when
			// parsing throws, they stay null.
			if (jewelJSonArray.length() > 0 || jewelJSonArray2.length() > 0) {

				items = new String[jewelJSonArray.length()];
				ids = new int[jewelJSonArray.length()];
				diamonds = new int[jewelJSonArray.length()];
				moneys = new int[jewelJSonArray.length()];

				items2 = new String[jewelJSonArray2.length()];
				ids2 = new int[jewelJSonArray2.length()];
				goldingots = new int[jewelJSonArray2.length()];
				moneys2 = new int[jewelJSonArray2.length()];


				for (int i = 0; i < jewelJSonArray.length(); i++) {
					JSONObject JsonObject = jewelJSonArray.optJSONObject(i);

					// The label joins the amount, the exchange text, the coin amount and the coin
					// word, so diamond 10 and money 100 give 10, the exchange text, 100 and the
					// coin name in that order.
					items[i] = JsonObject.optString("diamond")
							+ getResources().getString(R.string.exchange_xiuzuan_toxiubi2) + JsonObject.optString("money")
							+ getResources().getString(R.string.showself_coin);
					ids[i] = JsonObject.optInt("c_id");
					moneys[i] = JsonObject.optInt("money");
					diamonds[i] = JsonObject.optInt("diamond");
				}

				for (int i = 0; i < jewelJSonArray2.length(); i++) {
					JSONObject JsonObject2 = jewelJSonArray2.optJSONObject(i);

					items2[i] = JsonObject2.optString("goldingot")
							+ getResources().getString(R.string.exchange_yuanbao_toxiubi2) + JsonObject2.optString("money")
							+ getResources().getString(R.string.showself_coin);
					ids2[i] = JsonObject2.optInt("c_id");
					moneys2[i] = JsonObject2.optInt("money");
					goldingots[i] = JsonObject2.optInt("goldingot");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		money = intent.getIntExtra("money", 0);
		goldingot = intent.getIntExtra("goldingot", 0);
		jewel = intent.getIntExtra("jewel", 0);
		wealthgrade = intent.getIntExtra("wealthgrade",0);

		init();
	}

	@Override
	public void init() {

		String[] mSegmentViewTitles = {
				getString(R.string.exchange_xiuzuan_toxiubi),
				getString(R.string.exchange_yuanbao_toxiubi)};
		mSegmentView = (EnCustomSegmentView) findViewById(R.id.cs_activity_list_top_segment);
		mSegmentView.setTitles(mSegmentViewTitles, mSegmentListener, 0);

		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.bt_selecter).setOnClickListener(this);
		findViewById(R.id.bt_action).setOnClickListener(this);

		tv_value1 = (TextView) findViewById(R.id.tv_show_jewel1);
		tv_value2 = (TextView) findViewById(R.id.tv_show_jewel2);
		tv_coint = (TextView) findViewById(R.id.tv_product_my_money);
		tv_jewel = (TextView) findViewById(R.id.tv_product_my_jewel);
		exchange = (TextView) findViewById(R.id.exchange);
		textView_rule =(TextView) findViewById(R.id.textView_rule);

		// Opens the package picker for the default first tab right away, then draws the balances.
		showDialog();
		setValue();

	}

	private void showDialog(){

		if (currentType == XIUZUAN) {
			showSelecterDialog();
		} else if (currentType == YUANBAO) {
			showSelecterDialog_goldingot();
		}
	}

	/**
	 * Redraws the coin balance and swaps the second balance's icon, text and action label to match
	 * currentType. Only the second tab shows the rule link, which opens a web page that carries
	 * the user's wealthgrade.
	 */
	private void setValue() {
		tv_coint.setText(getString(R.string.my_money) + " " + money);
		if (currentType == XIUZUAN) {
			Drawable drawable = getResources().getDrawable(R.drawable.jewel_icon);
			// setCompoundDrawables draws nothing without bounds, so the bounds are first set to
			// the drawable's own minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_jewel.setCompoundDrawables(drawable, null, null, null);

			tv_jewel.setText(getString(R.string.my_jewel) + " " + jewel);
			exchange.setText(getString(R.string.exchange_number_jewel));

			textView_rule.setVisibility(View.GONE);
		} else if (currentType == YUANBAO) {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_goldingot);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_jewel.setCompoundDrawables(drawable, null, null, null);

			tv_jewel.setText(getString(R.string.my_goldingot) + " " + goldingot);
			exchange.setText(getString(R.string.exchange_number_goldingot));

			textView_rule.setVisibility(View.VISIBLE);
			textView_rule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent webIntent = new Intent(getApplicationContext(),HtmlDisplayActivity.class);
					webIntent.putExtra("title",getResources().getString(R.string.goldingot_rule_title));
					webIntent.putExtra("url","https://www.app.example/help/ingotapp.html?grade=" + wealthgrade);
					startActivity(webIntent);

				}
			});
		}
	}

	@Override
	public void refresh(Object... params) {
		// Hides the progress shown by convertCoin and unregisters the activity from TaskService
		// before reading the result.
		Utils.diessProgerss(null);
		TaskService.removeActivity(this);
		int id = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> info = (HashMap<String, Object>) params[1];
		if (info == null) {
			return;
		}

		// 20011 is the exchange task queued by convertCoin. On the OK code, the server's money and
		// the balance of the current tab are stored; the server message is toasted whether or not
		// the exchange succeeded.
		if (id == Task.TASK_CHANGEDIAMOND) {
			int r = (Integer) info.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String s = (String) info
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (NetworkConstant.NETWORK_STATUS_OK_CODE == r) {
				money = (Integer) info.get("money");
				if (currentType == XIUZUAN) {
					jewel = (Integer) info.get("diamonds");
				} else if (currentType == YUANBAO) {
					goldingot = (Integer)info.get("goldingot");
				}
				setValue();

			}
			Utils.showToast(this, s);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_selecter) {
			showDialog();
		} else if (id == R.id.bt_action) {
			convertCoin();
		} else if (id == R.id.btn_nav_left) {
			onBackPressed();
		}
	}

	private void showSelecterDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the parallel arrays, so picking row 2 sets cId to ids[2] and shows
				// diamonds[2] and moneys[2].
				cId = ids[which];
				tv_value1.setText("" + diamonds[which]);
				jewel_selected = diamonds[which];
				tv_value2.setText("" + moneys[which]);
			}
		});
		dialog.show();
	}
	private void showSelecterDialog_goldingot() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setItems(items2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cId = ids2[which];
				tv_value1.setText("" + goldingots[which]);
				goldingot_selected = goldingots[which];
				tv_value2.setText("" + moneys2[which]);
			}
		});
		dialog.show();
	}

	/**
	 * Validates before sending: a zero pick shows a reminder, and a cost over the balance shows
	 * the lack message. For example, a jewel balance of 50 with a 100 pick stops at the second
	 * check. Only after both checks pass are progress shown and the task queued.
	 */
	private void convertCoin() {
		if (currentType == XIUZUAN) {
			if (jewel_selected == 0) {
				Utils.showToast(
						NewConvertActivity.this,
						getResources().getString(
								R.string.exchange_coin_reminder_number));
				return;
			}
			if (jewel_selected > jewel) {
				Utils.showToast(
						NewConvertActivity.this,
						getResources().getString(
								R.string.exchange_lack_jewel));
				return;
			}
		} else {
			if (goldingot_selected == 0) {
				Utils.showToast(
						NewConvertActivity.this,
						getResources().getString(
								R.string.exchange_coin_reminder_number));
				return;
			}
			if (goldingot_selected > goldingot) {
				Utils.showToast(
						NewConvertActivity.this,
						getResources().getString(
								R.string.exchange_lack_goldingot));
				return;
			}
		}


		Utils.showProgress(this);

		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("c_id", cId);
		// Only c_id is sent; the result arrives in refresh under the same id.
		Task task = new Task(Task.TASK_CHANGEDIAMOND, params);
		addTask(task, this);
	}

	private EnCustomSegmentView.EnCustomSegmentViewListener mSegmentListener = new EnCustomSegmentView.EnCustomSegmentViewListener() {

		@Override
		public void customSegmentSelectIndex(int index) {
			// Index 0 is the jewel tab and 1 the goldingot tab. Tapping the tab already shown does
			// nothing; otherwise the pick is cleared, the new tab's dialog opens and the balances
			// redraw.
			switch (index) {
				case 0:
					if (currentType != XIUZUAN){
						currentType = XIUZUAN;
						SelectReset();
						showDialog();
						setValue();
					}
					break;
				case 1:
					if (currentType != YUANBAO){
						currentType = YUANBAO;
						SelectReset();
						showDialog();
						setValue();
					}
					break;
			}
		}
	};

	/**
	 * Clears the shown pick and both selected costs but not cId, so convertCoin rejects until a
	 * new row is picked, which also sets cId again.
	 */
	private void SelectReset(){
		tv_value1.setText("");
		tv_value2.setText("");
		jewel_selected = 0;
		goldingot_selected = 0;
	}
}
