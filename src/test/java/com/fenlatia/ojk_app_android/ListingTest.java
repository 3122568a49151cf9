package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.ui.activity.edit.PostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.huantansheng.easyphotos.ui.AlbumActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the listing tests (publish, layouts, my listings): the host's parts a user meets on the
 * way — the camera app, the device's media, the screens one opens from another.
 */
public abstract class ListingTest extends ServerTest {

    /** The device's media as MediaStore lists it: {path, video?}. */
    private static final List<Object[]> MEDIA = new ArrayList<>();

    /** No media on the device before the test puts some there. */
    @Before
    public void noMedia() {
        MEDIA.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps the item that shows this text under root. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Taps the item at this position of a list. */
    protected static void clickItem(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** The view of a list's item, the list laid out in full. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The screen `from` opened last, started as the user would see it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The publish form as the main screen's posting entry opens it, once its spec rows and cities are in. */
    protected static PostHouseActivity openForm(Intent intent) {
        PostHouseActivity a = Robolectric.buildActivity(PostHouseActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_list_xing)).getAdapter().getItemCount() > 0
                && !((List<?>) ReflectionHelpers.getField(a, "mCityBeans")).isEmpty());
        return a;
    }

    protected static PostHouseActivity openForm(int type, String title) {
        return openForm(new Intent(app(), PostHouseActivity.class).putExtra("type", type).putExtra("title", title));
    }

    /** Taps submit and waits for the toast that answers. */
    protected static void submit(Activity a, String toast) {
        ShadowToast.reset();
        click(a.findViewById(R.id.tv_submit));
        try {
            waitFor(() -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } catch (AssertionError e) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The city picker of the form: its first city, the area at this position. */
    protected static void pickCity(PostHouseActivity a, int area) {
        click(a.findViewById(R.id.tv_area));
        ((NumberPicker) dialog().findViewById(R.id.options2)).setValue(area);
        click(dialog().findViewById(R.id.tv_sure));
    }

    /** A row of the required specs: its option at this position. */
    protected static void pickSpec(PostHouseActivity a, int row, int option) {
        clickItem(a.findViewById(R.id.rv_list_xing), row);
        clickItem(dialog().findViewById(R.id.rv_list), option);
        click(dialog().findViewById(R.id.tv_sure));
    }

    /** A picture for the form's album, from the camera. */
    protected static void shootImage(PostHouseActivity a) throws IOException {
        RecyclerView images = a.findViewById(R.id.rv_img);
        int count = images.getAdapter().getItemCount();
        clickItem(images, count - 1);
        clickText(dialog(), "拍摄");
        shoot(a);
        waitFor(() -> images.getAdapter().getItemCount() == count + 1);
    }

    /** Hands the result `to` left as it closed back to `from`, which started it for a result. */
    protected static void giveBack(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(to);
        assertEquals(true, to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** A picture file (a small PNG, padded up to the size asked). */
    protected static File picture(String name, int size) throws IOException {
        File f = new File(app().getCacheDir(), name);
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png);
            out.write(new byte[Math.max(0, size - png.length)]);
        }
        return f;
    }

    /** Puts a file among the device's media, where the album finds it. */
    protected static void addMedia(File file, boolean video) {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MEDIA.add(new Object[]{file.getPath(), video});
    }

    /** The album of `from` is open: picks its first item and confirms. */
    protected static void pickFromAlbum(Activity from) {
        AlbumActivity album = next(from, AlbumActivity.class);
        clickItem(album.findViewById(R.id.easy_photos_grid), 0);
        click(album.findViewById(R.id.easy_photos_done));
    }

    /** The camera of `from` is open: the camera app takes a picture into the file asked. */
    protected static void shoot(Activity from) throws IOException {
        CameraActivity camera = next(from, CameraActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = ReflectionHelpers.getField(camera, "mFile");
        picture(file.getName(), 2000).renameTo(file);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** MediaStore's images and videos, newest first. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean video = uri.toString().contains("/video/");
            MatrixCursor c = new MatrixCursor(new String[]{"_id", MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
            for (int i = MEDIA.size() - 1; i >= 0; i--) {
                if ((Boolean) MEDIA.get(i)[1] == video) {
                    String path = (String) MEDIA.get(i)[0];
                    c.addRow(new Object[]{i + 1, path, new File(path).getName()});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
