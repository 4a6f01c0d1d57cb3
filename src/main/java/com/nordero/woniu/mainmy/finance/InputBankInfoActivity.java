/*
 * Collects bank card details for a repayment, pre-fills any card already on file, and submits them
 * DES-encrypted before opening the payment-setting screen. onCreate wires the views and builds the
 * fixed ID-type and card-type pickers, then calls getBankList. Only after the bank list arrives
 * does getBankDate load the saved card, so the saved bank name can be mapped back to its key.
 * Picker choices store both the shown label and a code (bankType, bankKey, IdKey) in fields that
 * the submission reads later. Pressing next runs isBundleEmpty, which validates the fields and
 * builds jsonObjectDes; only then does getDate send it and forward the server's ids in bundle.
 */
package com.nordero.woniu.mainmy.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DesPlus;
import com.nordero.woniu.utils.IdcardValidator;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.BandCardEditText;
import com.nordero.woniu.views.MyTextWatcher;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for the "LogoutActivity" broadcast, which closes the screen.
 */
public class InputBankInfoActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {

    private TextView tv_bankcard_type;
    private LinearLayout ll_bankcard_type;
    private BandCardEditText et_bankcard_number;
    private TextView tv_bank_name;
    private LinearLayout ll_bank_name;
    private EditText et_bankcard_belonger_name;
    private TextView tv_id_type;
    private LinearLayout ll_id_type;
    private EditText et_id_number;
    private EditText et_phone_number;
    private Button bt_next;
    private OptionsPopupWindow popupWindowBank;
    private OptionsPopupWindow popupWindowBankType;
    private OptionsPopupWindow popupWindowIDType;
    /**
     * Server bank codes, kept index-aligned with options1ItemsValue: entry i of each list comes
     * from the same element of the bank list response.
     */
    ArrayList<String> options1ItemsKey;
    ArrayList<String> options1ItemsValue;
    /**
     * Display copy of the bank names for the picker column; long names are replaced here, while
     * options1ItemsValue keeps the full text.
     */
    ArrayList<String> options1ItemsValueTemp;
    /**
     * Second picker column for the bank picker; it holds a single inner list built in initView.
     */
    ArrayList<ArrayList<String>> options2Items;
    ArrayList<String> options2ItemsValue;
    /**
     * The fields from here to phoneNumber are snapshots that isBundleEmpty overwrites on each
     * press of next.
     */
    String bankName;
    String bancardType;
    String bancardBelongerName;
    String bankcardNumber;
    String idType;
    String idNumber;
    String phoneNumber;
    // bundle 用于传递至下一页
    private Bundle bundle;
    /**
     * Request body built by isBundleEmpty and encrypted by getDate; it stays null until the first
     * fully valid submission.
     */
    JSONObject jsonObjectDes;
    /**
     * Taken from the launching intent's "repayId" extra; getBankDate and the submission body both
     * send it.
     */
    private String repayId;
    /**
     * Stays "" unless getBankDate finds a saved card, so a first-time submission sends an empty
     * applyId.
     */
    private String applyId = ""; // 获取银行卡信息接口返回
    /**
     * Starts at "0", the key of the first ID-type entry, and changes through the ID picker or a
     * matched saved card.
     */
    String IdKey="0";
    /**
     * Null until a bank is picked or matched in getBankDate; Android's JSONObject.put drops a key
     * whose value is null, so bankCode would then be left out of the request.
     */
    String bankKey;
    /**
     * Code of the chosen card type, updated from options1BankTypeItemsKey by the card-type picker.
     */
    String bankType="0";
    /**
     * ID-type labels and keys, parallel by index and filled by initIDOptions.
     */
    ArrayList<String> options1IDItemsKey;
    ArrayList<String> options1IDItemsValue;
    /**
     * Card-type labels and keys, parallel by index and filled by initBankType.
     */
    ArrayList<String> options1BankTypeItemsKey;
    ArrayList<String> options1BankTypeItemsValue;
    /**
     * The same key encrypts every request and decrypts every response in this screen.
     */
    public static final String KEY = "YOUR_DES_KEY";

