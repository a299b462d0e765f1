package com.zendenor.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.entrance.repository.EntranceVm;
import com.zendenor.entrance.ui.FaceRecognitionAty;
import com.zendenor.net.entity.Resource;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.widget.MenuCenterButton;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: registering my face (人脸录入). The screen opens on the sample image while no face is
 * registered; the photo's upload goes to OSS, which is not here, so the registration is sent through
 * the screen's own view model as the screen does after the upload. Opened again, the screen shows the
 * recorded face (its state stops CameraX, on the front camera that the test base gives the device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FaceRecognitionTest extends ParkTestBase {

    @Test
    public void aFaceIsRegisteredAndThenKnown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MenuCenterButton menu = new MenuCenterButton(Robolectric.buildActivity(ComponentActivity.class).setup().get(), null);
        menu.bind(new HomeMenuAuthBean(9, "人脸录入", true, null, null, true, false));
        menu.jump();
        FaceRecognitionAty face = openNext(FaceRecognitionAty.class);
        awaitText(face, "示例图");

        // 下一步 opens the capture screen; Robolectric's camera gives no frames, so the shutter takes
        // no photo and the screen stays there.
        textView(face.getWindow().getDecorView(), "我明白了, 下一步").performClick();
        awaitText(face, "站在纯色的背景下效果更佳");
        assertEquals(View.VISIBLE, face.findViewById(R.id.rlBtn).getVisibility());
        ListenableFuture<ProcessCameraProvider> camera = ProcessCameraProvider.getInstance(face);
        await("CameraX to have started", camera::isDone);
        assertTrue(camera.get().hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA));
        idle();
        face.findViewById(R.id.rlBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, face.findViewById(R.id.rlBtn).getVisibility());

        EntranceVm vm = new ViewModelProvider(face).get(EntranceVm.class);
        Resource<FlagBean> posted = suspended(c -> vm.postAuthInfo(face, 3, "http://127.0.0.1/files/face-1.jpg", c));

        assertTrue(posted.getSuccess());
        assertEquals("http://127.0.0.1/files/face-1.jpg",
                recordsOf("entranceFaces", 1).get(0).get("authImg").getAsString());
        face.finish();
        menu.jump();
        FaceRecognitionAty again = openNext(FaceRecognitionAty.class);
        awaitText(again, "已录入人脸");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivStatus).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void aRegistrationWithoutAPhotoIsRefused() {
        ARouterUtil.INSTANCE.getRouter().build("/entrance/FaceRecognitionAty").navigation(app);
        FaceRecognitionAty face = openNext(FaceRecognitionAty.class);
        awaitText(face, "示例图");

        EntranceVm vm = new ViewModelProvider(face).get(EntranceVm.class);
        Resource<FlagBean> posted = suspended(c -> vm.postAuthInfo(face, 3, "", c));

        assertFalse(posted.getSuccess());
        assertTrue(server.state().records("entranceFaces").isEmpty());
    }
}
