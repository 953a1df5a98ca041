package com.cydero.treevent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.helper.DateUtils;
import com.cydero.treevent.interactor.TreeventDoCms;
import com.cydero.treevent.transport.gcm.MyGcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.cydero.treevent.helper.DateUtils.Precyzja.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushIDatyTest extends TestAplikacji {

    @Test
    public void wiadomoscPokazujePowiadomienieOtwierajaceStream() throws Exception {
        // The service is built and created by Robolectric and then called directly, so no real
        // message delivery takes part in the test.
        MyGcmListenerService s = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle b = new Bundle();
        b.putString("title", "Zmiana sali");
        b.putString("body", "Debata w sali B");
        b.putString("id", "2");
        s.onMessageReceived(new RemoteMessage(b));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The "id" value "2" becomes the notification id looked up here, and the title and body
        // must appear as the standard title and text extras.
        Notification n = nm.getNotification(2);
        assertEquals("Zmiana sali", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Debata w sali B", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(StreamActivity_.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Sending the same bundle without "id" must post under id 0, so the notification with id 2
        // is not replaced and both have their own tap intent.
        b.remove("id");
        s.onMessageReceived(new RemoteMessage(b));
        assertNotNull(nm.getNotification(0));
        // A tap on one notification leaves the other's tap working
        n.contentIntent.send();
        assertFalse(shadowOf(nm.getNotification(0).contentIntent).isCanceled());
    }

    @Test
    public void nowyTokenZapisanyJakoFcmId() {
        // The base class clears DataMgr's singleton before each test, so the value read back here
        // comes from this call alone.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onNewToken("abc");
        assertEquals("abc", DataMgr.getInstance().getSetting(app, DataMgr.FCM_ID));
    }

    @Test
    public void datyWKazdejPostaci() {
        // Calendar months count from 0, so SEPTEMBER passes 8 while the expected text shows 09;
        // the 7 seconds appear only at SEKUNDY.
        Calendar k = new GregorianCalendar(2025, Calendar.SEPTEMBER, 5, 9, 5, 7);
        Calendar p = new GregorianCalendar(2025, Calendar.OCTOBER, 10, 14, 30, 0);
        assertEquals("2025-09-05", DateUtils.calendarToYYYYMMDD(k));
        assertEquals("2025-10-10", DateUtils.calendarToYYYYMMDD(p));
        assertEquals("05-09-2025", DateUtils.changeYYYYMMDDtoDDMMYYYY("2025-09-05", "-"));
        assertEquals("2025-09-05", DateUtils.getDateTimeFromTimeStamp(k, DATA));
        assertEquals("2025-09-05 09:05", DateUtils.getDateTimeFromTimeStamp(k, MINUTY));
        assertEquals("2025-09-05 09:05:07", DateUtils.getDateTimeFromTimeStamp(k, SEKUNDY));
        assertEquals("2025-10-10 14:30:00", DateUtils.getDateTimeFromTimeStamp(p, SEKUNDY));
        // GODZINA_MINUTY drops the hour's leading zero (9:05), while MINUTY keeps it (09:05).
        assertEquals("9:05", DateUtils.getDateTimeFromTimeStamp(k, GODZINA_MINUTY));
    }

    @Test
    public void md5Ma32CyfryRowniezDlaPolskichLiter() {
        assertEquals("00695b5e1866b59335e833183916f72c", TreeventDoCms.getMD5EncryptedString("haslo308"));
        // Non-ASCII input pins which bytes the helper hashes; each result must be 32 hex digits
        // with leading zeros kept, as the first one's 00 shows.
        assertEquals("37487c0ed52c169a195cb70b9ea069cc", TreeventDoCms.getMD5EncryptedString("łódź"));
    }
}
