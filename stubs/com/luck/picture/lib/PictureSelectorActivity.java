// Stand-in for PictureSelector 2.x's picker screen. It shows no grid: it picks at once, as
// PictureSelectionModel.pick does (the newest files in the device's Pictures/DCIM/Movies folders, up to
// the maximum asked), and returns them with RESULT_OK, or RESULT_CANCELED when there are none.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureSelectionModel model = (PictureSelectionModel) getIntent().getSerializableExtra("model");
        ArrayList<LocalMedia> picked = model.pick(this);
        if (picked.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        finish();
    }
}
