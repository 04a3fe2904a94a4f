/*
 * Lets the user pan and pinch a picture under a fixed square frame and saves the framed square as
 * a 300x300 JPEG. onCreate reads the image Uri, decodes it (retrying once after 500 ms through the
 * handler) and, on the first layout pass, scales the image to cover the square and centers it.
 * Touch events move or scale the shared matrix, while limitHorizontal and limitVertical keep the
 * square covered. Confirming captures the window's drawing cache, cuts out the square, scales it,
 * writes it to external storage and returns the File as the "data" extra.
 */
package com.velvavel.epinzhen.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.utils.ImageUtil;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.widget.ClipView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

/**
 * 头像裁剪界面和逻辑
 */
public class ClipPictureActivity extends ActivityBase implements
        View.OnClickListener, View.OnTouchListener {
	
	private final String logTag="ClipPictureActivity";

	/**
	 * Side length in pixels of the saved square image.
	 */
	private final int outputSize=300;

	private final int jpegQuality=100;

    private final int clipMargin= 6;//裁剪框边界与窗口的距离(单位px)

	private final int modeNone=0;
	private final int modeDrag=1;
	private final int modePinch=2;

    private final int matrixSize = 9;

	private final float minPinchDistance=10f;//触发双指缩放的最小双指距离，也用作最大缩放倍数

	private ImageView imageView;

	private Button sureButton;

	private Button backButton;

	private ClipView clipView;

    private Bitmap sourceBitmap;//原图

    private Uri imageUri;

	int screenWidth;//屏幕宽度
	int visibleHeight;//窗口高度
    private int statusBarHeight;
    private int contentOffset;

	int bitmapWidth;//原始图片的宽度
	int bitmapHeight;//原始图片的高度

	/**
	 * Replaced in the layout listener by the scale that just covers the frame, so pinching cannot
	 * shrink the image below full coverage.
	 */
	float minScale=0.2f;//最小缩放倍数
	final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();

	/**
	 * modeDrag is set by the first finger; modePinch is set only when a second finger lands far
	 * enough away; any finger going up sets modeNone.
	 */
	private int mode = modeNone;

	private final PointF startPoint = new PointF();//点击的起点
	private final PointF midPoint = new PointF();//缩放的中心点
	private float oldDistance = 1f;

    private float lastDx;//上次移动的X
    private float lastDy;//上次移动的Y
    /**
     * Scale applied since the current pinch began, relative to savedMatrix; it is reset to 1 on
     * pointer down and up.
     */
    private float currentScale;//当前XY轴上的缩放系数


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_image_cut);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        readImageUri();
		initViews();
		loadBitmap(true);
	}

    /**
     * With retry true a failed decode schedules one more attempt through the handler, which calls
     * back with false, so a second failure shows a toast and finishes.
     */
    private void loadBitmap(boolean retry){

        //1.读取图片
        if(imageUri!=null){
            sourceBitmap =  ImageUtil.decodeUri(this, imageUri);
        }

        //2.若图片为空/读取不成功
        if(sourceBitmap==null){
            if(retry){
                //临时方案，500ms后重试，只能重试1次
                handler.sendEmptyMessageDelayed(0,500);
            }else{
                showToast(getString(R.string.clip_photo_failed));
                finish();
            }
            return;
        }

        //3.读取成功后的设置
        imageView.setImageBitmap(sourceBitmap);
        imageView.setOnTouchListener(this);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        final LinearLayout linearLayout =(LinearLayout) findViewById(R.id.rl_clip_picture_bottom);
        // The first flag makes the sizing run only once, on the first layout, when the bottom
        // bar's measured height is known.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean first = true;

            @Override
            public void onGlobalLayout() {
                if (first) {
                    first = false;
                    visibleHeight = getWindowManager().getDefaultDisplay()
                            .getHeight() - linearLayout.getMeasuredHeight();
                    int clipCanvasSize = screenWidth - 2 * clipMargin;//裁剪窗口尺寸
                    float scaleWidth, scaleHeight, scale;
                    // Picks the smallest scale at which both sides reach the frame. For example,
                    // with screenWidth 1080 the frame is 1068; a 2000x1000 bitmap gives scaleWidth
                    // 0.534 and newHeight 534, which is under 1068, so the scale becomes 1068/1000
                    // = 1.068.
                    if (clipCanvasSize != bitmapWidth) {//图片未填充缩放
                        scaleWidth = clipCanvasSize * 1.0f / bitmapWidth;
                        int newHeight = (int) (bitmapHeight * scaleWidth + 0.5);
                        //保证图片覆盖裁剪区域
                        if (newHeight < clipCanvasSize) {
                            scaleHeight = clipCanvasSize * 1.0f / bitmapHeight;
                            scale = scaleHeight;
                        } else {
                            scale = scaleWidth;
                        }
                    } else {
                        if (bitmapHeight < clipCanvasSize) {
                            scaleHeight = clipCanvasSize * 1.0f
                                    / bitmapHeight;
                            scale = scaleHeight;
                        } else {
                            scale = 1.0f;
                        }
                    }
                    //将图片缩放到覆盖裁剪窗口，重心放在屏幕中心，并且保证裁剪窗口不留白
                    matrix.postScale(scale, scale);
                    minScale = scale;
                    // Centering uses sourceBitmap mapped through the matrix, so it must follow
                    // postScale.
                    recenterImage();
                    imageView.setImageMatrix(matrix);
                }
            }
        });
        // These are assigned after the listener is registered, but the listener fires on a later
        // layout pass on this same thread, so both are set by the time it reads them.
        bitmapWidth =  sourceBitmap.getWidth(); //获得图片的宽高
        bitmapHeight =  sourceBitmap.getHeight();
    }

    private void initViews() {
		imageView = (ImageView) findViewById(R.id.src_pic);
		sureButton = (Button) findViewById(R.id.sure);
		backButton = (Button) findViewById(R.id.back);
		sureButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

    /**
     * 从intent数据中读取imageUri
     */
    private void readImageUri(){
        Intent intent=getIntent();
        if(intent==null){
            L.debug(logTag,"Intent 数据位null");
            finish();
        }else{
            imageUri=intent.getData();
        }
    }

    @Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// ACTION_MASK strips the pointer index, so a second finger going down or up matches
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The snapshot is what a later pinch reads its starting scale from.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = modeDrag;
            lastDx = 0f;
            lastDy = 0f;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = modeNone;
            lastDx = 0f;
            lastDy = 0f;
            currentScale = 1f;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = pointerDistance(event);
			// A pinch starts only when the fingers are more than 10 px apart; otherwise the
			// earlier mode is kept.
			if (pointerDistance(event) > minPinchDistance) {
				savedMatrix.set(matrix);
				midpoint(midPoint, event);
				mode = modePinch;
			}
            lastDx = 0f;
            lastDy = 0f;
            currentScale = 1f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == modeDrag) {
                float[] values = new float[matrixSize];
                matrix.getValues(values);
                // event minus startPoint is the total movement since touch-down; subtracting
                // lastDx leaves only the part since the previous move. Fingers at +10 and then +25
                // give steps of 10 and then 15.
                float dx = event.getX() - startPoint.x-lastDx;
                float dy = event.getY() - startPoint.y-lastDy;
                // Each step is clamped before it is applied, so the frame stays covered throughout
                // a drag.
                dx = limitHorizontal(values, dx);
                dy = limitVertical(values, dy);
                lastDx = event.getX() - startPoint.x;
                lastDy = event.getY() - startPoint.y;
                matrix.postTranslate(dx,dy);
			} else if (mode == modePinch) {
                float[] values = new float[matrixSize];
                // Values come from savedMatrix, the matrix at pinch start, so
                // values[0]*scale*currentScale is the total scale the image would reach.
                savedMatrix.getValues(values);
				float newDist = pointerDistance(event);
                // Dividing by currentScale turns the ratio since pinch start into a step since the
                // last move. With values[0] 1.0 and an old distance of 100, a distance of 150
                // gives a step of 1.5; a later distance of 300 gives 3/1.5 = 2, for a total of
                // 3.0.
                float scale = newDist / oldDistance;
                scale /= currentScale;
                if(newDist > minPinchDistance){
                    // 限制最大和最小缩放比例
                    if (minPinchDistance > minScale) {
                        if (values[0]*scale*currentScale > minPinchDistance) {
                            scale = minPinchDistance / values[0] / currentScale;
                            //已经超出最大倍数，再缩放
                        } else if (values[0]*scale*currentScale < minScale) {
                            scale = minScale / values[0]  / currentScale;
                            //已经超出最小倍数，再缩放
                        }
                    } else {
                        if (values[0]*scale*currentScale > minScale) {
                            scale = minScale / values[0] / currentScale;
                            //已经超出最大倍数，再缩放
                        } else if (values[0]*scale*currentScale < minScale) {
                            scale = minScale / values[0] / currentScale;
                            //已经超出最小倍数，再缩放
                        }
                    }
                    currentScale *= scale;
                    // Scales around the midpoint recorded when the second finger went down.
                    matrix.postScale(scale, scale, midPoint.x,
                            midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		// Runs after setImageMatrix, so its correction is stored in matrix and reaches the view on
		// the next call.
		constrainMatrix();
		return true;
	}

	/**
	 * 约束图片，保证裁剪区域内没有留白
	 */
	private void constrainMatrix() {
        float [] values=new float[matrixSize];
        matrix.getValues(values);
		if (mode == modePinch) {
			// Passing 0 as the step makes each limit method return just the shift needed to cover
			// the frame again after a scale.
			float dx = limitHorizontal(values, 0);
			float dy = limitVertical(values, 0);
			matrix.postTranslate(dx, dy);
		}
	}

    /**
     * 纵向限制
     * @param values       当前matrix的值
     * @param dy            当前位移
     * @return 修正后的位移
     */
    private float limitVertical(float[] values,float dy){
        // 限制上下
        if (values[5] + dy >= (visibleHeight - screenWidth) / 2
                + clipMargin) {
            // values[5] is the Y translation and values[4] the Y scale. The frame top is
            // (visibleHeight - screenWidth)/2 + clipMargin in integer division; with 1600 and 1080
            // that is 266, and the bottom is 1334. A step that would push the image top below 266
            // is cut so the top lands at 266, and one that would lift its bottom above 1334 is cut
            // to land it there.
            dy = (visibleHeight - screenWidth) / 2 - values[5]
                    + clipMargin;
        } else if ((values[5] + dy + values[4] * bitmapHeight) < (visibleHeight + screenWidth) / 2
                - clipMargin) {
            dy = (visibleHeight + screenWidth) / 2 - values[4] * bitmapHeight
                    - values[5] - clipMargin;
        }
        return dy;
    }

    /**
     * 横向限制
     * @param values    当前matrix的值
     * @param dx        当前位移
     * @return 修正后的位移
     */
    private float limitHorizontal(float[] values,float dx){
        // 限制左右
        if (values[2] + dx >= clipMargin) {
            // values[2] is the X translation and values[0] the X scale. The frame spans clipMargin
            // to screenWidth - clipMargin, and a step is trimmed so that neither image edge moves
            // inside that span.
            dx = clipMargin - values[2];
        } else if ((values[2] + dx + values[0] * bitmapWidth) < screenWidth
                - clipMargin) {
            dx = screenWidth - values[0] * bitmapWidth - values[2]
                    - clipMargin;
        }
        return dx;
    }

    final void recenterImage() {
        centerImage(true, true);
    }

    /**
     * Centers the image in the visible area.
     *
     * @param horizontal
     *            True to apply the constraint on the X axis
     * @param vertical
     *            True to apply the constraint on the Y axis
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        float deltaX = 0, deltaY = 0;

        Matrix workingMatrix = new Matrix();
        workingMatrix.set(matrix);
        try {
            // Mapping the bitmap bounds through a copy of matrix gives the image's current
            // on-screen rectangle.
            RectF bitmapRect = new RectF(0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight());
            workingMatrix.mapRect(bitmapRect);

            final float rectHeight = bitmapRect.height();
            final float rectWidth = bitmapRect.width();

            if (vertical) {
                final int viewHeight = visibleHeight;
                if (rectHeight < viewHeight) {
                    // An image shorter than the visible area is centered. For example, a height of
                    // 1000 in a 1600 area with a top of 0 moves down by 300.
                    deltaY = (viewHeight - rectHeight) / 2 - bitmapRect.top;
                } else if (bitmapRect.top > 0) {
                    deltaY = -bitmapRect.top;
                } else if (bitmapRect.bottom < viewHeight) {
                    deltaY = imageView.getHeight() - bitmapRect.bottom;
                }
            }

            if (horizontal) {
                int viewWidth = screenWidth;
                if (rectWidth < viewWidth) {
                    deltaX = (viewWidth - rectWidth) / 2 - bitmapRect.left;
                } else if (bitmapRect.left > 0) {
                    deltaX = -bitmapRect.left;
                } else if (bitmapRect.right < viewWidth) {
                    deltaX = viewWidth - bitmapRect.right;
                }
            }

            matrix.postTranslate(deltaX, deltaY);
        } catch (Exception e){
            // Any failure while centering is reported and the screen closes.
            L.reportException(this,logTag,e);
            finish();
        }

    }


    /**
     * Reads pointers 0 and 1, so it is called only from pointer-down events and pinch-mode moves,
     * where two fingers are down.
     */
    private float pointerDistance(MotionEvent event) {
		float dis_x = event.getX(0) - event.getX(1);
		float dis_y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dis_x * dis_x + dis_y * dis_y);
	}

	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			Bitmap bitmap = cropBitmap();
			if (bitmap != null) {
				// The square crop is scaled to outputSize on both sides and compressed at
				// jpegQuality.
				Bitmap zoomBitmap = ImageUtil.scaleBitmap(bitmap,outputSize,outputSize);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				zoomBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bytes);
				File file = ImageUtil.saveBytes(this, bytes.toByteArray(),
						Environment.getExternalStorageDirectory().getPath(),
						ImageUtil.createTimeStamp()+new Random().nextInt(1000) + ".jpg");
				// RESULT_OK is set only when the file was written; otherwise the screen still
				// finishes, but without result data.
				if (file != null) {
					Intent data = new Intent();
					data.putExtra("data", file);
					setResult(RESULT_OK, data);
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 裁剪图片的方法
	 */
	private Bitmap cropBitmap() {
        // Offsets must be refreshed before the crop's y coordinate is worked out from them.
        updateWindowOffsets();//更新视窗偏移
        Bitmap bitmap=captureWindowBitmap();//捕获视窗图像，用于裁剪

        if(bitmap==null){
            L.debug(logTag, "获取缓存图片失败，再次调用方法获取图片");
            // Only one extra attempt is made; if it also returns null, cropBitmap returns null.
            bitmap=captureWindowBitmap();
        }

        if(bitmap!=null){
            clipView = (ClipView) findViewById(R.id.clipview);
            int width = clipView.getWidth();
            int height = clipView.getHeight();
            try{
                // Coordinates are in window space. x is clipMargin, and y is (height - width)/2 +
                // contentOffset + statusBarHeight + clipMargin. For a clipView of 1080x1600, a
                // status bar of 60 and an offset of 0, that is y = 260 + 60 + 6 = 326 with a side
                // of 1068.
                bitmap = Bitmap.createBitmap(bitmap,
                        clipMargin, (height - width) / 2 + contentOffset+statusBarHeight+clipMargin,
                        width - 2 * clipMargin, width - 2 * clipMargin);
            } catch (Exception e){
                // If the square falls outside the captured bitmap, the error is reported, the
                // screen closes and null is returned, so onClick saves nothing.
                L.reportException(this,logTag,e);
                finish();
                bitmap = null;
            }
        }

		return bitmap;
	}

    private void updateWindowOffsets(){
        Rect rect = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height, and
        // contentOffset is the remaining gap down to the content view's top.
        statusBarHeight = rect.top;
        int contentViewTop = getWindow().findViewById(
                Window.ID_ANDROID_CONTENT).getTop();
        contentOffset = contentViewTop - statusBarHeight;
    }

    private Bitmap captureWindowBitmap(){
        View view = getWindow().getDecorView();
        Bitmap clipWindowBitmap=null;
        if (view != null){
            // The decor view's cache holds the whole window as drawn, including the image as
            // currently panned and scaled.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            clipWindowBitmap=view.getDrawingCache();
        }
        return clipWindowBitmap;
    }

    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Any message reloads without a further retry.
            loadBitmap(false);
        }
    };

}
