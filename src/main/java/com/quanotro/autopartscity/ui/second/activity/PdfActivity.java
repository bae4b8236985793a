/*
 * Displays a local PDF file whose path comes in the "path" intent extra. It scrolls vertically
 * with a scroll handle and double-tap zoom, and starts at the first page. A page counter in
 * tv_title is updated through the load and page-change callbacks. The activity registers itself as
 * the draw, scroll, render and error listener, but of those listener methods only onError has a
 * body.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;

import java.io.File;

public class PdfActivity extends BaseActivity2 implements OnDrawListener, OnPageScrollListener, OnErrorListener, OnRenderListener {
    private TextView tv_title;
    @Override
    public void initData() {
        // tv_title, used by the onLoad and onPageChange callbacks, is assigned in initView, so
        // initView must have run before the document finishes loading.
        PDFView pdfView=findViewById(R.id.pdfView);
        String filePath = getIntent().getStringExtra("path");
        // page is zero-based, so the counter adds one: page 0 of a 5-page file shows "1/5", which
        // matches the "1/5" that onLoad sets for defaultPage 0.
        pdfView.fromFile(new File(filePath))
                .scrollHandle(new DefaultScrollHandle(getMActivity()))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(this)
                .onDrawAll(this)
                .onLoad(nbPages -> tv_title.setText("1/"+nbPages))
                .onPageChange((page, pageCount) -> tv_title.setText((page+1)+"/"+pageCount))
                .onPageScroll(this)
                .onError(this)
                .onRender(this)
                .enableAnnotationRendering(false)
                .password(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
    }

    @Override
    public void onError(Throwable t) {
        // Load and render errors are only printed to the log. The screen stays open and the user
        // sees no message.
        t.printStackTrace();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initView() {
        tv_title=findViewById(R.id.tv_title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty bodies required by the listener interfaces; registering them has no visible effect.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {

    }

    @Override
    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {

    }
}
