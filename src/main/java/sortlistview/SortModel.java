/*
 * Holds one list entry; every field is set through the constructors or setters and read back
 * unchanged. It implements Serializable, so every field except the transient mArray goes through
 * Java serialization.
 */
package sortlistview;

import org.json.JSONArray;

import java.io.Serializable;

/**
 * One entry of the A–Z lists (city, province or brand): id, name and the section letter it is
 * filed under ("A"–"Z", "#", "热", "常", "@").
 */
public class SortModel implements Serializable {
    private int id;
    private String name;
    private String sortLetters;
    /**
     * "city" or "province".
     */
    private String mKey;
    /**
     * A brand's series; not carried when the model is passed on.
     */
    private transient JSONArray mArray;
    /**
     * Emission policy text of a city.
     */
    private String content;
    private String unitName;
    /**
     * Checked state, read by SortMultiSelectAdapter to decide whether a row shows a tick.
     */
    public boolean mCheck;
    public boolean isHot;

    /**
     * Leaves every field null, 0 or false.
     */
    public SortModel() {
    }

    public SortModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Also sets the key; the two-argument form leaves it null.
     */
    public SortModel(int id, String name, String mKey) {
        this(id, name);
        this.mKey = mKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same name field as getName.
     */
    public String getCityName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public JSONArray getmArray() {
        return mArray;
    }

    public void setmArray(JSONArray mArray) {
        this.mArray = mArray;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
