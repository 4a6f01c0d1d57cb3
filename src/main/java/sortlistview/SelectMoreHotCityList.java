/*
 * Supplies fixed lists of hot cities and provinces as SortModels tagged "city" or "province". Each
 * call builds a new list from a pair of parallel arrays, with name i getting id i, so a caller can
 * change its result without affecting later calls.
 */
package sortlistview;

import java.util.ArrayList;

public class SelectMoreHotCityList {

    public static ArrayList<SortModel> getHotCitys() {
        String[] cityNames = {"全国", "济宁", "宜春", "沧州", "石家庄"};
        int[] cityIds = {-1, 142, 132, 11, 3};
        ArrayList<SortModel> citys = new ArrayList<>();
        // The loop runs over the names, so the id array must be at least as long as the name
        // array.
        for (int i = 0; i < cityNames.length; i++) {
            citys.add(new SortModel(cityIds[i], cityNames[i], "city"));
        }
        return citys;
    }

    public static ArrayList<SortModel> getShopHotCitys() {
        String[] cityNames = {"济宁", "郑州", "石家庄", "唐山", "南阳", "宜春", "重庆", "北京", "成都"};
        int[] cityIds = {142, 152, 3, 4, 165, 132, 236, 1, 237};
        ArrayList<SortModel> citys = new ArrayList<>();
        for (int i = 0; i < cityNames.length; i++) {
            citys.add(new SortModel(cityIds[i], cityNames[i], "city"));
        }
        return citys;
    }

    public static ArrayList<SortModel> getProvinces() {
        String[] provinceNames = {"全国", "山东省", "河北省", "河南省", "江西省", "安徽省"};
        int[] provinceIds = {-1, 15, 3, 16, 14, 12};
        ArrayList<SortModel> provinces = new ArrayList<>();
        for (int i = 0; i < provinceNames.length; i++) {
            provinces.add(new SortModel(provinceIds[i], provinceNames[i], "province"));
        }
        return provinces;
    }
}
