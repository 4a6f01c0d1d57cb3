/*
 * Supplies a fixed list of three guarantee entries, each holding main text, secondary text and a
 * flag for whether it responds to clicks. Only the second entry has enableClick set.
 */
package com.nordero.woniu.mainbuycars;

import java.util.ArrayList;

public class CarDetailsData {

    public static class CheckDeclareEntity {
        public String content;
        public String other;
        public boolean enableClick;
    }

    /**
     * Each call builds new entries in the order one, two, three, so a caller may change its list
     * without affecting other callers.
     */
    public static ArrayList<CheckDeclareEntity> getCheckDeclareEntities() {
        ArrayList<CheckDeclareEntity> mCheckDeclareEntities = new ArrayList<CheckDeclareEntity>();
        CheckDeclareEntity one = new CheckDeclareEntity();
        one.content = "上架前90项专业检测，过户前深度复检";
        one.other = "专业团队为您服务";
        one.enableClick = false;
        CheckDeclareEntity two = new CheckDeclareEntity();
        two.content = "车辆交易后如有检测不符，15天可退车";
        two.other = "退车流程 >";
        two.enableClick = true;
        CheckDeclareEntity three = new CheckDeclareEntity();
        three.content = "购车全程专人一对一服务";
        three.other = "陪同过户并进行过户前再次检测，全力守护消费者利益";
        three.enableClick = false;
        mCheckDeclareEntities.add(one);
        mCheckDeclareEntities.add(two);
        mCheckDeclareEntities.add(three);
        return mCheckDeclareEntities;

    }

}
