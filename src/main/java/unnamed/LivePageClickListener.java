/*
 * Handles the clicks on a live-stream page, with one listener class serving many buttons: the mode
 * given at construction picks the branch, and every branch casts the target to the page whose
 * views, engine and view model it drives. Most branches delegate to a page method; the rest toggle
 * the microphone, send chat text or a heart reaction over the messaging client, open report and
 * request dialogs, follow the host and fetch more live sessions. Chat sending shares page state
 * with the comments list: the messages list, its adapter, the sent-message count and the shown
 * flag.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.WebEngageEvents;
import app.cache.Cache;
import app.live.gifts.response.CreatorResponse;
import app.live.gifts.response.GetLiveEventResponse;
import app.recharge.state.Resource;
import app.ui.dialog.DialogUtils;
import app.lanritor.requests.RequestedHostsDialogFragment;
import app.live.agora.config.AgoraConfig;
import app.live.lanritor.model.LiveMessage;
import app.live.agora.config.data.model.UserInfo;
import app.live.room.LiveRoomViewModel;
import app.live.room.MoreLivesCheck;
import app.report.ReportDialog;
import app.util.AppUtils;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Objects;
import androidx.lifecycle.ViewModelKt;

public final class LivePageClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View it) {
        RtmMessage message = null;
        switch(mode) {
        case 0: {
            LivePage page = (LivePage) target;
            timber.log.Timber.Tree logger = timber.log.Timber.tag("KickRuleAgora");
            Object[] args = new Object[1];
            ImageView audioView = (ImageView) page.findCachedViewById(R.id.iv_audio);
            args[0] = audioView.isActivated();
            logger.i("onMuteAudioClicked %s", args);
            // The engine reads the icon state before it is inverted: an activated icon mutes the
            // local stream and becomes inactive, and the next click unmutes and reactivates it.
            RtcEngine engine = page.getRtcEngine();
            ImageView currentAudioView = (ImageView) page.findCachedViewById(R.id.iv_audio);
            engine.muteLocalAudioStream(currentAudioView.isActivated());
            ImageView toggledView = (ImageView) page.findCachedViewById(R.id.iv_audio);
            ImageView stateView = (ImageView) page.findCachedViewById(R.id.iv_audio);
            toggledView.setActivated(!stateView.isActivated());
            return;
        }

        case 1: {
            Integer role = ((LivePage) target).role;
            // Only role 1 gets a dialog; any other role, or a null role, makes the click do
            // nothing.
            if (role != null && role.intValue() == 1) {
                String userId = Cache.Companion.getUserId((LivePage) target);
                // The host id stays null when the event or its creator is missing, and
                // String.valueOf then yields the text "null" for the comparison.
                Long hostId = null;
                GetLiveEventResponse liveEvent = ((LivePage) target).liveEvent;
                if (liveEvent != null) {
                    CreatorResponse creator = liveEvent.creator;
                    if (creator != null) {
                        hostId = creator.id;
                    }
                }

                // The host of the event is asked about the co-host, anyone else about ending the broadcast.
                if (Objects.equals(userId, String.valueOf(hostId))) {
                    LivePage page = (LivePage) target;
                    DialogUtils.showGeneralDialog(7008, page, page, "", "Do you want to restrict your co-host or remove them?", "Restrict", "Remove", true, "*If you restrict them, they wouldn't be able to request to join your live.", false, null);
                } else {
                    LivePage page = (LivePage) target;
                    DialogUtils.showGeneralDialog(7010, page, page, "", "Are you sure you want to stop broadcasting?", "Cancel", "Confirm", true, null, true, null);
                }
            }
            return;
        }

        case 2:
            // Modes 2 and 3 show and hide the same menu.
            LivePage.setMenuVisible((LivePage) target, true);
            return;

        case 3:
            LivePage.setMenuVisible((LivePage) target, false);
            return;

        case 4:
            // Modes 4, 5 and 6 share this one page action.
            LivePage.onActionClicked((LivePage) target);
            return;

        case 5:
            LivePage.onActionClicked((LivePage) target);
            return;

        case 6:
            LivePage.onActionClicked((LivePage) target);
            return;

        case 7: {
            LivePage page = (LivePage) target;
            EditText commentInput = (EditText) page.findCachedViewById(R.id.live_btn_comments);
            String text = commentInput.getText().toString();
            // Text starting with two underscores is refused; the heart reaction in case 10 is sent
            // as chat text with that prefix.
            if (text.startsWith("__")) {
                Toast.makeText(page, "Message can't start with underscore", Toast.LENGTH_SHORT).show();
            } else if (!Objects.equals(text, "") && page.commentsAdapter != null) {
                ((EditText) page.findCachedViewById(R.id.live_btn_comments)).setText("");
                // Empty text, or a page without a comments adapter, leaves the input untouched;
                // otherwise the input is cleared before sending. Without a messaging client the
                // message stays null.
                RtmClient client = page.rtmClient;
                if (client != null) {
                    message = client.createMessage();
                }

                if (message != null) {
                    message.setText(text);
                }

                String userId = Cache.Companion.getUserId(page);
                UserInfo userInfo = page.getViewModel().getMyProfile();
                page.sendChannelMessage(message);
                Integer role = page.role;
                // Only role 1 counts its sent messages.
                if (role != null && role.intValue() == 1) {
                    page.sentMessageCount++;
                }

                if (Objects.equals(text, AgoraConfig.encryptionKey)) {
                    page.onSpecialMessage(userId);
                } else {
                    // Ordinary text is logged, then wrapped with the sender's id and profile and
                    // appended to the messages list that the comments adapter is notified about.
                    timber.log.Timber.tag("KickRuleAgora").i("sendMsg " + userId + " " + userInfo);
                    LiveMessage liveMessage = new LiveMessage(userId, message, true, userInfo, 1);
                    page.messages.add(liveMessage);
                    RecyclerView.Adapter adapter = page.commentsAdapter;
                    if (adapter != null) {
                        // The item just added is the last one.
                        adapter.notifyItemInserted(page.messages.size() - 1);
                    }

                    // The comments list is made visible on the first message only; the flag keeps
                    // later sends from repeating it.
                    if (!page.commentsShown) {
                        page.commentsShown = true;
                        ViewGroup commentsList = (RecyclerView) page.findCachedViewById(R.id.rv_comments);
                        commentsList.setVisibility(View.VISIBLE);
                    }

                    ((RecyclerView) page.findCachedViewById(R.id.rv_comments)).scrollToPosition(page.messages.size() - 1);
                    AppUtils.hideKeyboard(page);
                }
            }
            return;
        }

        case 8: {
            LivePage page = (LivePage) target;
            // Paper storage is initialised with the page before the stored access token is read;
            // without a non-empty token no report dialog opens.
            Paper.init(page);
            String token = (String) Paper.book().read("access_token");
            if (token != null && token.length() > 0) {
                GetLiveEventResponse liveEvent = page.liveEvent;
                // A missing event gives the text "null" as the reported id.
                Dialog dialog = new ReportDialog(page, String.valueOf(liveEvent != null ? liveEvent.id : null), token, "golive", page);
                dialog.show();
            }
            return;
        }

        case 9:
            ((LivePage) target).onMenuClicked();
            return;

        case 10: {
            LivePage page = (LivePage) target;
            // The heart appears at the clicked view's own x and y, its position within its parent
            // rather than the touch point.
            page.showHeartAt(it.getX(), it.getY());
            RtmClient client = page.rtmClient;
            if (client != null) {
                message = client.createMessage();
            }

            if (message != null) {
                // The heart text is sent on the channel only; unlike typed text it is not added to
                // the local messages list.
                message.setText("__HEART__");
            }

            page.sendChannelMessage(message);
            return;
        }

        case 11:
            ((LivePage) target).onCloseClicked();
            return;

        case 12: {
            LivePage page = (LivePage) target;
            LiveRoomViewModel viewModel = page.getViewModel();
            GetLiveEventResponse liveEvent = ((LivePage) target).liveEvent;
            String sessionId = String.valueOf(liveEvent != null ? liveEvent.id : null);
            // Loading is posted before the coroutine starts, so observers of the more-lives data
            // see it first; the coroutine runs in the view model's scope and is cancelled with it.
            viewModel.getMoreLivesData().setValue(new Resource<>(Resource.Status.LOADING, null, null, null, null));
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MoreLivesCheck(viewModel, sessionId));
            return;
        }

        case 13: {
            LivePage page = (LivePage) target;
            WebEngageEvents events = new WebEngageEvents();
            GetLiveEventResponse liveEvent = page.liveEvent;
            String followerId = Cache.Companion.getUserId(page);
            // A null event makes liveEvent.creator throw inside this try, and the exception is
            // only logged, so the toast, button and follow call below still run.
            try {
                HashMap map = new HashMap<>();
                CreatorResponse creator = liveEvent.creator;
                // The host id is added only when a creator exists; session and follower ids are
                // put unconditionally.
                if (creator != null) {
                    map.put("Host Id", creator.id);
                }
                map.put("Session Id", liveEvent.id);
                map.put("Follower Id", followerId);
                events.analytics.track("Golive Host Followed", map);
            } catch (Exception e) {
                timber.log.Timber.tag(WebEngageEvents.TAG).i("logLiveFollowed %s", e.toString());
            }

            Toast.makeText(page, "Followed", Toast.LENGTH_SHORT).show();
            Button followButton = (Button) page.findCachedViewById(R.id.btn_follow);
            followButton.setVisibility(View.GONE);
            page.onFollowed();
            ((TextView) page.findCachedViewById(R.id.live_room_broadcaster_uid)).setCompoundDrawablesWithIntrinsicBounds(com.dorvovik.bolo.R.drawable.ic_follow_filled, 0, 0, 0);
            LiveRoomViewModel viewModel = page.getViewModel();
            // The host id is read again null-safely for the follow request, so it may be null
            // here.
            Long hostId = null;
            GetLiveEventResponse currentEvent = page.liveEvent;
            if (currentEvent != null) {
                CreatorResponse creator = currentEvent.creator;
                if (creator != null) {
                    hostId = creator.id;
                }
            }

            viewModel.followUser(hostId);
            return;
        }

        case 14:
            ((LivePage) target).onCloseClicked();
            return;

        case 15: {
            LivePage page = (LivePage) target;
            RequestedHostsDialogFragment dialog = new RequestedHostsDialogFragment();
            // The dialog is stored on the page and given the page as listener before showing, so
            // the page can reach it and receive its events.
            page.requestedHostsDialog = dialog;
            dialog.setListener(page);
            dialog.show(page.getSupportFragmentManager(), "requested_hosts_frag");
            return;
        }

        case 16: {
            BaseActivity activity = (LivePage) target;
            // The page is used through its base activity type to reach the RTC engine and switch
            // cameras.
            activity.getRtcEngine().switchCamera();
            return;
        }

        default:
            // Unknown modes throw a NullPointerException via throw null.
            throw null;
        }
    }

    /**
     * The mode chooses the branch in onClick, and the target must be the page, since every branch
     * casts it.
     */
    public LivePageClickListener(int num, Object target) {
        this.mode = num;
        this.target = target;
    }
}
