/*
 * Holds intent extra keys, paging constants and builders of fixed list data; each builder returns
 * a new list of HashMaps keyed by "title", "content", "day", "score" or "type". getInstance
 * creates one shared instance on first use and is synchronized, so concurrent first calls still
 * build only one.
 */
package com.nordero.woniu.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonData {
    private static final String TAG = "CommonData";
    private static CommonData instance;
    /**
     * 详情界面传输数据标识
     */
    public static final String PARAMS_ID = "id";
    /**
     * Shares the key "type" with PARAMS_TYPE, so putting both into the same extras keeps only the
     * later value.
     */
    public static final String PARAMS_PAGE = "type";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_CONTENT = "content";
    public static final String PARAMS_HINT = "hint";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_OTHER = "other";
    public static final String PARAMS_OTHER2 = "other2";
    public static final String PARAMS_PERMISSION = "permission";
    public static final String PARAMS_FROM = "from";
    public static final String PARAMS_POSITION = "position";
    public static final String PARAMS_BOOLEAN = "boolean";
    public static final String PARAMS_PHOTO = "photo_url";

    /*设置密码*/
    public static final String PASSWORD = "password";
    public static final String MAX_LENGTH = "max_length";
    public static final String CLASS_ID = "class_id";
    public static final String PARAMS_ACTION = "action";
    public static final String PARAMS_STATE = "state";
    public static final String PARAMS_PAGE_START = "1";
    public final static String PARAMS_TYPE = "type";
    public final static String TYPE_REFRESH = "0";
    public final static String TYPE_MORE = "1";

    /**
     * Not final, so any code can reassign it.
     */
    public static  String MAPS = "maps";

    public final static int rows = 10;//每页的条数

    /**
     * 创建实例
     *
     * @return 实例对象
     */
    public static synchronized CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }


    /**
     * 相册
     */
    public static List<HashMap<String,Object>> getPhotoList(){
        List<HashMap<String,Object>> list=new ArrayList<>();
        HashMap<String,Object> map=new HashMap<>();
        map.put("title","相册");
        // Only this first entry has content "0"; the 29 after it have "1", 30 entries in all.
        map.put(CommonData.PARAMS_CONTENT,"0");
        list.add(map);
        for (int i=0;i<29;i++){
            map=new HashMap<>();
            map.put("title","照相");
            map.put(CommonData.PARAMS_CONTENT,"1");
            list.add(map);
        }
        return  list;
    }

    /**
     * 每日任务数据
     */
    public static List<HashMap<String,Object>> getDayTask(){
        List<HashMap<String,Object>> list=new ArrayList<>();
        // Four identical entries.
        for (int i=0;i<4;i++){
            HashMap<String,Object> map=new HashMap<>();
            map.put("title","照相");
            map.put(CommonData.PARAMS_CONTENT,"1");
            list.add(map);
        }
        return  list;
    }

    /**
     * 签到日期数据
     */
    public static List<HashMap<String,Object>> getSignDayList(int signedDays){
        List<HashMap<String,Object>> list=new ArrayList<>();
        HashMap<String,Object> map=new HashMap<>();
        // Always 15 days labelled from 1; every branch of the switch stores the same score.
        for (int i=0;i<15;i++){
            map=new HashMap<>();
            map.put("day","第"+(i+1)+"天");
            switch (i){
                case 1:
                    map.put("score","+5积分");
                    break;
                case 6:
                    map.put("score","+5积分");
                    break;
                case 13:
                    map.put("score","+5积分");
                    break;
                case 29:
                    map.put("score","+5积分");
                    break;
                default:
                    map.put("score","+5积分");//不冲还固定在+5积分
            }
            // The first signedDays entries are marked "1": signedDays 3 marks indices 0 to 2, 15
            // or more marks all, and zero or negative marks none.
            if(i<signedDays){
                map.put("type","1");
            }else{
                map.put("type","0");
            }
            list.add(map);
        }
        return list;
    }
    /**
     * 比列显示
     *
     */
    public static int getHeight(int a,int b,int width){
        // Divides before multiplying, so the quotient truncates: width 1080, a 16, b 9 gives 67 *
        // 9 = 603; an a of zero throws ArithmeticException.
        return width/a*b;
    }
}
