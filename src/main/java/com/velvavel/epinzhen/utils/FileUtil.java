/*
 * Static file helpers for creating directories, preparing the upgrade apk path in the shared
 * apkFile field, deleting a directory tree and summing its size.
 */
package com.velvavel.epinzhen.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 升级下载的apk文件，由createApkFile创建
     */
    public static File apkFile;

    /**
     * 在存储卡的download目录下准备apk文件
     */
    public static void createApkFile(String appName) {
        String dir = Environment.getExternalStorageDirectory() + "/download/";
        makeDirs(dir);
        // Only the File object is set up here and nothing is written. For an appName of "app" the
        // path ends in /download/app.apk.
        apkFile = new File(dir, appName + ".apk");
    }

    /**
     * 创建目录（含上级目录），目录已存在或创建成功时返回true
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete fails on a non-empty
                    // directory. Their results are not checked; only the top-level delete result
                    // is returned.
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * 目录大小，单位字节
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable directory, so a plain file
            // gives its own length.
            return dir.length();
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }
}
