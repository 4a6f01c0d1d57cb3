/*
 * Starts the camera as soon as the screen is created, writing to a file taken from PathManager,
 * and handles that one result. A photo counts only when the result is OK and the file is not
 * empty. Its path then goes either to CameraIsSaveActivity or into the caller's slot list, which
 * is returned together with the path and name lists. The screen finishes after every camera
 * result, including a cancelled one.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainsellingcars.ImagesTypeEntity;
import com.nordero.woniu.mainsellingcars.entity.CarImage;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照：用系统相机拍一张。带 entitys（照片格子）时把照片填入 position 格，以 RESULT_OK 返回
 * entitys（及 mImagePath、mImaNames）；否则交 CameraIsSaveActivity 确认后广播 BROADCAST_CLOSEISSAVECAMERA
 */
public class ActivityCapture extends BaseActivity {

    /**
     * Set in onCreate before the camera opens and read back in onActivityResult, so both must
     * refer to the same file.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFile = PathManager.getCropPhotoPath();
        SystemUtils.openCameraWV(mFile, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the length as well as RESULT_OK skips a result that left the file empty.
        if (resultCode == RESULT_OK && mFile.length() > 0) {
            String path = mFile.getAbsolutePath();
            // The slot list is edited here and then sent back through setResult; that returned
            // list is how the caller sees the new photo.
            ArrayList<Object> entitys = (ArrayList<Object>) getIntent().getSerializableExtra("entitys");
            if (entitys == null) {
                startActivity(new Intent(this, CameraIsSaveActivity.class).putExtra("cropImagePath", path));
            } else {
                // position defaults to 0 when the extra is absent and must be a valid index into
                // entitys and into both string lists.
                int position = getIntent().getIntExtra("position", 0);
                Object entity = entitys.get(position);
                // A slot is either a CarImage, which only takes the path, or else must be an
                // ImagesTypeEntity, since any other type fails the cast below.
                if (entity instanceof CarImage) {
                    ((CarImage) entity).setImageUrl(path);
                } else {
                    ImagesTypeEntity typeEntity = (ImagesTypeEntity) entity;
                    typeEntity.type = 3;
                    typeEntity.sdImage = path;
                    typeEntity.isMakeVisibility = true;
                }
                ArrayList<String> paths = getIntent().getStringArrayListExtra("mImagePath");
                ArrayList<String> names = getIntent().getStringArrayListExtra("mImaNames");
                // Only paths is checked for null; when it is present, names must also be present
                // and at least as long.
                if (paths != null) {
                    paths.set(position, path);
                    // The name comes from the new path through PathManager, which keeps the name
                    // list in step with the path list at the same index.
                    names.set(position, PathManager.getCropPhotoName(path));
                }
                setResult(RESULT_OK, new Intent().putExtra("entitys", entitys)
                        .putExtra("mImagePath", paths).putExtra("mImaNames", names));
            }
        }
        finish();
    }
}
