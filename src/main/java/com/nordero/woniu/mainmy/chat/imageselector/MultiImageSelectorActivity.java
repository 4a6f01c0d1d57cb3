/*
 * Picks images from the device media store in a grid. In single mode the first tap returns, either
 * directly or after PhotoClipActivity crops it when heightProportion is positive. In multi mode
 * taps toggle paths in mSelected up to mMaxCount, and the done button returns them. The camera
 * button writes to a file from PathManager, and onActivityResult sends that file through onPicked;
 * crop results also return there. Every result leaves through finishWith.
 */
package com.nordero.woniu.mainmy.chat.imageselector;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图。extras：show_camera、select_count_mode（0 单选，1 多选）、max_select_count、default_list、
 * heightProportion（单选时先裁剪）。返回 select_result（ArrayList<String>），单选另带 cropImagePath
 */
public class MultiImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * True only when select_count_mode is exactly 1; any other value means a single pick.
     */
    private boolean isMulti;
    /**
     * Cap on mSelected in multi mode; defaults to 9.
     */
    private int mMaxCount;
    /**
     * Crop ratio passed to PhotoClipActivity; 0 or less skips cropping.
     */
    private int mHeightProportion;
    /**
     * Paths chosen so far, seeded from default_list so earlier picks stay selected. It also drives
     * the check mark in each cell.
     */
    private ArrayList<String> mSelected;
    private MyBaseAdapter<String> mAdapter;
    /**
     * Camera output target, kept so onActivityResult can check whether a photo was written.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        isMulti = getIntent().getIntExtra("select_count_mode", 0) == 1;
        mMaxCount = getIntent().getIntExtra("max_select_count", 9);
        mHeightProportion = getIntent().getIntExtra("heightProportion", 0);
        mSelected = getIntent().getStringArrayListExtra("default_list");
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        initTitle();
        titleTextV.setText("选择图片");
        goBack.setOnClickListener(this);
        if (isMulti) {
            titleRightBtn2.setVisibility(View.VISIBLE);
            titleRightBtn2.setOnClickListener(this);
            // Sets the counter text at once so preselected default_list items are counted, for
            // example "完成(2/9)".
            updateDoneButton();
        }
        View camera = findViewById(R.id.btn_camera);
        camera.setVisibility(getIntent().getBooleanExtra("show_camera", false) ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(this);

        mAdapter = new MyBaseAdapter<String>(this) {
            @Override
            public int getItemResource() {
                return R.layout.item_image_grid;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                String path = getDatas().get(position);
                ImageLoaderUtils.displayImageLocalFile(path, (ImageView) holder.getView(R.id.image));
                ((TextView) holder.getView(R.id.item_image_grid_text)).setText(mSelected.contains(path) ? "✓" : "");
                return convertView;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Loaded once; camera photos are not added to the grid and return straight through
        // onPicked.
        mAdapter.onBoundData(queryImages(this));
    }

    /**
     * 媒体库中的全部图片路径，新的在前（无存储权限时为空）
     */
    public static ArrayList<String> queryImages(Context context) {
        // Reads only the DATA column, sorted by DATE_ADDED newest first. A SecurityException
        // returns whatever was collected before it, and a null cursor returns an empty list.
        ArrayList<String> paths = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // The null check in the loop condition covers a query that returns no cursor.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
        }
        return paths;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mAdapter.getDatas().get(position);
        // In single mode a tap picks immediately; the other branches toggle membership.
        if (!isMulti) {
            onPicked(path);
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtils.showShort("最多选择" + mMaxCount + "张图片");
        } else {
            mSelected.add(path);
        }
        updateDoneButton();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right2:
                // Returns the current selection with no cropImagePath, even when the selection is
                // empty.
                finishWith(mSelected, null);
                break;
            case R.id.btn_camera:
                // The file is recorded before the camera opens so the result handler knows where
                // the photo went.
                mCameraFile = PathManager.getCropPhotoPath();
                SystemUtils.openCameraWV(mCameraFile, this);
                break;
        }
    }

    private void updateDoneButton() {
        if (isMulti) {
            titleRightBtn2.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        }
    }

    private void onPicked(String path) {
        // In multi mode this is reached only from a camera result; it appends the photo and
        // returns the whole selection at once.
        if (isMulti) {
            mSelected.add(path);
            finishWith(mSelected, null);
        } else if (mHeightProportion > 0) {
            // Cropping continues in PhotoClipActivity. Its result is handled in onActivityResult
            // when the request code equals PhotoClipActivity.RESPONSE.
            PhotoClipActivity.newStartActvity(this, path, mHeightProportion, false);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result, path);
        }
    }

    private void finishWith(ArrayList<String> result, String cropImagePath) {
        // cropImagePath is null in multi mode, and in single mode it is the chosen or cropped
        // path.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result).putExtra("cropImagePath", cropImagePath));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the picker open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PhotoClipActivity.RESPONSE && data != null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(data.getStringExtra("cropImagePath"));
            finishWith(result, data.getStringExtra("cropImagePath"));
        } else if (mCameraFile != null && mCameraFile.length() > 0) {
            onPicked(mCameraFile.getAbsolutePath());
        }
    }
}