    /**
     * Opens TongLianPaySettingActivity rather than this class, copying every entry of bundle into
     * the intent extras.
     */
    public static void newStartActivity(Bundle bundle, Activity activity) {
        Intent intent = new Intent(activity, TongLianPaySettingActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hou_activity_input_bank_info);
        // Registration is paired with the unregister call in onDestroy.
        BroadcastUtils.registerReceiver(this, this, "LogoutActivity");
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // Read before getBankList starts, because the chained getBankDate request sends this id.
        repayId = this.getIntent().getStringExtra("repayId");
        initTitle();
        titleTextV.setText("输入银行卡信息");
        goBack.setOnClickListener(this);
        tv_bankcard_type = (TextView) findViewById(R.id.tv_bankcard_type);
        ll_bankcard_type = (LinearLayout) findViewById(R.id.ll_bankcard_type);
        ll_bankcard_type.setOnClickListener(this);
        et_bankcard_number = (BandCardEditText) findViewById(R.id.et_bankcard_number);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        ll_bank_name = (LinearLayout) findViewById(R.id.ll_bank_name);
        ll_bank_name.setOnClickListener(this);
        et_bankcard_belonger_name = (EditText) findViewById(R.id.et_bankcard_belonger_name);
        et_bankcard_belonger_name.addTextChangedListener(new MyTextWatcher(et_bankcard_belonger_name, 6,6,InputBankInfoActivity.this));

        tv_id_type = (TextView) findViewById(R.id.tv_id_type);
        ll_id_type = (LinearLayout) findViewById(R.id.ll_id_type);
        ll_id_type.setOnClickListener(this);
        et_id_number = (EditText) findViewById(R.id.et_id_number);
        et_id_number.addTextChangedListener(new MyTextWatcher(et_id_number, 18,18,InputBankInfoActivity.this));
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_phone_number.addTextChangedListener(new MyTextWatcher(et_phone_number, 11,11,InputBankInfoActivity.this));
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);

        // Created once and reused, so each successful submission overwrites the same four keys.
        bundle = new Bundle();
        options1ItemsKey = new ArrayList<>();
        options1ItemsValue = new ArrayList<>();
        options1ItemsValueTemp = new ArrayList<>();
        options2ItemsValue = new ArrayList<>();

        options1IDItemsKey = new ArrayList<>();
        options1IDItemsValue = new ArrayList<>();
        options1BankTypeItemsValue = new ArrayList<>();
        options1BankTypeItemsKey = new ArrayList<>();

        options2Items = new ArrayList<>();
        /**
         * 银行卡类型选择
         */
        options2ItemsValue.add("储蓄卡");

