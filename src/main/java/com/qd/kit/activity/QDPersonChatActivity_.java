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
import com.eldanix.base.bean.QDMessage;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import java.io.File;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that fills the parent's fields from the layout, resources and launch extras. It also
 * routes view events and activity results to parent methods.
 */
public final class QDPersonChatActivity_ extends QDPersonChatActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // This injector is current only during super.onCreate. The previous one is restored
        // afterwards.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    private void injectViews(Bundle bundle) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Strings, color and extras are loaded before super.onCreate because the parent's onCreate
        // reads chatAccount, avatarUrl and isAppChat.
        this.emptyFileMessage = resources.getString(R.string.txt_empty_file);
        this.noExtensionMessage = resources.getString(R.string.txt_no_file_ext);
        this.fileTooLargeMessage = resources.getString(R.string.txt_file_too_large);
        this.atSpanType = ContextCompat.getColor(this, R.color.qdim_lightblue_color);
        injectExtras();
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Each setContentView variant notifies this instance's injector, so views are looked up
        // again through findView.
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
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
        // These three views have no fields. They are looked up only to attach listeners.
        View findView = viewFinder.internalFindViewById(R.id.photo_select_btn);
        View findView2 = viewFinder.internalFindViewById(R.id.more_btn);
        View findView3 = viewFinder.internalFindViewById(R.id.setting_btn);
        // Each listener is attached only if its view exists in the layout. Missing views are
        // skipped without error.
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
        // The input gets both a click route and a focus route. Focus changes pass the new focus
        // state to onPanelDismiss.
        if (this.inputEditText != null) {
            this.inputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onParentClick(view);
                }
            });
            this.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean z) {
                    QDPersonChatActivity_.this.onPanelDismiss(z);
                }
            });
        }
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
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
        if (findView2 != null) {
            findView2.setOnClickListener(new View.OnClickListener() {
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
        // The send and settings buttons go to onClick, which tells them apart by id. Every other
        // view here goes to onParentClick.
        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onClick(view);
                }
            });
        }
        if (findView3 != null) {
            findView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDPersonChatActivity_.this.onClick(view);
                }
            });
        }
        if (this.voiceButton != null) {
            // The touch handler's return value decides whether the voice button consumes the
            // event.
            this.voiceButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return QDPersonChatActivity_.this.onVoiceTouch(view, motionEvent);
                }
            });
        }
        // This is the same view as inputEditText, looked up again. Only onTextChanged is
        // forwarded.
        TextView editText = (TextView) viewFinder.internalFindViewById(R.id.input_edt);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    QDPersonChatActivity_.this.onInputTextChanged(charSequence, i, i2, i3);
                }
            });
        }
    }

    private void injectExtras() {
        // Absent keys leave the current field values untouched. With no extras at all, nothing
        // changes.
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

    @Override
    public void setIntent(Intent intent) {
        // A replacement intent re-reads the chat extras, so the fields follow the newest intent.
        super.setIntent(intent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Each branch uses an empty Bundle when the intent or its extras are missing, so lookups
        // yield null, 0 or false instead of throwing. 1015 goes to onAtSelected, 1023 to
        // sendRedPacket, and 1019 to onClearHistoryResult from the settings screen. Unknown codes
        // are ignored, and the result code is passed through unchecked.
        super.onActivityResult(i, i2, intent);
        if (i != 1015) {
            if (i != 1023) {
                switch (i) {
                    case 1000:
                        onImageCaptured(i2);
                        break;
                    case 1001: {
                        Bundle extras2 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        // A missing "selectedFile" key passes null as the File.
                        onFileSelected(i2, (File) extras2.getSerializable("selectedFile"));
                        break;
                    }
                    case 1002: {
                        Bundle extras3 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onLocationSelected(i2, (QDLocationBean) extras3.getParcelable("locationInfo"));
                        break;
                    }
                    case 1003: {
                        Bundle extras4 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onFileCaptured(i2, extras4.getString("shootPath"), extras4.getInt("duration"));
                        break;
                    }
                    case 1004: {
                        Bundle extras5 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onImagesSelected(i2, extras5.getStringArrayList("selectedPhotos"));
                        break;
                    }
                    case 1019: {
                        Bundle extras6 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onClearHistoryResult(i2, extras6.getBoolean("isClearHistory"));
                        break;
                    }
                    case 1020: {
                        Bundle extras7 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        onNewMessageReceived(i2, (QDMessage) extras7.getParcelable("message"), extras7.getString("chatId"));
                        break;
                    }
                    case 1021: {
                        Bundle extras8 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                        sendPersonCard(i2, extras8.getString("chatId"), extras8.getString("chatName"), extras8.getString("chatIcon"));
                        break;
                    }
                    default:
                        break;
                }
            } else {
                Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
                sendRedPacket(i2, extras.getString("gid"), extras.getString("subject"), extras.getInt("type"), extras.getString("payBill"));
            }
        } else {
            Bundle extras = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
            onAtSelected(i2, extras.getString("chatId"), extras.getString("chatName"));
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDPersonChatActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int i) {
            // Launch order is support fragment (no options), then framework fragment, then
            // Activity context, then plain context. The plain-context path uses startActivity, so
            // the request code is dropped and no result returns.
            android.support.v4.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, i);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, i, this.lastOptions);
                } else if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, i, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent, this.lastOptions);
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
