// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode, not served): only the members the app
// calls. Decoding is done by com.google.zxing (ZXingView).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Camera preview that hands each preview frame to {@link #processData} and reports the result to
 * its {@link Delegate}.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls this method, whereas the library uses the preview frames to report
         * whether the scene has turned dark.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    protected Delegate delegate;
    protected Camera camera;
    private boolean surfaceReady;
    private boolean previewWanted;
    private boolean spotting;
    private volatile boolean decoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera and shows the preview. */
    public void startCamera() {
        previewWanted = true;
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                camera = null;
            }
            if (camera == null) {
                if (delegate != null) delegate.onScanQRCodeOpenCameraError();
                return;
            }
        }
        startPreviewIfReady();
    }

    /** Starts decoding the preview frames (shows the scan box in the real library). */
    public void startSpotAndShowRect() {
        spotting = true;
        startPreviewIfReady();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void stopCamera() {
        spotting = false;
        previewWanted = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void openFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    private void startPreviewIfReady() {
        if (camera == null || !surfaceReady || !previewWanted) return;
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || decoding || data == null) return;
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new Thread(() -> {
            final String result = processData(data, width, height);
            decoding = false;
            if (result != null) {
                mainHandler.post(() -> {
                    if (spotting && delegate != null) {
                        spotting = false;
                        delegate.onScanQRCodeSuccess(result);
                    }
                });
            }
        }).start();
    }

    /** Decodes one NV21 preview frame; null when no code was found. */
    protected abstract String processData(byte[] data, int width, int height);
}
