/*
 * One class serves three unrelated uses, chosen by the constructor, and the three fields hold
 * different types in each. As a Glide transcoder it routes a drawable to the bitmap or GIF
 * transcoder it was given, using context as the bitmap pool. As an ACRA sender it builds report
 * senders from the enabled plugin factories and feeds up to five approved report files through a
 * ReportDistributor, then posts a result toast to the main thread. inflate uses it as a view
 * binding that holds a root layout, a RecyclerView and a SwipeRefreshLayout.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.nav.AppHelpers;

import app.tasks.DispatchRunnable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.Options;

import collections.CollectionSizes;
import collections.ListConversions;

import org.acra.config.CoreConfiguration;

import crash.CrashReporting;
import crash.ReportConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.acra.sender.ReportSenderFactory;

import reporting.SenderScheduler;

import sender.NullSender;
import sender.ReportDistributor;
import sender.ReportSender;

import storage.StorageHelper;

import text.StringUtils;

public final class CrashReportHandler implements ResourceTranscoder {
    public final Object bitmapTranscoder;
    public final Object context;
    public final Object gifTranscoder;

    public CrashReportHandler(Object context, Object bitmapTranscoder, Object gifTranscoder) {
        this.context = context;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    /**
     * sendReports needs this constructor, because it stores the StorageHelper that supplies the
     * approved report files.
     */
    public CrashReportHandler(Context context, CoreConfiguration appConfig) {
        this.context = context;
        this.bitmapTranscoder = appConfig;
        this.gifTranscoder = new StorageHelper(context);
    }

    public CrashReportHandler(Context context, CoreConfiguration appConfig, SenderScheduler scheduler) {
        this.context = context;
        this.bitmapTranscoder = appConfig;
        this.gifTranscoder = scheduler;
    }

    /**
     * Creates one sender per enabled ReportSenderFactory, all with this context and configuration,
     * then filters them. With z true only senders that require the foreground remain, with z false
     * only the others remain, and the result may be empty.
     */
    public final List createSenders(boolean z) {
        CrashReporting reporting = CrashReporting.INSTANCE;
        CoreConfiguration appConfig = (CoreConfiguration) this.bitmapTranscoder;
        Iterable factories = appConfig.pluginLoader.loadEnabled(appConfig, ReportSenderFactory.class);
        ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(factories, 10));
        for (ReportSenderFactory reportSenderFactory : (Iterable<ReportSenderFactory>) factories) {
            ReportSender create = reportSenderFactory.create((Context) this.context, (CoreConfiguration) this.bitmapTranscoder);
            CrashReporting reporting2 = CrashReporting.INSTANCE;
            arrayList.add(create);
        }
        ArrayList arrayList2 = new ArrayList();
        // A sender is kept when its requiresForeground matches z.
        for (Object obj : arrayList) {
            if (((ReportSender) obj).requiresForeground() == z) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }

    public static CrashReportHandler inflate(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(pl.mkonferencja.optometria.R.layout.activity_survey_results, null, false);
        // i always holds the id currently being looked up, so the exception below names the first
        // required child that was not found.
        int i = pl.mkonferencja.optometria.R.id.recyclerViewSurveys;
        RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(inflate, pl.mkonferencja.optometria.R.id.recyclerViewSurveys);
        if (recyclerView != null) {
            i = pl.mkonferencja.optometria.R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) AppHelpers.findChildViewById(inflate, pl.mkonferencja.optometria.R.id.swipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                return new CrashReportHandler((ConstraintLayout) inflate, recyclerView, swipeRefreshLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Any exception from building senders, reading files or distributing them is logged with an
     * empty message and not rethrown.
     */
    public final void sendReports(boolean z, Bundle bundle) {
        CrashReporting reporting = CrashReporting.INSTANCE;
        try {
            List senders = ListConversions.toMutableList(createSenders(z));
            if (senders.isEmpty()) {
                // An empty sender list gets a NullSender, so the distributor is always given at
                // least one sender.
                senders.add(new NullSender());
            }
            File[] reports = ((StorageHelper) this.gifTranscoder).approvedReports();
            ReportDistributor distributor = new ReportDistributor((Context) this.context, (CoreConfiguration) this.bitmapTranscoder, senders, bundle);
            int length = reports.length;
            int i = 0;
            boolean anyNonSilent = false;
            int sentCount = 0;
            while (i < length) {
                File file = reports[i];
                i++;
                String name = file.getName();
                boolean nonSilent = !StringUtils.contains(name, ReportConstants.SILENT_SUFFIX);
                // With onlySendSilentReports set, files whose names lack the silent suffix are
                // skipped entirely and cannot trigger the toast.
                if (bundle.getBoolean("onlySendSilentReports") && nonSilent) {
                    continue;
                }
                anyNonSilent |= nonSilent;
                // At most five reports are distributed per call, and only successful ones count.
                // With eight approved files that all succeed, five are sent and the loop breaks on
                // the sixth, whose non-silent flag has already been recorded above.
                if (sentCount >= 5) {
                    break;
                }
                if (distributor.distribute(file)) {
                    sentCount++;
                }
            }
            // The success text is chosen when at least one file was distributed and the failure
            // text otherwise. The toast is posted only if some non-silent file was seen and the
            // text is not empty.
            String str = sentCount > 0 ? ((CoreConfiguration) this.bitmapTranscoder).successToastText : ((CoreConfiguration) this.bitmapTranscoder).failureToastText;
            if (anyNonSilent && str.length() > 0) {
                CrashReporting reporting2 = CrashReporting.INSTANCE;
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, str, 7));
            }
        } catch (Exception e) {
            AppHelpers log = CrashReporting.log;
            CrashReporting reporting3 = CrashReporting.INSTANCE;
            log.logError("", e);
        }
        CrashReporting reporting4 = CrashReporting.INSTANCE;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        // A bitmap drawable is rewrapped as a BitmapResource from the pool held in context before
        // the bitmap transcoder runs. A GIF drawable passes its original resource to the GIF
        // transcoder, and any other drawable yields null.
        if (drawable instanceof BitmapDrawable) {
            return ((ResourceTranscoder) this.bitmapTranscoder).transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.context), options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) this.gifTranscoder).transcode(resource, options);
        } else {
            return null;
        }
    }
}
