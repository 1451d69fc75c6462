package com.BririVik;

import static com.BririVik.ConnectionsTest.as;
import static com.BririVik.ConnectionsTest.click;
import static com.BririVik.ConnectionsTest.layout;
import static com.BririVik.ConnectionsTest.names;
import static com.BririVik.ConnectionsTest.screen;
import static com.BririVik.ConnectionsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.BririVik.cropimage.CropImage;
import com.BririVik.fragment.AddNewWallFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.model.MyWallList;
import com.BririVik.webservice.WSGetMyWallList;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Walls ("radars", issue 7, job 6): list, create and edit with a cropped picture, delete, profiles on a wall, timeline, action log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectionsTest.AtNames.class)
public class WallsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastClick() {
        new ConnectionsTest().forgetLastClick();
    }

    /** The member's walls as the backend keeps them: name, description, picture. */
    List<MyWallList> stored() {
        WSGetMyWallList ws = new WSGetMyWallList(app);
        assertEquals(1, ws.executeWebservice());
        return ws.getMyWallArrayList() == null ? new ArrayList<>() : ws.getMyWallArrayList();
    }

    /** A finger moves left across the list row. */
    static void swipeLeft(View list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 150, y, 0));
    }

    @Test
    public void createWithACroppedPictureEditThenDelete() throws Exception {
        Session amina = Session.signIn("Amina");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.ll_wall_activity_main));
        View walls = screen(main, MyWallFragment.class);
        assertTrue(Screens.waitFor(() -> walls.findViewById(R.id.tv_no_record_fragment_my_wall).getVisibility() == View.VISIBLE, 10000));

        click(walls.findViewById(R.id.f_btn_view_profile_fragment_my_wall));
        View form = screen(main, AddNewWallFragment.class);
        click(form.findViewById(R.id.iv_main_fragment_add_wall));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery_dialog_camera));
        Intent pick = Screens.nextStarted(main, 5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Screens.nextStarted(main, 5000);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        click(cropper.findViewById(R.id.tv_save_activity_crop_image));
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) form.findViewById(R.id.etWallTitle)).setText("Builders");
        ((EditText) form.findViewById(R.id.etWallDesc)).setText("People who build");
        click(form.findViewById(R.id.tvSubmit));
        assertTrue(Screens.waitFor(() -> stored().size() == 1, 10000));
        MyWallList wall = stored().get(0);
        assertEquals("Builders", wall.wallName);
        assertEquals("People who build", wall.description);
        assertTrue(wall.imagePath, wall.imagePath.startsWith("http://127.0.0.1:"));

        click(main.findViewById(R.id.ll_wall_activity_main));
        ListView list = screen(main, MyWallFragment.class).findViewById(R.id.lv_fragment_my_wall);
        assertTrue(Screens.waitFor(() -> names(main, list, R.id.tvWallTitle).equals(List.of("Builders")), 10000));
        click(list.getChildAt(0).findViewById(R.id.tvWallTitle)); // edit
        View edit = screen(main, AddNewWallFragment.class);
        EditText description = edit.findViewById(R.id.etWallDesc);
        assertTrue(Screens.waitFor(() -> description.getText().toString().equals("People who build"), 10000));
        description.setText("People who build houses");
        click(edit.findViewById(R.id.tvSubmit));
        assertTrue(Screens.waitFor(() -> stored().get(0).description.equals("People who build houses"), 10000));
        assertEquals(wall.imagePath, stored().get(0).imagePath);

        click(main.findViewById(R.id.ll_wall_activity_main));
        View again = screen(main, MyWallFragment.class);
        ListView rows = again.findViewById(R.id.lv_fragment_my_wall);
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).equals(List.of("Builders")), 10000));
        swipeLeft(rows, rows.getChildAt(0));
        yes();
        assertTrue(Screens.waitFor(() -> stored().isEmpty(), 10000));
        assertTrue(Screens.waitFor(() -> names(main, rows, R.id.tvWallTitle).isEmpty(), 10000));
    }
}
