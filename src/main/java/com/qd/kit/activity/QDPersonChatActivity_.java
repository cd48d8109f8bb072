/*
 * Supplies QDPersonChatActivity with its views, listeners, resource strings and launch extras,
 * using AndroidAnnotations' view-change notifier. onCreate reads resources and intent extras
 * before the parent's onCreate runs, and registers onViewChanged. Whenever a setContentView
 * overload is called, onViewChanged binds the widgets and routes taps, touches, focus and text
 * changes to the parent's handlers. onActivityResult dispatches each returned request code to a
 * handler with the result's extras, and IntentBuilder launches this screen.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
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
import com.qd.kit.R;

import java.io.File;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDPersonChatActivity_ extends QDPersonChatActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current during the parent's onCreate, so a setContentView
        // made there fires onViewChanged; the notifier that was current before is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Runs first so chatAccount, chatName, avatarUrl, isAppChat and the file error strings are
        // already set when QDPersonChatActivity.onCreate reads them.
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectViews(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Error texts for an empty file, a file with no extension and a file that is too large,
        // read once into inherited fields.
        this.emptyFileMessage = resources.getString(R.string.txt_empty_file);
        this.noExtensionMessage = resources.getString(R.string.txt_no_file_ext);
        this.fileTooLargeMessage = resources.getString(R.string.txt_file_too_large);
        // ContextCompat.getColor returns a resolved color int, not a resource id.
        this.atSpanType = ContextCompat.getColor(this, R.color.qdim_lightblue_color);
        injectExtras();
    }

    /**
     * Each overload notifies after the content is set, so the views are bound whichever form of
     * setContentView is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // All fields are bound before any listener is attached; a view missing from the layout
        // leaves its field null and its listener is skipped.
        this.titleBar2 = viewFinder.internalFindViewById(R.id.title_bar);
        this.voiceSwitchIcon = (ImageView) viewFinder.internalFindViewById(R.id.voice_switch_icon);
        this.sendButton = (Button) viewFinder.internalFindViewById(R.id.finish_btn);
        this.inputEditText = (EditText) viewFinder.internalFindViewById(R.id.input_edt);
        this.listView = (PullToRefreshListView) viewFinder.internalFindViewById(R.id.lv_demo_list);
        this.panelContainer = (LinearLayout) viewFinder.internalFindViewById(R.id.panel_container);
        this.emojiIcon = (ImageView) viewFinder.internalFindViewById(R.id.emoji_icon);
        this.voiceButton = (Button) viewFinder.internalFindViewById(R.id.voice_btn);
        this.keyboardIcon = (ImageView) viewFinder.internalFindViewById(R.id.keyboard_icon);
        this.overlayLayout = (ConstraintLayout) viewFinder.internalFindViewById(R.id.common_overlay);
        this.redPacketDetailLayout = (ConstraintLayout) viewFinder.internalFindViewById(R.id.ll_red_detail);
        this.senderAvatar = (ImageView) viewFinder.internalFindViewById(R.id.iv_chat_avatar);
        this.senderName = (TextView) viewFinder.internalFindViewById(R.id.name_txv);
        this.packetSubject = (TextView) viewFinder.internalFindViewById(R.id.subject_txv);
        this.packetIcon = (ImageView) viewFinder.internalFindViewById(R.id.red_packet_icon);
        this.packetRotateIcon = (ImageView) viewFinder.internalFindViewById(R.id.red_packet_rotate);
        this.packetEmptyText = (TextView) viewFinder.internalFindViewById(R.id.red_empty_txv);
        View photoSelectButton = viewFinder.internalFindViewById(R.id.photo_select_btn);
        View moreButton = viewFinder.internalFindViewById(R.id.more_btn);
        View settingButton = viewFinder.internalFindViewById(R.id.setting_btn);
        // Keyboard, emoji, voice switch, input, photo, more and the red-packet views all send taps
        // to onParentClick with the tapped view.
        if (this.keyboardIcon != null) {
            this.keyboardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.emojiIcon != null) {
            this.emojiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.voiceSwitchIcon != null) {
            this.voiceSwitchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.inputEditText != null) {
            this.inputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
            // Focus changes on the input are passed on as onPanelDismiss(hasFocus), in addition to
            // its click handler above.
            this.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    QDPersonChatActivity_.this.onPanelDismiss(hasFocus);
                }
            });
        }
        if (photoSelectButton != null) {
            photoSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.packetEmptyText != null) {
            this.packetEmptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.redPacketDetailLayout != null) {
            this.redPacketDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.packetIcon != null) {
            this.packetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        if (this.packetRotateIcon != null) {
            this.packetRotateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
        }
        // Send and settings go to onClick instead, whose ids finish_btn and setting_btn match
        // these two buttons.
        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onClick(view);
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onClick(view);
                }
            });
        }
        // The voice button uses touch, not click, and onVoiceTouch's return value decides whether
        // the event is consumed.
        if (this.voiceButton != null) {
            this.voiceButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return QDPersonChatActivity_.this.onVoiceTouch(view, event);
                }
            });
        }
        // The input is looked up again as a TextView; only onTextChanged is forwarded, and the
        // other two callbacks do nothing.
        TextView editText = (TextView) viewFinder.internalFindViewById(R.id.input_edt);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    QDPersonChatActivity_.this.onInputTextChanged(text, start, before, count);
                }
            });
        }
    }

    /**
     * Only keys present in the extras overwrite fields, so a missing key keeps the field's earlier
     * value, and with no extras nothing changes.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("chatId")) {
                this.chatAccount = extras.getString("chatId");
            }
            if (extras.containsKey("chatName")) {
                this.chatName = extras.getString("chatName");
            }
            if (extras.containsKey("chatIcon")) {
                this.avatarUrl = extras.getString("chatIcon");
            }
            if (extras.containsKey("isAppChat")) {
                this.isAppChat = extras.getBoolean("isAppChat");
            }
        }
    }

    /**
     * Re-reads the extras so a new intent updates the chat account, name, icon and app flag.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    /**
     * The parent handles the result first. Each case uses the intent's extras, or an empty Bundle
     * when the intent or its extras are null, so the getters then return null, 0 or false and the
     * handler still runs with resultCode. Codes not listed are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1015 goes to onAtSelected and 1023 to sendRedPacket; the other codes are switched below.
        if (requestCode != 1015) {
            if (requestCode != 1023) {
                switch (requestCode) {
                    case 1000:
                        onImageCaptured(resultCode);
                        break;
                    case 1001: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        // The serializable extra is cast to File; a missing key gives null.
                        onFileSelected(resultCode, (File) extras.getSerializable("selectedFile"));
                        break;
                    }
                    case 1002: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onLocationSelected(resultCode, extras.getParcelable("locationInfo"));
                        break;
                    }
                    case 1003: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        // Path and duration of the captured file; an absent duration reads as 0.
                        onFileCaptured(resultCode, extras.getString("shootPath"), extras.getInt("duration"));
                        break;
                    }
                    case 1004: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onImagesSelected(resultCode, extras.getStringArrayList("selectedPhotos"));
                        break;
                    }
                    // Matches the 1019 used when QDPersonChatActivity opens the settings screen.
                    case 1019: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onClearHistoryResult(resultCode, extras.getBoolean("isClearHistory"));
                        break;
                    }
                    case 1020: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onNewMessageReceived(resultCode, extras.getParcelable("message"), extras.getString("chatId"));
                        break;
                    }
                    case 1021: {
                        Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        sendPersonCard(resultCode, extras.getString("chatId"), extras.getString("chatName"), extras.getString("chatIcon"));
                        break;
                    }
                    default:
                        break;
                }
            } else {
                Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                sendRedPacket(resultCode, extras.getString("gid"), extras.getString("subject"), extras.getInt("type"), extras.getString("payBill"));
            }
        } else {
            Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
            onAtSelected(resultCode, extras.getString("chatId"), extras.getString("chatName"));
        }
    }

    /**
     * Launches this activity; the chatId, chatName, chatIcon and isAppChat extras on its intent
     * are read back by injectExtras.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDPersonChatActivity_.class);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context; any
         * other context starts the activity without waiting for a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent, this.lastOptions);
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
