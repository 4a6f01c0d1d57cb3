/*
 * Static helpers for a car-listing form: a bottom option picker that writes the chosen entry into
 * a TextView, TextWatchers that cap or reshape EditText input as it is typed, builders that turn
 * photo lists into JSON arrays of position and imageUrl pairs, and a lookup from city name to id
 * in cached JSON. Parallel static tables hold photo slot keys, captions and placeholder drawables,
 * with entries matched by index. State lives in static fields, so every price field passed to
 * setPricePoint shares one strPoint, and each picker opened replaces the previous one in
 * mpwOptionsPop.
 */
package com.nordero.woniu.mainsellingcars;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.entity.ImageItem;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnSellCarSon {
    /**
     * Text of the last option picked in any picker opened by sellCarPopWindow.
     */
    private static String selectedText;
    /**
     * Last pick as "name,index"; for example, picking index 1 from ["A","B"] gives "B,1".
     */
    private static String strData;
    /**
     * Last accepted price text, shared by every field set up through setPricePoint; it is restored
     * when input reaches 8 characters.
     */
    private static String strPoint;

    /**
     * Holds the most recent picker; each call to sellCarPopWindow replaces it.
     */
    private static OptionsPopupWindow mpwOptionsPop;
    public static List<ImageItem> dataList ;

    /**
     * Upload position keys for truck photos, 24 entries; upImages reads key i for photo i.
     */
    public static String[] imageNames = {"truckNameplatePic","leftAnteriorPic","faceTruckPic","truckLicensePic","rightAfterPic","driverCabPic",
            "frontWheelPic","rearWheelPic","frontFramePic","glassNumberPic","faceEnginePic","leftEnginePic","rightEnginePic","downEnginePic",
            "gearBoxPic","bodyFramePic","rotationAxisPic","rearDrivePic","dashboardPic", "bookPic", "driverCardPic", "truckLeftPic", "truckRightPic", "truckBackPic"};

    /**
     * Position keys for the five trailer photos, used by upGuaCheImages in the same index order.
     */
    public static String[] guacheImageNames = {"trailerFrontPic","trailerBackPic","trailerRightPic","trailerLeftPic","trailerTyrePic"};
    /**
     * Placeholder drawables for the 21 standard photo slots, in the same order as the 21 captions
     * in defTexts.
     */
    public static int [] leftdefimages = new int[]{R.drawable.left_xiangji_1,R.drawable.left_xiangji_2,R.drawable.left_xiangji_3,R.drawable.left_xiangji_4,
            R.drawable.left_xiangji_5,R.drawable.left_xiangji_6,R.drawable.left_xiangji_7,R.drawable.left_xiangji_8,R.drawable.left_xiangji_9,R.drawable.left_xiangji_10,
            R.drawable.left_xiangji_11,R.drawable.left_xiangji_12,R.drawable.left_xiangji_13,R.drawable.left_xiangji_14,R.drawable.left_xiangji_15,R.drawable.left_xiangji_16,
            R.drawable.left_xiangji_17,R.drawable.left_xiangji_18,R.drawable.left_xiangji_19,R.drawable.left_xiangji_20,R.drawable.left_xiangji_21};

    /**
     * Five placeholder drawables, one for each caption in defTexts_handcar and each key in
     * guacheImageNames.
     */
    public static int [] leftdefimages_guache = new int[]{R.drawable.left_xiangji_handcar_1,R.drawable.left_xiangji_handcar_2,R.drawable.left_xiangji_handcar_3,R.drawable.left_xiangji_handcar_4,
            R.drawable.left_xiangji_handcar_5};

    public static String[] defTexts_handcar = new String[]{"正前方照","车身后面照","车身右方照","车身左方照","轮胎"};
    public static String[] defTexts = new String[]{ "车辆铭牌","左前45度","车身正面照" ,"车辆牌照" ,"右后45度" ,"驾驶室","车辆前轮","车辆后轮"
            ,"前围骨架" ,"玻璃及编号" ,"发动机（正)","发动机（左）" ,"发动机（右）" ,"发动机（下）" ,"变速箱（上）" ,"车身骨架" ,"传动轴","后驱动桥" ,"仪表台"
            ,"车辆登记证书" ,"行驶证"  };
    /**
     * The 21 defTexts captions plus three more, 24 in all, the same count as imageNames and the
     * 24-entry drawable tables below.
     */
    public static String[] defTexts_24 = new String[]{ "车辆铭牌","左前45度","车身正面照" ,"车辆牌照" ,"右后45度" ,"驾驶室","车辆前轮","车辆后轮"
            ,"前围骨架" ,"玻璃及编号" ,"发动机（正)","发动机（左）" ,"发动机（右）" ,"发动机（下）" ,"变速箱（上）" ,"车身骨架" ,"传动轴","后驱动桥" ,"仪表台"
            ,"车辆登记证书" ,"行驶证","上装左","上装右","上装后"  };

    /**
     * The first 21 entries repeat leftdefimages; slots 22 to 24 use the _24, _23 and _22
     * drawables, in that order.
     */
    public static int [] leftdefimages_diaoche =  new int[]{
            R.drawable.left_xiangji_1,R.drawable.left_xiangji_2,R.drawable.left_xiangji_3,R.drawable.left_xiangji_4,
            R.drawable.left_xiangji_5,R.drawable.left_xiangji_6,R.drawable.left_xiangji_7,R.drawable.left_xiangji_8,
            R.drawable.left_xiangji_9,R.drawable.left_xiangji_10, R.drawable.left_xiangji_11,R.drawable.left_xiangji_12,
            R.drawable.left_xiangji_13,R.drawable.left_xiangji_14, R.drawable.left_xiangji_15,R.drawable.left_xiangji_16,
            R.drawable.left_xiangji_17,R.drawable.left_xiangji_18, R.drawable.left_xiangji_19,R.drawable.left_xiangji_20,
            R.drawable.left_xiangji_21,R.drawable.left_xiangji_24, R.drawable.left_xiangji_23,R.drawable.left_xiangji_22
    }; //图片文案对应的图片

    /**
     * The same layout as leftdefimages_diaoche, with the sashuiche drawables in the last three
     * slots.
     */
    public static int [] leftdefimages_sashuiche =  new int[]{
            R.drawable.left_xiangji_1,R.drawable.left_xiangji_2,R.drawable.left_xiangji_3,R.drawable.left_xiangji_4,
            R.drawable.left_xiangji_5,R.drawable.left_xiangji_6,R.drawable.left_xiangji_7,R.drawable.left_xiangji_8,
            R.drawable.left_xiangji_9,R.drawable.left_xiangji_10, R.drawable.left_xiangji_11,R.drawable.left_xiangji_12,
            R.drawable.left_xiangji_13,R.drawable.left_xiangji_14, R.drawable.left_xiangji_15,R.drawable.left_xiangji_16,
            R.drawable.left_xiangji_17,R.drawable.left_xiangji_18, R.drawable.left_xiangji_19,R.drawable.left_xiangji_20,
            R.drawable.left_xiangji_21,R.drawable.left_xiangji_sashuiche_24, R.drawable.left_xiangji_sashuiche_23,R.drawable.left_xiangji_sashuiche_22
    }; //图片文案对应的图片---撒水车

    /**
     * The same layout as leftdefimages_diaoche, with the hunningtubengche drawables in the last
     * three slots.
     */
    public static int [] leftdefimages_hunningtubengche =  new int[]{
            R.drawable.left_xiangji_1,R.drawable.left_xiangji_2,R.drawable.left_xiangji_3,R.drawable.left_xiangji_4,
            R.drawable.left_xiangji_5,R.drawable.left_xiangji_6,R.drawable.left_xiangji_7,R.drawable.left_xiangji_8,
            R.drawable.left_xiangji_9,R.drawable.left_xiangji_10, R.drawable.left_xiangji_11,R.drawable.left_xiangji_12,
            R.drawable.left_xiangji_13,R.drawable.left_xiangji_14, R.drawable.left_xiangji_15,R.drawable.left_xiangji_16,
            R.drawable.left_xiangji_17,R.drawable.left_xiangji_18, R.drawable.left_xiangji_19,R.drawable.left_xiangji_20,
            R.drawable.left_xiangji_21,R.drawable.left_xiangji_hunningtubengche_24, R.drawable.left_xiangji_hunningtubengche_23,R.drawable.left_xiangji_hunningtubengche_22
    }; //图片文案对应的图片---混凝土泵车

    public static boolean isOldHandCar ;

    /**
     * Shows a single-column picker of strs at the bottom of view; a pick writes the chosen text
     * into tv in black and updates selectedText and strData.
     */
    public static String sellCarPopWindow(final Context context, final ArrayList<String> strs, RelativeLayout view, final TextView tv) {
        mpwOptionsPop = new OptionsPopupWindow(context);
        mpwOptionsPop.setPicker(strs);
        // Starts the picker at the first entry of strs.
        mpwOptionsPop.setSelectOptions(0, 0, 0);

        mpwOptionsPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The listener runs later, when the user confirms a pick, so it only changes the static
        // fields after this method has already returned.
        mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                selectedText = strs.get(option1);//拼接字符串(类别名称)
                // Keeps both the name and its index, for example "B,1".
                strData = selectedText+","+option1;
                tv.setText(strs.get(option1)); //选中一条数据
                tv.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
        // Returns strData as it is when the window opens, which is the pick from an earlier
        // picker, or null if nothing has been picked yet.
        return strData;
    }

    /**
     * Limits a price field to IntegerNUm whole digits and two decimals; every setText inside the
     * watcher fires onTextChanged again, so each fix is checked again on the reduced text.
     */
    public static void setPricePoint(final EditText editText, final int IntegerNUm) {
        //editText控件监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of 8 or more characters is not parsed; it is replaced by the last accepted
                // value held in strPoint.
                if (s.toString().length() < 8) { //内容少于8个字符,现在可以判断小数点的个数
                    if (s.toString().contains(".")) { //包含小数点

                        // Counts the characters after the point; for "12.345" the point is at
                        // index 2, so 6 - 1 - 2 = 3, which is more than 2, and the text is cut to
                        // "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3); //小数点后能输入两位有效数字
                            editText.setText(s);
                            strPoint = s.toString().toString();
                            editText.setSelection(s.length());

                            // Only the values 4 and 3 show a hint; any other IntegerNUm truncates
                            // silently.
                            if (IntegerNUm == 4) {
                                ToastUtils.showShort("允许输入四位整数，两位小数");
                            } else if (IntegerNUm == 3) {
                                ToastUtils.showShort("允许输入三位整数，两位小数");
                            }
                        } else {
                            strPoint = s.toString().toString();
                        }


                    } else {
                        // The IntegerNUm limit applies only while there is no point; with
                        // IntegerNUm 4, "12345" becomes "1234".
                        if (s.length() > IntegerNUm) {
                            s = s.toString().subSequence(0, IntegerNUm);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            strPoint = s.toString();

                            if (IntegerNUm == 4) {
                                ToastUtils.showShort("允许输入四位整数，两位小数");
                            } else if (IntegerNUm == 3) {
                                ToastUtils.showShort("允许输入三位整数，两位小数");
                            }
                        } else {
                            strPoint = s.toString();
                        }
                    }


                    //第一个字符如果是小数点，前面自动补零
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        strPoint = s.toString();

                        editText.setSelection(2);
                    } else {
                        strPoint = s.toString();
                    }

                    //如果第一个字符是零，第二个字符不是小数点，就把第一位零删掉
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            strPoint = s.subSequence(0, 1).toString();

                            editText.setSelection(1);
                            // Returns early because setText has already run the watcher again on
                            // "0".
                            return;
                        }
                    } else {
                        strPoint = s.toString();

                    }

                    // Catches a leading point that the earlier check missed, for example ".5", and
                    // writes "0.5".
                    if (s.toString().startsWith(".")) {
                        strPoint = "0" + s.toString();
                        editText.setText(strPoint);

                    } else {
                        strPoint = s.toString();

                    }

                } else {
                    // Rejects the new input by restoring the last accepted text.
                    editText.setText(strPoint);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    /**
     * Caps an EditText by tag: 0 allows 5 characters, 1 allows 17 (VIN), 2 allows 200
     * (introduction), 3 allows 80 (address); any other tag sets no limit.
     */
    public static void setLength(final EditText editText, final int tag) {
        //editText控件监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (tag) {
                    case 0:
                        // Cuts the text to its first 5 characters and moves the cursor to the end;
                        // setText fires the watcher again, but the shorter text passes the check.
                        if (s.length() > 5) {
                            CharSequence charSequence = s.toString().subSequence(0,5);
                            editText.setText(charSequence);
                            editText.setSelection(charSequence.length());
                            ToastUtils.showShort("允许输入1~5位整数");
                        }
                        break;
                    case 1:
                        if (s.length() > 17) {
                            CharSequence charSequence = s.toString().subSequence(0,17);
                            editText.setText(charSequence);
                            editText.setSelection(charSequence.length());
                            ToastUtils.showShort("VIN为17位字符");
                        }
                        break;
                    case 2:
                        if (s.length() > 200) {
                            CharSequence charSequence = s.toString().subSequence(0,200);
                            editText.setText(charSequence);
                            editText.setSelection(charSequence.length());
                            ToastUtils.showShort("简介为200字以内");
                        }
                        break;
                    case 3:
                        if (s.length() > 80) {
                            CharSequence charSequence = s.toString().subSequence(0, 80);
                            editText.setText(charSequence);
                            editText.setSelection(charSequence.length());
                            ToastUtils.showShort("详细地址为80字以内");
                        }
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 过滤标点符号，一些特殊字符
     *
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字，清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // The character class keeps only ASCII letters, digits and CJK ideographs from U+4E00 to
        // U+9FA5; for example, "Li, Ming!" becomes "LiMing".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 限制联系人中文和英文
     */
    public static void setContact(final EditText editText) {
        // The contact field first caps the length at 20; shorter text is then filtered through
        // stringFilter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 20) {
                    CharSequence charSequence = s.toString().subSequence(0, 20);
                    editText.setText(charSequence);
                    editText.setSelection(charSequence.length());
                    ToastUtils.showShort("联系人最多只能是20位字符");
                } else {
                    // Reads the field's current text, not s; both hold the same text at this
                    // point.
                    String strContact = editText.getText().toString();

                    String formatString = OwnSellCarSon.stringFilter(strContact.toString());
                    // Rewriting the text only when the filter changed something keeps the watcher
                    // from looping, since setText runs it once more on text that already passes
                    // the filter.
                    if (!strContact.equals(formatString)) {
                        strContact = formatString;
                        editText.setText(strContact);
                        editText.setSelection(strContact.length());
                        ToastUtils.showShort("不能输入标点符号");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds one {position, imageUrl} object per photo path, with key i taken from imageNames, so
     * dataList may hold at most 24 entries or imageNames[i] throws ArrayIndexOutOfBoundsException.
     */
    public static JSONArray upImages(ArrayList<String> dataList) {
        JSONArray imageArray = new JSONArray();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject upimage = new JSONObject();
                upimage.put("position", OwnSellCarSon.imageNames[i]);
                // An empty path stays empty, so the slot is still sent with no image.
                if ("".equals(dataList.get(i))) {
                    upimage.put("imageUrl", "");
                } else {
                    if (dataList.get(i).contains("http://")) {
                        upimage.put("imageUrl", dataList.get(i));
                    } else {
                        upimage.put("imageUrl", HttpUrls.QINIU + dataList.get(i));
                    }
                }
                imageArray.put(upimage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageArray;
    }
    /**
     * Same as upImages, but keys come from guacheImageNames, so dataList may hold at most 5
     * entries.
     */
    public static JSONArray upGuaCheImages(ArrayList<String> dataList) {
        JSONArray imageArray = new JSONArray();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject upimage = new JSONObject();
                upimage.put("position", OwnSellCarSon.guacheImageNames[i]);
                if ("".equals(dataList.get(i))) {
                    upimage.put("imageUrl", "");
                } else {
                    if (dataList.get(i).contains("http://")) {
                        upimage.put("imageUrl", dataList.get(i));
                    } else {
                        upimage.put("imageUrl", HttpUrls.QINIU + dataList.get(i));
                    }
                }
                imageArray.put(upimage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageArray;
    }


    /**
     * Expects the cache to hold a JSON object with a "cityKey" array of {name, id} objects, and
     * returns the id of the first entry whose name exactly equals cityName.
     */
    public static String cityNameToId(String cityName){//城市名称转换城市id
        JSONArray array ;
        String id="";
        try {
            // Parses the whole cached string on every call; if parsing fails, the exception is
            // caught below and the empty id is returned.
            JSONObject json = new JSONObject(sharedUtils.getCache());
            array = json.optJSONArray("cityKey");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object.optString("name").equals(cityName)) {
                    id = object.optString("id");
                    return id;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns an empty string when no city name matches.
        return id;
    }


}
