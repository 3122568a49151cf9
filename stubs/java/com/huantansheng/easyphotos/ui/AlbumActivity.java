// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the album screen. It lists the device's images
// (or videos) from MediaStore, newest first, in a grid loaded through the caller's ImageEngine; a tap
// picks or drops one, up to the count; done hands the picks to the callback, cancel or back reports onCancel.
package com.huantansheng.easyphotos.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.R;
import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends AppCompatActivity {

    private static final int SPAN = 4;

    private AlbumBuilder album;
    private final List<Photo> photos = new ArrayList<>();
    private final ArrayList<Photo> picked = new ArrayList<>();
    private TextView done;
    private RecyclerView.Adapter<?> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album = AlbumBuilder.current;
        if (album == null) {
            // nobody is waiting for an answer
            finish();
            return;
        }
        setContentView(R.layout.easy_photos_activity_album);
        ((TextView) findViewById(R.id.easy_photos_title)).setText(album.onlyVideo ? "视频" : "相册");
        done = findViewById(R.id.easy_photos_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCallback callback = answer();
                if (callback != null) {
                    // isOriginal is always false in this stub, whereas EasyPhotos reports whether
                    // the user chose to send the originals.
                    callback.onResult(new ArrayList<>(picked), false);
                }
            }
        });
        findViewById(R.id.easy_photos_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Queries MediaStore at once, with no permission request, unlike EasyPhotos, which asks
        // for storage permission before it reads the album.
        loadPhotos();
        findViewById(R.id.easy_photos_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView grid = findViewById(R.id.easy_photos_grid);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        updateDone();
    }

    private void loadPhotos() {
        Uri base = album.onlyVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(base, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int id = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            int data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int name = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                if (path != null) {
                    photos.add(new Photo(cursor.getString(name),
                            ContentUris.withAppendedId(base, cursor.getLong(id)), path));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(Photo photo) {
        if (picked.contains(photo)) {
            picked.remove(photo);
        } else if (picked.size() < album.count) {
            picked.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + album.count + (album.onlyVideo ? "个视频" : "张图片"), Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyItemRangeChanged(0, photos.size());
        updateDone();
    }

    private void updateDone() {
        done.setEnabled(!picked.isEmpty());
        done.setText("完成(" + picked.size() + "/" + album.count + ")");
    }

    /** Closes the album and takes its callback, so that only one answer is given. */
    private SelectCallback answer() {
        SelectCallback callback = album.callback;
        album.callback = null;
        if (AlbumBuilder.current == album) {
            AlbumBuilder.current = null;
        }
        finish();
        return callback;
    }

    private void cancel() {
        SelectCallback callback = answer();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.easy_photos_item_photo, parent, false);
            // square cells
            item.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / SPAN;
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Photo photo = photos.get(position);
            ImageView image = holder.itemView.findViewById(R.id.easy_photos_image);
            album.imageEngine.loadPhoto(AlbumActivity.this, photo.uri, image);
            TextView check = holder.itemView.findViewById(R.id.easy_photos_check);
            int index = picked.indexOf(photo);
            check.setSelected(index >= 0);
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
