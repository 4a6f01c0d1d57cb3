/*
 * Shows a one-button prompt whose text depends on type. Type 1 formats the success_exchagne string
 * with the card number, and any other type shows the wait_exchagne text. The OK button dismisses
 * the dialog and, only for type 1, calls DialogCallBack.back().
 */
package com.nordero.woniu.mainmy.exchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;

public class ExchangePromptDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvContent;
    private Button btOk;
    private int type;
    private String bankCar;
    /**
     * Assigned only by the four-argument constructor. The other constructors leave type at 0, so
     * their OK handling never reaches the callback.
     */
    private  DialogCallBack callBack;
    interface  DialogCallBack{
        void back();
    }
    private FragmentManager fragmentManager;

    public ExchangePromptDialog(Context context, FragmentManager fragmentManager) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public ExchangePromptDialog(Context context) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
    }

    /**
     * type 1 selects the success text and the callback on OK. bankCar is inserted into that text.
     */
    public ExchangePromptDialog(Context context, int type, String bankCar, DialogCallBack callBack) {
        super(context, R.style.SignDialogStyle);
        this.type = type;
        this.bankCar = bankCar;
        this.context = context;
        this.callBack = callBack;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lml_exchange_prompt_dialog, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.8;
        lp.width = (int) width;    // 宽度
        dialogWindow.setAttributes(lp);
        btOk = (Button) view.findViewById(R.id.bt_ok);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        String  des;
        if (type==1){
            // bankCar fills the format specifiers of the success_exchagne resource through
            // String.format.
            des=String.format(context.getResources().getString(R.string.success_exchagne),bankCar);
        }else{
            des=context.getResources().getString(R.string.wait_exchagne);
        }
        tvContent.setText(des);
        btOk.setOnClickListener(this);
    }
    @Override
    public void dismiss() {
        super.dismiss();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.bt_ok:
                dismiss();
                // back() runs after dismiss, so the caller reacts once the prompt is already
                // closed.
                if (type==1){
                    callBack.back();
                }
                break;
        }
    }
}
