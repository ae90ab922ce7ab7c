/*
 * Routes activity results, pull-to-refresh, tab setup and rich-text content callbacks to the
 * object stored as target, choosing the branch by the kind code given at construction. Activity
 * results save a shared bitmap to a chosen file, reload a returned meeting, open a chat with a
 * picked participant or reload push messages. Refreshes reload privacy text, news, maps or
 * rankings. Tab setup reads titles from a list of ranking tabs, and received content is loaded as
 * a wall image in a coroutine. Each branch casts target to the type it expects, so a kind paired
 * with another type fails with ClassCastException.
 */
package ui.dispatch;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.binding.ConstraintListRefreshBinding;

import app.dialog.ChangePasswordDialog;

import app.fragments.MapsFragment;
import app.fragments.ChatRoomsFragment;
import app.fragments.LoadWallImageCoroutineKt;
import app.fragments.NewsFragment;
import app.fragments.PushFragment;
import app.fragments.RankingGeneralFragment;
import app.fragments.RankingsFragment;
import app.fragments.WallFragment;


import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import app.player.bundle.DeferredUpdate;

import app.meeting2.MeetingLoadCoroutineKt;

import model.Meeting;
import app.model.UserProfile2;
import model.RankingTab;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.ChatActivity;
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;
import pl.elnobex.mkonferencja.view.RichEditText;

import android.text.TextUtils;

/** Shared implementation of several callbacks; {@code kind} selects the behaviour. */
public final class ResultDispatcher implements ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener, ChangePasswordDialog.ChangePasswordCallback, TabLayoutMediator.TabConfigurationStrategy, RichEditText.ContentListener {
   public final Object target;
   /**
    * Never changes after construction; kinds not named in a switch go to that switch's default
    * branch, which differs per callback.
    */
   public final int kind;

