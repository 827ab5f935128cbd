/*
 * Shows one document page as two stacked images: a whole-page bitmap fitted to the parent and
 * rendered in the background behind a spinner, and an optional sharper patch covering only the
 * part of the page that is visible in the parent. setPage must run first, because it sets the
 * fitted size that addHQ and onMeasure read. Each finished bitmap is passed to the ReaderView
 * through notifyReaderStop, which drops it unless the reader still shows this page. A
 * single-thread executor queues these hand-offs, including a quick snapshot of the reader sent
 * while the sharp patch renders. Detaching cancels both tasks, shuts the executor down and
 * recycles the whole-page bitmap.
 */
package com.huawei.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.utils.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageView extends ViewGroup {

	private static final String TAG = "PageView";

	private static final int PROGRESS_DIALOG_DELAY = 200;

	private Context context;

	private ReadDoc readDoc;

	private ReaderView readerView;

	private int curPageNum;

	private Point parentSize;

	private Point zoomViewSize;

	private Point minSize;

	private Rect parentArea;

	private Rect zoomArea;

	private Rect showingZoomArea;

	private ImageView minView;

	private ImageView zoomView;

	private ProgressBar busyProgressBar;

	private final Handler handler = new Handler();

	private Bitmap minBitmap;

	private ExecutorService notifyThreadPool;

	private AsyncTask<Void, Void, Bitmap> drawMinTask;

	private AsyncTask<Void, Void, Bitmap> drawZoomTask;

	private boolean isNotifyFuzzyBitmap = false;

	public PageView(Context context, ReadDoc readDoc, ReaderView readerView) {
		super(context);
		this.context = context;
		this.readDoc = readDoc;
		this.readerView = readerView;
		if (notifyThreadPool == null)
        {
            notifyThreadPool = Executors.newSingleThreadExecutor();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		// cancel(true) keeps onPostExecute from running, so a finished render cannot touch the
		// views of a detached page.
		if (drawMinTask != null) {
			drawMinTask.cancel(true);
			drawMinTask = null;
		}
		if (drawZoomTask != null) {
			drawZoomTask.cancel(true);
			drawZoomTask = null;
		}
        if(notifyThreadPool != null && !notifyThreadPool.isShutdown())
        {
            notifyThreadPool.shutdown();
        }
        // Nulled so notifyHDBitmap and notifyFuzzyBitmap build a new executor if they are called
        // after detach.
        notifyThreadPool = null;
		destroyBitmap(minBitmap);
		super.onDetachedFromWindow();
	}

	public void setPage(int pageNum, int maxWidth, int maxHeight) {

		if (minView == null) {
			minView = new ImageView(context);
			addView(minView);
		}

		curPageNum = pageNum;

		float pageWidth = readDoc.getPageWidth(curPageNum);
		float pageHeight = readDoc.getPageHeight(curPageNum);

		// The smaller ratio fits the page inside the bounds and keeps its aspect. A 600x800 page
		// in 1080x1920 gives ratios 1.8 and 2.4, so the scale is 1.8 and minSize is 1080x1440.
		float scale = Math.min(maxWidth / pageWidth, maxHeight / pageHeight);

		parentSize = new Point(maxWidth, maxHeight);

		minSize = new Point((int) (pageWidth * scale),
				(int) (pageHeight * scale));

		drawMinBitmap(minSize.x, minSize.y);
		requestLayout();
	}

	public void addHQ(int width, int height, ViewGroup parent) {
		if (width <= 0 || height <= 0 || minSize == null) {
			return;
		}

		// A request at exactly the fitted size means there is no zoom, so the existing whole-page
		// bitmap is sent again and nothing is rendered.
		if (width == minSize.x && height == minSize.y) {
			notifyReaderStop(minBitmap);
		} else {
			// The parent size is refreshed here because drawZoomBitmap clips the zoom area to it.
			parentSize.x = parent.getWidth();
			parentSize.y = parent.getHeight();

			if (zoomView == null) {
				zoomView = new ImageView(context);
				addView(zoomView);
			}
			drawZoomBitmap(width, height);
		}
	}

	public void removeHQ() {
		showingZoomArea = null;
		if (drawZoomTask != null) {
			drawZoomTask.cancel(true);
			drawZoomTask = null;
		}
		if (zoomView == null) {
			return;
		}
		zoomView.setImageBitmap(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With no size limit the view falls back to the fitted page size, which exists only after
		// setPage.
		width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? minSize.x
				: width;
		height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? minSize.y
				: height;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;

		if (busyProgressBar != null) {
			// While the spinner exists, only it is laid out, centred in a 120-pixel square. A
			// width of 1080 gives left 480 and right 600. The other children wait for a later
			// pass.
			busyProgressBar.layout((width - 120) / 2, (height - 120) / 2,
					(width + 120) / 2, (height + 120) / 2);
			return;
		}

		if (minView != null)
        {
            minView.layout(0, 0, width, height);
        }

		if (zoomView != null || zoomArea != null) {
			// If this view's size differs from the size recorded when the patch was rendered, the
			// patch no longer matches, so it is cleared. Otherwise it is placed at its area.
			if (zoomViewSize == null || zoomViewSize.x != width
					|| zoomViewSize.y != height) {
				zoomViewSize = null;
				zoomArea = null;
				showingZoomArea = null;
				zoomView.setImageBitmap(null);
			} else {
				zoomView.layout(zoomArea.left, zoomArea.top, zoomArea.right,
						zoomArea.bottom);
			}
		}
	}

	/**
	 * Any earlier whole-page render is cancelled so only the newest page number and size reach
	 * minView.
	 */
	private void drawMinBitmap(final int width, final int height) {
		if (drawMinTask != null) {
			drawMinTask.cancel(true);
			drawMinTask = null;
		}

		drawMinTask = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				showBusyProgressBar();
			}

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				return readDoc.getPageBitmap(curPageNum, width, height);
			};

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				hideBusyProgressBar();
				minView.setImageBitmap(bitmap);
				invalidate();
				// The old bitmap is recycled only after minView holds the new one, so the view
				// never draws a recycled bitmap.
				destroyBitmap(minBitmap);
				minBitmap = bitmap;
				notifyReaderStop(minBitmap);
			}
		};
		drawMinTask.execute();
	}

	public boolean isPosChange() { 
		// Without a zoom render there are no saved bounds, so a move cannot be reported.
		if (parentArea == null){
			return false;
		}
		return parentArea.left != getLeft() || parentArea.top != getTop()
				|| parentArea.right != getRight()
				|| parentArea.bottom != getBottom();
	}

	private void drawZoomBitmap(final int width, final int height) {
		// The zoom area starts as the parent's full rectangle in parent coordinates and is cut to
		// this view's bounds, then shifted into this view's coordinates. A view spanning left -500
		// to 1660 in a 1080x1920 parent gives (0,0,1080,1920) and then (500,0,1580,1920). If
		// nothing overlaps, no render starts.
		parentArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
		zoomViewSize = new Point(parentArea.width(), parentArea.height());
		zoomArea = new Rect(0, 0, parentSize.x, parentSize.y);
		if (!zoomArea.intersect(parentArea)) {
			return;
		}
		zoomArea.offset(-parentArea.left, -parentArea.top);
		notifyFuzzyBitmap();

		if (drawZoomTask != null) {
			drawZoomTask.cancel(true);
			drawZoomTask = null;
		}

		// Both rectangles are captured at launch, so the render is skipped if that exact area is
		// already on screen.
		final Rect area = zoomArea;
		final Rect shownArea = showingZoomArea;
		drawZoomTask = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				if (area == null || area.equals(shownArea)
						|| readDoc == null) {
					return null;
				}
				return readDoc.getPageBitmap(curPageNum, width,
						height, area);
			};

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The result is dropped if a relayout, removeHQ or newer zoom has changed zoomArea
				// since launch.
				if (bitmap == null || zoomArea == null
						|| !zoomArea.equals(area)) {
					return;
				}
				showingZoomArea = area;
				zoomView.setImageBitmap(bitmap);
				zoomView.layout(zoomArea.left, zoomArea.top, zoomArea.right,
						zoomArea.bottom);
				notifyHDBitmap(bitmap);
			};
		};
		drawZoomTask.execute();
	}

	private void notifyHDBitmap(final Bitmap result) {
        if (result == null || result.isRecycled())
        {
            return;
        }
        if (notifyThreadPool == null)
        {
            notifyThreadPool = Executors.newSingleThreadExecutor();
        }
		// The hand-off runs on the executor thread, behind any snapshot already queued.
		notifyThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
			    notifyReaderStop(result);
			}
		});
	}

	private void notifyFuzzyBitmap() {
		
		// Only devices with more than two cores or a faster CPU send a snapshot of the reader while the sharp bitmap renders
		if (2 < DeviceUtil.getInstance().getNumCores() || 1.5 < DeviceUtil.getInstance().getMaxCpuFreq()) {
			if (readerView == null) {
			    return;
			}
			
			if (notifyThreadPool == null)
            {
                notifyThreadPool = Executors.newSingleThreadExecutor();
            }
			
			// The flag is set on the UI thread before the task is queued. The first queued run
			// that finds a live snapshot clears it.
			isNotifyFuzzyBitmap = true;
			readerView.setDrawingCacheEnabled(false);
			readerView.setDrawingCacheEnabled(true);
			final Bitmap bitmap = readerView.getDrawingCache();
			notifyThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Several queued snapshots collapse into one: a newer capture recycles
						// the older ones, so the first run with a live snapshot clears the flag
						// and the rest return.
						if (!isNotifyFuzzyBitmap) {
							return;
						}

						// A recycled snapshot is skipped but leaves the flag set, so a later
						// queued run can still send its own.
						if (bitmap != null && bitmap.isRecycled()) {
							Log.w(TAG, "the bitmap has recycled");
							return;
						}

						isNotifyFuzzyBitmap = false;
						notifyReaderStop(bitmap);
					} catch (Exception e) {
						Log.e(TAG, "get Bitmap error");
					}
				}
			});
		}
	}

	private void destroyBitmap(Bitmap bitmap) {
		// The recycled check lets this be called twice on the same bitmap, as detach and a later
		// render may both do.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private void showBusyProgressBar() {
		// Only one spinner exists at a time. While it is present, onLayout skips the other
		// children.
		if (busyProgressBar != null) {
			return;
		}
		busyProgressBar = new ProgressBar(context);
		busyProgressBar.setIndeterminate(true);
		addView(busyProgressBar);
		bringChildToFront(busyProgressBar);
		busyProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideBusyProgressBar() {
		if (busyProgressBar == null) {
			return;
		}
		removeView(busyProgressBar);
		busyProgressBar = null;
	}

	/**
	 * It is synchronized because both the UI thread and the executor thread call it. The page
	 * check discards bitmaps meant for a page the reader has already left.
	 */
	private synchronized void notifyReaderStop(final Bitmap result) {
		if (readerView == null) {
		    return;
		}
		if (readerView.getCurrentPage() != curPageNum) {
		    return;
		}
        readerView.notifyReaderStop(result);
	}

}
