/*
 * Receives Firebase Cloud Messaging messages and turns each into a system notification that opens
 * StreamActivity_. onMessageReceived logs every data entry, copies the title, body and id keys
 * into a NotyfikacjaTransfer, and hands it to wyswietlNotyfikacje. That method builds the
 * notification, registers a high-importance channel on Android 8.0 and later, and posts it under
 * the message id. onNewToken stores each refreshed registration token in DataMgr under FCM_ID.
 */
package com.cydero.treevent.transport.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cydero.treevent.R;
import com.cydero.treevent.StreamActivity_;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.transport.NotyfikacjaTransfer;

public class MyGcmListenerService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);

    if (message.getData() != null) {

      for (String key : message.getData().keySet()) {
        System.out.println(">> " + key + " -> " + message.getData().get(key));
      }
    }


    System.out.println(">> Przyszła wiadomość " + message);

    NotyfikacjaTransfer notyfikacja = new NotyfikacjaTransfer();
    notyfikacja.setTytul(message.getData().get("title"));
    notyfikacja.setOpis(message.getData().get("body"));
    String id = message.getData().get("id");
    // A missing id maps to 0, so all such messages share notification id 0 and replace each other;
    // a non-numeric id makes Long.parseLong throw NumberFormatException, so no notification is
    // shown.
    notyfikacja.setId(id != null ? Long.parseLong(id) : 0L);

    wyswietlNotyfikacje(notyfikacja);
  }

  private void wyswietlNotyfikacje(NotyfikacjaTransfer notyfikacja) {
    Intent intent = new Intent(this, StreamActivity_.class);
    // If StreamActivity_ is already in the task, the activities above it are closed rather than
    // another copy being stacked on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setAction("POWIADOMIENIE");
    // Each notification id has its own request code, so its own PendingIntent. FLAG_ONE_SHOT lets
    // each fire only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) notyfikacja.getId() /* Request code */, intent,
        PendingIntent.FLAG_ONE_SHOT);

    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

    // This channel id only reaches the builder; on Android 8.0 and later it is replaced by the
    // channel created below.
    String channelId = "jzg-01";
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(getNotificationIcon())
        .setLargeIcon(icon)
        .setTicker(notyfikacja.getTytul())
        .setSubText(notyfikacja.getOpis())
        .setContentTitle(notyfikacja.getTytul())
        .setContentText(notyfikacja.getOpis())
        .setAutoCancel(true)
        .setStyle(new NotificationCompat.BigPictureStyle()
            .bigLargeIcon(icon)
            .setBigContentTitle(notyfikacja.getTytul())
            .setSummaryText(notyfikacja.getOpis()))
        .setContentIntent(pendingIntent);

    // Uses the device's default notification sound.
    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      String CHANNEL_ID = "treevent-01";
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
          "Powiadomienie treevent",
          NotificationManager.IMPORTANCE_HIGH);
      // Creating a channel whose id already exists does not change its importance, so repeating
      // this on every message keeps any user changes to the channel.
      notificationManager.createNotificationChannel(channel);
      notificationBuilder.setChannelId(CHANNEL_ID);
    }

    Notification notification = notificationBuilder.build();
    // The cast keeps the low 32 bits, e.g. id 4294967297 becomes 1, so far-apart ids can replace
    // each other.
    int id = (int) notyfikacja.getId();

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      // Looks up a framework view id named ic_launcher; getIdentifier returns 0 when there is
      // none, and then nothing is hidden.
      int smallIconViewId =
          getResources().getIdentifier("ic_launcher", "id", android.R.class.getPackage().getName());
      if (smallIconViewId != 0) {
        // Each RemoteViews may be null, depending on how the builder produced the notification, so
        // each is checked before the view inside it is hidden.
        if (notification.contentView != null) {
          notification.contentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
        }
        if (notification.headsUpContentView != null) {
          notification.headsUpContentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
        }
        if (notification.bigContentView != null) {
          notification.bigContentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
        }
      }
    }

    // Posting with an id that is already showing replaces that notification.
    notificationManager.notify(id, notification);
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    System.out.println(">> NEW_TOKEN " + token);
    DataMgr.getInstance().setSetting(this, DataMgr.FCM_ID, token);
  }

  private int getNotificationIcon() {
    return R.drawable.ntt_logo;
  }
}
