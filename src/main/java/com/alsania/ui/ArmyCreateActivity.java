/*
 * Runs the army-group creation screen: the user picks an icon, enters a name and an announcement,
 * then confirms a coin cost before the group is saved. Tapping the icon asks for storage
 * permission and opens the media picker with request code 1. onActivityResult sends the picked
 * image to the crop dialog and stores the cropped jpg or png as a base64 string in baseSting.
 * Tapping the create button first GETs the creation cost; handleMoneyRequest passes it to
 * createArmyDialog, which may ask for confirmation, then createArmyAction checks the input and
 * createArmy posts it. isLoding is shared by both requests, so only one of them is in flight at a
 * time.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.crop.ICropCallback;
import com.alsania.domain.CreateArmyMoneyParser;
import com.alsania.domain.CreateArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.utils.BASE64Utils;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.FileUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.ImmersiveStatusBar;

import java.io.File;
import java.util.HashMap;

/**
 * 军团创建界面
 *
 */
public class ArmyCreateActivity extends BaseActivity implements
        View.OnClickListener {

    private Button button_army_create;
    private TextView textView_army_title_center, textView_army_title_left;
    private ImageView imageView_army_create_icon;
    private EditText editText_army_notic;
    private EditText editText_army_create_name;
    /**
     * Login info read in init; its user id is sent as createUid when the group is saved.
     */
    private LoginResultInfo resultInfo;
    /**
     * Created on the first icon tap and reused for later taps.
     */
    private PermissionHelper permissionHelper;

    private int sw;
    /**
     * armyName_create, armyAnnouncement_create and armyIcon_create are filled by createArmyAction
     * just before createArmy reads them into the request body.
     */
    private String armyName_create, armyAnnouncement_create, armyIcon_create, createUid_create;
    /**
     * Holds a "data:image/jpg;" or "data:image/png;" prefix followed by the base64 text of the
     * cropped image. It is null until a valid image is chosen and is reset to null for any other
     * format, and createArmyAction refuses to submit while it is null.
     */
    private String baseSting;

    /**
     * Set before either request starts and cleared at the top of both response handlers, so a
     * second tap during a request sends nothing.
     */
    private boolean isLoding;
    private ImmersiveStatusBar mStatusBar;
    /**
     * Forwards each message's what, obj and arg1 to refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            int what = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_create);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        isLoding = false;
        init();

        // Runs after init because mStatusBar is only assigned there; before init it would still be
        // null.
        StatusBarUtil.setLightMode(this,mStatusBar,R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
        editText_army_create_name = (EditText) findViewById(R.id.editText_army_create_name);
        editText_army_notic = (EditText) findViewById(R.id.editText_army_notic);
        button_army_create = (Button) findViewById(R.id.button_army_create);
        textView_army_title_center = (TextView) findViewById(R.id.textView_army_title_center);
        textView_army_title_left = (TextView) findViewById(R.id.textView_army_title_left);
        imageView_army_create_icon = (ImageView) findViewById(R.id.imageView_army_create_icon);
        mStatusBar=(ImmersiveStatusBar) findViewById(R.id.status_bar);
        textView_army_title_center.setText(getResources().getString(
                R.string.army_create_title));
        button_army_create.setText(getResources().getString(
                R.string.army_create_button));

        imageView_army_create_icon.setOnClickListener(this);
        textView_army_title_left.setOnClickListener(this);
        button_army_create.setOnClickListener(this);
        Display localDisplay = getWindowManager().getDefaultDisplay();
        sw = localDisplay.getWidth();

    }

    /**
     * First step of the create button. It sends a GET with empty params to the config endpoint,
     * and CreateArmyMoneyParser's map arrives in mHttpCallback.
     */
    private void createArmyMoney() {
        Utils.showProgress(this);
        if (isLoding) {
            return;
        }
        isLoding= true;
        EnBaseHttpParams params = new EnBaseHttpParams();
        String url = NetworkUtility.getNetworkInstance().getServerJavaUrl(
                "armyservice11/armygroupinfo/config");
        CreateArmyMoneyParser parser=new CreateArmyMoneyParser();
        EnBaseHttpRequest mBaseHttpRequest = new EnBaseHttpRequest(url, params,parser,this);
        mBaseHttpRequest.startGetRequest(mHttpCallback);
    }
    private HttpCallback mHttpCallback=new HttpCallback() {
        @Override
        public void onRequestFinish(EnBaseHttpRequest httpRequest, Object obj) {
            HashMap<Object,Object> data= (HashMap<Object, Object>) obj;
            handleMoneyRequest(data);
        }
    };

    /**
     * Hides progress and clears isLoding before anything else, so even a null result re-enables
     * the flow. On the OK code it reads the integer "createArmyCoin" and hands it to
     * createArmyDialog; any other code shows the server message.
     */
    private void handleMoneyRequest(HashMap<Object,Object> data) {
        Utils.diessProgerss(this);
        isLoding= false;
        if(data==null){
            return;
        }
        int code=(Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message= (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if(code==NetworkConstant.NETWORK_STATUS_OK_CODE){
            int money= (Integer) data.get("createArmyCoin");
            createArmyDialog(money);
        }else {
            Utils.showToast(this,message);
        }
    }

    /**
     * Second request, reached only through createArmyAction after validation. It posts the
     * announcement, icon data string, name and creator id as JSON body fields, and the reply goes
     * to mHttpCallback2.
     */
    private void createArmy() {

        Utils.showProgress(this);
        if (isLoding) {
            return;
        }
        isLoding= true;
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("announcement", armyAnnouncement_create);
        params.addJsonBodyParams("armyIconUrl", armyIcon_create);
        params.addJsonBodyParams("armyName", armyName_create);
        // Concatenating with "" turns the numeric user id into a string field.
        params.addJsonBodyParams("createUid", "" + resultInfo.getUserId());
        String url = NetworkUtility.getNetworkInstance().getServerJavaUrl(
                "armyservice11/armygroupinfo/saveCustArmyGroupInfo.do");
        CreateArmyParser parser=new CreateArmyParser();
        EnBaseHttpRequest mBaseHttpRequest = new EnBaseHttpRequest(url, params,parser,this);
        mBaseHttpRequest.startRequest(mHttpCallback2);
    }

    private HttpCallback mHttpCallback2=new HttpCallback() {
        @Override
        public void onRequestFinish(EnBaseHttpRequest httpRequest, Object obj) {
            HashMap<Object,Object> data= (HashMap<Object, Object>) obj;
            handleRequest(data);
        }
    };
    /**
     * Clears the busy state the same way as handleMoneyRequest. On OK, when the parser supplied an
     * ArmyCreateBean, it opens TeamPersonActivity with the new group id under "jid", then toasts
     * and closes this screen. Codes -300 and -310 open the shortage dialog, and every other code
     * shows the server message.
     */
    private void handleRequest(HashMap<Object,Object> data) {
        Utils.diessProgerss(this);
        isLoding= false;
        if(data==null){
            return;
        }
        int code=(Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message= (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if(code==NetworkConstant.NETWORK_STATUS_OK_CODE){
            ArmyCreateBean armyCreateBean=(ArmyCreateBean)data.get("armycreate");
            if (armyCreateBean != null) {
                int aimId = armyCreateBean.getArmyGroupId();
                Intent intent = new Intent(this, TeamPersonActivity.class);
                intent.putExtra("jid", aimId);
                startActivity(intent);
            }
            Utils.showToast(this,getResources().getString(
                    R.string.army_create_succeed));
            finish();
        }else if(code==-300||code==-310){
            moneyShortageDialog(message);
        }
        else {
            Utils.showToast(this,message);
        }
    }

    /**
     * Tests the Unicode block of a single char against four blocks. 'A' (U+0041, Basic Latin)
     * gives false, while '中' and the fullwidth 'Ａ' (U+FF21) give true. Characters outside the BMP
     * arrive as surrogate chars, whose block is not listed, so they give false.
     */
    public boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 判断中文
     *
     * @param strName
     * @return
     */
    public boolean checkNameChese(String strName) {
        // Returns false at the first char that isChinese rejects. An empty string returns true
        // because the loop never runs, so callers test for emptiness first.
        char[] ch = strName.toCharArray();
        for (int i = 0; i < strName.length(); i++) {
            char c = ch[i];
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    /**
     * On grant it opens the media picker with request code 1, which onActivityResult handles; on
     * denial nothing happens.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.takeMediaStorePic(ArmyCreateActivity.this, 1);
            }

            @Override
            public void requestPermissionsFail(String permission) {

            }
        });
    }


    /**
     * Request code 1 carries the picked image: its Uri is resolved to a path, shown in the crop
     * dialog, and the cropped file is encoded in the callback. Request code 111 reads the fixed
     * croptemp file instead. All other results go to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToast(this,R.string.network_get_photo_fail);
                return;
            }
            String path = FileUtil.getFilePathFromUri(this, uri);
            Utils.showCropDialog(this, path, new ICropCallback() {
                @Override
                public void success(File file) {
                    try {
                        // The format is chosen only by name suffix: "a.jpg" takes the jpg branch,
                        // while "a.jpeg" ends in "peg" and falls to the format-error toast with
                        // baseSting cleared.
                        if (file.getName().endsWith("jpg")) {
                            // If encoding throws, the catch below skips this assignment, so
                            // baseSting keeps its previous value and the preview is not updated.
                            baseSting = "data:image/jpg;" + BASE64Utils.encodeBase64File(file.getPath());

                            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                            imageView_army_create_icon.setImageBitmap(bm);
                        } else if (file.getName().endsWith("png")) {
                            baseSting = "data:image/png;" + BASE64Utils.encodeBase64File(file.getPath());

                            Bitmap objBitmap = BitmapFactory.decodeFile(file.getPath());
                            imageView_army_create_icon.setImageBitmap(objBitmap);
                        } else {
                            Utils.showToast(ArmyCreateActivity.this, getResources().getString(R.string.army_create_icon_fotmat_error));
                            baseSting = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(ArmyCreateActivity.this, R.string.network_get_photo_fail);
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == 111) {//裁剪
            try {
                // The suffix of the returned file's name picks the format, but encoding and the
                // preview both read the croptemp path itself.
                File file = FileUtil.compressFile(this, Utils.getExtraDir() + "/myPhoto/croptemp", -1);
                if (file.getName().endsWith("jpg")) {
                    baseSting = "data:image/jpg;" + BASE64Utils.encodeBase64File(Utils.getExtraDir() + "/myPhoto/croptemp");

                    Bitmap bm = BitmapFactory.decodeFile(Utils.getExtraDir() + "/myPhoto/croptemp");
                    imageView_army_create_icon.setImageBitmap(bm);
                } else if (file.getName().endsWith("png")) {
                    baseSting = "data:image/png;" + BASE64Utils.encodeBase64File(Utils.getExtraDir() + "/myPhoto/croptemp");

                    Bitmap objBitmap = BitmapFactory.decodeFile(Utils.getExtraDir() + "/myPhoto/croptemp");
                    imageView_army_create_icon.setImageBitmap(objBitmap);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.army_create_icon_fotmat_error));
                    baseSting = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(this, R.string.network_get_photo_fail);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The create button starts the cost lookup, not the save; the icon starts the permission
     * request; the left title closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_army_create:
                createArmyMoney();
                break;
            case R.id.imageView_army_create_icon:
                requestPermissions();
                break;
            case R.id.textView_army_title_left:
                finish();
                break;
        }

    }

    /**
     * The positive button opens the product screen through RechargeRedirectManager, and the call
     * returns early when Utils.isFastClick() is true.
     */
    private void moneyShortageDialog(String message) {
        Utils.showDialogWithTwoButton(this, null, getString(R.string.army_money_shortage_prompt),
                getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.get_money_free), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
            @Override
            public void userAction(boolean ret) {
                if (ret) {
                    if (Utils.isFastClick())return;
                    RechargeRedirectManager.enterProductActivity(ArmyCreateActivity.this);
                }
            }
        }, true);
    }

    /**
     * A cost of 0 skips the dialog and goes straight to createArmyAction. Any other amount, for
     * example 50, is formatted into the prompt, and only the positive button continues.
     */
    private void createArmyDialog(int money) {
        if (money == 0) {
            createArmyAction();
        } else {
            Utils.showDialogWithTwoButton(this, null, String.format(getString(R.string.army_create_prompt), money),
                    getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
                    getString(R.string.army_create), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                        @Override
                        public void userAction(boolean ret) {
                            if (ret) {
                                createArmyAction();
                            }

                        }
                    }, true);
        }
    }

    /**
     * Checks run in this order: an empty name shows the noname toast; a name that is not exactly
     * two accepted chars shows notext and clears the field; a missing icon shows noav. "中文"
     * passes, while "中文字" (length 3) and "AB" (Basic Latin) fail. Only a valid name and icon are
     * copied into the fields for createArmy.
     */
    private void createArmyAction() {
        String name = editText_army_create_name.getText().toString();
        String notic = editText_army_notic.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            if (checkNameChese(name) && name.length() == 2) {
                if (baseSting != null) {
                    armyName_create = name;
                    armyAnnouncement_create = notic;
                    armyIcon_create = baseSting;
                    createArmy();
                } else {
                    Utils.showToast(this, getResources().getString(R.string.army_create_noav));
                }
            } else {
                Utils.showToast(this, getResources().getString(R.string.army_create_notext));
                editText_army_create_name.setText("");
            }
        } else {
            Utils.showToast(this, getResources().getString(R.string.army_create_noname));
        }
    }

    /**
     * Receives the values forwarded by mHandler; it takes no action.
     */
    @Override
    public void refresh(Object... params) {

    }
}
