/*
 * Routes several Android callbacks to screens of the app. The constructor stores a target object
 * and a kind code, and each callback casts the target to the type its kind expects and calls into
 * it. Activity results refresh permissions, reload meetings, save a bitmap to a chosen file or
 * offer to upload picked photos. Pull-to-refresh reloads chat, partners or surveys, and a login
 * click starts a login task. A kind paired with the wrong target type fails with
 * ClassCastException at the cast.
 */
package ui.dispatch;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import admin.push.listeners.UploadClipDataTask;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;

import app.dialog.LoginRequiredDialog;

import app.fragments.ChatFragment;
import app.fragments.PartnersFragment;
import app.fragments.SurveyFragment;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.handlers.OpenLoginTask;

import app.meeting2.MeetingsFragment;

import app.model.ListItemOptions;

import permissions.PermissionFragment;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.WallMessageActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;

import app.listeners.ActivityUtilsKt;

/** Shared implementation of several callbacks; {@code kind} selects the behaviour. */
public final class ActionDispatcher implements ActivityResultCallback, LoginRequiredDialog.LoginCallback, SwipeRefreshLayout.OnRefreshListener {
   public final Object target;
   /**
    * Fixed at construction, so one instance always takes the same branch in each callback.
    */
   public final int kind;

   public ActionDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onActivityResult(Object o) {
      // Java matches case labels wherever default sits, so kinds 9 and 10 still reach their own
      // cases; every other kind lands on the meetings reload.
      switch(this.kind) {
         case 7: {
            PermissionFragment fragment = (PermissionFragment)this.target;
            fragment.updatePermissionState();
            // The state is read at once and again 400 ms later through the root view's message
            // queue.
            fragment.rootView.postDelayed(() -> fragment.updatePermissionState(), 400L);
            break;
         }
         default: {
            BaseFragment fragment = (MeetingsFragment)this.target;
            fragment.loadData();
            break;
         }
         case 9: {
            WallMessageActivity activity = (WallMessageActivity)this.target;
            ActivityResult result = (ActivityResult)o;
            // -1 is Activity.RESULT_OK; cancelled or failed results write nothing.
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               if (data != null) {
                  Uri uri = data.getData();
                  if (uri != null) {
                     // try-with-resources closes the stream even when write throws; an IOException
                     // is only printed, so the caller sees no error.
                     try (OutputStream stream = activity.getContentResolver().openOutputStream(uri)) {
                        if (stream != null) {
                           ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                           // With no placeholder bitmap the buffer stays empty and zero bytes are
                           // written to the chosen file.
                           Bitmap bitmap = activity.placeholderBitmap;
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
               // The dialog appears only when the result carries clip data; a result without it,
               // or with no intent at all, does nothing.
               if ((data == null ? null : data.getClipData()) != null) {
                  Intent current = result.getData();
                  ClipData clips = current != null ? current.getClipData() : none;
                  // The yes/no dialog receives an UploadClipDataTask built from the activity and
                  // the picked clips.
                  ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.admin_send_photos), activity.getString(R.string.no), activity.getString(R.string.yes), new UploadClipDataTask(activity, clips));
               }
            }
         }
      }

   }

   @Override
   public final void onRefresh() {
      // Kinds 11 and 12 reload chat messages and partners. Any other kind reloads surveys.
      switch(this.kind) {
         case 11: {
            ChatFragment fragment = (ChatFragment)this.target;
            fragment.refreshMessages();
            break;
         }
         case 12: {
            PartnersFragment fragment = (PartnersFragment)this.target;
            fragment.loadData();
            break;
         }
         default: {
            SurveyFragment fragment = (SurveyFragment)this.target;
            fragment.loadData();
         }
      }

   }

   @Override
   public final void onLoginClicked() {
      MainActivity activity = (MainActivity)this.target;
      // The title comes from module 11's subtitle when that module exists, otherwise from the
      // drawer login string.
      ListItemOptions module = activity.getModule(11);
      String title;
      if (module != null) {
         title = module.subtitle;
      } else {
         title = activity.getString(R.string.drawer_login);
      }

      // Because it is launched in the activity's lifecycle scope, the login task is cancelled if
      // the activity is destroyed before it finishes.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new OpenLoginTask(activity, title).run(continuation));
   }
}
