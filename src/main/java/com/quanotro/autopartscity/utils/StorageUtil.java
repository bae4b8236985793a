/*
 * Creates a new file entry in the device's shared MediaStore storage and returns an OutputStream
 * for writing its content. Each of the four public wrappers picks a collection URI and a standard
 * top-level directory, then delegates to getPublicFileOutputStreamAboveQ. That method inserts a
 * row holding the display name and relative path, then opens a stream on the URI the insert
 * returns. The content resolver comes from the application singleton, so that singleton must
 * already exist.
 */
package com.quanotro.autopartscity.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quanotro.autopartscity.application.AutoPartsApplication;

import java.io.File;
import java.io.OutputStream;

/**
 * 外部公共存储写入工具类
 */
public class StorageUtil {

    /**
     * 获取Download的OutputStream
     *
     * @param subFolder  文件夹名称
     * @param displayName  文件名称
     */
    public OutputStream getDownLoadFileOutputStreamAboveQ(String subFolder, String displayName) {
        // Download and Documents use the general files collection, while DCIM and Pictures use the
        // images collection.
        return getPublicFileOutputStreamAboveQ(MediaStore.Files.getContentUri("external"),
                Environment.DIRECTORY_DOWNLOADS, subFolder, displayName);
    }

    public OutputStream getDocumentFileOutputStreamAboveQ(String subFolder, String displayName) {
        return getPublicFileOutputStreamAboveQ(MediaStore.Files.getContentUri("external"),
                Environment.DIRECTORY_DOCUMENTS, subFolder, displayName);
    }

    public OutputStream getDCIMFileOutputStreamAboveQ(String subFolder, String displayName) {
        return getPublicFileOutputStreamAboveQ(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_DCIM, subFolder, displayName);
    }

    public OutputStream getPictureFileOutputStreamAboveQ(String subFolder, String displayName) {
        return getPublicFileOutputStreamAboveQ(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_PICTURES, subFolder, displayName);
    }

    /**
     *
     * @param collection 存储集合 DOWNLOAD DOCUMENTS 传递MediaStore.Files.getContentUri("external")  DCIM PICTURES 传递MediaStore.Images.Media.EXTERNAL_CONTENT_URI
     * @param baseDirName 文件目录
     * @param dirName 子级目录
     * @param displayName 文件名称 123456.jpg / 123456.pdf
     * @return OutputStream，失败时返回null
     */
    public OutputStream  getPublicFileOutputStreamAboveQ(Uri collection,String baseDirName, String dirName, String displayName) {
        // Joins the base and sub folder, for example "Download" plus "parts" gives
        // "Download/parts"; an empty dirName leaves a trailing separator.
        String relativePath = baseDirName + File.separator + dirName;
        ContentValues values = new ContentValues();
        //文件名称
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);
        //目录
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath);
        ContentResolver contentResolver = AutoPartsApplication.Companion.getInstance().getContentResolver();
        //插入
        Uri uri = contentResolver.insert(collection, values);
        try {
            // The stream is returned open, so the caller must close it to finish the write.
            return contentResolver.openOutputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when opening the stream threw, so callers must check for null.
        return null;
    }
}
