/*
 * Defines the five sort choices, each pairing a display title, a string id and a drawable
 * resource, read through the three getters.
 */
package com.nordero.woniu.mainbuycars;

import com.nordero.woniu.R;

public enum BuyCarSorts {

    BuyCarSortOne("智能排序", "0", R.drawable.buycar_sort_one_image),
    BuyCarSortTwo("价格最低", "1", R.drawable.buycar_sort_two_image),
    /**
     * The ids do not follow declaration order ("4", "3", "2" for the last three), so ordinal()
     * does not match getId().
     */
    BuyCarSortThree("价格最高", "4", R.drawable.buycar_sort_three_image),
    BuyCarSortFour("车龄最短", "3", R.drawable.buycar_sort_five_image),
    BuyCarSortFive("里程最少", "2", R.drawable.buycar_sort_four_image);

    private String mTitle = "";
    private String mId = "";
    private int mImagesrc;

    BuyCarSorts(String mTitle, String mId, int mImagesrc) {
        this.mTitle = mTitle;
        this.mId = mId;
        this.mImagesrc = mImagesrc;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getId() {
        return mId;
    }

    public int getImagesrc() {
        return mImagesrc;
    }
}
