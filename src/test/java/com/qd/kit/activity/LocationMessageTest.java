/*
 * Alice's chat with bob is opened from a message bob sent, so the chat is live before the location
 * steps. The GPS provider is enabled on the shadowed location manager and given a last known
 * position. The "位置" item is then tapped, and the picker the chat started is opened by hand from
 * the recorded intent. The picker's result goes back to the chat, which sends a location message;
 * bob sees its latitude, its longitude and the title "当前位置". In the other direction, a hand-built
 * location message from bob appears in the chat, and tapping its bubble starts the map screen with
 * the place as a "locationInfo" parcel.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.base.bean.QDMessage;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import org.junit.Test;

/**
 * The location picker (QDSelectLocationActivity, request 1002) finds where the
 * device is and returns the checked place as "locationInfo", which is sent as a location message;
 * a received location opens on the map (QDGaodeLocationInfoActivity). The GPS is a device:
 * Robolectric's location manager gives the position (its geocoder names no places here).
 */
public class LocationMessageTest extends ChatTestBase {

    @Test
    public void sendAndViewLocations() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "where are you?");
        final QDPersonChatActivity_ chat = openChat(main, "where are you?", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider and the last known position are set before the picker is opened, so the
        // position is already there when the picker looks for it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The voice switch icon swaps the input bar for the panel that holds "位置". The item's
        // parent view carries the click.
        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "位置").getParent()).performClick();
        // started returns the intent the chat launched. open builds the picker from that intent,
        // and returnResult later passes the result back under the same request.
        Intent request = started(QDSelectLocationActivity_.class);
        final QDSelectLocationActivity_ picker = open(QDSelectLocationActivity_.class, request);
        waitFor("the place found", () -> shows(picker, "当前位置"));
        // The picker shows the set position 39.9042, 116.4074 with six decimals.
        assertTrue(shows(picker, "39.904200, 116.407400"));
        click(picker, R.id.title_right);
        returnResult(chat, request, picker);
        waitFor("bob gets the location", () -> !bob.received().isEmpty()
                && "location".equals(bob.received().get(bob.received().size() - 1).get("type").getAsString()));
        JsonObject sent = bob.received().get(bob.received().size() - 1).getAsJsonObject("content");
        // The 1e-6 tolerance allows for the coordinates passing through JSON as doubles.
        assertEquals(39.9042, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(116.4074, sent.get("longitude").getAsDouble(), 1e-6);
        assertEquals("当前位置", sent.get("title").getAsString());
        assertTrue(shows(chat, "当前位置"));

        QDMessage place = bob.newMessage("location");
        place.setReceiverAccount("alice");
        place.setReceiverName("Alice");
        place.setSubject("[位置]");
        JsonObject content = new JsonObject();
        content.addProperty("title", "Tian'anmen");
        content.addProperty("addr", "Dongcheng, Beijing");
        // The coordinates are put in as strings, yet the map screen's parcel still gives 39.9087
        // as a double.
        content.addProperty("latitude", "39.9087");
        content.addProperty("longitude", "116.3975");
        place.setContent(content.toString());
        bob.send(place);
        waitFor("bob's location in the chat", () -> rowOf(chat, messages, "Tian'anmen") != null);
        View bubble = findText(rowOf(chat, messages, "Tian'anmen"), "Tian'anmen");
        // Climbs from the title text up to the nearest ancestor with a click listener, because the
        // text view itself has none.
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // The map screen is checked first through the parcel in its intent, then opened from that
        // same intent to check the shown name, address and map view.
        Intent map = started(QDGaodeLocationInfoActivity_.class);
        QDLocationBean shown = map.getParcelableExtra("locationInfo");
        assertEquals(39.9087, shown.getLatitude(), 1e-6);
        QDGaodeLocationInfoActivity_ info = open(QDGaodeLocationInfoActivity_.class, map);
        assertEquals("Tian'anmen", ((TextView) info.findViewById(R.id.name_text)).getText().toString());
        assertEquals("Dongcheng, Beijing", ((TextView) info.findViewById(R.id.address_text)).getText().toString());
        assertTrue(info.findViewById(R.id.map_view).getVisibility() == View.VISIBLE);
    }
}
