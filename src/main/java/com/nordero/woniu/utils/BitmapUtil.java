/*
 * Loads photos downsampled so the longest side stays near 1280 px, turns them upright from their
 * EXIF orientation and re-encodes them as JPEG into a new file. compressRotateBitmap chains
 * sampling then rotation, and saveCompressImage builds on it, falling back to the source path on
 * any failure. It also saves bitmaps to the system gallery and fills photo-grid ImageViews from an
 * ImagesTypeEntity whose type picks a URL, a local file or a drawable.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nordero.woniu.mainsellingcars.ImagesTypeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片读取、旋转、压缩与保存
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 按最长边不超过 1280 采样读取图片，失败返回 null
     */
    public static Bitmap getPathBitmap(String path) {
        // The first decode reads only the size, not the pixels, so the power-of-two sample can be
        // chosen before memory is spent.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longest side divided by it is at most 1280, e.g. 4000×3000
        // goes 4000→2000→1000, giving sample 4. If the size can't be read, the loop doesn't run
        // and the final decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 照片 EXIF 记录的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations map to degrees; normal, mirrored or missing
            // orientation and any read error all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Returns the very same Bitmap when no rotation is needed, otherwise a new one; the input
        // is not recycled here.
        if (bitmap == null || degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 采样读取并按 EXIF 转正
     */
    public static Bitmap compressRotateBitmap(String path) {
        return rotateBitmapByDegree(getPathBitmap(path), readPictureDegree(path));
    }

    /**
     * 压缩（转正、JPEG 质量 70）存为新文件，返回新路径；失败时返回原路径
     */
    public static String saveCompressImage(String path) {
        Bitmap bitmap = compressRotateBitmap(path);
        // Null means the image could not be decoded, so the caller keeps the original path.
        if (bitmap == null) return path;
        File file = PathManager.getCropPhotoPath();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * context is not used; the result is the same as saveCompressImage.
     */
    public static String getCompressPicPath(Context context, String path) {
        return saveCompressImage(path);
    }

    public static boolean saveBitmapToPhotoAlbum(Bitmap bitmap, Context context) {
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), "") != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void show(ImagesTypeEntity entity, ImageView imageView) {
        // type 1 is a network URL, type 3 a local file path, and any other value a drawable
        // resource id in entity.image.
        if (entity.type == 1) {
            ImageLoaderUtils.display(entity.httpImage, imageView);
        } else if (entity.type == 3) {
            ImageLoaderUtils.displayImageLocalFile(entity.sdImage, imageView);
        } else {
            imageView.setImageResource(entity.image);
        }
    }

    /**
     * 上传照片格子：有照片（网络 1 / 本地 3）时显示照片和标记 ivTop，否则显示示例图
     */
    public static void setImage(List<ImagesTypeEntity> entities, ImageView imageView, int position, ImageView ivTop) {
        ImagesTypeEntity entity = entities.get(position);
        show(entity, imageView);
        // The marker's visibility comes from the entity flag alone, whatever the type.
        ivTop.setVisibility(entity.getIsvisibilityDef() ? View.VISIBLE : View.GONE);
    }

    public static void setPopImage(ImagesTypeEntity entity, ImageView imageView) {
        show(entity, imageView);
    }
}
