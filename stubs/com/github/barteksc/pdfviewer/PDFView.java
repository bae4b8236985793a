// Stand-in for AndroidPdfViewer 2.x's PDFView over Android's own PdfRenderer: load() renders every page of
// the file to the view's width, one under the other in a vertical scroll, then reports onLoad and onRender
// (page count, first page's size) and page changes while scrolling. A file PdfRenderer can't open (or a
// password-protected one) goes to onError. Options of the original's own rendering are kept as given.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private Configurator config;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(-1, -2));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (config == null || pages.getChildCount() == 0) return;
        int page = 0;
        while (page < pages.getChildCount() - 1 && pages.getChildAt(page + 1).getTop() <= t) page++;
        int height = Math.max(1, pages.getChildAt(page).getHeight());
        if (config.onPageScroll != null) {
            // The offset is the fraction of the current page scrolled past, e.g. 300 px into a
            // 1200 px page gives 0.25, while the library passes the offset over the whole
            // document, from 0 at its start to 1 at its end.
            config.onPageScroll.onPageScrolled(page, (t - pages.getChildAt(page).getTop()) / (float) height);
        }
        pageShown(page);
    }

    private void pageShown(int page) {
        if (page == currentPage) return;
        currentPage = page;
        if (config.onPageChange != null) config.onPageChange.onPageChanged(page, pages.getChildCount());
    }

    /**
     * Every page is rendered synchronously on the calling thread, and onLoad and onRender run
     * before this returns, while the library decodes in the background and reports later.
     */
    private void load(Configurator c) {
        config = c;
        pages.removeAllViews();
        currentPage = -1;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float firstWidth = 0, firstHeight = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    if (i == 0) {
                        firstWidth = page.getWidth();
                        firstHeight = page.getHeight();
                    }
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    // Spacing is used as pixels here, while the library takes it in dp.
                    if (i > 0) lp.topMargin = c.spacing;
                    pages.addView(view, lp);
                }
            }
        } catch (Exception | LinkageError e) {
            pages.removeAllViews();
            if (c.onError != null) c.onError.onError(e);
            return;
        }
        int count = pages.getChildCount();
        if (c.onLoad != null) c.onLoad.loadComplete(count);
        if (c.onRender != null) c.onRender.onInitiallyRendered(count, firstWidth, firstHeight);
        if (count > 0) {
            int page = Math.min(Math.max(c.defaultPage, 0), count - 1);
            post(() -> scrollTo(0, pages.getChildAt(page).getTop()));
            pageShown(page);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage, spacing;
        private boolean enableSwipe = true, swipeHorizontal, enableDoubletap = true, annotationRendering, antialiasing = true;
        private String password;
        private ScrollHandle scrollHandle;
        private OnDrawListener onDraw, onDrawAll;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnErrorListener onError;
        private OnRenderListener onRender;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator scrollHandle(ScrollHandle v) { scrollHandle = v; return this; }
        public Configurator enableSwipe(boolean v) { enableSwipe = v; return this; }
        public Configurator swipeHorizontal(boolean v) { swipeHorizontal = v; return this; }
        public Configurator enableDoubletap(boolean v) { enableDoubletap = v; return this; }
        public Configurator defaultPage(int v) { defaultPage = v; return this; }
        public Configurator onDraw(OnDrawListener v) { onDraw = v; return this; }
        public Configurator onDrawAll(OnDrawListener v) { onDrawAll = v; return this; }
        public Configurator onLoad(OnLoadCompleteListener v) { onLoad = v; return this; }
        public Configurator onPageChange(OnPageChangeListener v) { onPageChange = v; return this; }
        public Configurator onPageScroll(OnPageScrollListener v) { onPageScroll = v; return this; }
        public Configurator onError(OnErrorListener v) { onError = v; return this; }
        public Configurator onRender(OnRenderListener v) { onRender = v; return this; }
        public Configurator enableAnnotationRendering(boolean v) { annotationRendering = v; return this; }
        public Configurator password(String v) { password = v; return this; }
        public Configurator enableAntialiasing(boolean v) { antialiasing = v; return this; }
        public Configurator spacing(int v) { spacing = v; return this; }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