   public ResultDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onActivityResult(ActivityResult o) {
      OutputStream stream = null;
      // Case order does not matter in Java: any kind other than 8, 12 and 14 takes the default
      // branch and is handled as a meeting preview result.
      switch(this.kind) {
         case 8: {
            BaseFragment fragment = (BaseFragment)this.target;
            ActivityResult result = (ActivityResult)o;
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               if (data != null) {
                  Uri uri = data.getData();
                  if (uri != null) {
                     try {
                        // A fragment detached from its context leaves stream null, so nothing is
                        // written and nothing is thrown.
                        Context context = fragment.getContext();
                        if (context != null) {
                           ContentResolver resolver = context.getContentResolver();
                           if (resolver != null) {
                              stream = resolver.openOutputStream(uri);
                           }
                        }

                        if (stream != null) {
                           ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                           Bitmap bitmap = fragment.sharedBitmap;
                           // A missing shared bitmap throws NullPointerException here; it is not
                           // an IOException, so it escapes this handler after the finally block
                           // runs.
                           Objects.requireNonNull(bitmap);
                           bitmap.compress(Bitmap.CompressFormat.JPEG, 90, buffer);
                           stream.write(buffer.toByteArray());
                           stream.close();
                        }
                     } catch (IOException e) {
                        e.printStackTrace();
                     } finally {
                        if (stream != null) {
                           try {
                              stream.close();
                           } catch (IOException e) {
                              e.printStackTrace();
                           }
                        }
                     }
                  }
               }
            }
            break;
         }
         default: {
            MeetingPreviewActivity activity = (MeetingPreviewActivity)this.target;
            ActivityResult result = (ActivityResult)o;
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               if (data != null) {
                  // A missing extra or a value of another type becomes null, and the result is
                  // then ignored.
                  Serializable extra = data.getSerializableExtra("meeting");
                  Meeting meeting;
                  if (!(extra instanceof Meeting)) {
                     meeting = null;
                  } else {
                     meeting = (Meeting)extra;
                  }

                  if (meeting != null) {
                     // The returned meeting replaces the activity's current one before the reload
                     // starts, so the coroutine and any later reads see the same object.
                     activity.meeting = meeting;
                     final Meeting loadedMeeting = meeting;
                     // The load runs asynchronously in the activity's lifecycle scope, so the
                     // broadcast below is sent without waiting for it.
                     BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MeetingLoadCoroutineKt.meetingLoadCoroutine(loadedMeeting, activity, continuation));
                     // The local broadcast reaches only receivers registered in this app for the
                     // refresh-meetings action.
                     LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("refresh-meetings"));
                  }
               }
            }
            break;
         }
         case 12: {
            Fragment fragment = (ChatRoomsFragment)this.target;
            ActivityResult result = (ActivityResult)o;
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               Serializable extra;
               if (data == null) {
                  extra = null;
               } else {
                  extra = data.getSerializableExtra("participant");
               }

               UserProfile2 participant;
               // A missing intent and a missing or non-profile extra both leave participant null,
               // and no chat opens.
               if (!(extra instanceof UserProfile2)) {
                  participant = null;
               } else {
                  participant = (UserProfile2)extra;
               }

               if (participant != null) {
                  if (fragment.getActivity() != null) {
                     FragmentActivity activity = fragment.getActivity();
                     Objects.requireNonNull(activity);
                     Intent intent = new Intent(activity, ChatActivity.class);
                     intent.putExtra("receiverId", participant.id);
                     String name;
                     // The chat title is the first and last name joined by a space when the first
                     // name is non-empty, otherwise the nick; a null first name also picks the
                     // nick.
                     if (TextUtils.isEmpty(participant.firstName)) {
                        name = participant.nick;
                     } else {
                        name = participant.firstName + ' ' + participant.lastName;
                     }

                     intent.putExtra("name", name);
                     fragment.startActivity(intent, null);
                     // Called right after startActivity, the slide animation replaces the default
                     // transition into the chat screen.
                     Activity current = fragment.getActivity();
                     if (current != null) {
                        current.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                     }
                  }

                  Activity activity = fragment.getActivity();
                  if (activity != null) {
                     activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                  }
               }
            }
            break;
         }
         case 14: {
            PushFragment fragment = (PushFragment)this.target;
            fragment.loadData();
            break;
         }
      }

   }

   @Override
   public final void onRefresh() {
      // Kinds 9, 11 and 13 reload privacy text, news and maps; any other kind, including 12, falls
      // to the ranking branch.
      switch(this.kind) {
         case 9: {
            PrivacyPolicyActivity activity = (PrivacyPolicyActivity)this.target;
            activity.loadContent();
            break;
         }
         case 11: {
            NewsFragment fragment = (NewsFragment)this.target;
            fragment.loadData();
            break;
         }
         case 13: {
            MapsFragment fragment = (MapsFragment)this.target;
            fragment.loadData();
            break;
         }
         default: {
            RankingGeneralFragment fragment = (RankingGeneralFragment)this.target;
            ConstraintListRefreshBinding binding = fragment.binding;
            // DeferredUpdate is posted only when the binding and its list exist. The load is
            // restarted either way.
            if (binding != null) {
               View list = binding.listView;
               if (list != null) {
                  list.post(new DeferredUpdate(fragment, 7));
               }
            }

            // Each refresh starts a new load job in the fragment.
            fragment.loadData();
            // and fetches the ranking (37); RankingRefreshCallback reloads the list and stops the spinner.
            fragment.primaryTask = fragment.getAppManager().fetchRanking((app.account.ResultCallback) new app.fragments.RankingRefreshCallback(fragment));
         }
      }

   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // Here target is the list of ranking tabs, and position indexes it directly; a position at
      // or past the list size throws IndexOutOfBoundsException.
      List items = (List)this.target;
      tab.setText(((RankingTab)items.get(position)).getTitle());
   }

   @Override
   public final void onContentReceived(InputContentInfoCompat contentInfo) {
      // Because it is launched in the fragment's lifecycle scope, the image load is cancelled if
      // the fragment is destroyed first.
      WallFragment fragment = (WallFragment)this.target;
      // Hands the received content to loadImage in the fragment's lifecycle scope.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> LoadWallImageCoroutineKt.loadImage(fragment, contentInfo, continuation));
   }
}
