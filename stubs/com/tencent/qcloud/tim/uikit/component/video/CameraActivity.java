/* Stand-in for Tencent TUIKit (its module is not available here): the capture screen. No camera here: it returns the file named by
 * the system property "tuikit.camera.file" (an existing file; a .mp4/.3gp/.mov/.mkv/.webm file counts as a video).
 * Extra "camera_type" 258 takes a video only, 259 a photo or a video. Results, as the callers read them:
 * 91 with "camera_image_path", 99 with "camera_video_path"; RESULT_CANCELED when there is no fitting file.
 */
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {
    public static final int BUTTON_STATE_ONLY_RECORDER = 258, BUTTON_STATE_BOTH = 259;
    public static final int RESULT_IMAGE = 91, RESULT_VIDEO = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("tuikit.camera.file");
        int type = getIntent().getIntExtra("camera_type", BUTTON_STATE_BOTH);
        if (path != null && new File(path).isFile()) {
            boolean video = path.toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv|webm)");
            if (video) setResult(RESULT_VIDEO, new Intent().putExtra("camera_video_path", path));
            else if (type != BUTTON_STATE_ONLY_RECORDER) setResult(RESULT_IMAGE, new Intent().putExtra("camera_image_path", path));
        }
        finish();
    }
}
