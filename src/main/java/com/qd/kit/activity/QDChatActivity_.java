/*
 * Adds resource loading, intent-extra reading, view lookup and listener wiring to the chat screen,
 * and turns activity results into calls on its handlers. During onCreate a private
 * OnViewChangedNotifier is made current so that initResources can register this activity with it.
 * Each setContentView overload then calls notifyViewChanged, which runs onViewChanged to fill the
 * view fields and attach listeners that forward to the base class. Intent extras are read in
 * onCreate and again whenever setIntent replaces the intent. onActivityResult hands each known
 * request code's result, with its extras where it has any, to one handler.
 */
package com.qd.kit.activity;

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

import java.io.File;

import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDChatActivity_ extends QDChatActivity implements HasViews, OnViewChangedListener {
   /**
    * Per-instance notifier that setContentView signals, so views are bound only once a layout has
    * been set.
    */
   private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Route view-injection notifications to this activity while the base class creates its views
      OnViewChangedNotifier oldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
      // Runs before super.onCreate so the strings, color and chat extras are in place when the
      // base class builds the screen, and so the registration inside lands on this.binder.
      this.initResources(savedInstanceState);
      super.onCreate(savedInstanceState);
      // Restores the previous notifier so that later registrations elsewhere do not attach to this
      // activity.
      OnViewChangedNotifier.replaceNotifier(oldBinder);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // onViewChanged receives this activity as its finder, so every lookup there searches this
      // activity's window.
      return this.findViewById(id);
   }

   private void initResources(Bundle savedInstanceState) {
      Resources res = this.getResources();
      // The current notifier at this point is this.binder, installed just before in onCreate.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.emptyFileMessage = res.getString(2131624185);
      this.noExtensionMessage = res.getString(2131624186);
      this.fileTooLargeMessage = res.getString(2131624184);
      // ContextCompat resolves the color resource to an int color value, which is stored in
      // atSpanType.
      this.atSpanType = ContextCompat.getColor(this, 2131099714);
      // The extras are read here for the launching intent, and setIntent reads them again for a
      // replacing intent.
      this.loadIntentExtras();
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Notifying after the layout is set lets onViewChanged find the views. This class never sets
      // a layout itself, so binding waits until one of these overloads is called.
      this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.binder.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // A lookup returns null when the layout lacks that id, so each listener below is attached
      // only after a null check.
      this.titleBar2 = finder.internalFindViewById(2131297134);
      this.voiceSwitchIcon = (ImageView)finder.internalFindViewById(2131296535);
      this.sendButton = (Button)finder.internalFindViewById(2131296351);
      this.inputEditText = (EditText)finder.internalFindViewById(2131296461);
      this.listView = (PullToRefreshListView)finder.internalFindViewById(2131296699);
      this.panelContainer = (LinearLayout)finder.internalFindViewById(2131296678);
      this.emojiIcon = (ImageView)finder.internalFindViewById(2131296600);
      this.voiceButton = (Button)finder.internalFindViewById(2131296362);
      this.keyboardIcon = (ImageView)finder.internalFindViewById(2131296610);
      this.overlayLayout = (ConstraintLayout)finder.internalFindViewById(2131296388);
      this.redPacketDetailLayout = (ConstraintLayout)finder.internalFindViewById(2131296765);
      this.senderAvatar = (ImageView)finder.internalFindViewById(2131296607);
      this.senderName = (TextView)finder.internalFindViewById(2131297044);
      this.packetSubject = (TextView)finder.internalFindViewById(2131296950);
      this.packetIcon = (ImageView)finder.internalFindViewById(2131296590);
      this.packetRotateIcon = (ImageView)finder.internalFindViewById(2131296591);
      this.packetEmptyText = (TextView)finder.internalFindViewById(2131297051);
      // These two views are needed only for their click listeners, so they are kept as locals
      // rather than fields.
      View input = finder.internalFindViewById(2131296926);
      View ll_input = finder.internalFindViewById(2131296553);
      // Every click listener in this method calls the same onParentClick, which receives the
      // clicked view and can tell the views apart by it.
      if (this.keyboardIcon != null) {
         this.keyboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.emojiIcon != null) {
         this.emojiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.voiceSwitchIcon != null) {
         this.voiceSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.inputEditText != null) {
         this.inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
         // Each focus change on the input passes hasFocus to onPanelDismiss, for gaining focus as
         // well as losing it.
         this.inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
               QDChatActivity_.this.onPanelDismiss(hasFocus);
            }
         });
      }

      if (input != null) {
         input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.packetEmptyText != null) {
         this.packetEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.redPacketDetailLayout != null) {
         this.redPacketDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.packetIcon != null) {
         this.packetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (ll_input != null) {
         ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.packetRotateIcon != null) {
         this.packetRotateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               QDChatActivity_.this.onParentClick(view);
            }
         });
      }

      if (this.voiceButton != null) {
         // The handler's return value is passed back, so onVoiceTouch decides whether the touch is
         // consumed and whether later events of the gesture reach this listener.
         this.voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
               return QDChatActivity_.this.onVoiceTouch(view, event);
            }
         });
      }

      // Looks up the same id as inputEditText again, this time as a TextView, to add a text
      // watcher. Only onTextChanged forwards; the before and after callbacks do nothing.
      TextView input_edit = (TextView)finder.internalFindViewById(2131296461);
      if (input_edit != null) {
         input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
               QDChatActivity_.this.onInputTextChanged(text, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
         });
      }

   }

   private void loadIntentExtras() {
      // getExtras is null when the intent carries no extras, and then all four fields keep their
      // earlier values. Each key is checked on its own, so an intent with only "chatId" updates
      // chatAccount and nothing else.
      Bundle extras_ = this.getIntent().getExtras();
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
      // Re-reads the extras so the fields follow the new intent. Keys absent from the new intent
      // leave the old values in place.
      super.setIntent(newIntent);
      this.loadIntentExtras();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Each request code maps to one handler, which gets the result code plus whatever that
      // request's result carries. Code 1000 passes only the result code, and unlisted codes do
      // nothing beyond the superclass call.
      switch (requestCode) {
      case 1000:
         this.onImageCaptured(resultCode);
         break;
      case 1001: {
         // A null result intent, or one without extras, is replaced by an empty Bundle, so the
         // handler still runs and receives null for strings, parcelables and lists.
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.onFileSelected(resultCode, (File)extras_.getSerializable("selectedFile"));
         break;
      }
      case 1002: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.onLocationSelected(resultCode, (QDLocationBean)extras_.getParcelable("locationInfo"));
         break;
      }
      case 1003: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         // A missing int extra reads as 0 here and for "type" in request 1023, and a missing
         // "shootPath" reads as null.
         this.onFileCaptured(resultCode, extras_.getString("shootPath"), extras_.getInt("duration"));
         break;
      }
      case 1004: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.onImagesSelected(resultCode, extras_.getStringArrayList("selectedPhotos"));
         break;
      }
      case 1015: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.onAtSelected(resultCode, extras_.getString("chatId"), extras_.getString("chatName"));
         break;
      }
      case 1020: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.onNewMessageReceived(resultCode, (QDMessage)extras_.getParcelable("message"), extras_.getString("chatId"));
         break;
      }
      case 1021: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.sendPersonCard(resultCode, extras_.getString("chatId"), extras_.getString("chatName"), extras_.getString("chatIcon"));
         break;
      }
      case 1023: {
         Bundle extras_ = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
         this.sendRedPacket(resultCode, extras_.getString("gid"), extras_.getString("subject"), extras_.getInt("type"), extras_.getString("payBill"));
         break;
      }
      default:
         break;
      }

   }
}
