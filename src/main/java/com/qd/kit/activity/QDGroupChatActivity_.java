/*
 * Binds the group chat screen's views, resources and launch extras onto its parent activity
 * through the AndroidAnnotations notifier pattern, and routes results from started activities to
 * typed handlers. onCreate swaps in bindingState so that initResources registers this object as
 * its view listener, reads strings, a color and the intent extras, and then the previous notifier
 * is restored after the parent's onCreate. Every setContentView overload then fires onViewChanged,
 * which looks up the views and wires clicks, focus, touch and text changes to parent methods.
 * onActivityResult unpacks each request code's extras into typed arguments, and IntentBuilder
 * starts the screen for a result.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldanix.base.bean.QDMessage;
import com.qd.kit.bean.QDLocationBean;
import com.qd.kit.R;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final, and started only through an intent that names this class, which is what IntentBuilder
 * builds.
 */
public final class QDGroupChatActivity_ extends QDGroupChatActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: it holds the listener registered during initResources and is the one
     * that each setContentView override notifies.
     */
    private final OnViewChangedNotifier bindingState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs bindingState as the static current notifier and returns the one
        // it displaced. registerOnViewChangedListener in initResources adds to whichever notifier
        // is current, so the swap must come first.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(bindingState);
        initResources(savedInstanceState);
        // The parent's onCreate runs with fields already filled from resources and extras, so it
        // can read chatAccount, chatName and the message strings.
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier keeps later activity creations from registering into
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Context context_ = this;
        Resources resources_ = context_.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.emptyFileMessage = resources_.getString(2131624185);
        this.noExtensionMessage = resources_.getString(2131624186);
        this.fileTooLargeMessage = resources_.getString(2131624184);
        // atSpanType receives a resolved color int from the resource, not an id.
        this.atSpanType = ContextCompat.getColor(this, 2131099714);
        // Copies the launch extras into chatAccount, chatName, avatarUrl and isAppChat before the
        // parent's onCreate runs.
        markMessagesRead();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding runs after the parent has inflated the layout, so every lookup in onViewChanged
        // sees the new views. Calling any overload again rebinds all fields and listeners.
        super.setContentView(layoutResID);
        bindingState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingState.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: returns a builder whose intent targets this class.
     */
    public static QDGroupChatActivity_.IntentBuilder builder(Context context) {
        return new QDGroupChatActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        // A lookup returns null when the inflated layout lacks that id; the null checks below then
        // skip wiring for that view.
        this.titleBar2 = (View) viewFinder.internalFindViewById(R.id.header_view);
        this.voiceSwitchIcon = ((ImageView) viewFinder.internalFindViewById(R.id.keyboard_icon));
        this.sendButton = ((Button) viewFinder.internalFindViewById(R.id.btn_send));
        this.inputEditText = ((EditText) viewFinder.internalFindViewById(2131296461));
        this.listView = ((PullToRefreshListView) viewFinder.internalFindViewById(R.id.listView));
        this.panelContainer = ((LinearLayout) viewFinder.internalFindViewById(R.id.layout3));
        this.emojiIcon = ((ImageView) viewFinder.internalFindViewById(R.id.text_icon));
        this.voiceButton = ((Button) viewFinder.internalFindViewById(R.id.voice_string));
        this.keyboardIcon = ((ImageView) viewFinder.internalFindViewById(R.id.voice_icon));
        this.overlayLayout = ((ConstraintLayout) viewFinder.internalFindViewById(R.id.dialog_layout));
        this.redPacketDetailLayout = ((ConstraintLayout) viewFinder.internalFindViewById(R.id.red_detail));
        this.senderAvatar = ((ImageView) viewFinder.internalFindViewById(R.id.riv_user));
        this.senderName = ((TextView) viewFinder.internalFindViewById(R.id.tv_name));
        this.packetSubject = ((TextView) viewFinder.internalFindViewById(R.id.money_type));
        this.packetIcon = ((ImageView) viewFinder.internalFindViewById(R.id.img_money));
        this.packetRotateIcon = ((ImageView) viewFinder.internalFindViewById(R.id.img_money_2));
        this.packetEmptyText = ((TextView) viewFinder.internalFindViewById(R.id.text_content));
        // These three views need a listener but no field, so they are kept only as locals.
        View view_pressMask = (View) viewFinder.internalFindViewById(R.id.btn_lin);
        View statusBarView = (View) viewFinder.internalFindViewById(R.id.time_lin_status);
        View rightView = (View) viewFinder.internalFindViewById(R.id.rightView);
        {
            // Most tappable views funnel to onParentClick: the three icons, the input field, the
            // press mask, the packet views and the status bar. It receives the clicked view to
            // tell them apart.
            View view = this.keyboardIcon;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.emojiIcon;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.voiceSwitchIcon;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            // The input field gets both a click listener and a focus listener. The focus listener
            // passes whether focus was gained to onPanelDismiss.
            View view = this.inputEditText;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.inputEditText;
            if (view != null) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onPanelDismiss(hasFocus);
                    }
                }
                );
            }
        }
        {
            if (view_pressMask != null) {
                view_pressMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            if (this.packetEmptyText != null) {
                this.packetEmptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            if (this.redPacketDetailLayout != null) {
                this.redPacketDetailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.packetIcon;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = statusBarView;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.packetRotateIcon;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onParentClick(view);
                    }
                }
                );
            }
        }
        {
            // Only the send button and rightView go to onClick rather than onParentClick.
            if (this.sendButton != null) {
                this.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onClick(view);
                    }
                }
                );
            }
        }
        {
            View view = rightView;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this).onClick(view);
                    }
                }
                );
            }
        }
        {
            View view = this.voiceButton;
            if (view != null) {
                // onVoiceTouch's return value goes back to touch dispatch, so it decides whether
                // the voice button consumes the gesture.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent touch) {
                        return ((QDGroupChatActivity_)QDGroupChatActivity_.this).onVoiceTouch(view, touch);
                    }
                }
                );
            }
        }
        {
            // Looked up by the same id as inputEditText, so this watcher observes that same field.
            // Only onTextChanged forwards; the other two callbacks do nothing.
            TextView textView = ((TextView) viewFinder.internalFindViewById(2131296461));
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        ((QDGroupChatActivity_)QDGroupChatActivity_.this). onInputTextChanged(charSequence, start, before, count );
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                }
                );
            }
        }
    }

    private void markMessagesRead() {
        // Each extra is copied only when its key is present, so an absent key leaves the field at
        // its current value. A null Bundle skips all four.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("chatId")) {
                this.chatAccount = extras_.getString("chatId");
            }
            if (extras_.containsKey("chatName")) {
                this.chatName = extras_.getString("chatName");
            }
            if (extras_.containsKey("chatIcon")) {
                this.avatarUrl = extras_.getString("chatIcon");
            }
            if (extras_.containsKey("isAppChat")) {
                this.isAppChat = extras_.getBoolean("isAppChat");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reapplies the extras whenever the activity's intent is replaced, keeping the four fields
        // in step with the latest intent.
        markMessagesRead();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parent handling runs first. The request code then selects which handler gets the
        // unpacked extras; unknown codes do nothing more here.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1006:
            {
                // When data or its extras are missing, an empty Bundle is used, so the getters
                // return null, 0 or false instead of throwing. For example, a result with no data
                // calls onGroupSettingResult(resultCode, null, null, false, false).
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String groupName;
                groupName = extras_.getString("groupName");
                String remarkName;
                remarkName = extras_.getString("nickName");
                boolean isGroupDeleted;
                isGroupDeleted = extras_.getBoolean("isGroupDelete");
                boolean isClearedRecord;
                isClearedRecord = extras_.getBoolean("isClearHistory");
                onGroupSettingResult(resultCode, groupName, remarkName, isGroupDeleted, isClearedRecord);
                break;
            }
            case 1015:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String member;
                member = extras_.getString("chatId");
                String memberName;
                memberName = extras_.getString("chatName");
                // The member's account and display name come under the chatId and chatName keys,
                // the same keys that QDGroupMemberActivity's single-pick modes put into their
                // result intent.
                onAtSelected(resultCode, member, memberName);
                break;
            }
            case 1023:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String gid;
                gid = extras_.getString("gid");
                String subject;
                subject = extras_.getString("subject");
                int type;
                type = extras_.getInt("type");
                String payBill;
                payBill = extras_.getString("payBill");
                sendRedPacket(resultCode, gid, subject, type, payBill);
                break;
            }
            case 1000:
            {
                // Only the result code is forwarded; nothing is read from data for this request.
                onImageCaptured(resultCode);
                break;
            }
            case 1001:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                File file;
                // The file arrives as a Serializable under selectedFile, the same key that
                // QDGroupFileActivity_ reads for its request 1001.
                file = ((File) extras_.getSerializable("selectedFile"));
                onFileSelected(resultCode, file);
                break;
            }
            case 1002:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                QDLocationBean locationBean;
                locationBean = ((QDLocationBean) extras_.getParcelable("locationInfo"));
                onLocationSelected(resultCode, locationBean);
                break;
            }
            case 1003:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String filePath;
                filePath = extras_.getString("shootPath");
                int duration;
                duration = extras_.getInt("duration");
                onFileCaptured(resultCode, filePath, duration);
                break;
            }
            case 1004:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                ArrayList<String> paths;
                // Null when the key is absent; onImagesSelected receives it as is.
                paths = extras_.getStringArrayList("selectedPhotos");
                onImagesSelected(resultCode, paths);
                break;
            }
            case 1021:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String chatId;
                chatId = extras_.getString("chatId");
                String chatName;
                chatName = extras_.getString("chatName");
                String chatIcon;
                chatIcon = extras_.getString("chatIcon");
                sendPersonCard(resultCode, chatId, chatName, chatIcon);
                break;
            }
            case 1020:
            {
                Bundle extras_ = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                QDMessage message;
                // The message is read as a Parcelable, and chatIdChange comes from the chatId key
                // of the same result.
                message = ((QDMessage) extras_.getParcelable("message"));
                String chatIdChange;
                chatIdChange = extras_.getString("chatId");
                onNewMessageReceived(resultCode, message, chatIdChange);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @SuppressWarnings("unused")
    public static class IntentBuilder extends ActivityIntentBuilder<QDGroupChatActivity_ .IntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDGroupChatActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the context.
            // Only the support fragment call omits lastOptions.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped and the screen is started plainly.
                    context.startActivity(intent, lastOptions);
                }
            }
            // Returned so a caller can chain a transition after starting.
            return new PostActivityStarter(context);
        }

    }

}
