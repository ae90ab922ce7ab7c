package ui.dispatch;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import admin.SendPhotosAction;

import analytics.AnalyticsCallback;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.m_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.applandeo.materialcalendarview.EventDay;

import codec.CodecInfo;
import codec.CodecLookup;

import app.dialog.LoginRequiredDialog;

import filter.Condition;

import fragments.ExhibitorsFragment;
import app.fragments.PartnersFragment;
import fragments.SurveysFragment;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import listeners.ListenerGroup;

import app.handlers.OpenLoginTask;

import meetings.MeetingsFragment;

import app.model.ListItemOptions;

import permissions.PermissionFragment;

import persistence.StoreTask;

import player.MediaInfo;
import player.PlayerEvents;
import player.TrackFormat;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.WallMessageActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;

import sync.SyncGuard;

import app.listeners.ActivityUtilsKt;

/** Shared implementation of several callbacks; {@code kind} selects the behaviour. */
public final class ActionDispatcher implements Condition, SyncGuard.CriticalSection, ListenerGroup.Event, CodecLookup.Scorer, com.google.android.exoplayer2.source.rtsp.b_2.a_2, ActivityResultCallback, LoginRequiredDialog.LoginCallback, SwipeRefreshLayout.OnRefreshListener {
   /**
    * Its type depends on the method and kind called. A mismatch fails with ClassCastException.
    */
   public final Object target;
   public final int kind;

   public ActionDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean check(Object o) {
      Calendar day = (Calendar)this.target;
      // Calendar.equals also compares time and calendar settings, not only the date.
      return ((EventDay)o).getCalendar().equals(day);
   }

   @Override
   public final void onActivityResult(Object o) {
      // Kinds 7, 9 and 10 have their own cases. All others reload the meetings fragment regardless
      // of the result.
      switch(this.kind) {
         case 7: {
            PermissionFragment fragment = (PermissionFragment)this.target;
            fragment.updatePermissionState();
            // A runnable posted on rootView runs 400 ms after the immediate state update.
            fragment.rootView.postDelayed(() -> fragment.updatePermissionState(), 400L);
            break;
         }
         default: {
            BaseFragment fragment = (MeetingsFragment)this.target;
            fragment.reload();
            break;
         }
         case 9: {
            WallMessageActivity activity = (WallMessageActivity)this.target;
            ActivityResult result = (ActivityResult)o;
            // -1 is Activity.RESULT_OK.
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               if (data != null) {
                  Uri uri = data.getData();
                  if (uri != null) {
                     try {
                        OutputStream stream = activity.getContentResolver().openOutputStream(uri);
                        if (stream != null) {
                           ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                           Bitmap bitmap = activity.placeholderBitmap;
                           // With no placeholderBitmap an empty byte array is written.
                           if (bitmap != null) {
                              bitmap.compress(Bitmap.CompressFormat.JPEG, 90, buffer);
                           }

                           byte[] bytes = buffer.toByteArray();
                           stream.write(bytes);
                           stream.close();
                        }
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
            break;
         }
         case 10: {
            AdminGalleryActivity activity = (AdminGalleryActivity)this.target;
            ActivityResult result = (ActivityResult)o;
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               ClipData none = null;
               // Only results carrying ClipData lead to the send-photos confirmation. Results with
               // just a data Uri are ignored.
               if ((data == null ? null : data.getClipData()) != null) {
                  Intent current = result.getData();
                  ClipData clips = current != null ? current.getClipData() : none;
                  ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.admin_send_photos), activity.getString(R.string.no), activity.getString(R.string.yes), new SendPhotosAction(activity, clips));
               }
            }
         }
      }

   }

   @Override
   public final void invoke(Object o) {
      // Case 3 reports the target media info. Every other kind ignores the target and tells an
      // AnalyticsCallback it was released.
      switch(this.kind) {
         case 3: {
            MediaInfo info = (MediaInfo)this.target;
            PlayerEvents.Listener listener = (PlayerEvents.Listener)o;
            listener.onMediaInfoChanged(info);
            break;
         }
         default:
            ((AnalyticsCallback)o).onReleased();
      }

   }

   @Override
   public final void onRefresh() {
      // Kinds 11 and 12 reload exhibitors and partners. Any other kind reloads surveys.
      switch(this.kind) {
         case 11: {
            ExhibitorsFragment fragment = (ExhibitorsFragment)this.target;
            fragment.reloadData();
            break;
         }
         case 12: {
            PartnersFragment fragment = (PartnersFragment)this.target;
            fragment.loadData();
            break;
         }
         default: {
            SurveysFragment fragment = (SurveysFragment)this.target;
            fragment.loadData();
         }
      }

   }

   @Override
   public final void onLoginConfirmed() {
      MainActivity activity = (MainActivity)this.target;
      // Uses the title of module 11 when present, otherwise the login drawer string.
      ListItemOptions module = activity.getModule(11);
      String title;
      if (module != null) {
         title = module.subtitle;
      } else {
         title = activity.getString(R.string.drawer_login);
      }

      BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new OpenLoginTask(activity, title, null), 3, null);
   }

   @Override
   public final int score(Object o) {
      TrackFormat format = (TrackFormat)this.target;
      CodecInfo codec = (CodecInfo)o;
      // 1 means supported and 0 unsupported; -1 remains when the query fails.
      int score = -1;
      try {
         score = codec.isFormatSupported(format) ? 1 : 0;
      } catch (CodecLookup.QueryException e) {
         // a failed query keeps the score at -1
      }

      return score;
   }

   @Override
   public final Object execute() {
      // Returns whatever the StoreTask's perform yields.
      return ((StoreTask)this.target).perform();
   }
}
