/*
 * Helpers for Robolectric tests of the micro-store screens. They fill in fields, tap rows, and
 * answer the album, crop and photo screens a screen starts. They also create cars and photos on
 * the server through call and array. The usual path is: a screen starts an intent, the helper
 * finds it with next or nextStarted, opens it and clicks through it, and deliver then hands the
 * callee's result to the caller. deliver must therefore run only after the callee has set its
 * result.
 */
package com.taldabex.westore;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taldabex.dealer.json.AddImageInfo;
import com.taldabex.westore.client.SimpleBrowserClient;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the micro-store tests share: results handed back, pictures cropped, the dealer's shop cars, the page's script. */
final class StoreSupport {

    /**
     * Not meant to be created; every member is static.
     */
    private StoreSupport() {
    }

    /** Types a value into a field of the screen. */
    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    static void deliver(Activity caller, Intent started, Activity callee) {
        Intent data = shadowOf(callee).getResultIntent();
        // A callee that set no result intent passes null on, and copy is applied only to a present
        // one.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), data == null ? null : copy(data));
        settle(300);
    }

    /** Answers the album the screen opened with a picture of one colour, then confirms the crop screen it opens next. */
    static void pickAndCrop(Activity screen, int color) {
        Intent album = nextStarted(screen, 3000);
        // Fails here if the screen started anything other than a pick, so the album answer below
        // never goes to the wrong screen.
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture(color)));
        // The crop screen is only started because the screen reacts to the picture result sent
        // just above, so this lookup must follow it.
        Intent cropIntent = next(screen, MyClipImageActivity.class);
        MyClipImageActivity crop = open(cropIntent);
        // Confirming the crop is what sets the crop screen's result, so deliver has to wait until
        // after this click.
        crop.findViewById(com.taldabex.dealer.R.id.title_next).performClick();
        deliver(screen, cropIntent, crop);
    }

    /** Answers the add-photo dialog with the official image at this place of the model's album; returns its URL. */
    static String pickOfficial(AddPhotoActivity photos, int image) {
        // Relies on the add-photo dialog being the latest one shown; photo_in_data is its entry
        // for the model's own images.
        ShadowDialog.getLatestDialog().findViewById(com.taldabex.dealer.R.id.photo_in_data).performClick();
        Intent started = next(photos, AddImageDataActivity.class);
        AddImageDataActivity album = open(started);
        GridView images = album.findViewById(com.taldabex.dealer.R.id.myGrid);
        // The URL is read from the same adapter position that is toggled below, so the returned
        // URL is the one the screen should show.
        String official = ((AddImageInfo) images.getAdapter().getItem(image)).getImage_url_app();
        // A fresh row is built for this position, with no recycled view, and its toggle is clicked
        // so the adapter's own listener marks the image.
        images.getAdapter().getView(image, null, images).findViewById(com.taldabex.dealer.R.id.item_album_toggle).performClick();
        album.findViewById(com.taldabex.dealer.R.id.title_back).performClick();
        deliver(photos, started, album);
        return official;
    }

    /** A car of the logged-in dealer's shop (BMW X5, black over beige, 66.8万 domestic) with this remark; returns its id. */
    static String newCar(String remark) {
        // The remark is put into the JSON text unescaped, so it must not contain quotes or
        // backslashes.
        return JSON.parseObject(call("POST", "/car", "{\"brand_id\":\"1\",\"series_id\":\"101\",\"model_id\":\"1001\","
                + "\"appearance_color_id\":\"E02\",\"interior_color_id\":\"I01\",\"price\":\"66.8\",\"purchase_method\":\"DOMESTIC\","
                + "\"current_region\":\"天津港\",\"other_option\":\"" + remark + "\",\"is_hot_cars\":1,\"creatorSource\":\"DEALER\"}"))
                .getString("car_id");
    }

    /** A photo of one of the logged-in dealer's shop cars (an official picture of its model, not the first); returns its URL. */
    static String newCarPhoto(String carId, int picture) {
        // Uses model 1001, the model newCar creates, so the picture is always an official one of
        // that car's model; picture indexes that model's image list.
        String url = array("/car/getModelImages?modelId=1001").getJSONObject(picture).getString("image_url_app");
        call("POST", "/car/img", "{\"item_id\":\"" + carId + "\",\"image_url_app\":\"" + url + "\"}");
        return url;
    }

    /** The page's script calling the screen's "android" bridge where it first calls function (WebViews run no script here). */
    static void pageCalls(SimpleBrowserClient screen, String html, String function) {
        // Escaped quotes are turned back first. The match stops at the first ')', so arguments
        // must not contain one, and function goes into the pattern unquoted. For example,
        // "call('share','a','b')" gives group 1 "'a','b'".
        Matcher m = Pattern.compile("call\\('" + function + "',([^)]*)\\)").matcher(html.replace("&#39;", "'"));
        assertTrue("the page never calls " + function, m.find());
        List<String> args = new ArrayList<>();
        // Each quoted argument is taken in page order, so the example gives [a, b].
        for (Matcher a = Pattern.compile("'([^']*)'").matcher(m.group(1)); a.find(); ) {
            args.add(a.group(1));
        }
        js(screen.findViewById(com.taldabex.dealer.R.id.wv_content), function, args.toArray(new String[0]));
    }

    /** Taps the row that shows this text (in an ExpandableListView, with its groups open, any row). */
    static void tapText(AdapterView<?> list, String text) {
        // Each row is built fresh from the adapter, so only rows the adapter counts are searched;
        // in an ExpandableListView that means the children of open groups.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            ((ListAdapter) list.getAdapter()).getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A singleTask screen brought back to the front by an intent: it stops while the others run, then gets the intent. */
    static void bringBack(ActivityController<?> screen, Intent intent) {
        // The screen is stopped first so that the intent arrives the way it does for a task
        // brought back from the background.
        screen.pause().stop();
        // The new intent is delivered while the screen is stopped, before it restarts and resumes.
        screen.newIntent(copy(intent)).restart().resume();
        settle();
    }
}