        /**
         * 银行名称选择
         */
        options2Items.add(options2ItemsValue);
        /**
         * 证件类型选择
         */
        initIDOptions();
        initBankType();
        // The request is asynchronous; until it returns, the bank lists are empty and the bank
        // picker has nothing to show.
        getBankList(); // 获取服务器银行名称列表
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = null;
        switch (v.getId()) {
            case R.id.title_back: {
                this.onBackPressed();
            }
            break;
            case R.id.ll_bankcard_type: {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so it does not cover the picker that opens at the bottom
                // of the screen.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A new popup is made on each tap, and its callback reads the key at the index of
                // the chosen label.
                popupWindowBankType = new OptionsPopupWindow(this);
                popupWindowBankType.setPicker(options1BankTypeItemsValue);
                popupWindowBankType.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_bankcard_type.setText(options1BankTypeItemsValue.get(options1));
                        bankType = options1BankTypeItemsKey.get(options1);
                    }
                });
                popupWindowBankType.showAtLocation(ll_bankcard_type, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.ll_bank_name: {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                popupWindowBank = new OptionsPopupWindow(this);
                // Shows the shortened names but reads the full name and key at the same index,
                // which works because getBankList appends to all three lists together.
                popupWindowBank.setPicker(options1ItemsValueTemp, options2Items, false);
                popupWindowBank.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        tv_bank_name.setText(options1ItemsValue.get(options1));
                        bankKey = options1ItemsKey.get(options1);
                    }
                });
                popupWindowBank.showAtLocation(ll_bank_name, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.ll_id_type: {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                popupWindowIDType = new OptionsPopupWindow(this);
                popupWindowIDType.setPicker(options1IDItemsValue);
                popupWindowIDType.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_id_type.setText(options1IDItemsValue.get(options1));
                        IdKey = options1IDItemsKey.get(options1);
                    }
                });
                popupWindowIDType.showAtLocation(ll_id_type, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.bt_next:
                // isBundleEmpty returns true only when every check has passed and jsonObjectDes
                // has been rebuilt, so invalid input never reaches the network.
                if (isBundleEmpty()) {
                    try {
                        getDate();
                    } catch (Exception e) {
                        // An encryption failure is only printed; no request is sent and the user
                        // sees nothing.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void getBankList() {
        HttpRequestUtils.requestBanklist(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(
                            responseBody));
                    String resCode = jsonObject.optString("resCode");
                    // The lists are filled only when resCode is "1"; on any other code they stay
                    // empty, but getBankDate below still runs.
                    if ("1".equals(resCode)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        JSONObject jsonObject2;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject2 = jsonArray.optJSONObject(i);
                            String bankValue = jsonObject2.optString("val");
                            options1ItemsValue.add(bankValue);
                            // A name with more than six Chinese characters is replaced in the
                            // display list by NumberUtils.getWordCount's result; shorter names are
                            // shown unchanged.
                            if (NumberUtils.getHanZiCount(bankValue)>6) {
                                options1ItemsValueTemp.add(NumberUtils.getWordCount(bankValue));
                            } else {
                                options1ItemsValueTemp.add(bankValue);
                            }
                            // Appending the key in the same pass keeps index i aligned across all
                            // three bank lists.
                            options1ItemsKey.add(jsonObject2.optString("key"));
                        }
                    }
                    //into请求绑定银行卡详细信息，需要银行列表
                    try {
                        // Chained here rather than in onCreate so the saved bank name can be
                        // looked up in a bank list that is already loaded.
                        getBankDate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getBankDate() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("repayId", repayId);
        // This local shadows the repayId field and holds the encrypted form of {"repayId": value},
        // for example {"repayId":"R1"} before encryption.
        String repayId =DesPlus.getInstance().encrypt(jsonObject.toString(),KEY);
        HttpRequestUtils.requestGetInputBankInfo(repayId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String jsonString = null;
                try {
                    // If decryption fails, jsonString stays null, the parse below throws, and one
                    // of the catch blocks absorbs it.
                    jsonString = DesPlus.getInstance().decrypt(new String(response, "UTF-8"),KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject response_result = new JSONObject(jsonString);
                    String resCode = response_result.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject object = response_result.optJSONObject("data");
                        if (!StringUtils.isEmpty(object.toString())) {
                            String accountType = object.optString("accountType");
                            String bankName = object.optString("bankName");
                            String idType = object.optString("idType");
                            String idTypeValue="";
                            // Only account type "00" gets a label; any other code leaves the
                            // card-type text unchanged.
                            if ("00".equals(accountType)){
                                tv_bankcard_type.setText("银行卡");
                            }
                            // Linear search by full bank name; if the name is not in the list,
                            // bankKey keeps its earlier value, and if it appears twice, the last
                            // match wins.
                            for (int i = 0; i < options1ItemsKey.size(); i++) {
                                if (bankName.equals(options1ItemsValue.get(i))) {
                                    bankKey = options1ItemsKey.get(i);
                                }
                            }
                            // Pre-filled values still go through the same validation in
                            // isBundleEmpty before they can be submitted.
                            et_bankcard_number.setText(object.optString("accountNo"));
                            tv_bank_name.setText(bankName);
                            et_bankcard_belonger_name.setText(object.optString("accountName"));

                            // Maps the saved ID code to its label; with no match the label is set
                            // to "" and IdKey is left as it was.
                            for (int i = 0; i < options1IDItemsKey.size(); i++) {
                                if (idType.equals(options1IDItemsKey.get(i))) {
                                    idTypeValue = options1IDItemsValue.get(i);
                                    IdKey = idType;
                                }
                            }
                            tv_id_type.setText(idTypeValue);
                            et_id_number.setText(object.optString("idNo"));
                            et_phone_number.setText(object.optString("tel"));
                            // Kept so that a resubmission from this screen includes the id of the
                            // existing application.
                            applyId=object.optString("applyId");
                        }
                    }else {
                        // Shows the server's resMsg when resCode is not "1".
                        ToastUtils.showShort(response_result.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
            }
        });
    }

    public void getDate() throws Exception {
        // jsonObjectDes is set here because onClick calls getDate only after isBundleEmpty
        // returned true.
        String cardinfo =DesPlus.getInstance().encrypt(jsonObjectDes.toString(),KEY);
        HttpRequestUtils.requestInputBankInfo(cardinfo, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String jsonString = null;
                try {
                    jsonString = DesPlus.getInstance().decrypt(new String(response, "UTF-8"),KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject response_result = new JSONObject(jsonString);

                    String resCode = response_result.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject object = response_result.optJSONObject("data");
                        String isMobileConfirm = object.optString("isMobileConfirm");
                        String isSetPasswd = object.optString("isSetPasswd");
                        // These locals shadow the repayId and applyId fields; the values go only
                        // into bundle, and the fields stay unchanged.
                        String repayId = object.optString("repayId");
                        String applyId = object.optString("applyId");
                        bundle.putString("isMobileConfirm", isMobileConfirm);
                        bundle.putString("repayId", repayId);
                        bundle.putString("isSetPasswd", isSetPasswd);
                        bundle.putString("applyId", applyId);
                        // Advances only on resCode "1"; otherwise the user stays here with the
                        // server message.
                        newStartActivity(bundle, InputBankInfoActivity.this);
                    }else {
                        ToastUtils.showShort(response_result.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered with the "LogoutActivity" action closes this screen.
        if (intent.getAction().equals("LogoutActivity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unRegisterReceiver(this);
    }

    /**
     * Runs the checks in a fixed order, and the first failure shows its own message and returns
     * false. The order matters: a blank or placeholder card type is reported before anything about
     * the card number. On success it builds jsonObjectDes and returns true.
     */
    boolean isBundleEmpty() {
        bancardType = tv_bankcard_type.getText().toString();
        // The card number is read through BandCardEditText.getBankCardText rather than getText.
        bankcardNumber = et_bankcard_number.getBankCardText().toString();
        bankName = tv_bank_name.getText().toString();

        bancardBelongerName = et_bankcard_belonger_name.getText().toString();
        idType = tv_id_type.getText().toString();
        idNumber = et_id_number.getText().toString();
        phoneNumber = et_phone_number.getText().toString();

        if (StringUtils.isEmpty(bancardType)) {
            ToastUtils.showShort("银行卡类型不能为空");
            return false;
        }
        else if (bancardType.equals("请选择")) {
            ToastUtils.showShort("请选择银行卡类型");
            return false;
        }
        else if (StringUtils.isEmpty(bankcardNumber)) {
            ToastUtils.showShort("银行卡号不能为空");
            return false;
        }
        else if (StringUtils.isEmpty(bankName)) {
            ToastUtils.showShort("银行所属行不能为空");
            return false;
        }
        else if (bankName.equals("请选择")) {
            ToastUtils.showShort("请选择银行名称");
            return false;
        }
        else if (StringUtils.isEmpty(bancardBelongerName)) {
            ToastUtils.showShort("持卡人姓名不能为空");
            return false;
        }
        else if (!NumberUtils.isChineseCharacter(bancardBelongerName)) {
                ToastUtils.showShort("持卡人姓名只能输入汉字");
                return false;
        }
        else if (NumberUtils.getHanZiCount(bancardBelongerName)<2 ||NumberUtils.getHanZiCount(bancardBelongerName)>6) {
                ToastUtils.showShort("只能输入2-6个汉字");
                return false;
        }
        else if (StringUtils.isEmpty(idType)) {
            ToastUtils.showShort("开户证件类型不能为空");
            return false;
        }
        else if (idType.equals("请选择")) {
            ToastUtils.showShort("请选择证件类型");
            return false;
        }
        else if (StringUtils.isEmpty(idNumber)) {
            ToastUtils.showShort("证件号不能为空");
            return false;
        }else if (!IdcardValidator.isValidatedAllIdcard(idNumber)){
            ToastUtils.showShort("证件号格式不正确");
            return false;
        }
        else if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("预留手机号不能为空");
            return false;
        }
        else if (!NumberUtils.checkPhoneNumber(phoneNumber)) {
            return false;
        } else if (NumberUtils.isMobileNO(phoneNumber)==false) {
            ToastUtils.showShort("预留手机号格式有问题");
            return false;
        } else {

            try {
                // A fresh object on each pass, so no value from an earlier submission is carried
                // over.
                jsonObjectDes=new JSONObject();
                jsonObjectDes.put("accountName",bancardBelongerName);
                jsonObjectDes.put("accountNo",bankcardNumber);
                // Always sent as "00", the only card-type key that initBankType defines.
                jsonObjectDes.put("accountType","00");
                jsonObjectDes.put("applyId",applyId);
                jsonObjectDes.put("bankName",bankName);
                // bankKey comes from the bank picker or from the saved-card match in getBankDate.
                jsonObjectDes.put("bankCode",bankKey);
                jsonObjectDes.put("idNo",idNumber);
                // IdKey is the code, not the label: for example, picking "护照" sends "2".
                jsonObjectDes.put("idType",IdKey);
                jsonObjectDes.put("repayId",repayId);
                jsonObjectDes.put("tel",phoneNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * One card type, label "银行卡" with key "00", which matches the accountType that getBankDate
     * recognises and that the submission sends.
     */
    void initBankType() {
        /**
         * 银行卡类型
         */
        options1BankTypeItemsValue.add("银行卡");
        options1BankTypeItemsKey.add("00");

    }

    /**
     * 加载证件类型的key value
     */
    void initIDOptions() {
        /**
         * 开户证件类型
         */
        options1IDItemsValue.add("身份证");
        options1IDItemsKey.add("0");
        options1IDItemsValue.add("户口簿");
        options1IDItemsKey.add("1");
        options1IDItemsValue.add("护照");
        options1IDItemsKey.add("2");
        options1IDItemsValue.add("军官证");
        options1IDItemsKey.add("3");
        options1IDItemsValue.add("士兵证");
        options1IDItemsKey.add("4");
        options1IDItemsValue.add("港澳居民来往内地通行证");
        options1IDItemsKey.add("5");
        options1IDItemsValue.add("台湾同胞来往内地通行证");
        options1IDItemsKey.add("6");
        options1IDItemsValue.add("临时身份证");
        options1IDItemsKey.add("7");
        options1IDItemsValue.add("外国人居留证");
        options1IDItemsKey.add("8");
        options1IDItemsValue.add("警官证");
        options1IDItemsKey.add("9");
        options1IDItemsValue.add("其他证件");
        options1IDItemsKey.add("X");
    }
}
