/*
 * Downloads a PDF on OkHttp's background thread into the app cache while a progress dialog shows,
 * then hands the absolute file path to the callback on the UI thread. Success and each caught
 * failure dismiss the dialog through runOnUiThread. The file name comes from the title, so the
 * same title overwrites the same file.
 */
package com.quanotro.autopartscity.utils2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.quanotro.autopartscity.dialog.DialogCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查看 PDF：先把文件下载到缓存目录（以标题命名），再把本地路径交给回调（objs[0]）。
 */
public class PdfUtils {

    public static void viewPdf(final Activity activity, String title, String url, final DialogCallback callback) {
        // Characters that file names cannot hold become underscores, so the title "A/B:1" is saved
        // as "A_B_1.pdf" in cache/pdf.
        final File file = new File(new File(activity.getCacheDir(), "pdf"), title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf");
        final ProgressDialog dialog = ProgressDialog.show(activity, null, "正在加载…");
        Request request;
        try {
            // A URL the builder cannot parse, or one that is not HTTP(S), throws
            // IllegalArgumentException and is reported like a failed download.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            failed(activity, dialog);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(activity, dialog);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A non-2xx status is turned into an IOException so that it takes the same
                    // failure path below.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // Creates cache/pdf on first use. If the directory cannot be made,
                    // FileOutputStream throws and the failure path runs.
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    activity.runOnUiThread(() -> {
                        dialog.dismiss();
                        callback.onCallBack(0, file.getAbsolutePath());
                    });
                } catch (IOException e) {
                    failed(activity, dialog);
                }
            }
        });
    }

    private static void failed(Activity activity, ProgressDialog dialog) {
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
        });
    }
}
