/*
 * Edits an existing army group's name and icon, reusing the creation layout with the announcement
 * section hidden and the title and button relabeled. The group id comes from the "jid" int extra.
 * Icon selection works as on the creation screen: storage permission, the media picker with
 * request code 1, then the crop dialog, with the base64 image stored in baseSting. The save button
 * checks the name and requires a newly picked icon, then setArmyInfo posts the update;
 * handleRequest closes the screen on success. isLoading keeps a second update from starting while
 * one is pending.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.crop.ICropCallback;
import com.alsania.domain.CreateArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.utils.BASE64Utils;
import com.alsania.utils.FileUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * 军团信息修改界面
 * 
 */
public class ArmySetInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private Button button_army_create;
    private TextView textView_army_title_center, textView_army_title_left;
    private ImageView imageView_army_create_icon;
    private EditText editText_army_create_name;
    private LinearLayout layout_army_announcement;
    private LoginResultInfo resultInfo;
    private PermissionHelper permissionHelper;

    private int sw;
    private String armyName_create, armyIcon_create;
    /**
     * Read from the "jid" extra, the same key ArmyCreateActivity uses when it opens
     * TeamPersonActivity; it is 0 when the extra is absent.
     */
    private int armyGroupId;
    /**
     * Null until an icon is picked on this screen, so every update has to include a new icon.
     */
    private String baseSting;

    private boolean isLoading;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the creation screen; init hides the announcement block and swaps
        // the texts.
        setContentView(R.layout.activity_army_create);

        isLoading = false;
        init();

    }

    @Override
    public void init() {
        armyGroupId = getIntent().getIntExtra("jid", 0);
        resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
        editText_army_create_name = (EditText) findViewById(R.id.editText_army_create_name);
        button_army_create = (Button) findViewById(R.id.button_army_create);
        textView_army_title_center = (TextView) findViewById(R.id.textView_army_title_center);
        textView_army_title_left = (TextView) findViewById(R.id.textView_army_title_left);
        imageView_army_create_icon = (ImageView) findViewById(R.id.imageView_army_create_icon);
        layout_army_announcement = (LinearLayout) findViewById(R.id.layout_army_announcement);
        // The update request sends no announcement, so its input is hidden.
        layout_army_announcement.setVisibility(View.GONE);
        textView_army_title_center.setText(getResources().getString(
                R.string.army_setinfo_title));
        button_army_create.setText(getResources().getString(
                R.string.army_setinfo_button));
        imageView_army_create_icon.setOnClickListener(this);
        textView_army_title_left.setOnClickListener(this);
        button_army_create.setOnClickListener(this);
        Display localDisplay = getWindowManager().getDefaultDisplay();
        sw = localDisplay.getWidth();

    }

    /**
     * Unlike the creation screen, the busy check comes before the progress dialog. armyGroupId is
     * sent as an int, while the user id is turned into a string.
     */
    private void setArmyInfo() {
        if (isLoading) {
            return;
        }
            Utils.showProgress(this);
            isLoading= true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("armyIconUrl", armyIcon_create);
            params.addJsonBodyParams("armyGroupId", armyGroupId);
            params.addJsonBodyParams("armyGroupName", armyName_create);
            params.addJsonBodyParams("uid", "" + resultInfo.getUserId());
            String url = NetworkUtility.getNetworkInstance().getServerJavaUrl(
                    "armyservice11/armygroupinfo/updatearmygroupname.do");
            CreateArmyParser parser=new CreateArmyParser();
            EnBaseHttpRequest mBaseHttpRequest = new EnBaseHttpRequest(url, params,parser,this);
            mBaseHttpRequest.startRequest(httpCallback);
    }
    private HttpCallback httpCallback=new HttpCallback() {
        @Override
        public void onRequestFinish(EnBaseHttpRequest httpRequest, Object obj) {
            HashMap<Object,Object> data= (HashMap<Object, Object>) obj;
            handleRequest(data);
        }
    };
    /**
     * Clears isLoading and hides progress first, and returns silently on a null result. The OK
     * code toasts and closes the screen; every other code shows the server message, with no
     * separate shortage handling.
     */
    private void handleRequest(HashMap<Object,Object> data) {
        isLoading= false;
        Utils.diessProgerss(this);
        if(data==null){
            return;
        }
        int code=(Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message= (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if(code==NetworkConstant.NETWORK_STATUS_OK_CODE){
            Utils.showToast(this,getResources().getString(R.string.change_success));
            finish();
        }
        else {
            Utils.showToast(this,message);
        }
    }

    /**
     * Accepts chars from CJK unified, compatibility, extension A and halfwidth/fullwidth forms.
     * For example, '中' passes and 'a' fails.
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
        // An empty string yields true; onClick rejects empty names before calling this.
        char[] ch = strName.toCharArray();
        for (int i = 0; i < strName.length(); i++) {
            char c = ch[i];
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same pipeline as the creation screen: the picked Uri becomes a path, then the crop
        // dialog runs, and the cropped jpg or png is encoded into baseSting with a preview shown.
        if(resultCode== Activity.RESULT_OK&&requestCode==1){
            Uri uri = data.getData();
            if(uri==null){
                Utils.showToast(this,R.string.network_get_photo_fail);
                return;
            }
            String path= FileUtil.getFilePathFromUri(this,uri);
            Utils.showCropDialog(this,path, new ICropCallback() {
                @Override
                public void success(File croptemp) {
                    try {
                        // Only the name suffix decides the format; a ".jpeg" name falls to the
                        // error toast and clears baseSting.
                        if(croptemp.getName().endsWith("jpg")){
                            baseSting="data:image/jpg;"+BASE64Utils.encodeBase64File(croptemp.getPath());

                            Bitmap bm = BitmapFactory.decodeFile(croptemp.getPath());
                            imageView_army_create_icon.setImageBitmap(bm);
                        }else if(croptemp.getName().endsWith("png")){
                            baseSting="data:image/png;"+BASE64Utils.encodeBase64File(croptemp.getPath());

                            Bitmap objBitmap = BitmapFactory.decodeFile(croptemp.getPath());
                            imageView_army_create_icon.setImageBitmap(objBitmap);
                        }else{
                            Utils.showToast(ArmySetInfoActivity.this, getResources().getString(R.string.army_create_icon_fotmat_error));
                            baseSting=null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(ArmySetInfoActivity.this, R.string.network_get_photo_fail);
                    }
                }
            });
        }else  if(resultCode== Activity.RESULT_OK&&requestCode==111){//裁剪
            try {
                // The returned name chooses the format, while the croptemp path is what gets
                // encoded and previewed.
                File file= FileUtil.compressFile(this,Utils.getExtraDir()+"/myPhoto/croptemp",-1);
                if(file.getName().endsWith("jpg")){
                    baseSting="data:image/jpg;"+BASE64Utils.encodeBase64File(Utils.getExtraDir()+"/myPhoto/croptemp");

                    Bitmap bm = BitmapFactory.decodeFile(Utils.getExtraDir()+"/myPhoto/croptemp");
                    imageView_army_create_icon.setImageBitmap(bm);
                }else if(file.getName().endsWith("png")){
                    baseSting="data:image/png;"+BASE64Utils.encodeBase64File(Utils.getExtraDir()+"/myPhoto/croptemp");

                    Bitmap objBitmap = BitmapFactory.decodeFile(Utils.getExtraDir()+"/myPhoto/croptemp");
                    imageView_army_create_icon.setImageBitmap(objBitmap);
                }else{
                    Utils.showToast(this,getResources().getString(R.string.army_create_icon_fotmat_error));
                    baseSting=null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(this, R.string.network_get_photo_fail);
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    private void requestPermissions() {
        // A new helper is built on every icon tap, replacing the previous one.
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE"},new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.takeMediaStorePic(ArmySetInfoActivity.this, 1);
            }

            @Override
            public void requestPermissionsFail(String permission) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_army_create:

                // Unlike creation there is no two-char length rule: "中文字" passes, while a name
                // with any non-accepted char shows notext and clears the field.
                String name = editText_army_create_name.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    if (checkNameChese(name)) {
                        if (baseSting != null) {
                            armyName_create = name;
                            armyIcon_create = baseSting;
                            setArmyInfo();
                        } else {
                            Utils.showToast(this,getResources().getString(
                                    R.string.army_create_noav));
                        }
                    } else {
                        Utils.showToast(this,getResources().getString(R.string.army_create_notext));
                        editText_army_create_name.setText("");
                    }
                } else {
                        Utils.showToast(this,getResources().getString(R.string.army_create_noname));
                }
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
     * Required by BaseActivity; it takes no action here.
     */
    @Override
    public void refresh(Object... params) {

    }

}
