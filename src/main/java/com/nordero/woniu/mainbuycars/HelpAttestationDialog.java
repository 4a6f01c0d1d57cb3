/*
 * Builds a confirm dialog that asks for a contact phone, prefilled with the given number unless it
 * is the "0" placeholder. On Submit it posts the car id and phone as a help-certification request.
 * The response's resMsg is toasted whatever the result code, so both success and failure text come
 * from the response.
 */
package com.nordero.woniu.mainbuycars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助认证：确认联系电话（"0" 表示没有，需填写）后提交该车的认证请求
 */
public class HelpAttestationDialog extends AlertDialog {

    public HelpAttestationDialog(final Context context, String contactTel, final String carId) {
        super(context);
        final EditText etTel = new EditText(context);
        etTel.setInputType(InputType.TYPE_CLASS_PHONE);
        etTel.setHint("请输入联系电话");
        // The "0" placeholder leaves the field empty, so the hint shows and the user has to type a
        // number.
        if (!"0".equals(contactTel)) {
            etTel.setText(contactTel);
        }
        setTitle("帮助认证");
        setMessage("提交后平台将联系您核实车辆信息");
        setView(etTel);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "提交", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String tel = etTel.getText().toString().trim();
                // An invalid number just returns without a request. AlertDialog buttons dismiss
                // the dialog after the click, so the user must reopen it to try again.
                if (!NumberUtils.checkPhoneNumber(tel)) {
                    return;
                }
                HttpRequestUtils.doHttpHelpSubmitConfirm(carId, tel, new LodingAsyncHttpResponseHandler(context) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            // A body that is not JSON only prints a stack trace, so no toast
                            // appears.
                            ToastUtils.showShort(new JSONObject(new String(responseBody)).optString("resMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
