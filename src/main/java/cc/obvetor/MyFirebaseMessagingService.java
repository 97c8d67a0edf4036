/*
 * Handles push-token updates and push messages. onCreate must run first, because it sets the
 * preferences, notification manager and context that both handlers use. The token handler saves
 * non-empty tokens under firebase_token in the common preferences. The message handler drops
 * messages meant for another user or repeating the last seen timestamp. It then picks a daytime or
 * night channel, builds a pending intent from the url, optionally downloads an image, and shows
 * the notification keyed by the message id.
 */
package cc.obvetor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import b.i.b.i;
import b.i.b.l;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.c.c.u.u;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    public SharedPreferences preferences;
    public NotificationManager notificationManager;
    public Context context;

    @Override
    public void onCreate()
    {
        this.context = getApplicationContext();
        this.preferences = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Stores a newly issued push token.
    @Override
    public void g(String token)
    {
        if (!TextUtils.isEmpty(token))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("firebase_token", token);
            editor.apply();
        }
    }

    // Builds and shows a notification from an incoming push message.
    @Override
    public void e(u remoteMessage)
    {
        String toId = remoteMessage.m().get("to_id");

        // A message without to_id goes to every user. If to_id is present, it must equal the
        // stored user_id, and when no user_id is stored every addressed message is dropped.
        if (toId != null && !toId.equals(preferences.getString("user_id", null)))
        {
            return;
        }

        String timestamp = remoteMessage.m().get("timestamp");

        if (timestamp != null)
        {
            // Only the last timestamp is kept, so this drops a repeat of the immediately previous
            // message but not of older ones. The new timestamp is saved before the notification is
            // built.
            String currentTimestamp = preferences.getString("notification_timestamp", null);

            if (timestamp.equals(currentTimestamp))
            {
                return;
            }
            else
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("notification_timestamp", timestamp);
                editor.apply();
            }
        }

        String channelId = getString(R.string.default_notification_channel_id);
        // HOUR_OF_DAY runs from 0 to 23, so this daytime test holds for hours 11 through 23. At 14
        // the channel id gets the _high suffix; at 9 it does not.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (hour > 10 && hour <= 24)
        {
            channelId += "_high";
        }

        String id = remoteMessage.m().get("id");
        // id must be a decimal integer string, or parseInt throws. It becomes both the
        // pending-intent request code and the notification id, so a later message with the same id
        // replaces this one. A missing id uses 0.
        int intentID = id != null ? Integer.parseInt(id) : 0;
        String url = remoteMessage.m().get("url");

        Intent intent;

        // A url containing the fixed site string, or no url at all, opens MainActivity with the
        // url as its data. Any other url opens through ACTION_VIEW.
        if (url == null || url.contains("app-site.example"))
        {
            intent = new Intent(context, MainActivity.class);
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW);
        }

        intent.setData(url != null ? Uri.parse(url) : null);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, intentID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel;

            if (hour > 10 && hour <= 24)
            {
                channel = new NotificationChannel(channelId, "ჯოკერი", NotificationManager.IMPORTANCE_HIGH);
            }
            else
            {
                // The night channel keeps high importance but has no sound.
                channel = new NotificationChannel(channelId, "ჯოკერი", NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
            }

            channel.setDescription("შეტყობინებები");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        l builder = new l(context, channelId);
        builder.t.icon = R.mipmap.ic_launcher_round;
        builder.e(remoteMessage.m().get("title"));
        builder.d(remoteMessage.m().get("text"));
        builder.c(true);
        builder.m = Notification.CATEGORY_MESSAGE;
        builder.p = Notification.VISIBILITY_PUBLIC;
        builder.f = pendingIntent;
        builder.i = Notification.PRIORITY_HIGH;

        if (hour > 10 && hour <= 24)
        {
            builder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        else
        {
            builder.g(null);
        }

        Bitmap bitmap = null;
        String image = remoteMessage.m().get("image");

        if (image != null)
        {
            try
            {
                URL imageUrl = new URL(image);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                // The connect waits up to 5 seconds and each read up to 10. On an IOException the
                // bitmap stays null, and builder.f is still called with null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.connect();
                try (InputStream stream = connection.getInputStream())
                {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
                connection.disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            builder.f(bitmap);
        }

        String playButton = remoteMessage.m().get("playButton");

        if (playButton != null)
        {
            builder.b.add(new i(R.mipmap.ic_launcher_round, playButton, pendingIntent));
        }

        String timeout = remoteMessage.m().get("timeout");

        if (timeout != null)
        {
            // timeout must be an integer string, or parseInt throws.
            builder.r = Integer.parseInt(timeout);
        }

        notificationManager.notify(intentID, builder.a());
    }
}
